package oracle.sysman.emSDK.emd.dtd;

/**
 * A ReevalCondition of a DynamicProperties: its attributes are kept as parsed.
 */
public class ReevalCondition extends ElementBase
{
  static final String TAGNAME = "ReevalCondition";

  public String getTagName()
  {
    return TAGNAME;
  }
}
