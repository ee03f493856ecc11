package oracle.sysman.emSDK.emd.comm;

import java.util.Vector;

/**
 * Makes the agent compute the dynamic properties of targets again.
 */
public class RecomputeDynPropsReq extends TargetListReq
{
  public static final String TAGNAME = "RecomputeDynPropsReq";

  public RecomputeDynPropsReq()
  {
    super(RECOMPUTE_DYN_PROPS);
  }

  public RecomputeDynPropsReq(Vector targets)
  {
    this();
    if (targets != null)
      m_targets = targets;
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
