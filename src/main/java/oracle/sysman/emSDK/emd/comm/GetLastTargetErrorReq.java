package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

/**
 * Asks the agent for the last error it met reading its targets.
 */
public class GetLastTargetErrorReq extends Request
{
  public static final String TAGNAME = "GetLastTargetErrorReq";

  public GetLastTargetErrorReq()
  {
    super(GET_LAST_TARGET_ERROR);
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
