package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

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

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.println("/>");
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
