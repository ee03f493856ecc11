package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

/**
 * The values of the configuration properties set, as now in force in the agent.
 */
public class SetConfigPropertiesRes extends Response
{
  public static final String TAGNAME = "SetConfigPropertiesRes";

  private Vector m_props = new Vector();

  public SetConfigPropertiesRes()
  {
    super(Request.SET_CONFIG_PROPERTIES);
  }

  public SetConfigPropertiesRes(Properties props)
  {
    this();
    m_props = toNVProperties(props);
  }

  /** @return the properties, never null */
  public Properties getProperties()
  {
    return toProperties(m_props);
  }

  public Map childTypes()
  {
    return Request.typeMap(new String[] { "Property", Request.COMM + "NVProperty" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof NVProperty)
      m_props.addElement(child);
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    printElement(pw, m_props);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
