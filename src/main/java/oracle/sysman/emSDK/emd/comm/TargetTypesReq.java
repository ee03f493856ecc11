package oracle.sysman.emSDK.emd.comm;

/**
 * Asks the agent for the target types it knows.
 */
public class TargetTypesReq extends Request
{
  public static final String TAGNAME = "TargetTypesReq";

  public TargetTypesReq()
  {
    super(TARGET_TYPES);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
