/*
 * Models a GetView element as a generic ElementBase node: childTypes maps each allowed child tag
 * to the class name of the element that parses it, and each add method hands its child to
 * addChild, so columns, computed columns, filters and In elements are kept in one child list.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;

/**
 * A GetView step of an ExecutionDescriptor: its attributes are kept as parsed.
 */
public class GetView extends ElementBase
{
  static final String TAGNAME = "GetView";

  public String getTagName()
  {
    return TAGNAME;
  }

  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    ctmap.put("Column", "oracle.sysman.emSDK.emd.dtd.Column");
    ctmap.put("ComputeColumn", "oracle.sysman.emSDK.emd.dtd.ComputeColumn");
    ctmap.put("Filter", "oracle.sysman.emSDK.emd.dtd.GetViewFilter");
    ctmap.put("In", "oracle.sysman.emSDK.emd.dtd.In");
    return ctmap;
  }

  public void addColumn(Column column)
  {
    addChild(column);
  }

  public void addComputeColumn(ComputeColumn computeColumn)
  {
    addChild(computeColumn);
  }

  public void addFilter(GetViewFilter getViewFilter)
  {
    addChild(getViewFilter);
  }

  public void addIn(In in)
  {
    addChild(in);
  }
}
