/*
 * Carries a metric query together with a history window made of a cutoff date and a count of
 * seconds. For sending, the constructor fills in the query and the window. When the element is
 * parsed, init reads the window from attributes and the inherited addSubElement stores the
 * MetricQuery child. writeReqXml prints only the start tag with both attributes and leaves the
 * rest to printQuery.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Date;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Asks the agent for the past values of a metric since a cutoff time, or for
 * the last NUM_SECS seconds.
 */
public class MetricDataHistoryReq extends MetricQueryReq
{
  public static final String TAGNAME = "MetricDataHistoryReq";
  private static final String ATTR_CUTOFF_TIME = "CUTOFF_TIME";
  private static final String ATTR_NUM_SECS = "NUM_SECS";

  private Date m_cutoffTime = null;
  /**
   * init passes 0 as the default for a missing NUM_SECS, the same as this initial value.
   */
  private int m_numSecs = 0;

  public MetricDataHistoryReq()
  {
    super(METRIC_DATA_HISTORY);
  }

  public MetricDataHistoryReq(MetricQuery query, Date cutoffTime, int numSecs)
  {
    super(METRIC_DATA_HISTORY, query);
    m_cutoffTime = cutoffTime;
    m_numSecs = numSecs;
  }

  public Date getCutoffTime()
  {
    return m_cutoffTime;
  }

  public int getNumSecs()
  {
    return m_numSecs;
  }

  public void init(Attributes atts) throws SAXException
  {
    m_cutoffTime = dateAttr(atts, ATTR_CUTOFF_TIME);
    m_numSecs = intAttr(atts, ATTR_NUM_SECS, 0);
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    printDate(pw, ATTR_CUTOFF_TIME, m_cutoffTime);
    pw.printAttr(ATTR_NUM_SECS, m_numSecs);
    printQuery(pw);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
