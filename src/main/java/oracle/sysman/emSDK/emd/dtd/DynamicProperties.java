/*
 * Holds one named dynamic property query with its ValidIf, query descriptor, execution descriptor
 * and reevaluation condition children. It answers whether a property name is in its required or
 * its optional list. Each list is split on ';', and each entry is trimmed before an exact,
 * case-sensitive comparison.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A DynamicProperties query of a target type: NAME, the instance properties
 * it computes (PROP_LIST, and OPT_PROP_LIST for the optional ones, both
 * ';'-separated), its ValidIfs, descriptors and ReevalConditions.
 */
public class DynamicProperties extends ElementBase
{
  static final String TAGNAME = "DynamicProperties";

  public void init(Attributes atts) throws SAXException
  {
    super.init(atts);
    requireAttr("NAME");
  }

  public String getName()
  {
    return getAttr("NAME");
  }

  public void addValidIf(ValidIf vf)
  {
    addChild(vf);
  }

  /**
   * Builds a new Vector on every call, in parse order; it is empty, never null, when there are
   * none.
   */
  public Vector getValidIfs()
  {
    return getChildren(ValidIf.class);
  }

  public void addQueryDescriptor(QueryDescriptor qd)
  {
    addChild(qd);
  }

  public Vector getQueryDescriptors()
  {
    return getChildren(QueryDescriptor.class);
  }

  public void addExecDescriptor(ExecutionDescriptor ed)
  {
    addChild(ed);
  }

  public void addReevalCondition(ReevalCondition cond)
  {
    addChild(cond);
  }

  /**
   * The required and optional lists are checked separately, so a name listed in both is found by
   * both.
   */
  public boolean containsReqProp(String name)
  {
    return inList(getAttr("PROP_LIST"), name);
  }

  public boolean containsOptProp(String name)
  {
    return inList(getAttr("OPT_PROP_LIST"), name);
  }

  /**
   * A missing list gives false. For "a; b;;c" the tokens are a, b and c, because StringTokenizer
   * skips the empty one. "b" matches after the trim, but a name passed as " b" never does, since
   * only the tokens are trimmed.
   */
  private static boolean inList(String list, String name)
  {
    if (list == null)
      return false;
    StringTokenizer stok = new StringTokenizer(list, ";");
    while (stok.hasMoreTokens())
    {
      if (stok.nextToken().trim().equals(name))
        return true;
    }
    return false;
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  /**
   * Any other child tag is logged as a warning and dropped by addSubElement.
   */
  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    ctmap.put("ValidIf", "oracle.sysman.emSDK.emd.dtd.ValidIf");
    ctmap.put("QueryDescriptor", "oracle.sysman.emSDK.emd.dtd.QueryDescriptor");
    ctmap.put("ExecutionDescriptor", "oracle.sysman.emSDK.emd.dtd.ExecutionDescriptor");
    ctmap.put("ReevalCondition", "oracle.sysman.emSDK.emd.dtd.ReevalCondition");
    return ctmap;
  }
}
