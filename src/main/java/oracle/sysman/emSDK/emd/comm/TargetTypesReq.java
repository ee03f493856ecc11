package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

/**
 * Asks the agent for the target types it knows.
 */
public class TargetTypesReq extends Request
{
  public static final String TAGNAME = "TargetTypesReq";

  public TargetTypesReq()
  {
    super(TARGET_TYPES);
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
