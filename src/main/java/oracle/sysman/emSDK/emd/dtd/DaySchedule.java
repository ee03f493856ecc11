package oracle.sysman.emSDK.emd.dtd;

import java.util.Calendar;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Base of the schedules that run on listed days (DAYS="1,15") at the time
 * of day of the schedule start: days of the week (1 = Sunday) or days of
 * the month.
 */
public abstract class DaySchedule extends ElementBase implements Scheduleable
{
  private static final String ATTR_DAYS = "DAYS";

  private boolean[] m_days;

  /** The Calendar field the days are numbers of. */
  abstract int getDayField();

  public void init(Attributes atts) throws SAXException
  {
    super.init(atts);
    String days = requireAttr(ATTR_DAYS);
    int max = (getDayField() == Calendar.DAY_OF_WEEK) ? 7 : 31;
    m_days = new boolean[max + 1];
    StringTokenizer stok = new StringTokenizer(days, ",");
    while (stok.hasMoreTokens())
    {
      String tok = stok.nextToken().trim();
      try
      {
        int day = Integer.parseInt(tok);
        m_days[day] = (day >= 1);
      }
      catch (RuntimeException e)
      {
        throw new SAXException("Invalid day " + tok + " in " + getTagName());
      }
    }
  }

  public long getFirstTime(long startTime, long now)
  {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(startTime == 0 ? now : startTime);
    int hour = cal.get(Calendar.HOUR_OF_DAY);
    int minute = cal.get(Calendar.MINUTE);
    int second = cal.get(Calendar.SECOND);
    long from = Math.max(startTime, now);
    cal.setTimeInMillis(from);
    cal.set(Calendar.HOUR_OF_DAY, hour);
    cal.set(Calendar.MINUTE, minute);
    cal.set(Calendar.SECOND, second);
    cal.set(Calendar.MILLISECOND, 0);
    if (cal.getTimeInMillis() < from)
      cal.add(Calendar.DAY_OF_MONTH, 1);
    return nextListedDay(cal);
  }

  public long getNextTime(long lastTime)
  {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(lastTime);
    cal.add(Calendar.DAY_OF_MONTH, 1);
    return nextListedDay(cal);
  }

  /** The first listed day from cal on, at cal's time of day. */
  private long nextListedDay(Calendar cal)
  {
    for (int i = 0; i < 400; i++)
    {
      if (m_days[cal.get(getDayField())])
        return cal.getTimeInMillis();
      cal.add(Calendar.DAY_OF_MONTH, 1);
    }
    return Long.MAX_VALUE;
  }
}
