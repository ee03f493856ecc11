/*
 * Wraps a ResyncAgentStateResp as the agent's answer to an agent resync, tagged with request type
 * AGENT_RESYNC. Parsing maps the ResyncAgentStateResp tag to its class and keeps that child.
 * Writing prints it as the element's single child.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.emd.dtd.ResyncAgentStateResp;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.SAXException;

/**
 * The agent's answer to an AgentResyncReq.
 */
public class AgentResyncResp extends Response
{
  public static final String TAGNAME = "AgentResyncResp";

  private ResyncAgentStateResp m_resAgRes = null;

  public AgentResyncResp()
  {
    super(Request.AGENT_RESYNC);
  }

  public AgentResyncResp(ResyncAgentStateResp resAgRes)
  {
    this();
    m_resAgRes = resAgRes;
  }

  public ResyncAgentStateResp getResAgRes()
  {
    return m_resAgRes;
  }

  public Map childTypes()
  {
    return Request.typeMap(new String[] { "ResyncAgentStateResp", Request.DTD + "ResyncAgentStateResp" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // Any other child is ignored, and a second ResyncAgentStateResp replaces the first.
    if (child instanceof ResyncAgentStateResp)
      m_resAgRes = (ResyncAgentStateResp)child;
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    printElement(pw, new XmlPrintable[] { m_resAgRes });
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
