/*
 * Stand-in for the interface of Enterprise Manager's integration MBean in a
 * WebLogic domain; EMIntegration implements it.
 */
package weblogic.standin;

import javax.management.openmbean.TabularData;

public interface EMIntegrationMBean
{
  /** Rows {key, value}: opStatus ("0" is success), opMessage, agentKey, agentWallet, caCertB64, sslPort. */
  TabularData registerAgent(String host, Integer port, String version) throws Exception;
}
