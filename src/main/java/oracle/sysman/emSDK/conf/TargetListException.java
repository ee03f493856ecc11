package oracle.sysman.emSDK.conf;

/**
 * Thrown by the TargetInstaller operations; the message says what failed.
 */
public class TargetListException extends Exception
{
  public TargetListException(String msg)
  {
    super(msg);
  }
}
