/*
 * Holds one name/value pair read from and written back as a self-closing XML element with two
 * attributes. The parser calls init with the element's attributes; printXml writes the same two
 * attributes back, so a parsed instance prints as the element it came from.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * An environment variable of a DiscoveryCategory: element EnvVar NAME VALUE.
 */
public class EnvVariable implements XmlPrintable, XmlParseable2
{
  public static final String TAGNAME = "EnvVar";
  private static final String ATTR_NAME = "NAME";
  private static final String ATTR_VALUE = "VALUE";

  private String m_name = null;
  private String m_value = null;

  public EnvVariable()
  {
  }

  /**
   * Both values come straight from the SAX attributes, so an attribute missing from the element
   * leaves its field null.
   */
  public void init(Attributes atts) throws SAXException
  {
    m_name = atts.getValue(ATTR_NAME);
    m_value = atts.getValue(ATTR_VALUE);
  }

  public void printXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_NAME, m_name);
    pw.printAttr(ATTR_VALUE, m_value);
    pw.println("/>");
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  /**
   * Returning null and ignoring sub-elements and text makes the element a leaf: nested content is
   * dropped on parse.
   */
  public Map childTypes()
  {
    return null;
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
  }

  public void characters(char[] ch, int start, int length) throws SAXException
  {
  }
}
