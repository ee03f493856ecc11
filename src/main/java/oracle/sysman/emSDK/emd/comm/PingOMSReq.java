package oracle.sysman.emSDK.emd.comm;

/**
 * Makes the agent check that its management service can be reached.
 */
public class PingOMSReq extends Request
{
  public static final String TAGNAME = "PingOMSReq";

  public PingOMSReq()
  {
    super(PING_OMS);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
