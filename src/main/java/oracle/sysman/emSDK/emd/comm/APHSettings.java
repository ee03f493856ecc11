package oracle.sysman.emSDK.emd.comm;

/**
 * Settings of the 11g agent-plug-in-home APIs of EMDClient, which this
 * client does not support.
 */
public class APHSettings
{
}
