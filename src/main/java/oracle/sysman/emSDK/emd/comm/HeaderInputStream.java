package oracle.sysman.emSDK.emd.comm;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream up to and including the first end tag (the header), then
 * reports the end of the stream; getTrailerStream gives the bytes after it.
 * Closing it leaves the underlying stream open, so that the trailer can be
 * read after an XML parser closed the header.
 */
public class HeaderInputStream extends InputStream
{
  private InputStream m_in;
  private byte[] m_endTag;
  private byte[] m_last;
  private int m_count = 0;
  private boolean m_done = false;

  public HeaderInputStream(InputStream in, byte[] endTag)
  {
    m_in = in;
    m_endTag = endTag;
    m_last = new byte[endTag.length];
  }

  public int read() throws IOException
  {
    if (m_done)
      return -1;
    int b = m_in.read();
    if (b < 0)
    {
      m_done = true;
      return -1;
    }
    // keep the last bytes read, to find the end tag
    if (m_count < m_last.length)
      m_last[m_count] = (byte)b;
    else
    {
      StreamUtils.arrayShift(m_last, 1);
      m_last[m_last.length - 1] = (byte)b;
    }
    m_count++;
    m_done = m_count >= m_last.length && StreamUtils.arraySearch(m_last, m_endTag) == 0;
    return b;
  }

  public int read(byte[] buf, int off, int len) throws IOException
  {
    if (len == 0)
      return 0;
    int n = 0;
    int b;
    while (n < len && (b = read()) >= 0)
      buf[off + n++] = (byte)b;
    return (n == 0) ? -1 : n;
  }

  /** @return the stream after the header */
  public InputStream getTrailerStream()
  {
    return m_in;
  }

  public void close()
  {
    m_done = true;
  }
}
