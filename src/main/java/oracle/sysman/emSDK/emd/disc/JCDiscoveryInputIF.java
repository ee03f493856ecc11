package oracle.sysman.emSDK.emd.disc;

import java.util.List;

/**
 * The JCDiscoveryInputIF interface provides methods to read the input used for discovery:
 * the discovery plugins, the locations at which discovery is performed, and the
 * signatures and plugin hints needed to access targets.
 */
public interface JCDiscoveryInputIF
{
	/**
	 * Get the list of top level discovery plugins.
	 * @return list of plugins.
	 */
	List getPlugins();

	/**
	 * Get the list of locations to be used for discovery as a list of Location objects.
	 * @return list of locations
	 */
	List getLocations();

	/**
	 * Get signature for a single target hint
	 * @param pluginName the name of the discovery plugin
	 * @param location the location for which properties are being obtained
	 * @param key the required target hint.
	 * @return properties and credentials needed to access the target
	 */
	String getSignature(String pluginName, String location, String key);

	/**
	 * Get signatures for a list of target hints.
	 * @param pluginName the name of the discovery plugin
	 * @param location the location for which properties are being obtained
	 * @param keys a list of target hints defining the input.
	 * @return list of strings, one for each key, containing properties and
	 * credentials needed to access the target indicated by that key.
	 */
	List getListSignature(String pluginName, String location, List keys);

	/**
	 * Get a single plugin hint.
	 * @param pluginName the name of the discovery plugin
	 * @param location indicates the location where that plugin is running
	 * @param targetType the type of a target discovered by the plugin identified by pluginName
	 * @param targetName the name of a target discovered by the plugin identified by pluginName
	 * @return string containing the value of the plugin hint
	 */
	String getPluginHint(String pluginName, String location, String targetType, String targetName);

	/**
	 * Get a list of one or more plugin hints, for a list of targets of the same target type.
	 * @param pluginName the name of the discovery plugin
	 * @param location indicates the location where that plugin is running
	 * @param targetType the type of a list of  targets discovered by the plugin identified by pluginName
	 * @param names the names of a list of targets discovered by the plugin identified by pluginName
	 * @return a list of plugin hint string objects, one for each name passed in names
	 */
	List getListPluginHint(String pluginName, String location, String targetType, List names);
}
