/*
 * Builds and parses a request for configuration values. The request holds either a list of
 * property names or a category. Names travel as Property children carrying only a name, and the
 * category as a CATEGORY attribute. Either constructor fills one of the two, and writeReqXml
 * always writes both parts, the attribute followed by one Property child per name.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Asks the agent for the values of its configuration properties: the named
 * ones (Property elements), or those of a category.
 */
public class GetConfigPropertiesReq extends Request
{
  public static final String TAGNAME = "GetConfigPropertiesReq";
  private static final String ATTR_CATEGORY = "CATEGORY";

  /**
   * Holds plain Strings, never NVProperty objects: addSubElement unwraps each child to its name.
   */
  private Vector m_names = new Vector();
  private String m_category = null;

  public GetConfigPropertiesReq()
  {
    super(GET_CONFIG_PROPERTIES);
  }

  /** @param names the property names (Strings) */
  public GetConfigPropertiesReq(Vector names)
  {
    this();
    // A null vector keeps the empty one; a non-null one is held by reference.
    if (names != null)
      m_names = names;
  }

  public GetConfigPropertiesReq(String category)
  {
    this();
    m_category = category;
  }

  public Vector getPropertyNames() { return m_names; }

  public String getCategory() { return m_category; }

  public void init(Attributes atts) throws SAXException
  {
    // Only the category is an attribute; the names arrive afterwards through addSubElement.
    m_category = atts.getValue(ATTR_CATEGORY);
  }

  public Map childTypes()
  {
    return typeMap(new String[] { "Property", COMM + "NVProperty" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // Only the name is kept; any value on the Property child is dropped.
    if (child instanceof NVProperty)
      m_names.addElement(((NVProperty)child).getName());
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_CATEGORY, m_category);
    // The element is opened with '>' even when there are no names, and closed by endTag below.
    pw.println('>');
    for (int i = 0; i < m_names.size(); i++)
      pw.printXml(new NVProperty((String)m_names.elementAt(i), null));
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
