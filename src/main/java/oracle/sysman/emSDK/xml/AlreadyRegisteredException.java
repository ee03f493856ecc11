package oracle.sysman.emSDK.xml;

/**
 * Thrown by MultiHandler.registerHandler when one of the handler's tags
 * already has a handler.
 */
public class AlreadyRegisteredException extends Exception
{
  public AlreadyRegisteredException(String msg)
  {
    super(msg);
  }
}
