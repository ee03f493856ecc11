/*
 * Document element around one response. A static map pairs every response tag with its class under
 * Request.COMM, and RemoteStreamOperationResp is added under its own TAGNAME. BatchResp shares
 * this map through responseTypes(). Parsing keeps the Response child, and printing writes the
 * response between EMDResponse tags; init reads no attributes.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.HashMap;
import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The EMDResponse document element around one response: the body of every
 * agent answer starts with exactly "&lt;EMDResponse&gt;".
 */
public class EMDResponse implements XmlPrintable, XmlParseable2
{
  public static final String TAGNAME = "EMDResponse";

  /** Every response element, by tag. BatchResp uses the same map. */
  private static final String[] RESPONSES = {
    "TargetTypesResp", "TargetInstancesResp", "GetTargetResp", "TargetMDataResp",
    "GetCompositeMembersResp", "MonitorTestRes", "OperationResp", "BatchResp",
    "BatchOperationResp", "DiscoverTargetsNowResp", "UpdateDiscoveryListResp",
    "MetricDataResp", "BatchMetricDataResp", "MetricStreamRes", "RefreshResp",
    "UploadManagerStatusRes", "AgentResyncResp", "GetCollectionLevelsResp",
    "GetTargetCollectionResp", "SetTargetCollectionResp", "GetBlackoutResp",
    "GetBlackoutsResp", "GetSevStateRes", "RemoteOperationResp",
    "FileFromRemoteEMDResp", "PipedRemoteOpsResp", "GetConfigMetadataRes",
    "GetConfigPropertiesRes", "SetConfigPropertiesRes", "HTTPRecvletResp",
    "ErrorResponse" };

  private static final Map s_responseTypes = new HashMap();
  static
  {
    for (int i = 0; i < RESPONSES.length; i++)
      s_responseTypes.put(RESPONSES[i], Request.COMM + RESPONSES[i]);
    // Added apart from the list and keyed by that class's TAGNAME constant instead of a literal.
    s_responseTypes.put(RemoteStreamOperationResp.TAGNAME,
                        Request.COMM + "RemoteStreamOperationResp");
  }

  private Response m_response = null;

  public EMDResponse()
  {
  }

  public EMDResponse(Response response)
  {
    m_response = response;
  }

  public Response getResponse()
  {
    return m_response;
  }

  static Map responseTypes()
  {
    return s_responseTypes;
  }

  public void printXml(XmlPrintWriter pw)
  {
    // Written as one string with no attributes, so the output begins with exactly "<EMDResponse>".
    pw.print("<" + TAGNAME + ">");
    // m_response is null when the no-argument constructor was used and no child was parsed.
    pw.printXml(m_response);
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  public void init(Attributes atts) throws SAXException
  {
  }

  public Map childTypes()
  {
    return s_responseTypes;
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // A later Response child replaces an earlier one, and other children are ignored.
    if (child instanceof Response)
      m_response = (Response)child;
  }

  public void characters(char[] ch, int start, int length) throws SAXException
  {
  }
}
