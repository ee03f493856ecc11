package oracle.sysman.emSDK.emd.disc;

/**
 * Interface definition for target discovery.
 * 
 */
public interface DiscoveryIF
{

    /** Target discovery.
     * The result is added to the supplied output.
     *
     * @param input the discovery input for plugin to use
     * @param output Object supplied by caller for plugin to add out XML
     *
     */
  public void discoverTargets(DiscoveryInput input,
                              DiscoveryOutputIF output)
    throws DiscoveryException;

}
