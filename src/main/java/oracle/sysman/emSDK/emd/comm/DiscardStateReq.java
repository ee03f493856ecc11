/*
 * Target request that has the agent discard condition states, either for one target or, with ALL,
 * for all targets. The target type and name go to the parent constructor. This class adds the ALL,
 * REEVAL, REQUEST_TIME and FOR_PROXY attributes; the booleans default to false and the time to
 * null.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Date;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Makes the agent discard the condition states of a target, or of all targets.
 */
public class DiscardStateReq extends TargetReq
{
  public static final String TAGNAME = "DiscardStateReq";
  private static final String ATTR_ALL = "ALL";
  private static final String ATTR_REEVAL = "REEVAL";
  private static final String ATTR_REQUEST_TIME = "REQUEST_TIME";
  private static final String ATTR_FOR_PROXY = "FOR_PROXY";

  private boolean m_all = false;
  private boolean m_reeval = false;
  private Date m_requestTime = null;
  private boolean m_forProxy = false;

  public DiscardStateReq()
  {
    super(DISCARD_STATE);
  }

  public DiscardStateReq(String targetType, String targetName, boolean all, boolean reeval, Date requestTime, boolean forProxy)
  {
    super(DISCARD_STATE, targetType, targetName);
    m_all = all;
    m_reeval = reeval;
    m_requestTime = requestTime;
    m_forProxy = forProxy;
  }

  public boolean isAll()
  {
    return m_all;
  }

  public Date getRequestTime()
  {
    return m_requestTime;
  }

  public void init(Attributes atts) throws SAXException
  {
    // The parent's init runs first, so the target attributes are read before this class's own.
    super.init(atts);
    m_all = boolAttr(atts, ATTR_ALL, false);
    m_reeval = boolAttr(atts, ATTR_REEVAL, false);
    m_requestTime = dateAttr(atts, ATTR_REQUEST_TIME);
    m_forProxy = boolAttr(atts, ATTR_FOR_PROXY, false);
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    // printStart opens the element and this method closes it with "/>". The element has no
    // children, so all four attributes must be written between these two calls.
    printStart(pw);
    pw.printAttr(ATTR_ALL, m_all);
    pw.printAttr(ATTR_REEVAL, m_reeval);
    printDate(pw, ATTR_REQUEST_TIME, m_requestTime);
    pw.printAttr(ATTR_FOR_PROXY, m_forProxy);
    pw.println("/>");
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
