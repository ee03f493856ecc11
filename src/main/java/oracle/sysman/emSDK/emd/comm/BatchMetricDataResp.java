package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

/**
 * The values of several metrics: one MetricResult or exception a query, in
 * the order of the queries. Also the answer to MetricDataHistoryReq.
 */
public class BatchMetricDataResp extends Response
{
  public static final String TAGNAME = "BatchMetricDataResp";

  private Vector m_responses = new Vector();

  public BatchMetricDataResp()
  {
    super(Request.BATCH_METRIC_DATA);
  }

  /** @param responses MetricResult objects and exceptions (XmlPrintable) */
  public BatchMetricDataResp(int reqType, Vector responses)
  {
    super(reqType);
    if (responses != null)
      m_responses = responses;
  }

  public Vector getResponses()
  {
    return m_responses;
  }

  public Map childTypes()
  {
    return Request.typeMap(MetricDataResp.RESULT_TYPES);
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    m_responses.addElement(child);
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    printElement(pw, m_responses);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
