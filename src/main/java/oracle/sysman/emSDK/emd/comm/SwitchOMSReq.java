/*
 * Asks the agent to switch to another management service, given by a repository URL and a
 * registration password. Both values are attributes of one empty element: writeReqXml prints them
 * and init reads them back under the same names.
 */
package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Makes the agent upload to another management service.
 */
public class SwitchOMSReq extends Request
{
  public static final String TAGNAME = "SwitchOMSReq";
  private static final String ATTR_REPOS_URL = "REPOS_URL";
  private static final String ATTR_REG_PASSWORD = "REG_PASSWORD";

  private String m_reposUrl = null;
  private String m_regPassword = null;

  public SwitchOMSReq()
  {
    super(SWITCH_OMS);
  }

  public SwitchOMSReq(String reposUrl, String regPassword)
  {
    this();
    m_reposUrl = reposUrl;
    m_regPassword = regPassword;
  }

  public String getReposUrl()
  {
    return m_reposUrl;
  }

  public void init(Attributes atts) throws SAXException
  {
    m_reposUrl = atts.getValue(ATTR_REPOS_URL);
    m_regPassword = atts.getValue(ATTR_REG_PASSWORD);
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_REPOS_URL, m_reposUrl);
    // The registration password goes through printPassword rather than printAttr.
    printPassword(pw, ATTR_REG_PASSWORD, m_regPassword);
    pw.println("/>");
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
