package oracle.sysman.emSDK.conf;

/**
 * Thrown by the TargetInstaller operations; the message says what failed.
 */
public class TargetDeletionException extends Exception
{
  public TargetDeletionException(String msg)
  {
    super(msg);
  }
}
