package oracle.sysman.emSDK.conf;

/**
 * Thrown by the TargetInstaller operations; the message says what failed.
 */
public class ConsoleConfigException extends Exception
{
  public ConsoleConfigException(String msg)
  {
    super(msg);
  }
}
