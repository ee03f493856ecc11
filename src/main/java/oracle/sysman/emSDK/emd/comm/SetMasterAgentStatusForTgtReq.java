/*
 * Tells the agent, for one target, whether it is the master agent, optionally narrowed to an
 * instance by type and name. TargetReq holds the target type and name, and this class adds three
 * attributes. So init first lets super.init read the target, and writeReqXml lets printStart open
 * the element before appending its own attributes and closing it.
 */
package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Tells the agent whether it is the master agent of a target (or of an instance of it).
 */
public class SetMasterAgentStatusForTgtReq extends TargetReq
{
  public static final String TAGNAME = "SetMasterAgentStatusForTgtReq";
  private static final String ATTR_INSTANCE_TYPE = "INSTANCE_TYPE";
  private static final String ATTR_INSTANCE_NAME = "INSTANCE_NAME";
  private static final String ATTR_IS_MASTER = "IS_MASTER";

  private String m_instanceType = null;
  private String m_instanceName = null;
  private boolean m_master = false;

  public SetMasterAgentStatusForTgtReq()
  {
    super(SET_MASTER_AGENT_STATUS_FOR_TGT);
  }

  public SetMasterAgentStatusForTgtReq(String targetType, String targetName, String instanceType, String instanceName, boolean master)
  {
    super(SET_MASTER_AGENT_STATUS_FOR_TGT, targetType, targetName);
    m_instanceType = instanceType;
    m_instanceName = instanceName;
    m_master = master;
  }

  public void init(Attributes atts) throws SAXException
  {
    // Must come first so that the target type and name are read too; without it they stay null
    // after parsing.
    super.init(atts);
    m_instanceType = atts.getValue(ATTR_INSTANCE_TYPE);
    m_instanceName = atts.getValue(ATTR_INSTANCE_NAME);
    m_master = boolAttr(atts, ATTR_IS_MASTER, false);
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    printStart(pw);
    pw.printAttr(ATTR_INSTANCE_TYPE, m_instanceType);
    pw.printAttr(ATTR_INSTANCE_NAME, m_instanceName);
    pw.printAttr(ATTR_IS_MASTER, m_master);
    pw.println("/>");
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
