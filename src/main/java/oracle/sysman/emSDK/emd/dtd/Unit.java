package oracle.sysman.emSDK.emd.dtd;

/**
 * The Unit text of a Display, with its NLSID.
 */
public class Unit extends DisplayText
{
  static final String TAGNAME = "Unit";

  public String getTagName()
  {
    return TAGNAME;
  }
}
