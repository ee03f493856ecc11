package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Asks the agent for one of its targets.
 */
public class GetTargetReq extends Request
{
  public static final String TAGNAME = "GetTargetReq";
  private static final String ATTR_TARGET_TYPE = "TARGET_TYPE";
  private static final String ATTR_TARGET_NAME = "TARGET_NAME";
  private static final String ATTR_ALLOW_BROKEN = "ALLOW_BROKEN";

  private String m_targetType = null;
  private String m_targetName = null;
  private boolean m_allowBroken = false;

  public GetTargetReq()
  {
    super(GET_TARGET);
  }

  public GetTargetReq(String targetType, String targetName, boolean allowBroken)
  {
    this();
    m_targetType = targetType;
    m_targetName = targetName;
    m_allowBroken = allowBroken;
  }

  public String getTargetType()
  {
    return m_targetType;
  }

  public String getTargetName()
  {
    return m_targetName;
  }

  public boolean isAllowBroken()
  {
    return m_allowBroken;
  }

  public void init(Attributes atts) throws SAXException
  {
    m_targetType = atts.getValue(ATTR_TARGET_TYPE);
    m_targetName = atts.getValue(ATTR_TARGET_NAME);
    m_allowBroken = boolAttr(atts, ATTR_ALLOW_BROKEN, false);
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_TARGET_TYPE, m_targetType);
    pw.printAttr(ATTR_TARGET_NAME, m_targetName);
    pw.printAttr(ATTR_ALLOW_BROKEN, m_allowBroken);
    pw.println("/>");
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
