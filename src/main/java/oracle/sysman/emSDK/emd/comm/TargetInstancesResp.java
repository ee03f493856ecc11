/*
 * Holds the agent's targets as TargetInstance objects in a Vector. The Vector is filled from an
 * array by the sender's constructor, or one child at a time by addSubElement during parsing.
 * writeResponseXml prints the targets as the element's children, and getTargetInstances returns
 * them as a fresh array. The request type is passed in, so one class can answer different request
 * types.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

/**
 * Targets of the agent, as Target elements: the answer to TargetInstancesReq
 * and to GetTargetsReq.
 */
public class TargetInstancesResp extends Response
{
  public static final String TAGNAME = "TargetInstancesResp";

  private Vector m_targets = new Vector();

  public TargetInstancesResp()
  {
    super(Request.TARGET_INSTANCES);
  }

  public TargetInstancesResp(int reqType, TargetInstance[] targets)
  {
    super(reqType);
    // A null array leaves the list empty instead of failing.
    for (int i = 0; targets != null && i < targets.length; i++)
      m_targets.addElement(targets[i]);
  }

  /** @return the targets, an empty array when there are none */
  public TargetInstance[] getTargetInstances()
  {
    TargetInstance[] targets = new TargetInstance[m_targets.size()];
    m_targets.copyInto(targets);
    return targets;
  }

  public Map childTypes()
  {
    return Request.typeMap(new String[] { TargetInstance.TAGNAME, Request.DTD + "TargetInstance" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof TargetInstance)
      m_targets.addElement(child);
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    printElement(pw, m_targets);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
