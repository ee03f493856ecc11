package oracle.sysman.emSDK.emd.dtd;

/**
 * A SkipSchedule: the collection never runs. A collection item written with
 * it deletes the item of that name.
 */
public class SkipSchedule extends ElementBase implements Scheduleable
{
  static final String TAGNAME = "SkipSchedule";

  private static final SkipSchedule s_instance = new SkipSchedule();

  public static SkipSchedule getInstance()
  {
    return s_instance;
  }

  public int getScheduleType()
  {
    return Schedule.SKIP;
  }

  public long getFirstTime(long startTime, long now)
  {
    return Long.MAX_VALUE;
  }

  public long getNextTime(long lastTime)
  {
    return Long.MAX_VALUE;
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
