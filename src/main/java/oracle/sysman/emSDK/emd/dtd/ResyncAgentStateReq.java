package oracle.sysman.emSDK.emd.dtd;

import java.util.Date;
import java.util.Vector;

/**
 * What an agent resync request carries: the time the repository went out of
 * sync and the MasterAgentStatus changes.
 */
public class ResyncAgentStateReq
{
  private Date   m_reposOutOfSyncTime = null;
  private Vector m_masterAgentStatus  = null;

  public Date getReposOutOfSyncTime()
  {
    return m_reposOutOfSyncTime;
  }

  public void setReposOutOfSyncTime(Date time)
  {
    m_reposOutOfSyncTime = time;
  }

  public Vector getMasterAgentStatus()
  {
    return m_masterAgentStatus;
  }

  public void setMasterAgentStatus(Vector masterAgentStatus)
  {
    m_masterAgentStatus = masterAgentStatus;
  }
}
