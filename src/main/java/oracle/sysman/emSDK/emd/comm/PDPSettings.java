package oracle.sysman.emSDK.emd.comm;

/**
 * Privilege delegation settings for discovery (DiscoverTargetsNowReq). They
 * are not sent to the agent.
 */
public class PDPSettings
{
  public PDPSettings()
  {
  }
}
