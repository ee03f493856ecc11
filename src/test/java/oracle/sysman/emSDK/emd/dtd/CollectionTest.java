/*
 * Parses collection.xml through CollectionHandler and small XML snippets through
 * PayloadTest.parse, then checks the resulting TargetCollection and Schedule objects. The checks
 * cover printing with deleted and kept items, merging parsed items back by name, switching a
 * collection to a level of the default collection, version checks while printing, and run-time
 * arithmetic. Each test parses afresh, so changes made by one never reach another.
 */
package oracle.sysman.emSDK.emd.dtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

import oracle.sysman.emSDK.emd.comm.UnsupportedAPIException;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.junit.Test;

/**
 * The collection file API: parsing, deletions written with a SkipSchedule,
 * level changes, schedules and the attributes older agents don't take.
 */
public class CollectionTest
{
  static TargetCollection parse() throws Exception
  {
    return new CollectionHandler(true).parseXMLFile(new File(ProgramsTest.res("collection.xml")));
  }

  /**
   * Parses a snippet straight into a TargetCollection, without going through a file.
   */
  private static TargetCollection parse(String xml) throws Exception
  {
    return PayloadTest.parse(xml, new TargetCollection());
  }

  @Test
  public void collectionFileParsesWithConditionsFiltersAndFixitJobs() throws Exception
  {
    TargetCollection tc = parse();
    assertEquals(2, tc.getCollectionLevels().size());
    CollectionItem load = tc.getCollectionItem("Load");
    assertEquals(Schedule.DAYOFWEEK, load.getSchedule().getScheduleType());
    MetricColl mc = load.getMetricColl("Load");
    assertEquals("cpu0", ((Filter) mc.getFilters().elementAt(0)).getValue());
    assertEquals(10, mc.getLimitRows().checkLimit());
    Condition down = (Condition) tc.getCollectionItem("Response").getMetricColl("Response")
      .getConditions().elementAt(0);
    assertEquals("RestartHost", down.getFixitJob().getType());
  }

  @Test
  public void deletedItemsAreWrittenWithASkipScheduleAndDropTheItem() throws Exception
  {
    TargetCollection tc = parse();
    Vector deleted = new Vector();
    deleted.add(tc.getCollectionItem("Load"));
    Vector kept = new Vector();
    kept.add(tc.getCollectionItem("Response"));
    StringWriter sw = new StringWriter();
    XmlPrintWriter pw = new XmlPrintWriter(sw);
    // The deleted list holds Load and the kept list holds Response; the deleted item is written
    // out with a SkipSchedule.
    tc.printXml(pw, deleted, kept);
    pw.flush();
    assertTrue(sw.toString().contains("<SkipSchedule/>"));
    // Printing does not alter the item in memory: Load keeps its day-of-week schedule.
    assertEquals(Schedule.DAYOFWEEK, tc.getCollectionItem("Load").getSchedule().getScheduleType());

    TargetCollection base = parse();
    TargetCollection written = parse(sw.toString());
    // Reading the written text back gives one item, so the deleted Load does not come back as an
    // ordinary item.
    assertEquals(1, written.getNumCollItems());
    for (Enumeration e = written.getCollections(); e.hasMoreElements();)
      base.addCollectionItem((CollectionItem) e.nextElement());
    assertEquals(2, base.getNumCollItems());
    CollectionItem skip = new CollectionItem("demo_host", "Load");
    Schedule s = new Schedule();
    s.setScheduleable(SkipSchedule.getInstance());
    skip.setSchedule(s);
    // Adding an item whose schedule is the SkipSchedule removes any item of the same name instead
    // of storing it.
    base.addCollectionItem(skip);
    assertNull(base.getCollectionItem("Load"));
  }

  @Test
  public void changingLevelDropsAndAddsItemsOfTheDefaultCollection() throws Exception
  {
    TargetCollection defColl = parse();
    TargetCollection active = parse(
      "<TargetCollection TYPE=\"demo_host\" NAME=\"h1\"><CollectionItem NAME=\"Old\">"
      + "<Schedule><IntervalSchedule INTERVAL=\"1\" TIME_UNIT=\"Hr\"/></Schedule>"
      + "</CollectionItem></TargetCollection>");
    Vector removed = new Vector();
    // Items of the active collection that the Full level lacks go into removed; the active
    // collection then holds the two items of the default collection, renamed to its target h1.
    active.changeToLevel("Full", defColl, removed);
    assertEquals("Full", active.getLevelName());
    assertEquals("Old", ((CollectionItem) removed.elementAt(0)).getCollName());
    assertEquals(2, active.getNumCollItems());
    assertEquals("h1", active.getCollectionItem("Load").getTargetName());
  }

