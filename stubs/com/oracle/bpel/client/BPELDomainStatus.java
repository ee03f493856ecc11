/*
 * Stand-in for a BPEL domain's status: its id and state.
 */
package com.oracle.bpel.client;

public class BPELDomainStatus
{
  private final String domainId;
  private final int state;

  public BPELDomainStatus(String domainId, int state)
  {
    this.domainId = domainId;
    this.state = state;
  }

  public String getDomainId()
  {
    return domainId;
  }

  public int getState()
  {
    return state;
  }
}
