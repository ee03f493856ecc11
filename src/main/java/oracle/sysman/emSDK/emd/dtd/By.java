package oracle.sysman.emSDK.emd.dtd;

/**
 * A By column of a GroupBy step: its attributes are kept as parsed.
 */
public class By extends ElementBase
{
  static final String TAGNAME = "By";

  public String getTagName()
  {
    return TAGNAME;
  }
}
