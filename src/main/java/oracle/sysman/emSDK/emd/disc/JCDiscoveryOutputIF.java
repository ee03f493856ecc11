package oracle.sysman.emSDK.emd.disc;

import java.util.Map;

/**
 * The JCDiscoveryOutputIF interface provides methods the plugin developer can use to communicate the
 * output of a discovery operation to the agent.  The methods provided to do this are:
 * <p>
 * <ol>
 * <li> <b>addTarget</b> - Used to communicate the results of a target discovery operation.
 * <li> <b>addWarning</b> - Used to communicate info or warning events encountered
 *      during the discovery operation.
 * </ol>
 * </p>
 */
public interface JCDiscoveryOutputIF
{
	/**
	 * Add a discovered target to the target discovery output.
	 * @param targetType the type of the discovered target
	 * @param targetName the name of the discovered target
	 * @param targetAddress the address of the discovered target
	 * @param targetHome the target home for this target
	 * @param version the version or release number for this target
	 * @param properties as a map of key/value pairs, this provides a set of properties.
	 * @throws DiscoveryException
	 */
	public void addTarget(String targetType,
					   String targetName,
					   String targetAddress,
					   String targetHome,
					   String version,
					   Map properties)
	  throws DiscoveryException;

	/**
	 * Add an info or warning message to the discovery output.
	 * @param faultCode a fault code associated with this message
	 * @param message the message text.
	 */
	public void addWarning(String faultCode, String message);
}
