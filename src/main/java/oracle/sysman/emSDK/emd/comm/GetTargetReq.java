/*
 * Builds and parses the request for one target. TargetReq supplies the type and name, and this
 * class adds an ALLOW_BROKEN flag.
 */
package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Asks the agent for one of its targets.
 */
public class GetTargetReq extends TargetReq
{
  public static final String TAGNAME = "GetTargetReq";
  private static final String ATTR_ALLOW_BROKEN = "ALLOW_BROKEN";

  /**
   * Defaults to false here, in the constructor argument, and in init when the attribute is absent.
   */
  private boolean m_allowBroken = false;

  public GetTargetReq()
  {
    super(GET_TARGET);
  }

  public GetTargetReq(String targetType, String targetName, boolean allowBroken)
  {
    super(GET_TARGET, targetType, targetName);
    m_allowBroken = allowBroken;
  }

  public void init(Attributes atts) throws SAXException
  {
    super.init(atts);
    // Base attributes are read first; ALLOW_BROKEN is read with boolAttr and falls back to false.
    m_allowBroken = boolAttr(atts, ATTR_ALLOW_BROKEN, false);
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    printStart(pw);
    // The flag is written on every request, whether true or false.
    pw.printAttr(ATTR_ALLOW_BROKEN, m_allowBroken);
    pw.println("/>");
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
