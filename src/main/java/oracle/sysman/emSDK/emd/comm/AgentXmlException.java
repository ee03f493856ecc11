package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

/**
 * An AgentException sent as an empty element of its own tag, carrying the
 * error attributes only.
 */
abstract class AgentXmlException extends AgentException
  implements XmlPrintable, XmlParseable2
{
  protected AgentXmlException()
  {
  }

  protected AgentXmlException(String msg)
  {
    super(msg);
  }

  public abstract String getTagName();

  public void printXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(getTagName());
    printAttrs(pw);
    pw.println("/>");
  }
}
