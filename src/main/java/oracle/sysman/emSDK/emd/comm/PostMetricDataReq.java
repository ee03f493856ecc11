/*
 * Wraps a MetricDataResp together with the child id and request id it belongs to. When sent,
 * writeReqXml prints both ids as attributes and the response as the only child. When parsed, init
 * reads the ids with 0 as each default, and addSubElement keeps the MetricDataResp child, or the
 * last one if several appear.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Hands the agent the metric data that a child process collected for one of
 * its requests.
 */
public class PostMetricDataReq extends Request
{
  public static final String TAGNAME = "PostMetricDataReq";
  private static final String ATTR_CHILD_ID = "CHILD_ID";
  private static final String ATTR_REQ_ID = "REQ_ID";

  private int m_childId = 0;
  private int m_reqId = 0;
  /**
   * Stays null until the constructor or a parsed child sets it; until then getMetricData returns
   * null.
   */
  private MetricDataResp m_data = null;

  public PostMetricDataReq()
  {
    super(POST_METRIC_DATA);
  }

  public PostMetricDataReq(int childId, int reqId, MetricDataResp data)
  {
    this();
    m_childId = childId;
    m_reqId = reqId;
    m_data = data;
  }

  public MetricDataResp getMetricData() { return m_data; }

  public void init(Attributes atts) throws SAXException
  {
    m_childId = intAttr(atts, ATTR_CHILD_ID, 0);
    m_reqId = intAttr(atts, ATTR_REQ_ID, 0);
  }

  public Map childTypes()
  {
    return typeMap(new String[] { MetricDataResp.TAGNAME, COMM + "MetricDataResp" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof MetricDataResp)
      m_data = (MetricDataResp)child;
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_CHILD_ID, m_childId);
    pw.printAttr(ATTR_REQ_ID, m_reqId);
    pw.println('>');
    pw.printXml(m_data);
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
