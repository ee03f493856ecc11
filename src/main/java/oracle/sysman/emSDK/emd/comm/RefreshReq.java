package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

/**
 * Makes the agent reload its metadata and targets.
 */
public class RefreshReq extends Request
{
  public static final String TAGNAME = "RefreshReq";

  public RefreshReq()
  {
    super(REFRESH);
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
