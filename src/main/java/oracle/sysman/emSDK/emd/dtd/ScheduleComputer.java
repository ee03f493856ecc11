package oracle.sysman.emSDK.emd.dtd;

/**
 * The clock the schedules compute from.
 */
public class ScheduleComputer
{
  public static long getCurTime()
  {
    return System.currentTimeMillis();
  }
}
