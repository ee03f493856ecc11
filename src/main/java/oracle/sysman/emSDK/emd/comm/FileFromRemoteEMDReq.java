/*
 * Builds and parses the request that makes a destination agent copy a file from a source agent.
 * Destination credentials, path, source URL and ids are attributes. The source side is a nested
 * RemoteStreamOperationReq of type REMOTE_GET whose single argument is the source path. The
 * destination's PDPRuntime is a second child. The full constructor assembles both children; on
 * parse, init fills the attributes and addSubElement fills the two children as the parser meets
 * them. writeReqXml emits attributes, then the PDPRuntime, then the nested source request, so a
 * written request parses back into the same shape.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Makes this (destination) agent fetch a file from a source agent and write
 * it to DEST_PATH. The source side is carried as a bare "get"
 * RemoteStreamOperationReq, which the destination agent sends on.
 */
public class FileFromRemoteEMDReq extends Request
{
  public static final String TAGNAME = "FileFromRemoteEMDReq";
  private static final String ATTR_USERNAME = "USERNAME";
  private static final String ATTR_PASSWORD = "PASSWORD";
  private static final String ATTR_DEST_PATH = "DEST_PATH";
  private static final String ATTR_SOURCE_URL = "SOURCE_URL";
  private static final String ATTR_NOTIFICATION_ID = "NOTIFICATION_ID";
  private static final String ATTR_AGENT_KEY = "AGENT_KEY";
  private static final String ATTR_SOURCE_REQUEST_ID = "SOURCE_REQUEST_ID";
  private static final String ATTR_TIMEOUT = "TIMEOUT";

  private String m_username = null;
  private String m_password = null;
  private String m_destPath = null;
  private String m_sourceURL = null;
  private int m_notificationId = 0;
  private String m_agentKey = null;
  private String m_sourceRequestID = null;
  /**
   * -1 marks a timeout that was not given; writeReqXml leaves the TIMEOUT attribute out for any
   * negative value.
   */
  private int m_sourceTimeout = -1;
  /**
   * PDPRuntime of the destination side; the source side's PDPRuntime is held by m_sourceReq
   * instead.
   */
  private PDPRuntime m_pdpRuntime = null;
  /**
   * The source user, password and path live only here; the source getters read through it and
   * return null while it is unset.
   */
  private RemoteStreamOperationReq m_sourceReq = null;

  public FileFromRemoteEMDReq()
  {
    super(FILE_FROM_REMOTE_EMD);
  }

  public FileFromRemoteEMDReq(String destUser, String destPassword, String destPath,
                              String sourceURL, String sourceUser, String sourcePassword,
                              String sourcePath, int notificationId, String agentKey,
                              String sourceRequestID, int sourceTimeout,
                              PDPRuntime destPdp, PDPRuntime sourcePdp)
  {
    this();
    m_username = destUser;
    m_password = destPassword;
    m_destPath = destPath;
    m_sourceURL = sourceURL;
    m_notificationId = notificationId;
    m_agentKey = agentKey;
    m_sourceRequestID = sourceRequestID;
    m_sourceTimeout = sourceTimeout;
    m_pdpRuntime = destPdp;
    // The source path becomes the one-element argument array, so getSourcePath can later recover
    // it as args[0].
    m_sourceReq = new RemoteStreamOperationReq(sourceUser, sourcePassword,
      RemoteStreamOperationReq.REMOTE_GET, new String[] { sourcePath }, null);
    // The source PDPRuntime is attached to the nested request, so it is written inside that
    // element rather than beside the destination's.
    m_sourceReq.setPDPRuntime(sourcePdp);
  }

  public String getUsername() { return m_username; }

  public String getPassword() { return m_password; }

  public String getDestPath() { return m_destPath; }

  public String getSourceURL() { return m_sourceURL; }

  public int getNotificationId() { return m_notificationId; }

  public String getSourceUser()
  {
    return (m_sourceReq == null) ? null : m_sourceReq.getUsername();
  }

  public String getSourcePassword()
  {
    return (m_sourceReq == null) ? null : m_sourceReq.getPassword();
  }

  /**
   * Yields null when there is no source request, no argument array or an empty one; otherwise only
   * the first argument is returned.
   */
  public String getSourcePath()
  {
    String[] args = (m_sourceReq == null) ? null : m_sourceReq.getArgs();
    return (args == null || args.length == 0) ? null : args[0];
  }

  /**
   * Reads only this element's attributes; the source request and PDPRuntime arrive later through
   * addSubElement. NOTIFICATION_ID falls back to 0 and TIMEOUT to -1, matching the field defaults.
   */
  public void init(Attributes atts) throws SAXException
  {
    m_username = atts.getValue(ATTR_USERNAME);
    m_password = atts.getValue(ATTR_PASSWORD);
    m_destPath = atts.getValue(ATTR_DEST_PATH);
    m_sourceURL = atts.getValue(ATTR_SOURCE_URL);
    m_notificationId = intAttr(atts, ATTR_NOTIFICATION_ID, 0);
    m_agentKey = atts.getValue(ATTR_AGENT_KEY);
    m_sourceRequestID = atts.getValue(ATTR_SOURCE_REQUEST_ID);
    m_sourceTimeout = intAttr(atts, ATTR_TIMEOUT, -1);
  }

  public Map childTypes()
  {
    // Maps each child tag name to the class name, under the COMM prefix, that the parser
    // instantiates for it.
    return typeMap(new String[] {
      PDPRuntime.TAGNAME, COMM + "PDPRuntime",
      RemoteStreamOperationReq.TAGNAME, COMM + "RemoteStreamOperationReq" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // Any other child type is ignored; a second child of the same type replaces the first.
    if (child instanceof PDPRuntime)
      m_pdpRuntime = (PDPRuntime)child;
    else if (child instanceof RemoteStreamOperationReq)
      m_sourceReq = (RemoteStreamOperationReq)child;
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_USERNAME, m_username);
    // The password goes through printPassword rather than printAttr, unlike every other attribute
    // here.
    printPassword(pw, ATTR_PASSWORD, m_password);
    pw.printAttr(ATTR_DEST_PATH, m_destPath);
    pw.printAttr(ATTR_SOURCE_URL, m_sourceURL);
    pw.printAttr(ATTR_NOTIFICATION_ID, m_notificationId);
    pw.printAttr(ATTR_AGENT_KEY, m_agentKey);
    pw.printAttr(ATTR_SOURCE_REQUEST_ID, m_sourceRequestID);
    // A timeout of -1 from the constructor writes no TIMEOUT attribute, and init then reads back
    // its -1 default, so the value survives a round trip.
    if (m_sourceTimeout >= 0)
      pw.printAttr(ATTR_TIMEOUT, m_sourceTimeout);
    // The start tag is closed with '>' rather than "/>" because child elements follow.
    pw.println('>');
    pw.printXml(m_pdpRuntime);
    if (m_sourceReq != null)
      m_sourceReq.writeReqXml(pw);
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
