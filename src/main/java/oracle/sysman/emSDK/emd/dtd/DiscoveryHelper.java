package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;

/**
 * The DiscoveryHelper of a target type: its attributes are kept as parsed.
 */
public class DiscoveryHelper extends ElementBase
{
  static final String TAGNAME = "DiscoveryHelper";

  public String getTagName()
  {
    return TAGNAME;
  }

  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    ctmap.put("DiscoveryHint", "oracle.sysman.emSDK.emd.dtd.DiscoveryHint");
    return ctmap;
  }

  public void addDiscoveryHint(DiscoveryHint discoveryHint)
  {
    addChild(discoveryHint);
  }
}
