package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

/**
 * Thrown by the agent when the metric is not known for the target.
 */
public class NoSuchMetricException extends AgentException
  implements XmlPrintable, XmlParseable2
{
  public static final String TAGNAME = "NoSuchMetricException";

  public NoSuchMetricException()
  {
  }

  public NoSuchMetricException(String msg)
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
