package oracle.sysman.emctl.util.ctxt;

/**
 * Thrown when the arguments of an emctl command are invalid or missing.
 */
public class CommandContextException extends Exception
{
  public CommandContextException(String msg)
  {
    super(msg);
  }
}
