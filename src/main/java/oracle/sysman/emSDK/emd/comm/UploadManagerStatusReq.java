package oracle.sysman.emSDK.emd.comm;

/**
 * Asks the agent for the status of its upload manager.
 */
public class UploadManagerStatusReq extends Request
{
  public static final String TAGNAME = "UploadManagerStatusReq";

  public UploadManagerStatusReq()
  {
    super(UPLOAD_MANAGER_STATUS);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
