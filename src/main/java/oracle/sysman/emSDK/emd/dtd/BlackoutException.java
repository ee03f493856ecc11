package oracle.sysman.emSDK.emd.dtd;

/**
 * Thrown for an invalid blackout, e.g. one that ends before it starts.
 */
public class BlackoutException extends Exception
{
  public BlackoutException(String msg)
  {
    super(msg);
  }
}
