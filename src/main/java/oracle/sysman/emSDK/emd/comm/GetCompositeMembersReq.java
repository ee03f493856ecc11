/*
 * Builds and parses the request for a composite target's members. The target comes from TargetReq,
 * and an ASSOCIATION attribute is added to it.
 */
package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Asks the agent for the members of a composite target.
 */
public class GetCompositeMembersReq extends TargetReq
{
  public static final String TAGNAME = "GetCompositeMembersReq";
  private static final String ATTR_ASSOCIATION = "ASSOCIATION";

  private String m_association = null;

  public GetCompositeMembersReq()
  {
    super(GET_COMPOSITE_MEMBERS);
  }

  public GetCompositeMembersReq(String targetType, String targetName, String association)
  {
    super(GET_COMPOSITE_MEMBERS, targetType, targetName);
    m_association = association;
  }

  public String getAssociation()
  {
    return m_association;
  }

  public void init(Attributes atts) throws SAXException
  {
    // The base class reads its own attributes first; ASSOCIATION is then read, and is null when
    // absent.
    super.init(atts);
    m_association = atts.getValue(ATTR_ASSOCIATION);
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    // printStart writes the opening of the element with the base class's attributes. ASSOCIATION
    // is appended before the element is closed with "/>".
    printStart(pw);
    pw.printAttr(ATTR_ASSOCIATION, m_association);
    pw.println("/>");
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
