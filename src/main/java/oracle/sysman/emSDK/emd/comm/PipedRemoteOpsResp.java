package oracle.sysman.emSDK.emd.comm;

/**
 * The outcome of a PipedRemoteOpsReq: the RemoteOperationException when an operation failed.
 */
public class PipedRemoteOpsResp extends RemoteOperationResp
{
  public static final String TAGNAME = "PipedRemoteOpsResp";

  public PipedRemoteOpsResp()
  {
    super(Request.PIPED_REMOTE_OPS, null);
  }

  public PipedRemoteOpsResp(RemoteOperationException error)
  {
    super(Request.PIPED_REMOTE_OPS, error);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
