/*
 * Stand-in for IBM WebSphere's com.ibm.websphere.management.exception.ConfigServiceException:
 * the ConfigService could not carry out a request.
 */
package com.ibm.websphere.management.exception;

public class ConfigServiceException extends Exception
{
  public ConfigServiceException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
