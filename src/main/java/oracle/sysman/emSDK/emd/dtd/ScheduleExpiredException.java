package oracle.sysman.emSDK.emd.dtd;

/**
 * Thrown when a schedule has no run left.
 */
public class ScheduleExpiredException extends Exception
{
  public ScheduleExpiredException(String msg)
  {
    super(msg);
  }
}
