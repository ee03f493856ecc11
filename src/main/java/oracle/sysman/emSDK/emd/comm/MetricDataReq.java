package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Asks the agent for the current value of one metric of a target, optionally
 * cached by the agent or uploaded to the management service.
 */
public class MetricDataReq extends MetricQueryReq
{
  public static final String TAGNAME = "MetricDataReq";
  private static final String ATTR_CACHE = "CACHE";
  private static final String ATTR_UPLOAD = "UPLOAD";

  private boolean m_cache = false;
  private boolean m_doUpload = false;

  public MetricDataReq()
  {
    super(METRIC_DATA);
  }

  public MetricDataReq(MetricQuery query, boolean cache)
  {
    super(METRIC_DATA, query);
    m_cache = cache;
  }

  public void setDoUpload(boolean doUpload)
  {
    m_doUpload = doUpload;
  }

  public boolean isCache()
  {
    return m_cache;
  }

  public void init(Attributes atts) throws SAXException
  {
    m_cache = boolAttr(atts, ATTR_CACHE, false);
    m_doUpload = boolAttr(atts, ATTR_UPLOAD, false);
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_CACHE, m_cache);
    pw.printAttr(ATTR_UPLOAD, m_doUpload);
    printQuery(pw);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
