/*
 * Models a GroupBy element as an ElementBase node whose childTypes map ties the By, ComputeColumn
 * and AggregateColumn tags to their element classes; each add method passes its child to addChild,
 * so all three kinds share one child list in the order they were added.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;

/**
 * A GroupBy step of an ExecutionDescriptor: its attributes are kept as parsed.
 */
public class GroupBy extends ElementBase
{
  static final String TAGNAME = "GroupBy";

  public String getTagName()
  {
    return TAGNAME;
  }

  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    ctmap.put("By", "oracle.sysman.emSDK.emd.dtd.By");
    ctmap.put("ComputeColumn", "oracle.sysman.emSDK.emd.dtd.ComputeColumn");
    ctmap.put("AggregateColumn", "oracle.sysman.emSDK.emd.dtd.AggregateColumn");
    return ctmap;
  }

  public void addBy(By by)
  {
    addChild(by);
  }

  public void addComputeColumn(ComputeColumn computeColumn)
  {
    addChild(computeColumn);
  }

  public void addAggregateColumn(AggregateColumn aggregateColumn)
  {
    addChild(aggregateColumn);
  }
}
