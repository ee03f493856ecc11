/*
 * JUnit tests check that Level.parse reads "TYPE:level" strings and named levels, and that it
 * rejects malformed input with IllegalArgumentException. They check that intValue orders both the
 * SDK levels and the Log4jLevel constants by severity. They also check that every parsed level's
 * intValue equals that of the level JavaSdkLogOperations.getJavaLevel maps it to.
 */
package oracle.sysman.util.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import oracle.sysman.emSDK.util.logging.Level;
import oracle.sysman.emSDK.util.logging.MessageType;
import oracle.sysman.util.logging.log4j.Log4jLevel;

import org.junit.Test;

public class LevelTest
{
  @Test
  public void parsesTypeColonLevelAndNames()
  {
    Level l = Level.parse("NOTIFICATION:16");
    assertEquals(MessageType.NOTIFICATION, l.getMessageType());
    assertEquals(16, l.getMessageLevel());
    assertEquals("NOTIFICATION:16", l.toString());
    // Surrounding spaces are trimmed, and the shared FINE constant itself is returned rather than
    // an equal copy.
    assertSame(Level.FINE, Level.parse(" FINE "));
    assertEquals(32, Level.parse("ALL").getMessageLevel());

    // Log4jLevel levels keep their log4j names
    assertEquals("LOG4J_INFO", Log4jLevel.INFO.toString());
    assertEquals("LOG4J_DEBUG", Log4jLevel.DEBUG.toString());
    assertNotSame(Log4jLevel.INFO, Log4jLevel.DEBUG);
  }

  @Test
  public void rejectsBadLevels()
  {
    // These inputs are null, message levels outside 1..32, an unknown type, a missing or
    // non-numeric level and an empty type.
    for (String bad : new String[] { null, "TRACE:0", "TRACE:33", "BOGUS:1", "TRACE", "TRACE:x", ":5" })
    {
      try
      {
        Level.parse(bad);
        // The AssertionError from fail is not caught by the IllegalArgumentException handler, so a
        // bad string that parses fails the test.
        fail("parsed " + bad);
      }
      catch (IllegalArgumentException expected)
      {
      }
    }
  }

  @Test
  public void ordersBySeverity()
  {
    // The levels are listed from most to least severe, so each neighbour pair must have strictly
    // decreasing intValue.
    Level[] descending = { Level.parse("UNKNOWN:1"), Level.INCIDENT, Level.SEVERE, Level.WARNING, Level.INFO,
                           Level.parse("NOTIFICATION:2"), Level.CONFIG, Level.INFO_FINEST, Level.FINE,
                           Level.FINER, Level.FINEST };
    for (int i = 1; i < descending.length; i++)
      assertTrue(descending[i - 1] + " > " + descending[i], descending[i - 1].intValue() > descending[i].intValue());

    Level[] log4j = { Log4jLevel.FATAL, Log4jLevel.ERROR, Log4jLevel.WARN, Log4jLevel.INFO, Log4jLevel.DEBUG,
                      Log4jLevel.TRACE };
    for (int i = 1; i < log4j.length; i++)
      assertTrue(log4j[i - 1] + " > " + log4j[i], log4j[i - 1].intValue() > log4j[i].intValue());
  }

  @Test
  public void severityAgreesWithTheJavaLevelTable()
  {
    for (MessageType type : MessageType.values())
    {
      // This covers the whole accepted range of 1 to 32 for every message type.
      for (int n = 1; n <= 32; n++)
      {
        Level level = Level.parse(type + ":" + n);
        assertEquals(level.toString(), JavaSdkLogOperations.getJavaLevel(level).intValue(), level.intValue());
      }
    }
  }
}
