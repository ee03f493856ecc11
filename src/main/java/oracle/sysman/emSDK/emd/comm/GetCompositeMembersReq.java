package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Asks the agent for the members of a composite target.
 */
public class GetCompositeMembersReq extends Request
{
  public static final String TAGNAME = "GetCompositeMembersReq";
  private static final String ATTR_TARGET_TYPE = "TARGET_TYPE";
  private static final String ATTR_TARGET_NAME = "TARGET_NAME";
  private static final String ATTR_ASSOCIATION = "ASSOCIATION";

  private String m_targetType = null;
  private String m_targetName = null;
  private String m_association = null;

  public GetCompositeMembersReq()
  {
    super(GET_COMPOSITE_MEMBERS);
  }

  public GetCompositeMembersReq(String targetType, String targetName, String association)
  {
    this();
    m_targetType = targetType;
    m_targetName = targetName;
    m_association = association;
  }

  public String getTargetType()
  {
    return m_targetType;
  }

  public String getTargetName()
  {
    return m_targetName;
  }

  public String getAssociation()
  {
    return m_association;
  }

  public void init(Attributes atts) throws SAXException
  {
    m_targetType = atts.getValue(ATTR_TARGET_TYPE);
    m_targetName = atts.getValue(ATTR_TARGET_NAME);
    m_association = atts.getValue(ATTR_ASSOCIATION);
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_TARGET_TYPE, m_targetType);
    pw.printAttr(ATTR_TARGET_NAME, m_targetName);
    pw.printAttr(ATTR_ASSOCIATION, m_association);
    pw.println("/>");
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
