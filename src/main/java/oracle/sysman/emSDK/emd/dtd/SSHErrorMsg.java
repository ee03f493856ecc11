package oracle.sysman.emSDK.emd.dtd;

/**
 * The SSH error message of a target type (TargetMetadata.getSshErrMsg); this
 * metadata carries none.
 */
public class SSHErrorMsg
{
}
