/*
 * Carries a metric query plus an INTERVAL in seconds for a streamed metric request. When parsed,
 * init reads the interval while the inherited addSubElement stores the MetricQuery child.
 * writeReqXml prints the start tag with INTERVAL and hands closing it to printQuery.
 */
package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Asks the agent to stream the values of a metric every INTERVAL seconds,
 * until the request is aborted.
 */
public class MetricStreamReq extends MetricQueryReq
{
  public static final String TAGNAME = "MetricStreamReq";
  private static final String ATTR_INTERVAL = "INTERVAL";

  private int m_interval = 0;

  public MetricStreamReq()
  {
    super(METRIC_STREAM);
  }

  public MetricStreamReq(MetricQuery query, int interval)
  {
    super(METRIC_STREAM, query);
    m_interval = interval;
  }

  public int getInterval()
  {
    return m_interval;
  }

  public void init(Attributes atts) throws SAXException
  {
    // 0 is passed as the default for a missing INTERVAL.
    m_interval = intAttr(atts, ATTR_INTERVAL, 0);
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_INTERVAL, m_interval);
    printQuery(pw);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
