package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

/**
 * Thrown when a remote operation (command, file transfer) fails on the agent.
 */
public class RemoteOperationException extends AgentException
  implements XmlPrintable, XmlParseable2
{
  public static final String TAGNAME = "RemoteOperationException";

  public RemoteOperationException()
  {
  }

  public RemoteOperationException(String msg)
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
