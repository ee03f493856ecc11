/*
 * Stand-in for IBM WebSphere's com.ibm.websphere.management.exception.ConnectorException:
 * the AdminClient's connector failed (connection, login, transport).
 */
package com.ibm.websphere.management.exception;

public class ConnectorException extends Exception
{
  public ConnectorException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
