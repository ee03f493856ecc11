package oracle.sysman.emSDK.emd.comm;

import java.net.MalformedURLException;
import java.net.URL;

public class TargetUtils
{ 
  public static final String AGENT_TARGET_TYPE = "oracle_emd";

  /**
   * Returns the agent name built from the host and port of the given URL.
   * @return 'hostname:port' string, or null if the URL is malformed
   */
  public static String getAgentName(String url)
  {
    String agentName = null;
    try
    {
      URL emdURL = new URL(url);
      agentName = emdURL.getHost() + ":" + emdURL.getPort();
    }
    catch (MalformedURLException e) { }
    return agentName;
  }
  
  /**
   * Returns the target type of EMD target
   * @return 'oracle_emd' 
   */
  public static String getAgentType()
  {
    return AGENT_TARGET_TYPE;
  }
}
