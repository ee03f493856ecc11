/*
 * Carries an agent-side failure as a response whose four fields mirror a CommException. It can be
 * built from a code and message, from a CommException, or parsed from XML. throwException turns it
 * back into a CommException. writeResponseXml prints the same four attributes init reads, so a
 * round trip keeps code, message, id and context.
 */
package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The agent could not handle a request at all (REQ_TYPE -1). EMDClient throws
 * it as a CommException with the same code.
 */
public class ErrorResponse extends Response
{
  public static final String TAGNAME = "ErrorResponse";
  private static final String ATTR_ERRCODE = "ERRCODE";

  private int m_errCode = 0;
  private String m_errMsg = null;
  private String m_errId = null;
  private String m_errCtxt = null;

  public ErrorResponse()
  {
    // The ERROR request type is fixed here; every other constructor chains to this one, so each
    // instance reports that type.
    super(Request.ERROR);
  }

  public ErrorResponse(int errCode, String errMsg)
  {
    this();
    m_errCode = errCode;
    m_errMsg = errMsg;
  }

  public ErrorResponse(CommException ce)
  {
    // The code and message go through the two-argument constructor first; the id and context are
    // then copied from the same exception.
    this(ce.getErrorCode(), ce.getErrMsg());
    m_errId = ce.getErrorId();
    m_errCtxt = ce.getErrorCtxt();
  }

  public String getErrMsg()
  {
    return m_errMsg;
  }

  /**
   * Uses the fields as they stand; on an instance with no data this throws code 0 with null
   * message, id and context.
   */
  public void throwException() throws CommException
  {
    throw new CommException(m_errCode, m_errMsg, m_errId, m_errCtxt);
  }

  public void init(Attributes atts) throws SAXException
  {
    // The base class reads its own attributes before the error fields; ERRCODE is parsed by
    // intAttr with 0 passed as its default argument.
    super.init(atts);
    m_errCode = Request.intAttr(atts, ATTR_ERRCODE, 0);
    m_errMsg = atts.getValue(AgentException.ATTR_ERRMSG);
    m_errId = atts.getValue(AgentException.ATTR_ERRID);
    m_errCtxt = atts.getValue(AgentException.ATTR_ERRCTXT);
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    // printStart opens the element, and the closing "/>" below makes it self-closing, since an
    // error carries no children.
    printStart(pw);
    pw.printAttr(ATTR_ERRCODE, m_errCode);
    pw.printAttr(AgentException.ATTR_ERRMSG, m_errMsg);
    pw.printAttr(AgentException.ATTR_ERRID, m_errId);
    pw.printAttr(AgentException.ATTR_ERRCTXT, m_errCtxt);
    pw.println("/>");
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
