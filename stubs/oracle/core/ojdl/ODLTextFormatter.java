/*
 * Stand-in for Oracle Diagnostic Logging's (ODL) text format, written from how
 * oracle.sysman.util.logging.Handler uses it. One line a record:
 * [time] [TYPE:N] [logger] [tid: thread] [SRC_CLASS: c] [SRC_METHOD: m] message
 * followed by the stack trace of a thrown exception.
 */
package oracle.core.ojdl;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.logging.LogRecord;

public class ODLTextFormatter extends LogFormatter
{
  private static final DateTimeFormatter TIME =
    DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx").withZone(ZoneId.systemDefault());

  // java.util.logging level values, from the top, and the ODL message type of each
  private static final int[]    JAVA_LEVELS = { 1100, 1000, 900, 800, 700, 524, 500, 400, Integer.MIN_VALUE };
  private static final String[] ODL_TYPES   = { "INCIDENT_ERROR:1", "ERROR:1", "WARNING:1", "NOTIFICATION:1",
                                                "NOTIFICATION:16", "NOTIFICATION:32", "TRACE:1", "TRACE:16", "TRACE:32" };

  public ODLTextFormatter()
  {
  }

  protected String formatRecord(LogRecord record)
  {
    StringBuilder line = new StringBuilder();
    line.append('[').append(TIME.format(Instant.ofEpochMilli(record.getMillis()))).append("] ");
    line.append('[').append(odlType(record.getLevel().intValue())).append("] ");
    line.append('[').append(record.getLoggerName()).append("] ");
    if (m_useThreadName)
      line.append("[tid: ").append(Thread.currentThread().getName()).append("] ");
    if (m_useSourceClassAndMethod && record.getSourceClassName() != null)
    {
      line.append("[SRC_CLASS: ").append(record.getSourceClassName()).append("] ");
      line.append("[SRC_METHOD: ").append(record.getSourceMethodName()).append("] ");
    }
    line.append(formatMessage(record)).append(System.lineSeparator());

    if (record.getThrown() != null)
    {
      StringWriter trace = new StringWriter();
      record.getThrown().printStackTrace(new PrintWriter(trace));
      line.append(trace);
    }
    return line.toString();
  }

  private static String odlType(int javaLevel)
  {
    int i = 0;
    while (javaLevel < JAVA_LEVELS[i])
      i++;
    return ODL_TYPES[i];
  }
}
