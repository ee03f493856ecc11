package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

/**
 * Asks the agent for its configuration properties and their categories.
 */
public class GetConfigMetadataReq extends Request
{
  public static final String TAGNAME = "GetConfigMetadataReq";

  public GetConfigMetadataReq()
  {
    super(GET_CONFIG_METADATA);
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
