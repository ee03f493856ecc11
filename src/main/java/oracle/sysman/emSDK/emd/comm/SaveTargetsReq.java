package oracle.sysman.emSDK.emd.comm;

/**
 * Saves several targets at once: a batch of SaveTargetReq, answered with a
 * BatchOperationResp.
 */
public class SaveTargetsReq extends BatchReq
{
  public static final String TAGNAME = "SaveTargetsReq";

  public SaveTargetsReq()
  {
    super(SAVE_TARGETS);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
