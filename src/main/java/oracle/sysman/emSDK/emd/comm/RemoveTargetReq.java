/*
 * Names one target by type and name for removal; both constructors pass REMOVE_TARGET (16), the
 * type its response carries.
 */
package oracle.sysman.emSDK.emd.comm;

/**
 * Removes a target from the agent.
 */
public class RemoveTargetReq extends TargetReq
{
  public static final String TAGNAME = "RemoveTargetReq";

  public RemoveTargetReq()
  {
    super(REMOVE_TARGET);
  }

  public RemoveTargetReq(String targetType, String targetName)
  {
    super(REMOVE_TARGET, targetType, targetName);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
