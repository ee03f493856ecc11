/*
 * Represents a failed agent operation with a numeric ERRCODE on top of what AgentException holds.
 * init reads the base attributes through super.init and then ERRCODE, with 0 as the default.
 * printXml writes ERRCODE first and then the base attributes through printAttrs, inside a
 * self-closing element.
 */
package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * An operation failed on the agent. ERRCODE 0 means success where a response
 * reports one status an item (SetTargetCollectionResp).
 */
public class OperationException extends AgentException
  implements XmlPrintable, XmlParseable2
{
  public static final String TAGNAME = "OperationException";
  private static final String ATTR_ERRCODE = "ERRCODE";

  private int m_errCode = 0;

  public OperationException()
  {
  }

  public OperationException(String msg)
  {
    super(msg);
  }

  public OperationException(int errCode, String msg)
  {
    super(msg);
    m_errCode = errCode;
  }

  public int getErrCode()
  {
    return m_errCode;
  }

  public void setErrCode(int errCode)
  {
    m_errCode = errCode;
  }

  public void init(Attributes atts) throws SAXException
  {
    super.init(atts);
    m_errCode = Request.intAttr(atts, ATTR_ERRCODE, 0);
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  public void printXml(XmlPrintWriter pw)
  {
    pw.print('<');
    // Printing getTagName() rather than TAGNAME lets a subclass that overrides getTagName reuse
    // this printer with its own tag.
    pw.print(getTagName());
    pw.printAttr(ATTR_ERRCODE, m_errCode);
    printAttrs(pw);
    pw.println("/>");
  }
}
