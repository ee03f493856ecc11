/*
 * Writes and parses the request element that names one blackout by GUID, with an optional request
 * time.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Date;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Removes the blackout with a GUID; with a request time the agent refuses it when its clock is behind.
 */
public class RemoveBlackoutReq extends Request
{
  public static final String TAGNAME = "RemoveBlackoutReq";
  private static final String ATTR_GUID = "GUID";
  private static final String ATTR_REQUEST_TIME = "REQUEST_TIME";

  private String m_guid = null;
  private Date m_requestTime = null;

  public RemoveBlackoutReq()
  {
    super(REMOVE_BLACKOUT);
  }

  public RemoveBlackoutReq(String guid, Date requestTime)
  {
    this();
    m_guid = guid;
    m_requestTime = requestTime;
  }

  public String getGuid()
  {
    return m_guid;
  }

  public Date getRequestTime()
  {
    return m_requestTime;
  }

  public void init(Attributes atts) throws SAXException
  {
    m_guid = atts.getValue(ATTR_GUID);
    // An absent or empty REQUEST_TIME gives null, and printDate then leaves the attribute out, so
    // a request without a time round-trips as one.
    m_requestTime = dateAttr(atts, ATTR_REQUEST_TIME);
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_GUID, m_guid);
    // The time goes out only to the second, formatted and parsed in each JVM's default time zone,
    // so 10:15:30.750 parses back as 10:15:30.000.
    printDate(pw, ATTR_REQUEST_TIME, m_requestTime);
    pw.println("/>");
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
