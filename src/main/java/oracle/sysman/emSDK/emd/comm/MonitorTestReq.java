package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

/**
 * Makes the agent test the monitoring of targets; answered with a MonitorTestRes.
 */
public class MonitorTestReq extends Request
{
  public static final String TAGNAME = "MonitorTestReq";

  private Vector m_targets = new Vector();

  public MonitorTestReq()
  {
    super(MONITOR_TEST);
  }

  public MonitorTestReq(TargetInstance[] targets)
  {
    this();
    for (int i = 0; targets != null && i < targets.length; i++)
      m_targets.addElement(targets[i]);
  }

  /** @return the TargetInstance objects */
  public Vector getTargets()
  {
    return m_targets;
  }

  public Map childTypes()
  {
    return typeMap(new String[] { TargetInstance.TAGNAME, DTD + "TargetInstance" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof TargetInstance)
      m_targets.addElement(child);
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.beginTag(TAGNAME);
    pw.printXml(m_targets);
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
