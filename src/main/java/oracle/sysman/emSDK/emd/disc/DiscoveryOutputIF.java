package oracle.sysman.emSDK.emd.disc;

import java.util.List;

import oracle.sysman.emSDK.emd.dtd.AssocTargetInstance;
import oracle.sysman.emSDK.emd.dtd.DiscoveryWarning;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;

/**
 * receives the targets, associations, warnings and config files reported
 * by discovery
 */
public interface DiscoveryOutputIF
{
    /**
     * add a new target instance to the output
     *
     * @param target target instance object
     */
    public void addTarget(TargetInstance target);

    /**
     * add all entries in given list of target instances to the output
     *
     * @param targets list with entries
     */
    public void addTargets(List targets);

    /**
     * add a new association target instance to the output
     *
     * @param assoc association target instance object
     */
    public void addAssoc(AssocTargetInstance assoc);

    /**
     * add all entries in given list of association target instances to
     * the output
     *
     * @param assocs list with entries
     */
    public void addAssocs(List assocs);

    /**
     * add a new warning object to the output
     *
     * @param warning the warning
     */
    public void addWarning(DiscoveryWarning warning);

    /**
     * add all entries in given list of warnings to the output
     *
     * @param warnings list with entries
     */
    public void addWarnings(List warnings);

    /**
     * add a new config file record to the output
     */
    public void addConfigFile(String name);

    /**
     * add all entries in given list of config files to the output
     *
     * @param configs list with entries
     */
    public void addConfigFiles(List configs);
}
