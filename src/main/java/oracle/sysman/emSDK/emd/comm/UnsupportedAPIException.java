package oracle.sysman.emSDK.emd.comm;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Thrown when a request uses an API or attributes that the agent's version
 * does not support. Unchecked: the XML classes throw it from printXml.
 */
public class UnsupportedAPIException extends RuntimeException
{
  /**
   * @param minVersion the version the API needs
   * @param agentVersion the version of the agent
   * @param api what is not supported
   */
  public UnsupportedAPIException(String minVersion, String agentVersion,
                                 String api)
  {
    super(MessageFormat.format(
      ResourceBundle.getBundle(AgentErrorResourceBundle.class.getName())
        .getString(AgentErrorResourceBundleID.CE_UNSUPPORTED_API),
      new Object[] { api, minVersion, agentVersion }));
  }
}
