package oracle.sysman.emSDK.conf;

/**
 * Thrown by the TargetInstaller operations; the message says what failed.
 */
public class TargetAdditionException extends Exception
{
  public TargetAdditionException(String msg)
  {
    super(msg);
  }
}
