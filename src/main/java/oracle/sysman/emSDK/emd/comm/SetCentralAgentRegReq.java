/*
 * Builds and parses the request that registers or unregisters an agent with a central agent home;
 * all of its data are attributes of one empty element. Senders use one of the two full
 * constructors, and the shorter one leaves the user name and password null. A parser uses the
 * empty constructor and then init, which reads each attribute back under the same name that
 * writeReqXml prints it with.
 */
package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Registers or unregisters the agent with a central agent home.
 */
public class SetCentralAgentRegReq extends Request
{
  public static final String TAGNAME = "SetCentralAgentRegReq";
  private static final String ATTR_TOP_ORACLE_HOME = "TOP_ORACLE_HOME";
  private static final String ATTR_ORACLE_HOME = "ORACLE_HOME";
  private static final String ATTR_USERNAME = "USERNAME";
  private static final String ATTR_PASSWORD = "PASSWORD";
  private static final String ATTR_IS_904 = "IS_904";
  private static final String ATTR_REGISTER = "REGISTER";
  private static final String ATTR_PROD_ID = "PROD_ID";

  /**
   * Each of the seven fields mirrors one attribute; the strings stay null when not given, or when
   * the attribute is absent on parse.
   */
  private String m_topOracleHome = null;
  private String m_oracleHome = null;
  private String m_username = null;
  private String m_password = null;
  private boolean m_is904 = false;
  private boolean m_register = false;
  private String m_prodId = null;

  public SetCentralAgentRegReq()
  {
    super(SET_CENTRAL_AGENT_REG);
  }

  public SetCentralAgentRegReq(String topOracleHome, String oracleHome, boolean is904, boolean register, String prodId)
  {
    this();
    m_topOracleHome = topOracleHome;
    m_oracleHome = oracleHome;
    m_is904 = is904;
    m_register = register;
    m_prodId = prodId;
  }

  public SetCentralAgentRegReq(String topOracleHome, String oracleHome, String username, String password, boolean is904, boolean register, String prodId)
  {
    this();
    m_topOracleHome = topOracleHome;
    m_oracleHome = oracleHome;
    m_username = username;
    m_password = password;
    m_is904 = is904;
    m_register = register;
    m_prodId = prodId;
  }

  public String getOracleHome()
  {
    return m_oracleHome;
  }

  /**
   * Overwrites every field, including any a constructor set. A missing attribute yields null for
   * the strings, and for the two flags the false default passed to boolAttr.
   */
  public void init(Attributes atts) throws SAXException
  {
    m_topOracleHome = atts.getValue(ATTR_TOP_ORACLE_HOME);
    m_oracleHome = atts.getValue(ATTR_ORACLE_HOME);
    m_username = atts.getValue(ATTR_USERNAME);
    m_password = atts.getValue(ATTR_PASSWORD);
    m_is904 = boolAttr(atts, ATTR_IS_904, false);
    m_register = boolAttr(atts, ATTR_REGISTER, false);
    m_prodId = atts.getValue(ATTR_PROD_ID);
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_TOP_ORACLE_HOME, m_topOracleHome);
    pw.printAttr(ATTR_ORACLE_HOME, m_oracleHome);
    pw.printAttr(ATTR_USERNAME, m_username);
    // The password goes through printPassword, not printAttr like the other attributes.
    printPassword(pw, ATTR_PASSWORD, m_password);
    pw.printAttr(ATTR_IS_904, m_is904);
    pw.printAttr(ATTR_REGISTER, m_register);
    pw.printAttr(ATTR_PROD_ID, m_prodId);
    // The element is closed at once with "/>", as this request has no children.
    pw.println("/>");
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
