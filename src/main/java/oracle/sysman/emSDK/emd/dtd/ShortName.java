package oracle.sysman.emSDK.emd.dtd;

/**
 * The ShortName text of a Display, with its NLSID.
 */
public class ShortName extends DisplayText
{
  static final String TAGNAME = "ShortName";

  public String getTagName()
  {
    return TAGNAME;
  }
}
