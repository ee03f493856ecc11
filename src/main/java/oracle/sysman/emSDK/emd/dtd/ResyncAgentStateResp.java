package oracle.sysman.emSDK.emd.dtd;

/**
 * The answer of an agent to a resync request (element ResyncAgentStateResp);
 * its attributes are kept as the agent sent them.
 */
public class ResyncAgentStateResp extends ElementBase
{
  static final String TAGNAME = "ResyncAgentStateResp";

  public String getTagName()
  {
    return TAGNAME;
  }
}
