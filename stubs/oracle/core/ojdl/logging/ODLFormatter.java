/*
 * Stand-in for Oracle Diagnostic Logging's (ODL) formatter for stream
 * handlers, written from how oracle.sysman.util.logging.Handler uses it:
 * "ODL-Text" records as ODLTextFormatter, "ODL-XML" as ODL11Formatter.
 */
package oracle.core.ojdl.logging;

import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import oracle.core.ojdl.LogFormatter;
import oracle.core.ojdl.ODL11Formatter;
import oracle.core.ojdl.ODLTextFormatter;

public class ODLFormatter extends Formatter
{
  private final LogFormatter m_format;

  public ODLFormatter(String format)
  {
    m_format = "ODL-XML".equals(format) ? new ODL11Formatter() : new ODLTextFormatter();
  }

  public String format(LogRecord record)
  {
    return m_format.format(record);
  }

  public String getHead(Handler handler)
  {
    return m_format.getHead(handler);
  }

  public String getTail(Handler handler)
  {
    return m_format.getTail(handler);
  }
}
