package oracle.sysman.emSDK.util.jdk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parses and formats the dates and times of schedules.
 */
public class DateTimeParser
{
  private static final String DATE_FORMAT = "yyyy-MM-dd";
  private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

  /**
   * @param s a date "yyyy-MM-dd"
   * @return the date, or null when s is null or blank
   */
  public static Date parseDate(String s) throws ParseException
  {
    return parse(s, new String[] { DATE_FORMAT });
  }

  /**
   * @param s a time of day "HH:mm:ss" or "HH:mm"
   * @return the time on 1 January 1970, or null when s is null or blank
   */
  public static Date parseTime(String s) throws ParseException
  {
    return parse(s, new String[] { "HH:mm:ss", "HH:mm" });
  }

  /**
   * @return the time as "yyyy-MM-dd HH:mm:ss"
   */
  public static String formatTime(long millis)
  {
    return new SimpleDateFormat(DATE_TIME_FORMAT).format(new Date(millis));
  }

  /**
   * @return the current time as "yyyy-MM-dd HH:mm:ss"
   */
  public static String getCurrentTime()
  {
    return formatTime(System.currentTimeMillis());
  }

  private static Date parse(String s, String[] formats) throws ParseException
  {
    if (s == null || s.trim().length() == 0)
    {
      return null;
    }
    ParseException last = null;
    for (int i = 0; i < formats.length; i++)
    {
      SimpleDateFormat f = new SimpleDateFormat(formats[i]);
      f.setLenient(false);
      try
      {
        return f.parse(s.trim());
      }
      catch (ParseException e)
      {
        last = e;
      }
    }
    throw last;
  }
}
