/*
 * Holds a table mapper element whose attributes are kept as parsed. It accepts ColumnMapper and
 * ValidMidTierVersions children and prints them back.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;

/**
 * A CustomTableMapper of a TableDescriptor: its attributes are kept as parsed.
 */
public class CustomTableMapper extends ElementBase
{
  static final String TAGNAME = "CustomTableMapper";

  public String getTagName()
  {
    return TAGNAME;
  }

  /**
   * Any tag not listed here is logged as a warning by addSubElement and not added.
   */
  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    ctmap.put("ColumnMapper", "oracle.sysman.emSDK.emd.dtd.ColumnMapper");
    ctmap.put("ValidMidTierVersions", "oracle.sysman.emSDK.emd.dtd.ValidMidTierVersions");
    return ctmap;
  }

  /**
   * Both adders append to one shared child list, so the two kinds stay mixed in the order they
   * were added.
   */
  public void addColumnMapper(ColumnMapper columnMapper)
  {
    addChild(columnMapper);
  }

  public void addValidMidTierVer(ValidMidTierVersions validMidTierVersions)
  {
    addChild(validMidTierVersions);
  }
}
