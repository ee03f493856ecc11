package oracle.sysman.emSDK.conf;

/**
 * Thrown by the TargetInstaller operations; the message says what failed.
 */
public class ClasspathLstException extends Exception
{
  public ClasspathLstException(String msg)
  {
    super(msg);
  }
}
