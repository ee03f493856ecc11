/*
 * Holds one category of a MetricClass as attributes; init rejects an element without NAME, while
 * NLSID is optional, and MetricClass.writeSQL reads both.
 */
package oracle.sysman.emSDK.emd.dtd;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A MetricCategory of a MetricClass: NAME and NLSID.
 */
public class MetricCategory extends ElementBase
{
  static final String TAGNAME = "MetricCategory";

  public void init(Attributes atts) throws SAXException
  {
    super.init(atts);
    requireAttr("NAME");
  }

  public String getName()
  {
    return getAttr("NAME");
  }

  public String getNlsId()
  {
    return getAttr("NLSID");
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
