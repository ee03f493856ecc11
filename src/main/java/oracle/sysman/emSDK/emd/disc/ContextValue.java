package oracle.sysman.emSDK.emd.disc;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Context value XML element.  This is the basic unit responsible
 * for transporting a name-value pair.
 */
public class ContextValue implements XmlPrintable, XmlParseable2
{
  // XML
  public static final String TAGNAME = "ContextValue";
  // XML attributes
  private static final String ATTR_NAME = "NAME";
  private static final String ATTR_VALUE = "VALUE";

  /**
   * Both values are null until init runs. Each stays null if its attribute is missing from the
   * element.
   */
  private String m_name = null;
  private String m_value = null;

  public ContextValue()
  {
  }


  public String getName(){ return m_name;}
  public String getValue(){ return m_value;}

  public void init(Attributes atts) throws SAXException
  {
    m_name = atts.getValue(ATTR_NAME);
    m_value = atts.getValue(ATTR_VALUE);
  }

  /**
   * The name and value travel only as attributes; the element has no body.
   */
  public void printXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    // print attributes
    pw.printAttr(ATTR_NAME, m_name);
    pw.printAttr(ATTR_VALUE, m_value);
    pw.print('>');
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  /**
   * Returning null tells the parser that no child elements are expected.
   */
  public Map childTypes()
  {
    // no child tags
    return null;
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // no OP, no children
  }

  // no op.  no characters.  no finishTag().
  public void characters( char[] ch,int st,int le) throws SAXException
  {
  }

}
