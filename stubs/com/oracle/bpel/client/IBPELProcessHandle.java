/*
 * Stand-in for the handle of a deployed BPEL process: its id, metadata and
 * process model (the BPEL document).
 */
package com.oracle.bpel.client;

public interface IBPELProcessHandle
{
  BPELProcessId getProcessId();

  BPELProcessId getMetaData();

  String getProcessModel();
}
