package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A reference of a CredentialType to the CREDENTIAL_TYPE of another
 * TARGET_TYPE, under the reference NAME and ASSOCIATION, with the columns it
 * takes from it.
 */
public class CredentialTypeRef extends ElementBase
{
  static final String TAGNAME = "CredentialTypeRef";

  public void init(Attributes atts) throws SAXException
  {
    super.init(atts);
    requireAttr("NAME");
    requireAttr("CREDENTIAL_TYPE");
    requireAttr("TARGET_TYPE");
  }

  public void addCredentialTypeRefColumn(CredentialTypeRefColumn col)
  {
    addChild(col);
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    ctmap.put("CredentialTypeRefColumn", "oracle.sysman.emSDK.emd.dtd.CredentialTypeRefColumn");
    return ctmap;
  }
}
