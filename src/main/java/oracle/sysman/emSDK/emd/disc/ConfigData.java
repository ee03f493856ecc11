package oracle.sysman.emSDK.emd.disc;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * ConfigData XML element.  Carries the name of a configuration file.
 */
public class ConfigData implements XmlPrintable, XmlParseable2
{
  // XML
  public static final String TAGNAME = "ConfigData";
  // XML attributes
  private static final String ATTR_CONFIGFILE = "CONFIGFILE";

  /**
   * Stays null when no path is given and when the CONFIGFILE attribute is absent, since SAX
   * getValue returns null then.
   */
  private String m_configfile = null;

  // Logging
  private static final Log4jLogger m_log =
    Log4jLogger.getLogger("emSDK.disc");
  
  /** 
   * Construct an empty element.
   */
  public ConfigData()
  {
  }

  /** 
   * Construct ConfigData element with config file information.
   * @param configfile the absolute path name of the config file
   */
  public ConfigData(String configfile)
  {
      this();
      m_configfile = configfile;
  }

  public void init(Attributes atts) throws SAXException
  {
    // Replaces any value set through the constructor.
    m_configfile = atts.getValue(ATTR_CONFIGFILE);
  }

  /**
   * Get the name of the configuration file
   * @return name and path of the file
   */
  public String getConfigFile(){
      return m_configfile;
  }

  /**
   * Written as an element with only the CONFIGFILE attribute and no body.
   */
  public void printXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    // print attributes
    pw.printAttr(ATTR_CONFIGFILE, m_configfile);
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
