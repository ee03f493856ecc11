/*
 * Stand-in for Oracle Diagnostic Logging's (ODL) XML format, written from how
 * oracle.sysman.util.logging.Handler uses it: the records are the XML of
 * java.util.logging.XMLFormatter.
 */
package oracle.core.ojdl;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.XMLFormatter;

public class ODL11Formatter extends LogFormatter
{
  private final XMLFormatter m_xml = new XMLFormatter();

  public ODL11Formatter()
  {
  }

  protected String formatRecord(LogRecord record)
  {
    return m_xml.format(record);
  }

  public String getHead(Handler handler)
  {
    return m_xml.getHead(handler);
  }

  public String getTail(Handler handler)
  {
    return m_xml.getTail(handler);
  }
}
