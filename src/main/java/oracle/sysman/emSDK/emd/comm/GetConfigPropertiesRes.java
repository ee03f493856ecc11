/*
 * Gives the configuration-properties response its own tag and request type, leaving storage and
 * XML handling to PropertiesResp.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Properties;

/**
 * Configuration properties of the agent, as Property elements.
 */
public class GetConfigPropertiesRes extends PropertiesResp
{
  public static final String TAGNAME = "GetConfigPropertiesRes";

  public GetConfigPropertiesRes()
  {
    super(Request.GET_CONFIG_PROPERTIES);
  }

  public GetConfigPropertiesRes(Properties props)
  {
    // Passes the properties to PropertiesResp together with the GET_CONFIG_PROPERTIES request
    // type.
    super(Request.GET_CONFIG_PROPERTIES, props);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
