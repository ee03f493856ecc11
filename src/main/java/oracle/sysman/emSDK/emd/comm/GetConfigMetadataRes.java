package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

/**
 * The configuration properties of the agent with their categories: a
 * Property element a property, NAME the property and VALUE its category.
 */
public class GetConfigMetadataRes extends Response
{
  public static final String TAGNAME = "GetConfigMetadataRes";

  private Vector m_metadata = new Vector();

  public GetConfigMetadataRes()
  {
    super(Request.GET_CONFIG_METADATA);
  }

  /** @param metadata NVProperty objects: property name, category */
  public GetConfigMetadataRes(Vector metadata)
  {
    this();
    if (metadata != null)
      m_metadata = metadata;
  }

  /** @return NVProperty objects: property name, category */
  public Vector getConfigMetadata()
  {
    return m_metadata;
  }

  public Map childTypes()
  {
    return Request.typeMap(new String[] { "Property", Request.COMM + "NVProperty" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof NVProperty)
      m_metadata.addElement(child);
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    printElement(pw, m_metadata);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
