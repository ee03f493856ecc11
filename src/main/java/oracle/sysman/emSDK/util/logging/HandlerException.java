package oracle.sysman.emSDK.util.logging;

/**
 * A log handler or the logging configuration can not be set up: bad
 * destination, unreadable file or illegal configuration parameter.
 */
public class HandlerException extends Exception
{
  public HandlerException(String message)
  {
    super(message);
  }
}
