/*
 * Builds and parses the request element that asks the agent for its targets, carrying two boolean
 * attributes and no children. The constructors set the flags on a request to send; init sets them
 * from the element's attributes, passing false as each default, and writeReqXml prints both flags
 * as attributes.
 */
package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Asks the agent for all its targets.
 */
public class GetTargetsReq extends Request
{
  public static final String TAGNAME = "GetTargetsReq";
  private static final String ATTR_ALLOW_BROKEN = "ALLOW_BROKEN";
  private static final String ATTR_HOST_TZ_REQUIRED = "HOST_TZ_REQUIRED";

  private boolean m_allowBroken = false;
  private boolean m_hostAndTzRequired = false;

  public GetTargetsReq()
  {
    super(GET_TARGETS);
  }

  public GetTargetsReq(boolean allowBroken)
  {
    // this() sets the GET_TARGETS request type before the flag is stored.
    this();
    m_allowBroken = allowBroken;
  }

  public GetTargetsReq(boolean allowBroken, boolean hostAndTzRequired)
  {
    this();
    m_allowBroken = allowBroken;
    m_hostAndTzRequired = hostAndTzRequired;
  }

  public void init(Attributes atts) throws SAXException
  {
    m_allowBroken = boolAttr(atts, ATTR_ALLOW_BROKEN, false);
    m_hostAndTzRequired = boolAttr(atts, ATTR_HOST_TZ_REQUIRED, false);
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_ALLOW_BROKEN, m_allowBroken);
    pw.printAttr(ATTR_HOST_TZ_REQUIRED, m_hostAndTzRequired);
    // The element is closed with "/>" because this request never has child elements.
    pw.println("/>");
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
