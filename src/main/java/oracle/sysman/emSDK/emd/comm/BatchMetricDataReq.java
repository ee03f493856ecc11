/*
 * Carries a list of MetricQuery objects plus the CACHE, UPLOAD and RUN_COLLECTIONS flags to the
 * agent. The flags come from the constructor and setters or from init's attributes, and each
 * defaults to false. The queries come from setQueries, or from one MetricQuery child at a time
 * while parsing. writeReqXml writes the flags as attributes, then every query in list order.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Asks the agent for the current values of several metrics; with
 * RUN_COLLECTIONS the agent runs the collections defined for them, with
 * UPLOAD it uploads the values.
 */
public class BatchMetricDataReq extends Request
{
  public static final String TAGNAME = "BatchMetricDataReq";
  private static final String ATTR_CACHE = "CACHE";
  private static final String ATTR_UPLOAD = "UPLOAD";
  private static final String ATTR_RUN_COLLECTIONS = "RUN_COLLECTIONS";

  /**
   * Never null, because setQueries replaces a null argument with an empty Vector; addSubElement
   * and writeReqXml rely on this.
   */
  private Vector m_queries = new Vector();
  private boolean m_cache = false;
  private boolean m_doUpload = false;
  private boolean m_runCollections = false;

  public BatchMetricDataReq()
  {
    super(BATCH_METRIC_DATA);
  }

  public BatchMetricDataReq(Vector queries, boolean cache)
  {
    this();
    setQueries(queries);
    m_cache = cache;
  }

  public void setQueries(Vector queries)
  {
    // Keeps the caller's Vector itself, so later changes to that Vector show up in the request.
    m_queries = (queries == null) ? new Vector() : queries;
  }

  public Vector getQueries()
  {
    return m_queries;
  }

  public boolean isCache()
  {
    return m_cache;
  }

  public void setRunCollections(boolean runCollections)
  {
    m_runCollections = runCollections;
  }

  public void setDoUpload(boolean doUpload)
  {
    m_doUpload = doUpload;
  }

  public void init(Attributes atts) throws SAXException
  {
    // A missing attribute reads as false, which matches the field defaults.
    m_cache = boolAttr(atts, ATTR_CACHE, false);
    m_doUpload = boolAttr(atts, ATTR_UPLOAD, false);
    m_runCollections = boolAttr(atts, ATTR_RUN_COLLECTIONS, false);
  }

  public Map childTypes()
  {
    return typeMap(new String[] { MetricQuery.TAGNAME, COMM + "MetricQuery" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // Appends in document order, so three MetricQuery children become queries 0, 1 and 2; other
    // children are dropped.
    if (child instanceof MetricQuery)
      m_queries.addElement(child);
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_CACHE, m_cache);
    pw.printAttr(ATTR_UPLOAD, m_doUpload);
    pw.printAttr(ATTR_RUN_COLLECTIONS, m_runCollections);
    pw.println('>');
    pw.printXml(m_queries);
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
