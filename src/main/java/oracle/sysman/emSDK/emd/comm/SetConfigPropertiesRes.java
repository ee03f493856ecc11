package oracle.sysman.emSDK.emd.comm;

import java.util.Properties;

/**
 * The values of the configuration properties set, as now in force in the agent.
 */
public class SetConfigPropertiesRes extends PropertiesResp
{
  public static final String TAGNAME = "SetConfigPropertiesRes";

  public SetConfigPropertiesRes()
  {
    super(Request.SET_CONFIG_PROPERTIES);
  }

  public SetConfigPropertiesRes(Properties props)
  {
    super(Request.SET_CONFIG_PROPERTIES, props);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
