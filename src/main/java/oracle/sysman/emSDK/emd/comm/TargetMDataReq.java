package oracle.sysman.emSDK.emd.comm;

/**
 * Asks the agent for the metadata of a target type (and target).
 */
public class TargetMDataReq extends TargetReq
{
  public static final String TAGNAME = "TargetMDataReq";

  public TargetMDataReq()
  {
    super(TARGET_MDATA);
  }

  public TargetMDataReq(String targetType, String targetName)
  {
    super(TARGET_MDATA, targetType, targetName);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
