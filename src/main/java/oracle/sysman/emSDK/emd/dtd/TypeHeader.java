package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The column names and types of a table metric result.
 */
public class TypeHeader extends ElementBase
{
  static final String TAGNAME = "TypeHeader";

  public TypeHeader()
  {
  }

  /** One ColType for each column of the table descriptor. */
  public TypeHeader(TableDescriptor tblDesc)
  {
    Vector cols = tblDesc.getColDescs();
    for (int i = 0; cols != null && i < cols.size(); i++)
    {
      ColumnDescriptor cd = (ColumnDescriptor) cols.elementAt(i);
      addChild(new ColType(cd.getName(), cd.getTypeId()));
    }
  }

  public Vector getColTypes()
  {
    return getChildren(ColType.class);
  }

  /** The position of the named column, or -1. */
  public int getColTypePos(String colName)
  {
    Vector cols = getColTypes();
    for (int i = 0; i < cols.size(); i++)
    {
      if (((ColType) cols.elementAt(i)).getName().equals(colName))
        return i;
    }
    return -1;
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    ctmap.put("ColType", "oracle.sysman.emSDK.emd.dtd.ColType");
    return ctmap;
  }
}
