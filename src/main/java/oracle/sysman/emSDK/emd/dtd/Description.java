package oracle.sysman.emSDK.emd.dtd;

/**
 * The Description text of a Display, with its NLSID.
 */
public class Description extends DisplayText
{
  static final String TAGNAME = "Description";

  public String getTagName()
  {
    return TAGNAME;
  }
}
