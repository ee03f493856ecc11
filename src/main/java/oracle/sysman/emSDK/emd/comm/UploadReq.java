/*
 * Builds an upload request carrying an optional wait time, which init reads from XML and
 * writeReqXml writes back. The wait time goes on the wire only when the server-version check on
 * the writer returns true for "11.0".
 */
package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UploadReq extends Request
  implements XmlParseable2
{
  public static final String TAGNAME = "UploadReq";
  protected static final String ATTR_WAIT_TIME = "WAIT_TIME";

  private int m_waitTime;

  private static final Log4jLogger m_log = Log4jLogger.getLogger("emSDK.comm");

  public UploadReq()
  {
    super(UPLOAD);
    m_waitTime = 0;
  }

  public UploadReq(int waitTime)
  {
    super(UPLOAD);
    m_waitTime = waitTime;
  }

  public void init(Attributes atts)
    throws SAXException
  {
    String waitTimeStr = atts.getValue(ATTR_WAIT_TIME);
    // Resets the wait time before parsing, so an absent attribute leaves 0 rather than an earlier
    // value.
    m_waitTime = 0;
    if (waitTimeStr != null)
    {
      try {
        // A value such as "abc" raises NumberFormatException, which is rethrown as a SAXException
        // naming the attribute and the bad text.
        m_waitTime = Integer.valueOf(waitTimeStr).intValue();
      }
      catch (NumberFormatException nfe){
        throw new SAXException(ATTR_WAIT_TIME + " attribute value ( " + waitTimeStr + " ) is not a valid number.");
      }
    }
    if (m_log.isDebugEnabled()){
      m_log.debug("UploadReq wait time is " + m_waitTime + " seconds");
    }
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    final boolean is11agent = pw.compareServerVersion("11.0");
    pw.print('<');pw.print(TAGNAME);
    // When the check fails the element is written with no attributes, and the wait time is
    // dropped.
    if ( is11agent )
      pw.printAttr(ATTR_WAIT_TIME, m_waitTime);
    pw.println(" />");
  }

  /*
   * *Note: childTypes is implemented in the abstract class 
   * Request. Hence need not have to implement it here.
   */
 public String getTagName()
  {
    return TAGNAME;
  }
}
