/*
 * Stand-in for HTTPClient.HttpOutputStream: the body of a POST that the
 * caller writes after HTTPConnection.Post has returned. Post binds it to
 * its connection; close() ends the body, and so sends the request.
 */
package HTTPClient;

import java.io.IOException;
import java.io.OutputStream;

public class HttpOutputStream extends OutputStream
{
  private final int m_length;
  private OutputStream m_out = null;
  private boolean m_closed = false;

  /** A body of unknown length, sent chunked. */
  public HttpOutputStream()
  {
    this(-1);
  }

  /** A body of exactly length bytes. */
  public HttpOutputStream(int length)
  {
    m_length = length;
  }

  int getLength()
  {
    return m_length;
  }

  void bind(OutputStream out)
  {
    m_out = out;
  }

  boolean isClosed()
  {
    return m_closed;
  }

  public void write(int b) throws IOException
  {
    out().write(b);
  }

  public void write(byte[] b, int off, int len) throws IOException
  {
    out().write(b, off, len);
  }

  public void flush() throws IOException
  {
    if (m_out != null && !m_closed)
    {
      m_out.flush();
    }
  }

  public void close() throws IOException
  {
    if (m_out != null && !m_closed)
    {
      m_closed = true;
      m_out.close();
    }
  }

  private OutputStream out() throws IOException
  {
    if (m_out == null)
    {
      throw new IOException("HttpOutputStream is not bound to a request");
    }
    if (m_closed)
    {
      throw new IOException("HttpOutputStream is closed");
    }
    return m_out;
  }
}
