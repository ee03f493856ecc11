/*
 * Checks numeric version comparison in VersionUtil, the server-version gate on XmlPrintWriter, and
 * DateTimeParser parsing and formatting of schedule dates and times.
 */
package oracle.sysman.emSDK.util.jdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.ParseException;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.junit.Test;

public class JdkUtilTest
{
  @Test
  public void versionsCompareByNumberWithMissingComponentsAsZero()
  {
    assertEquals(0, VersionUtil.compareVersions("10.2.0.0", "10.2"));
    assertTrue(VersionUtil.compareVersions("10.2.0.4.0", "10.2") > 0);
    // Components compare as numbers, not text, so 9 is below 10.
    assertTrue(VersionUtil.compareVersions("9.2", "10.1") < 0);
    // The component 5beta still ranks above 4.
    assertTrue(VersionUtil.compareVersions("10.2.0.5beta", "10.2.0.4") > 0);

    XmlPrintWriter pw = new XmlPrintWriter(new java.io.StringWriter());
    // With no server version set, compareServerVersion returns true.
    assertTrue(pw.compareServerVersion("11.0"));
    pw.setServerVer("10.2.0.4");
    assertTrue(pw.compareServerVersion("10.2"));
    assertFalse(pw.compareServerVersion("10.2.0.5"));
  }

  @Test
  public void scheduleDatesAndTimes() throws ParseException
  {
    // Blank or null input gives null rather than an exception.
    assertNull(DateTimeParser.parseDate(" "));
    assertNull(DateTimeParser.parseTime(null));
    // Subtracting the value parsed for 00:00:00 removes whatever base parseTime counts from. What
    // is left is the time of day in milliseconds, added to the date's instant before formatTime
    // prints it.
    long t = DateTimeParser.parseDate("2024-02-29").getTime()
             + DateTimeParser.parseTime("13:45").getTime()
             - DateTimeParser.parseTime("00:00:00").getTime();
    assertEquals("2024-02-29 13:45:00", DateTimeParser.formatTime(t));
  }

  /**
   * Hour 25 and minute 99 are out of range, so parsing must throw ParseException.
   */
  @Test(expected = ParseException.class)
  public void badTimeIsRefused() throws ParseException
  {
    DateTimeParser.parseTime("25:99");
  }
}
