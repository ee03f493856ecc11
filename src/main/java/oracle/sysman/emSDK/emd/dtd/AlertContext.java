package oracle.sysman.emSDK.emd.dtd;

/**
 * A value of an Alert's context: a column NAME (see Condition ALERT_CONTEXT)
 * and its VALUE.
 */
public class AlertContext extends ElementBase
{
  static final String TAGNAME = "AlertContext";

  public AlertContext()
  {
  }

  public AlertContext(String name, String value)
  {
    setAttr("NAME", name);
    setAttr("VALUE", value);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
