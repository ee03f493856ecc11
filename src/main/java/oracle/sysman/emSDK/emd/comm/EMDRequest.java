/*
 * Document element that wraps one request. A static table maps each request tag to a class name
 * under Request.COMM, and BatchReq shares the table through requestTypes(). While parsing, init
 * reads the request id and timeout from the wrapper, then addSubElement hands them to the parsed
 * request. Printing writes only the inner request.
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
 * The EMDRequest document element around one request, as the agent receives
 * it (and as TestEMDClient reads it from a file).
 */
public class EMDRequest implements XmlPrintable, XmlParseable2
{
  /** Every request element, by tag. BatchReq uses the same map. */
  private static final String[] REQUESTS = {
    "TargetTypesReq", "TargetInstancesReq", "TargetMDataReq", "MetricDataReq",
    "RefreshReq", "RemoteOperationReq", "RemoteStreamOperationReq",
    "BatchMetricDataReq", "UploadReq", "SaveTargetReq", "GetTargetReq",
    "GetCompositeMembersReq", "FileFromRemoteEMDReq", "PipedRemoteOpsReq",
    "BatchReq", "SaveTargetsReq", "RemoveTargetReq", "GetTargetsReq",
    "DiscoverTargetsNowReq", "UpdateDiscoveryListReq", "GetCollectionLevelsReq",
    "GetDefaultCollectionReq", "GetActiveCollectionReq", "SetTargetCollectionReq",
    "GetBlackoutReq", "GetBlackoutsReq", "IsBlackedoutReq", "RemoveBlackoutReq",
    "SetBlackoutReq", "DiscardStateReq", "RecomputeDynPropsReq",
    "PostMetricDataReq", "SetMasterAgentStatusForTgtReq",
    "SetMasterAgentStatusForTgtsReq", "MonitorTestReq", "UploadManagerStatusReq",
    "SetCentralAgentRegReq", "GetLastTargetErrorReq", "AbortEMDClientOpReq",
    "MetricStreamReq", "MetricDataHistoryReq", "PingOMSReq", "SwitchOMSReq",
    "GetSevStateReq", "ModifySevStateReq", "GetConfigMetadataReq",
    "GetConfigPropertiesReq", "SetConfigPropertiesReq", "AgentResyncReq" };

  /**
   * Built once when the class loads; for example, "BatchReq" maps to Request.COMM + "BatchReq".
   * The same map instance goes to every caller, so changing it changes parsing everywhere.
   */
  private static final Map s_requestTypes = new HashMap();
  static
  {
    for (int i = 0; i < REQUESTS.length; i++)
      s_requestTypes.put(REQUESTS[i], Request.COMM + REQUESTS[i]);
  }

  private Request m_request = null;
  private String m_requestID = null;
  /**
   * Stays -1 when the wrapper has no timeout attribute, and is passed to the request as is.
   */
  private int m_timeout = -1;

  public EMDRequest()
  {
  }

  public EMDRequest(Request request)
  {
    m_request = request;
  }

  public Request getRequest()
  {
    return m_request;
  }

  static Map requestTypes()
  {
    return s_requestTypes;
  }

  public void printXml(XmlPrintWriter pw)
  {
    // No wrapper tag is written here; the output is only the request's own XML.
    pw.printXml(m_request);
  }

  public String getTagName()
  {
    return Request.TAGNAME;
  }

  public void init(Attributes atts) throws SAXException
  {
    m_requestID = atts.getValue(Request.ATTR_REQUEST_ID);
    m_timeout = Request.intAttr(atts, Request.ATTR_TIMEOUT, -1);
  }

  public Map childTypes()
  {
    return s_requestTypes;
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof Request)
    {
      m_request = (Request)child;
      // Relies on init having already read the wrapper attributes. A child added before that would
      // get a null id and a timeout of -1.
      m_request.setRequestID(m_requestID);
      m_request.setTimeout(m_timeout);
    }
  }

  public void characters(char[] ch, int start, int length) throws SAXException
  {
  }
}
