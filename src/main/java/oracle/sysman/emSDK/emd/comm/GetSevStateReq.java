/*
 * Builds and parses the request for a target's condition states. TargetReq supplies the target,
 * and this class adds optional collection and metric names that narrow the query.
 */
package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Asks the agent for the condition states of a target, optionally of one collection and metric.
 */
public class GetSevStateReq extends TargetReq
{
  public static final String TAGNAME = "GetSevStateReq";
  private static final String ATTR_COLL_NAME = "COLL_NAME";
  private static final String ATTR_METRIC_NAME = "METRIC_NAME";

  /**
   * Both may be null; the constructor stores them as given.
   */
  private String m_collName = null;
  private String m_metricName = null;

  public GetSevStateReq()
  {
    super(GET_SEV_STATE);
  }

  public GetSevStateReq(String targetType, String targetName, String collName, String metricName)
  {
    super(GET_SEV_STATE, targetType, targetName);
    m_collName = collName;
    m_metricName = metricName;
  }

  public String getCollName()
  {
    return m_collName;
  }

  public String getMetricName()
  {
    return m_metricName;
  }

  public void init(Attributes atts) throws SAXException
  {
    // Target attributes are read by the base class first; COLL_NAME and METRIC_NAME are null when
    // absent.
    super.init(atts);
    m_collName = atts.getValue(ATTR_COLL_NAME);
    m_metricName = atts.getValue(ATTR_METRIC_NAME);
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    // printStart opens the element with the target attributes. The two name attributes are
    // appended before it is closed self-closing.
    printStart(pw);
    pw.printAttr(ATTR_COLL_NAME, m_collName);
    pw.printAttr(ATTR_METRIC_NAME, m_metricName);
    pw.println("/>");
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
