package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * A ValidIf element: the enclosing element applies only to the targets
 * whose category properties each take one of the values listed by a
 * CategoryProp of the ValidIf.
 */
public class ValidIf extends ElementBase
{
  static final String TAGNAME = "ValidIf";

  public void addCategoryProp(CategoryProp prop)
  {
    addChild(prop);
  }

  public Vector getCategoryProps()
  {
    return getChildren(CategoryProp.class);
  }

  /**
   * True if there are no ValidIfs, or if one of them matches the given
   * category property values.
   */
  public static boolean matchesProps(Vector validIfs, Properties props)
  {
    if (validIfs == null || validIfs.isEmpty())
      return true;
    for (int i = 0; i < validIfs.size(); i++)
    {
      if (((ValidIf) validIfs.elementAt(i)).matches(props))
        return true;
    }
    return false;
  }

  private boolean matches(Properties props)
  {
    Vector cps = getCategoryProps();
    for (int i = 0; i < cps.size(); i++)
    {
      CategoryProp cp = (CategoryProp) cps.elementAt(i);
      String value = (props == null) ? null : props.getProperty(cp.getName());
      if (value == null || !cp.getPropValues().contains(value))
        return false;
    }
    return true;
  }

  /**
   * True if every CategoryProp of this ValidIf has a CategoryProp of the
   * same name in the other one whose values are a subset of its own.
   */
  public boolean validIfCovered(ValidIf other)
  {
    Vector mine = getCategoryProps();
    Vector others = other.getCategoryProps();
    for (int i = 0; i < mine.size(); i++)
    {
      CategoryProp cp = (CategoryProp) mine.elementAt(i);
      boolean covered = false;
      for (int j = 0; j < others.size() && !covered; j++)
      {
        CategoryProp ocp = (CategoryProp) others.elementAt(j);
        covered = ocp.getName().equals(cp.getName())
          && cp.getPropValues().containsAll(ocp.getPropValues());
      }
      if (!covered)
        return false;
    }
    return true;
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    ctmap.put("CategoryProp", "oracle.sysman.emSDK.emd.dtd.CategoryProp");
    return ctmap;
  }
}
