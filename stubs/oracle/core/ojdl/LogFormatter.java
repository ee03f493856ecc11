/*
 * Stand-in for Oracle Diagnostic Logging's (ODL) LogFormatter, the base of the
 * ODL record formats, written from how oracle.sysman.util.logging.Handler
 * uses it. ODLHandler passes its settings on to its formatter.
 */
package oracle.core.ojdl;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public abstract class LogFormatter extends Formatter
{
  protected boolean m_useSourceClassAndMethod = false;
  protected boolean m_useThreadName = false;
  private Locale    m_locale = null;

  public void setUseSourceClassAndMethod(boolean use)
  {
    m_useSourceClassAndMethod = use;
  }

  public void setUseThreadName(boolean use)
  {
    m_useThreadName = use;
  }

  /**
   * Messages of records with a resource bundle are read from the bundle of
   * this locale.
   */
  public void setLocale(Locale locale)
  {
    m_locale = locale;
  }

  public String format(LogRecord record)
  {
    ResourceBundle bundle = record.getResourceBundle();
    if (m_locale == null || bundle == null)
      return formatRecord(record);

    record.setResourceBundle(ResourceBundle.getBundle(record.getResourceBundleName(), m_locale));
    try
    {
      return formatRecord(record);
    }
    finally
    {
      record.setResourceBundle(bundle);
    }
  }

  protected abstract String formatRecord(LogRecord record);
}
