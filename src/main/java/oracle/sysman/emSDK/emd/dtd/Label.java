package oracle.sysman.emSDK.emd.dtd;

/**
 * The Label text of a Display, with its NLSID.
 */
public class Label extends DisplayText
{
  static final String TAGNAME = "Label";

  public Label()
  {
  }

  public Label(String nlsId)
  {
    setAttr(ATTR_NLSID, nlsId);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
