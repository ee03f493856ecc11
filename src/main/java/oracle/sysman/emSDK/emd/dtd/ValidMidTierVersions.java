package oracle.sysman.emSDK.emd.dtd;

/**
 * The ValidMidTierVersions of a metric or CustomTableMapper: its attributes are kept as parsed.
 */
public class ValidMidTierVersions extends ElementBase
{
  static final String TAGNAME = "ValidMidTierVersions";

  public String getTagName()
  {
    return TAGNAME;
  }
}
