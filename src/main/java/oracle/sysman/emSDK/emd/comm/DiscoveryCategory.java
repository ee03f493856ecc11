package oracle.sysman.emSDK.emd.comm;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

// DiscoveryCategory
/**
 * Maps to the DiscoveryCategory element. Each DiscoveryCategory is a named
 * list of environment variables.
 **/
public class DiscoveryCategory implements XmlPrintable, XmlParseable, XmlParseable2
{
  /** The XML tag name of the <code>DiscoveryCategory</code> element. */
  public final static String TAGNAME = "DiscoveryCategory";

  // private instance data below.

  private final static Category m_log = Category.getInstance("emSDK.comm");

  private String m_categoryName = null;

  /**
   * Stays null for the no-arg constructor until the first EnvVar child is added. It stays null if
   * none is ever added.
   */
  private Vector m_envVariables = null;; // subelement

  // XMl doc attribute names
  private final static String ATTR_NAME = "NAME";

  // When parsing, just throw in the values from the DiscoveryCategory element
  public void init(Attributes atts) throws SAXException
  {
    m_categoryName = atts.getValue(ATTR_NAME);

    // A missing or empty NAME rejects the element.
    if (m_categoryName == null || m_categoryName.equals(""))
    {
      throw new SAXException("Invalid value for NAME in DiscoveryCategory");
    }
  }

  // All methods, constructors
  public DiscoveryCategory()
  {
  }

  public DiscoveryCategory(String category)
  {
    this.m_categoryName = category;
    this.m_envVariables = new Vector();
  }

  /**
   * The caller's Vector is stored as given, so later changes on either side are shared.
   */
  public DiscoveryCategory(String category, Vector envVar)
  {
    this.m_categoryName = category;
    this.m_envVariables = envVar;
  }

  public void addEnvVariable(EnvVariable envVar)
  {
    // the no-arg constructor leaves the list unset
    if (m_envVariables == null)
      m_envVariables = new Vector();
    m_envVariables.addElement(envVar);
  }

  public String getCategoryName()
  {
    return m_categoryName;
  }

  public void setCategoryName(String categoryName)
  {
    m_categoryName = categoryName;
  }

  public Vector getEnvVariables()
  {
    return m_envVariables;
  }

  public void setEnvVariables(Vector envVariables)
  {
    m_envVariables = envVariables;
  }

  // Methods implementing the XmlPrintable interface
  public void printXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);

    pw.printAttr(ATTR_NAME, m_categoryName);

    pw.println('>');
    pw.printXml(m_envVariables);

    pw.endTag(TAGNAME);
  }

  // Implementation of XmlParseable2 interface
  public String getTagName()
  {
    return TAGNAME;
  }

  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    // The element tag "EnvVar" differs from the class name EnvVariable. The parser relies on this
    // mapping to build the children.
    ctmap.put("EnvVar", "oracle.sysman.emSDK.emd.comm.EnvVariable");
    return ctmap;
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // Any other child type is logged and dropped, and parsing continues.
    if (child instanceof EnvVariable)
    {
      addEnvVariable((EnvVariable) child);
    }
    else
    {
      m_log.warn("Cannot add object of type " + child.getClass().getName() +
                 "under " + TAGNAME);
    }
  }

  public void characters(char[] arr, int iter, int length) throws SAXException
  {
    // There is no text for this element
  }

}
