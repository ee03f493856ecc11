package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A request about one target, named by its TARGET_TYPE and TARGET_NAME
 * attributes. Subclasses with more attributes print them after printStart.
 */
abstract class TargetReq extends Request
{
  private static final String ATTR_TARGET_TYPE = "TARGET_TYPE";
  private static final String ATTR_TARGET_NAME = "TARGET_NAME";

  private String m_targetType = null;
  private String m_targetName = null;

  protected TargetReq(int reqType)
  {
    super(reqType);
  }

  protected TargetReq(int reqType, String targetType, String targetName)
  {
    super(reqType);
    m_targetType = targetType;
    m_targetName = targetName;
  }

  public String getTargetType()
  {
    return m_targetType;
  }

  public String getTargetName()
  {
    return m_targetName;
  }

  public void init(Attributes atts) throws SAXException
  {
    m_targetType = atts.getValue(ATTR_TARGET_TYPE);
    m_targetName = atts.getValue(ATTR_TARGET_NAME);
  }

  /** Prints the start of the element with the target, without the closing '>'. */
  protected void printStart(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(getTagName());
    pw.printAttr(ATTR_TARGET_TYPE, m_targetType);
    pw.printAttr(ATTR_TARGET_NAME, m_targetName);
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    printStart(pw);
    pw.println("/>");
  }
}
