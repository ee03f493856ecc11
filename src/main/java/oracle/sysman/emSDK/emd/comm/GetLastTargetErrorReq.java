package oracle.sysman.emSDK.emd.comm;

/**
 * Asks the agent for the last error it met reading its targets.
 */
public class GetLastTargetErrorReq extends Request
{
  public static final String TAGNAME = "GetLastTargetErrorReq";

  public GetLastTargetErrorReq()
  {
    super(GET_LAST_TARGET_ERROR);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
