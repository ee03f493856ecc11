/*
 * Builds and parses a request for one blackout, identified by its GUID. The constructor or init
 * sets the GUID, and writeReqXml writes it as the element's only attribute.
 */
package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Asks the agent for the blackout with a GUID.
 */
public class GetBlackoutReq extends Request
{
  public static final String TAGNAME = "GetBlackoutReq";
  private static final String ATTR_GUID = "GUID";

  private String m_guid = null;

  public GetBlackoutReq()
  {
    super(GET_BLACKOUT);
  }

  public GetBlackoutReq(String guid)
  {
    this();
    m_guid = guid;
  }

  public String getGuid()
  {
    return m_guid;
  }

  /**
   * A missing GUID attribute leaves the field null.
   */
  public void init(Attributes atts) throws SAXException
  {
    m_guid = atts.getValue(ATTR_GUID);
  }

  /**
   * Written self-closing: this request carries no child elements.
   */
  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_GUID, m_guid);
    pw.println("/>");
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
