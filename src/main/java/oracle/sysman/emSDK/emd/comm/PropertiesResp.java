/*
 * Base for responses that carry name/value pairs as Property children. m_props holds NVProperty
 * objects. The constructor fills it from a Properties, and addSubElement adds entries one at a
 * time during parsing. getProperties converts the entries back, and writeResponseXml prints them
 * all as children.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

/**
 * A response whose element holds a list of Property elements (NVProperty).
 */
abstract class PropertiesResp extends Response
{
  protected Vector m_props = new Vector();

  protected PropertiesResp(int reqType)
  {
    super(reqType);
  }

  protected PropertiesResp(int reqType, Properties props)
  {
    super(reqType);
    m_props = toNVProperties(props);
  }

  /** @return the properties, never null */
  public Properties getProperties()
  {
    return toProperties(m_props);
  }

  public Map childTypes()
  {
    // The literal "Property" is the same tag as NVProperty.TAGNAME.
    return Request.typeMap(new String[] { "Property", Request.COMM + "NVProperty" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof NVProperty)
      m_props.addElement(child);
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    printElement(pw, m_props);
  }
}
