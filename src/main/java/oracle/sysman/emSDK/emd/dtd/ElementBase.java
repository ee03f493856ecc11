package oracle.sysman.emSDK.emd.dtd;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Base of the plain elements of this package: the attributes are kept as
 * parsed, in order, and printed back, with the element text and the child
 * elements named in childTypes(), in the order they were added. Two
 * elements are equal when their class, attributes, text and children are.
 */
abstract class ElementBase
  implements XmlPrintable, XmlParseable, XmlParseable2, Cloneable
{
  private static final Category m_log = Category.getInstance("emSDK.dtd");

  private LinkedHashMap m_attrs    = new LinkedHashMap();
  private String        m_text     = null;
  private Vector        m_children = null;

  public void init(Attributes atts) throws SAXException
  {
    for (int i = 0; i < atts.getLength(); i++)
    {
      String name = atts.getQName(i);
      if (name == null || name.length() == 0)
        name = atts.getLocalName(i);
      m_attrs.put(name, atts.getValue(i));
    }
  }

  String getAttr(String name)
  {
    return (String) m_attrs.get(name);
  }

  void setAttr(String name, String value)
  {
    if (value == null)
      m_attrs.remove(name);
    else
      m_attrs.put(name, value);
  }

  /** The value of an attribute that must not be empty. */
  String requireAttr(String name) throws SAXException
  {
    String value = getAttr(name);
    if (value == null || value.length() == 0)
      throw new SAXException("Invalid value for " + name + " in " + getTagName());
    return value;
  }

  String getText()
  {
    return m_text;
  }

  void setText(String text)
  {
    m_text = text;
  }

  void addChild(XmlPrintable child)
  {
    if (m_children == null)
      m_children = new Vector();
    m_children.addElement(child);
  }

  /** The children of the given class, in order; never null. */
  Vector getChildren(Class type)
  {
    Vector ret = new Vector();
    for (int i = 0; m_children != null && i < m_children.size(); i++)
    {
      if (type.isInstance(m_children.elementAt(i)))
        ret.addElement(m_children.elementAt(i));
    }
    return ret;
  }

  /** The first child of the given class, or null. */
  Object getChild(Class type)
  {
    Vector v = getChildren(type);
    return v.isEmpty() ? null : v.firstElement();
  }

  public Map childTypes()
  {
    return null;
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    Map types = childTypes();
    if (types != null && types.containsKey(child.getTagName()))
      addChild((XmlPrintable) child);
    else
      m_log.warn("Cannot add object of type " + child.getClass().getName()
                 + " under " + getTagName());
  }

  /** Keeps the element text, trimmed; whitespace alone is ignored. */
  public void characters(char[] ch, int start, int length)
    throws SAXException
  {
    String text = new String(ch, start, length).trim();
    if (text.length() > 0)
      m_text = text;
  }

  public void printXml(XmlPrintWriter pw)
  {
    pw.printIndent();
    pw.print('<');
    pw.print(getTagName());
    for (Iterator it = m_attrs.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry e = (Map.Entry) it.next();
      pw.printAttr((String) e.getKey(), (String) e.getValue(), true);
    }
    if (m_text == null && m_children == null)
    {
      pw.println("/>");
      return;
    }
    pw.print('>');
    pw.printPCData(m_text);
    if (m_children != null)
    {
      pw.println();
      pw.printXml(m_children);
      pw.printIndent();
    }
    pw.endTag(getTagName());
  }

  public boolean equals(Object o)
  {
    if (o == null || o.getClass() != getClass())
      return false;
    ElementBase e = (ElementBase) o;
    return m_attrs.equals(e.m_attrs)
      && (m_text == null ? e.m_text == null : m_text.equals(e.m_text))
      && (m_children == null ? e.m_children == null
                             : m_children.equals(e.m_children));
  }

  public int hashCode()
  {
    return m_attrs.hashCode() + (m_text == null ? 0 : m_text.hashCode());
  }

  public Object clone() throws CloneNotSupportedException
  {
    ElementBase e = (ElementBase) super.clone();
    e.m_attrs = (LinkedHashMap) m_attrs.clone();
    if (m_children != null)
      e.m_children = (Vector) m_children.clone();
    return e;
  }
}
