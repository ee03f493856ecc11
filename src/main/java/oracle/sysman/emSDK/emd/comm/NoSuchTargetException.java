package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

/**
 * Thrown by the agent when the target (or target type) is not known to it.
 */
public class NoSuchTargetException extends AgentException
  implements XmlPrintable, XmlParseable2
{
  public static final String TAGNAME = "NoSuchTargetException";

  public NoSuchTargetException()
  {
  }

  public NoSuchTargetException(String msg)
  {
    super(msg);
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  public void printXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    printAttrs(pw);
    pw.println("/>");
  }
}
