package oracle.sysman.emSDK.emd.dtd;

/**
 * The Icon text of a Display, with its NLSID.
 */
public class Icon extends DisplayText
{
  static final String TAGNAME = "Icon";

  public String getTagName()
  {
    return TAGNAME;
  }
}
