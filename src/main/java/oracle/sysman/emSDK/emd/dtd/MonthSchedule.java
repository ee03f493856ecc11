package oracle.sysman.emSDK.emd.dtd;

import java.util.Calendar;

/**
 * A schedule that runs on the listed days of the month (1 ... 31).
 */
public class MonthSchedule extends DaySchedule
{
  static final String TAGNAME = "MonthSchedule";

  int getDayField()
  {
    return Calendar.DAY_OF_MONTH;
  }

  public int getScheduleType()
  {
    return Schedule.DAYOFMONTH;
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
