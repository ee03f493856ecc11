/*
 * Carries name and value properties for the agent's configuration, plus the ALLOW_NEW flag. The
 * flag travels as an attribute, read by init. The properties travel as child Property elements,
 * which addSubElement collects one by one into m_props; writeReqXml turns m_props back into such
 * elements through Response.toNVProperties.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Properties;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Sets configuration properties of the agent; with ALLOW_NEW it may add
 * properties it does not have yet.
 */
public class SetConfigPropertiesReq extends Request
{
  public static final String TAGNAME = "SetConfigPropertiesReq";
  private static final String ATTR_ALLOW_NEW = "ALLOW_NEW";

  /**
   * Never null, because the constructor keeps this empty Properties when it is given null.
   */
  private Properties m_props = new Properties();
  private boolean m_allowNew = false;

  public SetConfigPropertiesReq()
  {
    super(SET_CONFIG_PROPERTIES);
  }

  public SetConfigPropertiesReq(Properties props, boolean allowNew)
  {
    this();
    if (props != null)
      m_props = props;
    m_allowNew = allowNew;
  }

  public Properties getProperties() { return m_props; }

  public boolean isAllowNew() { return m_allowNew; }

  public void init(Attributes atts) throws SAXException
  {
    m_allowNew = boolAttr(atts, ATTR_ALLOW_NEW, false);
  }

  public Map childTypes()
  {
    return typeMap(new String[] { "Property", COMM + "NVProperty" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // A child that is not an NVProperty, or one without a value, is skipped, since Properties
    // cannot hold a null value; a repeated name keeps the last value.
    NVProperty prop = (child instanceof NVProperty) ? (NVProperty)child : null;
    if (prop != null && prop.getValue() != null)
      m_props.setProperty(prop.getName(), prop.getValue());
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_ALLOW_NEW, m_allowNew);
    pw.println('>');
    pw.printXml(Response.toNVProperties(m_props));
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
