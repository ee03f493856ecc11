package oracle.sysman.emSDK.emd.comm;

/**
 * Asks the agent for the blackouts of a target.
 */
public class GetBlackoutsReq extends TargetReq
{
  public static final String TAGNAME = "GetBlackoutsReq";

  public GetBlackoutsReq()
  {
    super(GET_BLACKOUTS);
  }

  public GetBlackoutsReq(String targetType, String targetName)
  {
    super(GET_BLACKOUTS, targetType, targetName);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
