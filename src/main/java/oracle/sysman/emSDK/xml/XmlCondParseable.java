package oracle.sysman.emSDK.xml;

import org.xml.sax.SAXException;

/**
 * An element that needs its enclosing object: DelegatingHandler calls
 * setParentElem right after init.
 */
public interface XmlCondParseable
{
  public void setParentElem(XmlParseable2 parent) throws SAXException;
}
