package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The CompositeMembership of a target: the composites it is a member of
 * (MemberOf) and its own members. TargetInstance prints it itself.
 */
public class CompositeMembership extends ElementBase
{
  public Vector getMembership()
  {
    return getChildren(CompositeTarget.class);
  }

  public Vector getMembers()
  {
    return getChildren(Member.class);
  }

  public String getTagName()
  {
    return CompositeTarget.COMPMEM_TAGNAME;
  }

  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    ctmap.put(CompositeTarget.TAGNAME, "oracle.sysman.emSDK.emd.dtd.CompositeTarget");
    ctmap.put("Member", "oracle.sysman.emSDK.emd.dtd.Member");
    return ctmap;
  }
}
