package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

/**
 * Makes the agent check that its management service can be reached.
 */
public class PingOMSReq extends Request
{
  public static final String TAGNAME = "PingOMSReq";

  public PingOMSReq()
  {
    super(PING_OMS);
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
