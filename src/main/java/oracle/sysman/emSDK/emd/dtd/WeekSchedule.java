package oracle.sysman.emSDK.emd.dtd;

import java.util.Calendar;

/**
 * A schedule that runs on the listed days of the week (1 = Sunday ... 7 = Saturday).
 */
public class WeekSchedule extends DaySchedule
{
  static final String TAGNAME = "WeekSchedule";

  int getDayField()
  {
    return Calendar.DAY_OF_WEEK;
  }

  public int getScheduleType()
  {
    return Schedule.DAYOFWEEK;
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
