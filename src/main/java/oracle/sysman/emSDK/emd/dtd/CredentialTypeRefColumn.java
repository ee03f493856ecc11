package oracle.sysman.emSDK.emd.dtd;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A column of a CredentialTypeRef: the column NAME of the referring type and
 * the REF_COLUMN of the referred type it takes.
 */
public class CredentialTypeRefColumn extends ElementBase
{
  static final String TAGNAME = "CredentialTypeRefColumn";

  public void init(Attributes atts) throws SAXException
  {
    super.init(atts);
    requireAttr("NAME");
    requireAttr("REF_COLUMN");
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
