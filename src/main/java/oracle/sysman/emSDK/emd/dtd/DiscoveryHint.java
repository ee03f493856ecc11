package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;

/**
 * A DiscoveryHint of a DiscoveryHelper: its attributes are kept as parsed.
 */
public class DiscoveryHint extends ElementBase
{
  static final String TAGNAME = "DiscoveryHint";

  public String getTagName()
  {
    return TAGNAME;
  }

  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    ctmap.put("Display", "oracle.sysman.emSDK.emd.dtd.Display");
    return ctmap;
  }

  public void setDisplay(Display display)
  {
    addChild(display);
  }
}
