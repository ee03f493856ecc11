/*
 * Builds and parses the request for one target type's collection levels. The type is the element's
 * single attribute, set by the constructor or by init, and is written back by writeReqXml.
 */
package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Asks the agent for the collection levels of a target type.
 */
public class GetCollectionLevelsReq extends Request
{
  public static final String TAGNAME = "GetCollectionLevelsReq";
  private static final String ATTR_TARGET_TYPE = "TARGET_TYPE";

  private String m_targetType = null;

  public GetCollectionLevelsReq()
  {
    super(GET_COLLECTION_LEVELS);
  }

  public GetCollectionLevelsReq(String targetType)
  {
    this();
    m_targetType = targetType;
  }

  public String getTargetType()
  {
    return m_targetType;
  }

  /**
   * A missing TARGET_TYPE attribute leaves the target type null.
   */
  public void init(Attributes atts) throws SAXException
  {
    m_targetType = atts.getValue(ATTR_TARGET_TYPE);
  }

  /**
   * Self-closing, since this request has no children.
   */
  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_TARGET_TYPE, m_targetType);
    pw.println("/>");
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
