/*
 * Stand-in for IBM WebSphere's com.ibm.websphere.management.wlm.ClusterMemberData:
 * one member server of a ClusterData.
 */
package com.ibm.websphere.management.wlm;

public class ClusterMemberData
{
  public String memberName;
}
