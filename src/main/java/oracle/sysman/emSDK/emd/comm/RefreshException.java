package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

/**
 * An error the agent met while refreshing its subsystems.
 */
public class RefreshException extends AgentException
  implements XmlPrintable, XmlParseable2
{
  public static final String TAGNAME = "RefreshException";

  public RefreshException()
  {
  }

  public RefreshException(String msg)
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
