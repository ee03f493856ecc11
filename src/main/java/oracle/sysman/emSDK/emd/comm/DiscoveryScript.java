/*
 * An empty DiscoveryScript element with three attributes: script name, category and the RET_STDERR
 * flag. The constructor or init fills them, and printXml writes them back. The element takes no
 * children, so childTypes returns null, and addSubElement and characters do nothing.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A discovery script of the agent and its category; RET_STDERR makes the
 * agent keep the script's standard error.
 */
public class DiscoveryScript implements XmlPrintable, XmlParseable2
{
  public static final String TAGNAME = "DiscoveryScript";
  private static final String ATTR_NAME = "NAME";
  private static final String ATTR_CATEGORY = "CATEGORY";
  private static final String ATTR_RET_STDERR = "RET_STDERR";

  private String m_scriptName = null;
  private String m_category = null;
  private boolean m_retStdErr = false;

  public DiscoveryScript()
  {
  }

  public DiscoveryScript(String scriptName, String category, boolean retStdErr)
  {
    m_scriptName = scriptName;
    m_category = category;
    m_retStdErr = retStdErr;
  }

  public String getScriptName() { return m_scriptName; }

  public String getCategory() { return m_category; }

  public void init(Attributes atts) throws SAXException
  {
    m_scriptName = atts.getValue(ATTR_NAME);
    m_category = atts.getValue(ATTR_CATEGORY);
    // Uses Request's boolean helper, so a missing RET_STDERR reads as false, like the field
    // default.
    m_retStdErr = Request.boolAttr(atts, ATTR_RET_STDERR, false);
  }

  public void printXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_NAME, m_scriptName);
    pw.printAttr(ATTR_CATEGORY, m_category);
    pw.printAttr(ATTR_RET_STDERR, m_retStdErr);
    // Self-closed, which matches the parse side accepting no children or text.
    pw.println("/>");
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  public Map childTypes()
  {
    // Null because no child tags are mapped.
    return null;
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
  }

  public void characters(char[] ch, int start, int length) throws SAXException
  {
  }
}
