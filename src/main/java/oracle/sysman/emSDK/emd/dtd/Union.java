package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;

/**
 * A Union step of an ExecutionDescriptor: its attributes are kept as parsed.
 */
public class Union extends ElementBase
{
  static final String TAGNAME = "Union";

  public String getTagName()
  {
    return TAGNAME;
  }

  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    ctmap.put("Table", "oracle.sysman.emSDK.emd.dtd.Table");
    return ctmap;
  }

  public void addTable(Table table)
  {
    addChild(table);
  }
}
