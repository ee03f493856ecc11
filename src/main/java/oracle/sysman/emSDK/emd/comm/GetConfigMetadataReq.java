package oracle.sysman.emSDK.emd.comm;

/**
 * Asks the agent for its configuration properties and their categories.
 */
public class GetConfigMetadataReq extends Request
{
  public static final String TAGNAME = "GetConfigMetadataReq";

  public GetConfigMetadataReq()
  {
    super(GET_CONFIG_METADATA);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
