package oracle.sysman.emSDK.conf;

/**
 * Thrown by the TargetInstaller operations; the message says what failed.
 */
public class TargetModificationException extends Exception
{
  public TargetModificationException(String msg)
  {
    super(msg);
  }
}
