package oracle.sysman.emSDK.emd.comm;

/**
 * Makes the agent reload its metadata and targets.
 */
public class RefreshReq extends Request
{
  public static final String TAGNAME = "RefreshReq";

  public RefreshReq()
  {
    super(REFRESH);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
