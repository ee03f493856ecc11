package oracle.sysman.emSDK.emd.comm;

/**
 * Asks the agent whether a target is blacked out now; an error in the answer means it is.
 */
public class IsBlackedoutReq extends TargetReq
{
  public static final String TAGNAME = "IsBlackedoutReq";

  public IsBlackedoutReq()
  {
    super(IS_BLACKEDOUT);
  }

  public IsBlackedoutReq(String targetType, String targetName)
  {
    super(IS_BLACKEDOUT, targetType, targetName);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
