/*
 * Asks the agent for its targets of one type, together with the HOST_TZ_REQUIRED flag. The type
 * and the flag are attributes of one empty element, written by writeReqXml and read back by init
 * under the same names.
 */
package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Asks the agent for its targets of one type.
 */
public class TargetInstancesReq extends Request
{
  public static final String TAGNAME = "TargetInstancesReq";
  private static final String ATTR_TARGET_TYPE = "TARGET_TYPE";
  private static final String ATTR_HOST_TZ_REQUIRED = "HOST_TZ_REQUIRED";

  private String m_targetType = null;
  /**
   * False unless the two-argument constructor sets it or the parsed element carries
   * HOST_TZ_REQUIRED; the one-argument constructor leaves it false.
   */
  private boolean m_hostAndTzRequired = false;

  public TargetInstancesReq()
  {
    super(TARGET_INSTANCES);
  }

  public TargetInstancesReq(String targetType)
  {
    this();
    m_targetType = targetType;
  }

  public TargetInstancesReq(String targetType, boolean hostAndTzRequired)
  {
    this();
    m_targetType = targetType;
    m_hostAndTzRequired = hostAndTzRequired;
  }

  public String getTargetType()
  {
    return m_targetType;
  }

  public void init(Attributes atts) throws SAXException
  {
    m_targetType = atts.getValue(ATTR_TARGET_TYPE);
    m_hostAndTzRequired = boolAttr(atts, ATTR_HOST_TZ_REQUIRED, false);
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_TARGET_TYPE, m_targetType);
    pw.printAttr(ATTR_HOST_TZ_REQUIRED, m_hostAndTzRequired);
    pw.println("/>");
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
