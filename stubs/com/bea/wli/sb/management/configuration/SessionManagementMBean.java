/*
 * Stand-in for Oracle Service Bus's SessionManagementMBean: the sessions in
 * which configuration changes are made. SessionManagement implements it.
 */
package com.bea.wli.sb.management.configuration;

public interface SessionManagementMBean
{
  String NAME = "SessionManagement";
  String TYPE = "com.bea.wli.sb.management.configuration.SessionManagementMBean";

  void createSession(String session) throws Exception;

  void activateSession(String session, String description) throws Exception;

  void discardSession(String session) throws Exception;
}
