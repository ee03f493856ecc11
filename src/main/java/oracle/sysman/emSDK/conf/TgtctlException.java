package oracle.sysman.emSDK.conf;

/**
 * Thrown when a central agent's targets.xml cannot be changed (registration,
 * lock file). No caller reads the code, so only the message is kept.
 */
public class TgtctlException extends Exception
{
  public TgtctlException(int code, String msg)
  {
    super(msg);
  }
}
