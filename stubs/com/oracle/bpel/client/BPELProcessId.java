/*
 * Stand-in for the id of a deployed BPEL process: domain, process and
 * revision tag. It is also the process's metadata.
 */
package com.oracle.bpel.client;

public class BPELProcessId
{
  private final String domainId;
  private final String processId;
  private final String revisionTag;

  public BPELProcessId(String domainId, String processId, String revisionTag)
  {
    this.domainId = domainId;
    this.processId = processId;
    this.revisionTag = revisionTag;
  }

  public String getDomainId()
  {
    return domainId;
  }

  public String getProcessId()
  {
    return processId;
  }

  public String getRevisionTag()
  {
    return revisionTag;
  }
}
