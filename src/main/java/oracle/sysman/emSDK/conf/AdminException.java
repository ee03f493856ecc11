package oracle.sysman.emSDK.conf;

/**
 * Thrown by the TargetInstaller operations; the message says what failed.
 */
public class AdminException extends Exception
{
  public AdminException(String msg)
  {
    super(msg);
  }
}
