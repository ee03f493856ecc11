package oracle.sysman.emSDK.emd.comm;

/**
 * The agent's answer to a BatchReq, SaveTargetsReq or
 * SetMasterAgentStatusForTgtsReq: one response a request, in order.
 */
public class BatchOperationResp extends BatchResp
{
  public static final String TAGNAME = "BatchOperationResp";

  public BatchOperationResp()
  {
  }

  public BatchOperationResp(int reqType)
  {
    super(reqType);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
