/*
 * Asks the agent to run discovery now. Target types are held as names: the constructors take a
 * Vector of names, parsing turns each TargetType child into its name, and writeReqXml turns each
 * name back into a TargetType element. User name, password, inventory location and Oracle home
 * travel as attributes. The types and an optional PDPRuntime child follow the attributes.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Makes the agent run target discovery now, for all target types or the
 * given ones, optionally as an OS user and for one Oracle home.
 */
public class DiscoverTargetsNowReq extends Request
{
  public static final String TAGNAME = "DiscoverTargetsNowReq";
  private static final String ATTR_DISC_EXISTING = "DISC_EXISTING";
  private static final String ATTR_EXACT = "EXACT";
  private static final String ATTR_USERNAME = "USERNAME";
  private static final String ATTR_PASSWORD = "PASSWORD";
  private static final String ATTR_INV_LOC = "INV_LOC";
  private static final String ATTR_ORACLE_HOME = "ORACLE_HOME";

  /**
   * Never null: the constructor keeps this empty Vector when given null. An empty list writes no
   * TargetType elements.
   */
  private Vector m_targetTypes = new Vector();
  private boolean m_discExisting = false;
  private boolean m_exact = false;
  private String m_username = null;
  private String m_password = null;
  private String m_invLoc = null;
  private String m_oracleHome = null;
  private PDPRuntime m_pdpRuntime = null;

  public DiscoverTargetsNowReq()
  {
    super(DISCOVER_TARGETS_NOW);
  }

  /** @param targetTypes names of the target types to discover */
  public DiscoverTargetsNowReq(Vector targetTypes)
  {
    this();
    if (targetTypes != null)
      m_targetTypes = targetTypes;
  }

  /** Discovers the existing targets of the given types, exactly those or not. */
  public DiscoverTargetsNowReq(Vector targetTypes, boolean exact)
  {
    this(targetTypes);
    // Only this constructor sets m_discExisting. The other constructors leave both it and m_exact
    // false.
    m_discExisting = true;
    m_exact = exact;
  }

  public void setUsername(String username) { m_username = username; }

  public void setPassword(String password) { m_password = password; }

  public void setInvLoc(String invLoc) { m_invLoc = invLoc; }

  public void setOracleHome(String oracleHome) { m_oracleHome = oracleHome; }

  /** PDP settings are not sent to the agent. */
  public void setPDPSettings(PDPSettings pdpSettings)
  {
  }

  public void setPDPRuntime(PDPRuntime pdpRuntime) { m_pdpRuntime = pdpRuntime; }

  /** @return the names of the target types */
  public Vector getTargetTypes() { return m_targetTypes; }

  public boolean isDiscExisting() { return m_discExisting; }

  public String getUsername() { return m_username; }

  public String getPassword() { return m_password; }

  public void init(Attributes atts) throws SAXException
  {
    m_discExisting = boolAttr(atts, ATTR_DISC_EXISTING, false);
    m_exact = boolAttr(atts, ATTR_EXACT, false);
    // A missing attribute leaves the field null.
    m_username = atts.getValue(ATTR_USERNAME);
    m_password = atts.getValue(ATTR_PASSWORD);
    m_invLoc = atts.getValue(ATTR_INV_LOC);
    m_oracleHome = atts.getValue(ATTR_ORACLE_HOME);
  }

  public Map childTypes()
  {
    return typeMap(new String[] {
      TargetType.TAGNAME, COMM + "TargetType",
      PDPRuntime.TAGNAME, COMM + "PDPRuntime" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // Only the type name of a parsed TargetType is kept. A PDPRuntime child replaces any earlier
    // one, and other children are ignored.
    if (child instanceof TargetType)
      m_targetTypes.addElement(((TargetType)child).getTypeName());
    else if (child instanceof PDPRuntime)
      m_pdpRuntime = (PDPRuntime)child;
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_DISC_EXISTING, m_discExisting);
    pw.printAttr(ATTR_EXACT, m_exact);
    pw.printAttr(ATTR_USERNAME, m_username);
    printPassword(pw, ATTR_PASSWORD, m_password);
    pw.printAttr(ATTR_INV_LOC, m_invLoc);
    pw.printAttr(ATTR_ORACLE_HOME, m_oracleHome);
    pw.println('>');
    // String.valueOf turns each element into a name, so a null element is written as the type
    // "null".
    for (int i = 0; i < m_targetTypes.size(); i++)
      pw.printXml(new TargetType(String.valueOf(m_targetTypes.elementAt(i))));
    // Handed to printXml even when no PDPRuntime was set.
    pw.printXml(m_pdpRuntime);
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
