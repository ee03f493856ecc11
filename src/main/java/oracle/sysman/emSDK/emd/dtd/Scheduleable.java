package oracle.sysman.emSDK.emd.dtd;

/**
 * The recurrence of a Schedule: its type (Schedule.INTERVAL, DAYOFWEEK,
 * DAYOFMONTH, SKIP) and the run times it gives, in milliseconds.
 */
public interface Scheduleable
{
  public int getScheduleType();

  /** The first run at or after now; startTime is the schedule start, or 0. */
  public long getFirstTime(long startTime, long now);

  public long getNextTime(long lastTime);
}
