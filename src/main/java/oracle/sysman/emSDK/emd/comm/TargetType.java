/*
 * Describes a target type by its type name, optional display name and metadata version, and maps
 * it to and from a single self-closing XML element. init requires a non-empty type name. The
 * XmlParseable2 hooks do nothing, because the element carries neither children nor text.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TargetType
  implements XmlPrintable, XmlParseable, XmlParseable2
{
  public static final String TAGNAME    = "TargetType";
  private static final String ATTR_TNAME = "TYPE_NAME";
  private static final String ATTR_DNAME = "DISPLAY_NAME";
  private static final String ATTR_METAVER = "META_VER";  
  
  private String m_typeName    = null;
  private String m_displayName = null;
  private String m_metaVer     = null;
  
  public TargetType()
  {
    
  }
  
  public TargetType(String typeName)
  {
    m_typeName = typeName;
  }

  public TargetType(String typeName, String displayName)
  {
    m_typeName = typeName;
    m_displayName = displayName;
  }


  /**
   * All three fields are overwritten, so values left over from the constructors are replaced by
   * null when an attribute is missing.
   */
  public void init(Attributes atts)
    throws SAXException
  {  
    m_typeName    = atts.getValue(ATTR_TNAME);
    m_displayName = atts.getValue(ATTR_DNAME);
    m_metaVer     = atts.getValue(ATTR_METAVER);
    
    // Both a missing and an empty TYPE_NAME are rejected, so a parsed instance always has a usable
    // type name.
    if (m_typeName == null || m_typeName.equals(""))
      throw new SAXException("Invalid value for " + ATTR_TNAME + " in " + TAGNAME);
  }
  
  public String getTypeName()
  {
    return m_typeName;
  }
  
  public String getDisplayName()
  {
    // Falls back to the type name; for example, new TargetType("host") reports "host" as its
    // display name.
    return m_displayName == null ? m_typeName : m_displayName;
  }
  
  public String getMetaVer()
  {
    return m_metaVer;
  }

  public void printXml(XmlPrintWriter pw)
  {
    pw.print('<');pw.print(TAGNAME);
    pw.printAttr(ATTR_TNAME, m_typeName);
    pw.printAttr(ATTR_DNAME, m_displayName);
    pw.printAttr(ATTR_METAVER, m_metaVer);
    pw.println("/>");
  }
  
  public String getTagName()
  {
    return TAGNAME;
  }

  /**
   * Returns null, meaning no child element types are registered.
   */
  public Map childTypes()
  {
    return null;
  }

  public void characters(char[] ch, int start, int length)
    throws SAXException
  {
  }

  public void addSubElement(XmlParseable2 child)
    throws SAXException
  {
  }
}
