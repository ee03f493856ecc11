package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

/**
 * A request about one metric, whose element holds a MetricQuery. Subclasses
 * print the start of the element with their attributes, then printQuery.
 */
abstract class MetricQueryReq extends Request
{
  private MetricQuery m_query = null;

  protected MetricQueryReq(int reqType)
  {
    super(reqType);
  }

  protected MetricQueryReq(int reqType, MetricQuery query)
  {
    super(reqType);
    m_query = query;
  }

  public MetricQuery getQuery()
  {
    return m_query;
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

  /** Closes the start tag, prints the query and ends the element. */
  protected void printQuery(XmlPrintWriter pw)
  {
    pw.println('>');
    pw.printXml(m_query);
    pw.endTag(getTagName());
  }
}
