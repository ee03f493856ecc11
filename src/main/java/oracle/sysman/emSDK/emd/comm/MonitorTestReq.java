package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.emd.dtd.TargetInstance;

/**
 * Makes the agent test the monitoring of targets; answered with a MonitorTestRes.
 */
public class MonitorTestReq extends TargetListReq
{
  public static final String TAGNAME = "MonitorTestReq";

  public MonitorTestReq()
  {
    super(MONITOR_TEST);
  }

  public MonitorTestReq(TargetInstance[] targets)
  {
    this();
    for (int i = 0; targets != null && i < targets.length; i++)
      m_targets.addElement(targets[i]);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
