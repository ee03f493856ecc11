/*
 * Stand-in for Oracle Diagnostic Logging's (ODL) file handler, written from
 * how oracle.sysman.util.logging.Handler uses it. Appends the records to one
 * file; once the file reaches maxFileSize it is moved to <file>.1 (older ones
 * to .2, .3 ...), keeping about maxLogSize bytes in all.
 */
package oracle.core.ojdl.logging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.logging.ErrorManager;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

import oracle.core.ojdl.LogFormatter;

public class ODLHandler extends StreamHandler
{
  private final LogFormatter m_formatter;
  private final File         m_file;
  private final long         m_maxFileSize;
  private final int          m_archives;

  public ODLHandler(LogFormatter formatter, String path, long maxFileSize, long maxLogSize,
                    String encoding) throws IOException
  {
    m_formatter = formatter;
    m_file = new File(path);
    m_maxFileSize = maxFileSize;
    m_archives = maxFileSize > 0 ? (int) Math.max(0, maxLogSize / maxFileSize - 1) : 0;
    setFormatter(formatter);
    setEncoding(encoding);
    setOutputStream(new FileOutputStream(m_file, true));
  }

  public void setUseSourceClassAndMethod(boolean use)
  {
    m_formatter.setUseSourceClassAndMethod(use);
  }

  public void setUseThreadName(boolean use)
  {
    m_formatter.setUseThreadName(use);
  }

  public void setLocale(Locale locale)
  {
    m_formatter.setLocale(locale);
  }

  public synchronized void publish(LogRecord record)
  {
    super.publish(record);
    flush();
    if (m_maxFileSize > 0 && m_file.length() >= m_maxFileSize)
      rotate();
  }

  private void rotate()
  {
    close();
    archive(m_archives).delete();
    for (int i = m_archives; i > 0; i--)
      archive(i - 1).renameTo(archive(i));
    try
    {
      setOutputStream(new FileOutputStream(m_file, true));
    }
    catch (IOException e)
    {
      reportError("Can not reopen " + m_file, e, ErrorManager.OPEN_FAILURE);
    }
  }

  private File archive(int n)
  {
    return n == 0 ? m_file : new File(m_file.getPath() + "." + n);
  }
}
