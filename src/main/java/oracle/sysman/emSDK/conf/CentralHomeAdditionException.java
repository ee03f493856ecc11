package oracle.sysman.emSDK.conf;

/**
 * Thrown by the TargetInstaller operations; the message says what failed.
 */
public class CentralHomeAdditionException extends Exception
{
  public CentralHomeAdditionException(String msg)
  {
    super(msg);
  }
}
