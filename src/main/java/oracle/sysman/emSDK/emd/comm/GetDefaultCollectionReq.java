/*
 * Builds and parses the request for a target type's default collection, optionally at one level.
 * Both values are attributes, set by the constructor or by init, and written back by writeReqXml.
 */
package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Asks the agent for the default collection of a target type at a level (all levels when null).
 */
public class GetDefaultCollectionReq extends Request
{
  public static final String TAGNAME = "GetDefaultCollectionReq";
  private static final String ATTR_TARGET_TYPE = "TARGET_TYPE";
  private static final String ATTR_LEVEL = "LEVEL";

  private String m_targetType = null;
  /**
   * Null means no level was given, which the request uses to stand for all levels.
   */
  private String m_level = null;

  public GetDefaultCollectionReq()
  {
    super(GET_DEFAULT_COLLECTION);
  }

  public GetDefaultCollectionReq(String targetType, String level)
  {
    this();
    m_targetType = targetType;
    m_level = level;
  }

  public String getTargetType()
  {
    return m_targetType;
  }

  public String getLevel()
  {
    return m_level;
  }

  /**
   * Either attribute may be missing, and a missing one leaves its field null, so an absent LEVEL
   * parses as all levels.
   */
  public void init(Attributes atts) throws SAXException
  {
    m_targetType = atts.getValue(ATTR_TARGET_TYPE);
    m_level = atts.getValue(ATTR_LEVEL);
  }

  /**
   * Self-closing: the request has only attributes.
   */
  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_TARGET_TYPE, m_targetType);
    pw.printAttr(ATTR_LEVEL, m_level);
    pw.println("/>");
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
