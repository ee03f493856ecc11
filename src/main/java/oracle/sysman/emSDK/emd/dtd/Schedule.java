package oracle.sysman.emSDK.emd.dtd;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import oracle.sysman.emSDK.util.jdk.DateTimeParser;
import oracle.sysman.emSDK.util.jdk.ObjUtil;
import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Schedule object to represent Schedule element
 */
public class Schedule
  implements XmlParseable, Cloneable, XmlPrintable , XmlParseable2
{
  /**
   * Holds optional start and end bounds, a Scheduleable recurrence and a Duration. The bounds are
   * cached as milliseconds in m_effectiveFrom and m_effectiveTo, where 0 means unbounded.
   */
  private static final Category m_log = Category.getInstance("emd.scheduler");
  public static final String TAGNAME = "Schedule";
  /**
   * getScheduleType returns ONCE when no Scheduleable is set.
   */
  public static final int ONCE = -1;
  public static final int INTERVAL = 0;
  public static final int DAYOFWEEK = 1;
  public static final int DAYOFMONTH = 2;
  public static final int DAYOFYEAR = 3;
  public static final int SKIP = 4;
  private static final String ATTR_START_DATE = "START_DATE";
  private static final String ATTR_START_TIME = "START_TIME";
  private static final String ATTR_END_DATE = "END_DATE";
  private static final String ATTR_END_TIME = "END_TIME";
  private static final String ATTR_OFFSET_TYPE = "OFFSET_TYPE";
  private static final String ATTR_READ_ONLY = "READ_ONLY";
  private static final String ATTRV_NO = "NO";
  private static final String ATTRV_RANDOM = "RANDOM";
  private static final String ATTRV_INCREMENTAL = "INCREMENTAL";

  private String m_strStartDate; // null means start immediately
  private String m_strStartTime; // null means start immediately
  private String m_strEndDate; // null means never ends
  private String m_strEndTime; // null means never ends
  /**
   * init stores null for RANDOM. printXml omits both null and RANDOM, so the two print the same
   * way.
   */
  private String m_offsetType  = ATTRV_RANDOM; // null means random offset
  private boolean m_readOnly   = false; // means shcedule is read only
  /**
   * A value of 0 means no bound, because getTime returns 0 when both strings are null.
   */
  private long m_effectiveFrom = 0;  // in milli second
  private long m_effectiveTo   = 0;  // in milli second
  private Scheduleable m_scheduleable = null;
  private String m_parseError = null;

  /**
   * Later errors are appended with no separator. The first error is stored as it is.
   */
  void setParseError(String err)
  {
    if (m_parseError == null)
      m_parseError = err;
    else
      m_parseError += err;
  }

  public String getParseError()
  {
    return m_parseError;
  }

  private Duration m_duration = null;

  /**
   * get start date in string
   * @return start date, return empty string if date not set
   */
  public String getStartDateStr()
  {
    return (m_strStartDate == null) ? "" : m_strStartDate;
  }

  /**
   * get start time in string
   * @return start time, return empty string if time not set
   */
  public String getStartTimeStr()
  {
    return (m_strStartTime == null) ? "" : m_strStartTime;
  }

  /**
   * get end date in string
   * @return empty string if end date is not set
   */
  public String getEndDateStr()
  {
    return (m_strEndDate == null) ? "" : m_strEndDate;
  }

  /**
   * get end time in string
   * @return empty string if end time is not set
   */
  public String getEndTimeStr()
  {
    return (m_strEndTime == null) ? "" : m_strEndTime;
  }

  /**
   * get duration of this schedule
   * @return return null if this is schedule without duration
   */
  public Duration getDuration()
  {
    return m_duration;
  }

  private String NVL(String s)
  {
    // Blank or whitespace-only strings become null and null stays null. Any other string passes
    // through untrimmed.
    return ( (s != null) && (s.trim().length() == 0)) ? null : s;
  }

  /**
   * set start time for this schedule
   * @param strDate  String representation of start Date
   * @param strTime  String representation of start Time
   */
  public void setStartDateTime(String strDate, String strTime) throws
    ParseException
  {
    // Unlike the end values, the start strings are stored without NVL. Blank start strings
    // therefore reach getTime and the parser.
    m_strStartDate = strDate;
    m_strStartTime = strTime;

    // The strings are assigned before parsing. On a ParseException they remain set while
    // m_effectiveFrom keeps its previous value.
    m_effectiveFrom = getTime(m_strStartDate, m_strStartTime);
  }

  /**
   * set End Date/Time for this schedule
   * @param strDate  String representation of end Date
   * @param strTime  String representation of end Time
   */
  public void setEndDateTime(String strDate, String strTime) throws
    ParseException
  {
    m_strEndDate = NVL(strDate);
    m_strEndTime = NVL(strTime);
    m_effectiveTo = getTime(m_strEndDate, m_strEndTime);
  }

  /**
   * set scheduled Duration
   * @param duration  null if this is not set
   */
  public void setDuration(Duration duration) throws SAXException
  {
    // Without a Scheduleable, a Duration may go with a start or an end, but not both. During
    // parsing the check depends on whether the Scheduleable child was added before the Duration.
    if (duration != null && m_scheduleable == null)
    {
      if (
        (m_strStartDate != null || m_strStartTime != null)
           &&
           (m_strEndDate != null || m_strEndTime != null)
        )
        throw new SAXException("Ambigous:  " +
                               "can't have START, END, DURATION at " +
                               "same time");
    }
    m_duration = duration;
  }

  /**
   * convert String of Date and Time into time
   * @return 0 if both date and time are null
   */
  public long getTime(String strDate, String strTime) throws ParseException
  {
    // 0 is the unset marker used for both effective bounds.
    if (strDate == null && strTime == null)
      return 0;
    Date datePart = DateTimeParser.parseDate(strDate);
    Date timePart = DateTimeParser.parseTime(strTime);
    return getTime(datePart, timePart);
  }

  /**
   * get calendar objects of Date and Time to Time
   * @return time in milliseconds; a null part is taken from the current time
   */
  public static long getTime(Date datePart, Date timePart)
  {
    // A missing part is taken from ScheduleComputer.getCurTime(). A time with no date therefore
    // means that time on the current day.
    if (datePart == null)
      datePart = new Date(ScheduleComputer.getCurTime());
    if (timePart == null)
      timePart = new Date(ScheduleComputer.getCurTime());
    // Both calendars use the JVM default time zone. The date fields come from datePart; hour,
    // minute, second and millisecond come from timePart.
    Calendar cal = GregorianCalendar.getInstance();
    // use date portion of datePart
    cal.setTime(datePart);
    // use time portion of timePart
    Calendar timeCal = GregorianCalendar.getInstance();
    timeCal.setTime(timePart);
    cal.set(Calendar.HOUR_OF_DAY, timeCal.get(Calendar.HOUR_OF_DAY));
    cal.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));
    cal.set(Calendar.SECOND, timeCal.get(Calendar.SECOND));
    cal.set(Calendar.MILLISECOND, timeCal.get(Calendar.MILLISECOND));
    // return in milliseconds
    return cal.getTime().getTime();
  }

  /**
   * set Schedule element info
   */
  public void init(Attributes attribs) throws SAXException
  {
    try
    {
      // Start is parsed before end, so a bad start skips the end. The ParseException message
      // becomes a SAXException.
      setStartDateTime(attribs.getValue(ATTR_START_DATE),
                       attribs.getValue(ATTR_START_TIME));
      setEndDateTime(attribs.getValue(ATTR_END_DATE),
                     attribs.getValue(ATTR_END_TIME));
    }
    catch (ParseException e)
    {
      throw new SAXException(e.getMessage());
    }
    // An absent OFFSET_TYPE also ends up null, the same as RANDOM. Matching ignores case, but
    // INCREMENTAL and NO are kept in their original case.
    m_offsetType = attribs.getValue(ATTR_OFFSET_TYPE);
    if (m_offsetType != null)
    {
      if (m_offsetType.equalsIgnoreCase(ATTRV_RANDOM))
      {
        // get rid of it
        m_offsetType = null;
      }
      else if (m_offsetType.equalsIgnoreCase(ATTRV_INCREMENTAL) ||
               m_offsetType.equalsIgnoreCase(ATTRV_NO))
      {
        // pass
      }
      else
      {
        throw new SAXException("invalid offset_type: " + m_offsetType);
      }
    }
    // Only a case-insensitive "true" makes the schedule read-only. An absent attribute gives
    // false.
    m_readOnly = (Boolean.valueOf(attribs.getValue(ATTR_READ_ONLY))).
        booleanValue();
  }

  public void printXml(XmlPrintWriter pw)
  {
    pw.printIndent();
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_START_DATE, m_strStartDate);
    pw.printAttr(ATTR_START_TIME, m_strStartTime);
    pw.printAttr(ATTR_END_DATE, m_strEndDate);
    pw.printAttr(ATTR_END_TIME, m_strEndTime);
    if (m_offsetType != null && !m_offsetType.equalsIgnoreCase(ATTRV_RANDOM))
    {
      pw.printAttr(ATTR_OFFSET_TYPE, m_offsetType);
    }
    pw.printAttr(ATTR_READ_ONLY, m_readOnly, false);
    pw.println('>');
    pw.indentIn();
    // The cast requires any Scheduleable printed here to also be XmlPrintable. A null value passes
    // the cast.
    pw.printXml( (XmlPrintable) m_scheduleable);
    pw.printXml(m_duration);
    pw.indentOut();
    pw.printIndent();
    pw.endTag(TAGNAME);

  }

  /**
   * set Scheduleable for this Schedule element
   * @param sche  Scheduleable
   */
  public void setScheduleable(Scheduleable sche)
  {
    m_scheduleable = sche;
  }

  /**
   * @return return Scheduleable for this schedule
   */
  public Scheduleable getScheduleable()
  {
    return m_scheduleable;
  }

  /**
   * Set scheduler offset type
   * @param offsetType Scheduler offset type
   */
  public void setOffsetType(String offsetType)
  {
    this.m_offsetType = offsetType;
  }

  /**
   * Returns scheduler offset type
   * @return String Schedule offset type
   */
  public String getOffsetType()
  {
    return m_offsetType;
  }

  /**
   * deep clone
   */
  public Object clone() throws CloneNotSupportedException
  {
    // The shallow copy shares the strings and copies the primitive fields. Only a DaySchedule or
    // TimeUnit Scheduleable and the Duration are cloned; any other Scheduleable stays shared.
    Schedule sch = (Schedule) super.clone(); // shallow clone
    if (m_scheduleable != null)
    {
      if (m_scheduleable instanceof DaySchedule)
      {
        sch.m_scheduleable = (Scheduleable) ( (DaySchedule) m_scheduleable).
            clone();
      }
      if (m_scheduleable instanceof TimeUnit)
      {
        sch.m_scheduleable = (Scheduleable) ( (TimeUnit) m_scheduleable).
            clone();
      }
    }
    if (m_duration != null)
    {
      sch.m_duration = (Duration) m_duration.clone();
    }
    return sch;
  }

  /**
   * get schedule type id for this schedule
   * @return return ONCE if Scheduleable is null
   */
  public int getScheduleType()
  {
    return m_scheduleable == null ? ONCE : m_scheduleable.getScheduleType();
  }

  /**
   * equality testing with another Schedule
   */
  public boolean equals(Object obj)
  {
    // Offset type, read-only flag and effective times are not compared.
    if ( (obj == null) || !(obj instanceof Schedule))
    {
      return false;
    }
    else
    {
      Schedule s = (Schedule) obj;
      return
          ObjUtil.equals(m_strStartDate, s.m_strStartDate) &&
          ObjUtil.equals(m_strStartTime, s.m_strStartTime) &&
          ObjUtil.equals(m_strEndDate, s.m_strEndDate) &&
          ObjUtil.equals(m_strEndTime, s.m_strEndTime) &&
          ObjUtil.equals(m_duration, s.m_duration) &&
          ObjUtil.equals(m_scheduleable, s.m_scheduleable);
    }
  }

  /**
   * Whether schedule is immediate one. An intermediate schedule is one with
   * start date-time as empty
   * @return ture if schedule is immediate one
   */
  public boolean isImmediateSchedule()
  {
    // Only null or empty start strings count as immediate. Because the start is not passed through
    // NVL, a whitespace-only start is not immediate.
    if ( (getStartDateStr().length() == 0) && (getStartTimeStr().length() == 0))
      return true;
    return false;
  }

  /**
   * first start time for this schedule
   * @param now datetime in millisecond to start computing first schedule
   */
  public long getFirstTime(long now) throws ScheduleExpiredException
  {
    long startTime = 0;
    if (m_scheduleable != null)
    {
      // With a recurrence, the Scheduleable computes the first run. Otherwise the single run is at
      // the start bound, or at now when there is none.
      startTime = m_scheduleable.getFirstTime(m_effectiveFrom, now);
    }
    else
    {
      startTime = (m_effectiveFrom == 0) ? now : m_effectiveFrom;
    }

    // compare with effectiveTo if exists
    if (m_effectiveTo != 0 && startTime > m_effectiveTo)
    {
      throw new ScheduleExpiredException("Schedule already expired at: " +
          DateTimeParser.formatTime(m_effectiveTo) +
          ", now is: " + DateTimeParser.formatTime(now));
    }

    return startTime;
  }

  /**
   * get next scheduled time
   * @param lastTime last schedule time
   * @throw ScheduleExpiredException if schedule has expired
   */
  public long getNextTime(long lastTime) throws ScheduleExpiredException
  {
    // Without a Scheduleable the schedule runs only once, so asking for a next time always expires
    // it.
    if (m_scheduleable == null)
      throw new ScheduleExpiredException("Once Schedule ended");
    else
    {
      long retTime = m_scheduleable.getNextTime(lastTime);
      // A next time at or past the end is clamped to the end, giving one final run there. For
      // example, with end 1000, last 900 and next 1100, the result is 1000; a later call with last
      // 1000 throws.
      if (m_effectiveTo != 0 && retTime >= m_effectiveTo)
      {
        if (lastTime >= m_effectiveTo)
          throw new ScheduleExpiredException("Schedule already expired at: " +
              DateTimeParser.formatTime(m_effectiveTo));
        retTime = m_effectiveTo;
      }
      return retTime;
    }
  }

  /**
   * get duration in millisecond
   */
  public long getDurationInMilliSecond()
  {
    if (m_duration == null)
      return 0;
    // return milliseconds
    return m_duration.getLengthInSec() * 1000;
  }

  /**
   * get effective to
   * @return  milliseconds represents scheduled end datetime
   */
  public long getEffectiveTo()
  {
    return m_effectiveTo;
  }

  /**
   * get effective from
   * @return  return milliseconds represents scheduled start datetime
   */
  public long getEffectiveFrom()
  {
    return m_effectiveFrom;
  }
  
  /**
   * get Date in format y-m-d
   * @param date   Date to convert
   * @return String   Date in y-m-d format
   */
  public static   String getDateString(Date date)
  {
    Calendar cal = GregorianCalendar.getInstance();
    int year = 0;
    int month = 0;
    int day = 0;
    StringBuffer dateBuffer = new StringBuffer("");
    cal.setTime(date);
    year = cal.get(cal.YEAR);
    month = cal.get(cal.MONTH);
    day = cal.get(cal.DAY_OF_MONTH);
    // Fields are not zero-padded, and the 0-based MONTH gets 1 added. Month index 0 and day 5
    // therefore print as "1-5" after the year.
    dateBuffer.append(year).append("-").
         // MONTH starts from 0, hence add 1
         append(month + 1).append("-").   
            append(day);
    return dateBuffer.toString();
  }
  
  /**
   * get Time in format h:m:s
   * @param date    Date to convert
   * @return String   Time in h:m:s representation
   */
  public static  String getTimeString(Date date)
  {
    Calendar cal = GregorianCalendar.getInstance();
    int hour = 0;
    int minutes = 0;
    int seconds = 0;
    StringBuffer timeBuffer = new StringBuffer("");
    cal.setTime(date);
    hour = cal.get(cal.HOUR_OF_DAY);
    minutes = cal.get(cal.MINUTE);
    seconds = cal.get(cal.SECOND);
    // Uses a 24-hour clock with no padding, so 9:05:07 prints as "9:5:7".
    timeBuffer.append(hour).append(":").
            append(minutes).append(":").
               append(seconds);
    return timeBuffer.toString();
  }

  /**
   * Returns whether the schedule is readonly
   * @return boolean true if schedule is readlonly
   */
  public boolean isReadOnly()
  {
    return m_readOnly;
  }

  /**
   * Sets schedule read only
   * @param readOnly If schedule needs to be readonly
   */
  public void setReadOnly(boolean readOnly)
  {
    this.m_readOnly = readOnly;
  }

  //XML Parseable 2 implementation
  /**
   * @see XMlParseable2
   */
  public String getTagName()
  {
    return TAGNAME;
  }

  /**
   * @see XmlParseable2
   */
  public Map childTypes()
  {
    // Maps each accepted child tag to the class name registered for it.
    HashMap ctmap = new HashMap();
    ctmap.put("IntervalSchedule","oracle.sysman.emSDK.emd.dtd.IntervalSchedule");
    ctmap.put("WeekSchedule","oracle.sysman.emSDK.emd.dtd.WeekSchedule");
    ctmap.put("MonthSchedule","oracle.sysman.emSDK.emd.dtd.MonthSchedule");
    ctmap.put("SkipSchedule","oracle.sysman.emSDK.emd.dtd.SkipSchedule");
    ctmap.put("Duration","oracle.sysman.emSDK.emd.dtd.Duration");
    return ctmap;
  }

  /**
   * @see XmlParseable2
   */
 public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // A later Scheduleable child replaces an earlier one. Duration children go through setDuration
    // and its ambiguity check.
    if(child instanceof Scheduleable)
    {
      setScheduleable((Scheduleable)child);
    } else if(child instanceof Duration)
    {
      setDuration((Duration)child);
    } else
    {
      m_log.warn("Cannot add object of type "+child.getClass().getName() +
                 "under "+TAGNAME);
    }

  }

 /**
  * @see XmlParseable2
  */
 public void characters(char[] ch,
             int start,
             int length)
     throws SAXException
 {}

}
