/*
 * Holds a JoinTables step whose parsed attributes are printed back as read; the add methods and
 * parsing both append to one shared child list, so children print in arrival order, mixed across
 * kinds.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;

/**
 * A JoinTables step of an ExecutionDescriptor: its attributes are kept as parsed.
 */
public class JoinTables extends ElementBase
{
  static final String TAGNAME = "JoinTables";

  public String getTagName()
  {
    return TAGNAME;
  }

  /**
   * Keys must equal the child tag names, because addSubElement logs and drops any child whose tag
   * is not listed here.
   */
  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    ctmap.put("Table", "oracle.sysman.emSDK.emd.dtd.Table");
    ctmap.put("Column", "oracle.sysman.emSDK.emd.dtd.Column");
    ctmap.put("ComputeColumn", "oracle.sysman.emSDK.emd.dtd.ComputeColumn");
    ctmap.put("Where", "oracle.sysman.emSDK.emd.dtd.Where");
    return ctmap;
  }

  public void addTable(Table table)
  {
    addChild(table);
  }

  public void addColumn(Column column)
  {
    addChild(column);
  }

  public void addComputeColumn(ComputeColumn computeColumn)
  {
    addChild(computeColumn);
  }

  public void addWhere(Where where)
  {
    addChild(where);
  }
}
