/*
 * Stand-in for IBM WebSphere's com.ibm.websphere.management.wlm.ClusterData:
 * one cluster as the ClusterMgr MBean's retrieveClusters() returns it.
 */
package com.ibm.websphere.management.wlm;

public class ClusterData
{
  public String clusterName;
  public ClusterMemberData[] clusterMembers;
}
