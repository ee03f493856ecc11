package oracle.sysman.emSDK.emd.dtd;

/**
 * A DiscoveryWarning of a discovery output (e.g. TargetType, TargetName,
 * WarningMessageID): its attributes are kept as parsed.
 */
public class DiscoveryWarning extends ElementBase
{
  static final String TAGNAME = "DiscoveryWarning";

  public String getTagName()
  {
    return TAGNAME;
  }
}