  @Test
  public void olderAgentsRejectAttributesOf102() throws Exception
  {
    TargetCollection tc = parse();
    XmlPrintWriter pw = new XmlPrintWriter(new StringWriter());
    pw.setServerVer("10.1.0.5");
    try
    {
      pw.printXml(tc.getCollectionItem("Load"));
      fail();
    }
    catch (UnsupportedAPIException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("attributes CLEAR_MESSAGE CLEAR_MESSAGE_NLSID for Condition")
                 && e.getMessage().contains("Minimum version required: 10.2, current version: 10.1.0.5"));
    }
    pw.printXml(tc.getCollectionItem("Response"));
    pw.setServerVer("10.2.0.1");
    pw.printXml(tc.getCollectionItem("Load"));
  }

  /**
   * Builds local time in milliseconds from a 1-based month, since Calendar months start at 0;
   * clear zeroes the seconds and milliseconds.
   */
  private static long at(int year, int month, int day, int hour, int min)
  {
    Calendar c = Calendar.getInstance();
    c.clear();
    c.set(year, month - 1, day, hour, min);
    return c.getTimeInMillis();
  }

  private static Schedule schedule(String xml) throws Exception
  {
    return PayloadTest.parse(xml, new Schedule());
  }

  @Test
  public void schedulesComputeRunsAcrossAMonthEnd() throws Exception
  {
    long now = at(2026, 1, 30, 23, 50);
    // With no TIME_UNIT the test expects minutes: runs at 23:00, 23:45 and 00:30, so the first run
    // after 23:50 is 00:30 on the 31st, and the next is 45 minutes later at 01:15.
    Schedule interval = schedule("<Schedule START_DATE=\"2026-1-30\" START_TIME=\"23:00\">"
                                 + "<IntervalSchedule INTERVAL=\"45\"/></Schedule>");
    long first = interval.getFirstTime(now);
    assertEquals(at(2026, 1, 31, 0, 30), first);
    assertEquals(at(2026, 1, 31, 1, 15), interval.getNextTime(first));

    // 02:30 on the 30th has passed, so the daily schedule's first run is 02:30 on the 31st.
    Schedule daily = schedule("<Schedule START_DATE=\"2026-1-1\" START_TIME=\"02:30\"><IntervalSchedule INTERVAL=\"1\" TIME_UNIT=\"Day\"/></Schedule>");
    assertEquals(at(2026, 1, 31, 2, 30), daily.getFirstTime(now));

    // 2 Feb 2026 is a Monday and the first run after now; the next falls a week later.
    Schedule weekly = schedule("<Schedule START_DATE=\"2026-1-1\" START_TIME=\"08:00\"><WeekSchedule DAYS=\"2\"/></Schedule>");
    first = weekly.getFirstTime(now);
    assertEquals(at(2026, 2, 2, 8, 0), first);
    assertEquals(at(2026, 2, 9, 8, 0), weekly.getNextTime(first));

    // Days 1 and 31: the first run is 31 Jan, the next is 1 Feb, and since February has no 31st
    // the one after is 1 Mar.
    Schedule monthly = schedule("<Schedule START_DATE=\"2026-1-1\" START_TIME=\"06:00\" END_DATE=\"2026-5-1\">"
                                + "<MonthSchedule DAYS=\"1,31\"/></Schedule>");
    first = monthly.getFirstTime(now);
    assertEquals(at(2026, 1, 31, 6, 0), first);
    long next = monthly.getNextTime(first);
    assertEquals(at(2026, 2, 1, 6, 0), next);
    assertEquals(at(2026, 3, 1, 6, 0), monthly.getNextTime(next));
    // A time past END_DATE must raise ScheduleExpiredException rather than return a run.
    try
    {
      monthly.getFirstTime(at(2026, 6, 1, 0, 0));
      fail();
    }
    catch (ScheduleExpiredException e)
    {
    }
  }
}
