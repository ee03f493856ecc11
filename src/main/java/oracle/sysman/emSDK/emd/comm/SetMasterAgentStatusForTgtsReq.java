/*
 * Batches master agent statuses for several targets in one request. A sender passes a Vector of
 * MasterAgentStatus objects. A parser starts empty, and addSubElement appends each
 * MasterAgentStatus child in document order; writeReqXml prints the whole Vector inside the
 * element.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.emd.dtd.MasterAgentStatus;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

/**
 * Tells the agent for several targets whether it is their master agent;
 * answered with a BatchOperationResp, one OperationResp a target.
 */
public class SetMasterAgentStatusForTgtsReq extends Request
{
  public static final String TAGNAME = "SetMasterAgentStatusForTgtsReq";

  /**
   * Never null: the constructor keeps this empty Vector when given null, and it stores a given
   * Vector itself rather than a copy.
   */
  private Vector m_statuses = new Vector();

  public SetMasterAgentStatusForTgtsReq()
  {
    super(SET_MASTER_AGENT_STATUS_FOR_TGTS);
  }

  /** @param statuses MasterAgentStatus objects */
  public SetMasterAgentStatusForTgtsReq(Vector statuses)
  {
    this();
    if (statuses != null)
      m_statuses = statuses;
  }

  public Vector getMasterAgentStatus()
  {
    return m_statuses;
  }

  public Map childTypes()
  {
    return typeMap(new String[] { "MasterAgentStatus", DTD + "MasterAgentStatus" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof MasterAgentStatus)
      m_statuses.addElement(child);
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.beginTag(TAGNAME);
    pw.printXml(m_statuses);
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
