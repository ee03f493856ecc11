/*
 * Holds a target type's TypeProperty elements as ElementBase children; addTypeProperty and parsing
 * through childTypes both add to the child list, and getTypeProperties reads back only the
 * TypeProperty children.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The TypeProperties of a target type: its TypeProperty name/value pairs.
 */
public class TypeProperties extends ElementBase
{
  static final String TAGNAME = "TypeProperties";

  public void addTypeProperty(TypeProperty prop)
  {
    addChild(prop);
  }

  public Vector getTypeProperties()
  {
    return getChildren(TypeProperty.class);
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    ctmap.put("TypeProperty", "oracle.sysman.emSDK.emd.dtd.TypeProperty");
    return ctmap;
  }
}
