package oracle.sysman.emSDK.emd.disc;

/**
 * The JCDiscoveryIF API provides an interface used by a plugin developer to provide
 * discovery logic for targets within a JC job control job.
 * <P>
 * When method discoverTargets is called, the plugin developer can use the methods
 * available in JCDiscoveryInputIF to get the input needed for target discovery, and
 * use the methods available in JCDiscoveryOutputIF to provide the discovered targets
 * to the agent.
 * <P>
 */
public interface JCDiscoveryIF
{
	/**
	 * Discover targets. 
	 * @param input provides access to the input needed for discovery.
	 * @param output provides methods to provide the eventual output to the agent.
	 * @throws DiscoveryException
	 */
	void discoverTargets(JCDiscoveryInputIF input, JCDiscoveryOutputIF output) throws DiscoveryException;
}
