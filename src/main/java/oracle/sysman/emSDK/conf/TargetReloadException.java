package oracle.sysman.emSDK.conf;

/**
 * Thrown by the TargetInstaller operations; the message says what failed.
 */
public class TargetReloadException extends Exception
{
  public TargetReloadException(String msg)
  {
    super(msg);
  }
}
