package oracle.sysman.emctl.util.passwd;

/**
 * Thrown when a password is empty or cannot be read.
 */
public class PasswordException extends Exception
{
  /**
   * msg is the whole message shown to the user; no cause is kept.
   */
  public PasswordException(String msg)
  {
    super(msg);
  }
}
