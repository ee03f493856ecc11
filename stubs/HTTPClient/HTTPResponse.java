/*
 * Stand-in for HTTPClient.HTTPResponse: the answer to one request of an
 * HTTPConnection, read from a java.net.HttpURLConnection. An error status
 * does not throw; its body is read like any other.
 */
package HTTPClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;

public class HTTPResponse
{
  private final HttpURLConnection m_conn;
  private final HttpOutputStream m_body;
  private boolean m_received = false;
  private InputStream m_in = null;
  private byte[] m_data = null;

  HTTPResponse(HttpURLConnection conn, HttpOutputStream body)
  {
    m_conn = conn;
    m_body = body;
  }

  /** The connection once the response headers are in. */
  private HttpURLConnection conn() throws IOException
  {
    if (m_body != null && !m_body.isClosed())
    {
      throw new IOException("the request body is not sent yet: close its HttpOutputStream first");
    }
    if (!m_received)
    {
      m_conn.getResponseCode();
      CookieModule.saveCookies(m_conn);
      m_received = true;
    }
    return m_conn;
  }

  public int getStatusCode() throws IOException, ModuleException
  {
    return conn().getResponseCode();
  }

  public String getReasonLine() throws IOException, ModuleException
  {
    return conn().getResponseMessage();
  }

  /** The protocol of the status line, e.g. "HTTP/1.1". */
  public String getVersion() throws IOException, ModuleException
  {
    String status = conn().getHeaderField(0);
    return status == null ? null : status.split(" ")[0];
  }

  /** The value of the named header, whatever its case; null when absent. */
  public String getHeader(String name) throws IOException, ModuleException
  {
    return conn().getHeaderField(name);
  }

  public int getHeaderAsInt(String name)
    throws IOException, ModuleException, NumberFormatException
  {
    return Integer.parseInt(getHeader(name));
  }

  /** The response body, the same stream on every call. */
  public InputStream getInputStream() throws IOException, ModuleException
  {
    if (m_in == null)
    {
      HttpURLConnection conn = conn();
      m_in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
      if (m_in == null)
      {
        m_in = new ByteArrayInputStream(new byte[0]);
      }
    }
    return m_in;
  }

  /** The whole body; getInputStream then reads these bytes again. */
  public byte[] getData() throws IOException, ModuleException
  {
    if (m_data == null)
    {
      InputStream in = getInputStream();
      m_data = in.readAllBytes();
      in.close();
      m_in = new ByteArrayInputStream(m_data);
    }
    return m_data;
  }

  /** The body decoded with the charset of Content-Type, else ISO-8859-1. */
  public String getText() throws IOException, ModuleException, ParseException
  {
    String charset = "ISO-8859-1";
    String type = getHeader("Content-Type");
    int i = type == null ? -1 : type.toLowerCase().indexOf("charset=");
    if (i >= 0)
    {
      charset = type.substring(i + 8).split(";")[0].trim().replace("\"", "");
    }
    try
    {
      return new String(getData(), Charset.forName(charset));
    }
    catch (IllegalCharsetNameException | UnsupportedCharsetException e)
    {
      throw new ParseException("bad charset in Content-Type: " + type);
    }
  }
}
