package oracle.sysman.emSDK.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * An object built from an XML element: init gets the element's attributes,
 * characters gets all of its text once, at the end tag.
 */
public interface XmlParseable
{
  public void init(Attributes attrs) throws SAXException;

  public void characters(char[] ch, int start, int length) throws SAXException;
}
