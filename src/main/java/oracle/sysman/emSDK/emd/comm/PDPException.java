package oracle.sysman.emSDK.emd.comm;

/**
 * Thrown for an invalid PDP (privilege delegation provider) setting.
 */
public class PDPException extends Exception
{
  public PDPException(String msg)
  {
    super(msg);
  }
}
