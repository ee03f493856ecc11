package oracle.sysman.emSDK.emd.comm;

/**
 * The outcome of a FileFromRemoteEMDReq: the RemoteOperationException when the copy failed.
 */
public class FileFromRemoteEMDResp extends RemoteOperationResp
{
  public static final String TAGNAME = "FileFromRemoteEMDResp";

  public FileFromRemoteEMDResp()
  {
    super(Request.FILE_FROM_REMOTE_EMD, null);
  }

  public FileFromRemoteEMDResp(RemoteOperationException error)
  {
    super(Request.FILE_FROM_REMOTE_EMD, error);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
