package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Asks the agent for the condition states of a target, optionally of one collection and metric.
 */
public class GetSevStateReq extends Request
{
  public static final String TAGNAME = "GetSevStateReq";
  private static final String ATTR_TARGET_TYPE = "TARGET_TYPE";
  private static final String ATTR_TARGET_NAME = "TARGET_NAME";
  private static final String ATTR_COLL_NAME = "COLL_NAME";
  private static final String ATTR_METRIC_NAME = "METRIC_NAME";

  private String m_targetType = null;
  private String m_targetName = null;
  private String m_collName = null;
  private String m_metricName = null;

  public GetSevStateReq()
  {
    super(GET_SEV_STATE);
  }

  public GetSevStateReq(String targetType, String targetName, String collName, String metricName)
  {
    this();
    m_targetType = targetType;
    m_targetName = targetName;
    m_collName = collName;
    m_metricName = metricName;
  }

  public String getTargetType()
  {
    return m_targetType;
  }

  public String getTargetName()
  {
    return m_targetName;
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
    m_targetType = atts.getValue(ATTR_TARGET_TYPE);
    m_targetName = atts.getValue(ATTR_TARGET_NAME);
    m_collName = atts.getValue(ATTR_COLL_NAME);
    m_metricName = atts.getValue(ATTR_METRIC_NAME);
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_TARGET_TYPE, m_targetType);
    pw.printAttr(ATTR_TARGET_NAME, m_targetName);
    pw.printAttr(ATTR_COLL_NAME, m_collName);
    pw.printAttr(ATTR_METRIC_NAME, m_metricName);
    pw.println("/>");
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
