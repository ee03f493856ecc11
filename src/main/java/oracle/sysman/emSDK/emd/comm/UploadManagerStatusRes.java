package oracle.sysman.emSDK.emd.comm;

import java.util.Properties;

/**
 * The status of the upload manager of the agent, as Property elements.
 */
public class UploadManagerStatusRes extends PropertiesResp
{
  public static final String TAGNAME = "UploadManagerStatusRes";

  public UploadManagerStatusRes()
  {
    super(Request.UPLOAD_MANAGER_STATUS);
  }

  public UploadManagerStatusRes(Properties props)
  {
    super(Request.UPLOAD_MANAGER_STATUS, props);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
