/*
 * Models one Property element with a NAME and an optional VALUE, used both for parsing and for
 * printing. init requires a nonempty NAME and leaves a missing VALUE as null. printXml writes a
 * self-closing element. equals and hashCode compare both fields and treat two nulls as equal,
 * which lets properties serve as keys in hashed collections.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A name/value pair, element Property NAME VALUE (VALUE may be absent).
 * Equal by name and value.
 */
public class NVProperty implements XmlPrintable, XmlParseable, XmlParseable2
{
  static final String TAGNAME = "Property";
  private static final String ATTR_NAME = "NAME";
  private static final String ATTR_VALUE = "VALUE";

  private String m_name  = null;
  private String m_value = null;

  public NVProperty()
  {
  }

  public NVProperty(String name, String value)
  {
    m_name = name;
    m_value = value;
  }

  public void init(Attributes atts) throws SAXException
  {
    m_name = atts.getValue(ATTR_NAME);
    m_value = atts.getValue(ATTR_VALUE);
    // An empty or missing NAME aborts parsing with a SAXException, so every parsed property has a
    // name.
    if (m_name == null || m_name.equals(""))
      throw new SAXException("Invalid value for " + ATTR_NAME + " in " + TAGNAME);
  }

  public String getName()
  {
    return m_name;
  }

  public String getValue()
  {
    return m_value;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof NVProperty))
      return false;
    NVProperty p = (NVProperty) o;
    return (m_name == null ? p.m_name == null : m_name.equals(p.m_name))
      && (m_value == null ? p.m_value == null : m_value.equals(p.m_value));
  }

  public int hashCode()
  {
    // Agrees with equals: equal pairs give equal sums, and a null field adds 0. For example, name
    // "a" with a null value hashes to "a".hashCode(), which is 97.
    return (m_name == null ? 0 : m_name.hashCode())
      + 31 * (m_value == null ? 0 : m_value.hashCode());
  }

  public void printXml(XmlPrintWriter pw)
  {
    pw.printIndent();
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_NAME, m_name);
    pw.printAttr(ATTR_VALUE, m_value, true);
    pw.println("/>");
  }

  public String getTagName()
  {
    return TAGNAME;
  }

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
