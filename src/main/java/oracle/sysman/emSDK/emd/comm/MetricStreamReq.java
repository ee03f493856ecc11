package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Asks the agent to stream the values of a metric every INTERVAL seconds,
 * until the request is aborted.
 */
public class MetricStreamReq extends Request
{
  public static final String TAGNAME = "MetricStreamReq";
  private static final String ATTR_INTERVAL = "INTERVAL";

  private MetricQuery m_query = null;
  private int m_interval = 0;

  public MetricStreamReq()
  {
    super(METRIC_STREAM);
  }

  public MetricStreamReq(MetricQuery query, int interval)
  {
    this();
    m_query = query;
    m_interval = interval;
  }

  public MetricQuery getQuery()
  {
    return m_query;
  }

  public int getInterval()
  {
    return m_interval;
  }

  public void init(Attributes atts) throws SAXException
  {
    m_interval = intAttr(atts, ATTR_INTERVAL, 0);
  }

  public Map childTypes()
  {
    return typeMap(new String[] { MetricQuery.TAGNAME, COMM + "MetricQuery" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof MetricQuery)
      m_query = (MetricQuery)child;
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_INTERVAL, m_interval);
    pw.println('>');
    pw.printXml(m_query);
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
