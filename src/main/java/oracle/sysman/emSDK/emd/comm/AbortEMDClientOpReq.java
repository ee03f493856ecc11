/*
 * Builds and parses the agent request that aborts the operation running under an execution id,
 * with optional user name, password and PDPRuntime child. The constructors or init(Attributes)
 * fill the three attributes, and addSubElement keeps a parsed PDPRuntime child. writeReqXml writes
 * the attributes, then the optional child, inside one element.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Makes the agent abort the operation running under an execution (request) id.
 */
public class AbortEMDClientOpReq extends Request
{
  public static final String TAGNAME = "AbortEMDClientOpReq";
  private static final String ATTR_EXECUTION_ID = "EXECUTION_ID";
  private static final String ATTR_USERNAME = "USERNAME";
  private static final String ATTR_PASSWORD = "PASSWORD";

  private String m_executionID = null;
  private String m_username = null;
  private String m_password = null;
  /**
   * Set by setPDPRuntime or, while parsing, by a PDPRuntime child element; stays null if neither
   * happens.
   */
  private PDPRuntime m_pdpRuntime = null;

  public AbortEMDClientOpReq()
  {
    super(ABORT_EMDCLIENT_OP);
  }

  public AbortEMDClientOpReq(String executionID)
  {
    this();
    m_executionID = executionID;
  }

  /**
   * Chains through the one-argument constructor and then the no-argument one, so the request type
   * is always ABORT_EMDCLIENT_OP.
   */
  public AbortEMDClientOpReq(String executionID, String username, String password)
  {
    this(executionID);
    m_username = username;
    m_password = password;
  }

  public void setPDPRuntime(PDPRuntime pdpRuntime)
  {
    m_pdpRuntime = pdpRuntime;
  }

  public String getExecutionID() { return m_executionID; }

  public void init(Attributes atts) throws SAXException
  {
    m_executionID = atts.getValue(ATTR_EXECUTION_ID);
    m_username = atts.getValue(ATTR_USERNAME);
    m_password = atts.getValue(ATTR_PASSWORD);
  }

  public Map childTypes()
  {
    // Pairs each tag with a class name, so only a PDPRuntime child element is mapped to a class
    // while parsing.
    return typeMap(new String[] { PDPRuntime.TAGNAME, COMM + "PDPRuntime" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof PDPRuntime)
      m_pdpRuntime = (PDPRuntime)child;
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_EXECUTION_ID, m_executionID);
    pw.printAttr(ATTR_USERNAME, m_username);
    // The password alone goes through printPassword instead of printAttr.
    printPassword(pw, ATTR_PASSWORD, m_password);
    pw.println('>');
    // Handed to printXml even when no PDPRuntime was set.
    pw.printXml(m_pdpRuntime);
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
