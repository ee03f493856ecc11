package oracle.sysman.emSDK.emd.dtd;

/**
 * An In element of a GetView step: its attributes are kept as parsed.
 */
public class In extends ElementBase
{
  static final String TAGNAME = "In";

  public String getTagName()
  {
    return TAGNAME;
  }
}
