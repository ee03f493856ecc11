package oracle.sysman.emSDK.xml;

import java.util.Map;

import org.xml.sax.SAXException;

/**
 * An XmlParseable that DelegatingHandler can parse with its children:
 * childTypes maps each child tag to the fully qualified name of its class
 * (null when the element has no children).
 */
public interface XmlParseable2 extends XmlParseable
{
  public String getTagName();

  public Map childTypes();

  public void addSubElement(XmlParseable2 child) throws SAXException;
}
