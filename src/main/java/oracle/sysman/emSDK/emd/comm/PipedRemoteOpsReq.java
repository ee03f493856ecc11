/*
 * Pairs a source and a destination RemoteOperationReq with piping settings: the source URL,
 * notification id, agent key, maximum output length, and the source's request ID and timeout.
 * writeReqXml prints the settings as attributes and both operations as children, source first.
 * When parsed, init keeps the source request ID and timeout in fields. addSubElement then treats
 * the first operation child as the source, applies those two values to it, and takes the next
 * child as the destination.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Runs an operation on a source agent and pipes its output into the input of
 * an operation on this (destination) agent. The first child is the source
 * operation, the second the destination one.
 */
public class PipedRemoteOpsReq extends Request
{
  public static final String TAGNAME = "PipedRemoteOpsReq";
  private static final String ATTR_SOURCE_URL = "SOURCE_URL";
  private static final String ATTR_NOTIFICATION_ID = "NOTIFICATION_ID";
  private static final String ATTR_AGENT_KEY = "AGENT_KEY";
  private static final String ATTR_MAX_OUTPUT_LEN = "MAX_OUTPUT_LEN";
  private static final String ATTR_SOURCE_REQUEST_ID = "SOURCE_REQUEST_ID";
  private static final String ATTR_SOURCE_TIMEOUT = "SOURCE_TIMEOUT";

  private String m_sourceURL = null;
  private RemoteOperationReq m_sourceOp = null;
  private RemoteOperationReq m_destOp = null;
  private int m_notificationId = 0;
  private String m_agentKey = null;
  /**
   * -1 is the default both here and in init for a missing MAX_OUTPUT_LEN.
   */
  private long m_maxOutputLen = -1;
  /**
   * These two fields only carry parsed values until the first operation child arrives. writeReqXml
   * prints the source operation's own request ID and timeout instead of these fields.
   */
  private String m_sourceRequestID = null;
  private int m_sourceTimeout = -1;

  public PipedRemoteOpsReq()
  {
    super(PIPED_REMOTE_OPS);
  }

  public PipedRemoteOpsReq(String sourceURL, RemoteOperationReq sourceOp,
                           RemoteOperationReq destOp, int notificationId,
                           String agentKey, long maxOutputLen)
  {
    this();
    m_sourceURL = sourceURL;
    m_sourceOp = sourceOp;
    m_destOp = destOp;
    m_notificationId = notificationId;
    m_agentKey = agentKey;
    m_maxOutputLen = maxOutputLen;
  }

  public String getSourceURL() { return m_sourceURL; }

  public RemoteOperationReq getSourceOp() { return m_sourceOp; }

  public RemoteOperationReq getDestOp() { return m_destOp; }

  public int getNotificationId() { return m_notificationId; }

  public void init(Attributes atts) throws SAXException
  {
    m_sourceURL = atts.getValue(ATTR_SOURCE_URL);
    m_notificationId = intAttr(atts, ATTR_NOTIFICATION_ID, 0);
    m_agentKey = atts.getValue(ATTR_AGENT_KEY);
    m_maxOutputLen = longAttr(atts, ATTR_MAX_OUTPUT_LEN, -1);
    m_sourceRequestID = atts.getValue(ATTR_SOURCE_REQUEST_ID);
    m_sourceTimeout = intAttr(atts, ATTR_SOURCE_TIMEOUT, -1);
  }

  public Map childTypes()
  {
    return typeMap(new String[] {
      RemoteOperationReq.TAGNAME, COMM + "RemoteOperationReq",
      RemoteStreamOperationReq.TAGNAME, COMM + "RemoteStreamOperationReq" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (!(child instanceof RemoteOperationReq))
      return;
    // The order of the children decides their roles: while m_sourceOp is null, the child becomes
    // the source. After that, each further child overwrites m_destOp.
    if (m_sourceOp == null)
    {
      m_sourceOp = (RemoteOperationReq)child;
      m_sourceOp.setRequestID(m_sourceRequestID);
      m_sourceOp.setTimeout(m_sourceTimeout);
    }
    else
      m_destOp = (RemoteOperationReq)child;
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_SOURCE_URL, m_sourceURL);
    pw.printAttr(ATTR_NOTIFICATION_ID, m_notificationId);
    pw.printAttr(ATTR_AGENT_KEY, m_agentKey);
    pw.printAttr(ATTR_MAX_OUTPUT_LEN, m_maxOutputLen);
    if (m_sourceOp != null)
    {
      pw.printAttr(ATTR_SOURCE_REQUEST_ID, m_sourceOp.getRequestID());
      // A negative timeout, such as the -1 default, is left out of the element, and a parsed copy
      // then gets -1 back from init's default.
      if (m_sourceOp.getTimeout() >= 0)
        pw.printAttr(ATTR_SOURCE_TIMEOUT, m_sourceOp.getTimeout());
    }
    pw.println('>');
    // Each operation prints itself through its own writeReqXml, source before destination.
    // addSubElement relies on that order when the element is read back.
    if (m_sourceOp != null)
      m_sourceOp.writeReqXml(pw);
    if (m_destOp != null)
      m_destOp.writeReqXml(pw);
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
