/*
 * Stand-in for HTTPClient.HTTPConnection of the HTTPClient library the agent
 * code was written against: requests to one http or https server, made with
 * java.net HttpURLConnection/HttpsURLConnection (the JDK keeps the sockets
 * alive between requests). Cookies are kept by CookieModule. For https the
 * caller's SSLSocketFactory decides trust; host names are not checked, the
 * callers check the peer certificate themselves after connect().
 */
package HTTPClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HTTPConnection
{
  /** The proxy of all connections; null for direct ones. */
  private static Proxy s_proxy = null;

  private final String m_protocol;
  private final String m_host;
  private final int m_port;
  private int m_timeout = 0;
  private int m_connTimeout = 0;
  private SSLSocketFactory m_sslFactory = null;
  private SSLSession m_session = null;
  private HttpURLConnection m_current = null;

  public HTTPConnection(URL url) throws ProtocolNotSuppException
  {
    this(url.getProtocol(), url.getHost(), url.getPort());
  }

  public HTTPConnection(URI uri) throws ProtocolNotSuppException
  {
    this(uri.getScheme(), uri.getHost(), uri.getPort());
  }

  private HTTPConnection(String protocol, String host, int port)
    throws ProtocolNotSuppException
  {
    m_protocol = protocol == null ? "" : protocol.toLowerCase();
    if (!m_protocol.equals("http") && !m_protocol.equals("https"))
    {
      throw new ProtocolNotSuppException("unsupported protocol \"" + protocol + "\"");
    }
    m_host = host;
    m_port = port > 0 ? port : (isHttps() ? 443 : 80);
  }

  /** Routes all connections made from now on through host:port; a null host: direct. */
  public static void setProxyServer(String host, int port)
  {
    s_proxy = (host == null) ? null
      : new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
  }

  /** The stand-in never prompts the user. */
  public void setAllowUserInteraction(boolean allow)
  {
  }

  /** Read timeout in milliseconds, 0 for none. */
  public void setTimeout(int ms)
  {
    m_timeout = ms;
  }

  /** Connect timeout in milliseconds, 0 for none. */
  public void setConnectionTimeout(int ms)
  {
    m_connTimeout = ms;
  }

  /** The factory of the https sockets; not used for http. */
  public void setSSLSocketFactory(SSLSocketFactory factory)
  {
    m_sslFactory = factory;
  }

  public String getHost()
  {
    return m_host;
  }

  public int getPort()
  {
    return m_port;
  }

  /**
   * Opens a connection to the server now; for https it runs the TLS
   * handshake, whose session getSSLSession then gives.
   */
  public void connect() throws IOException
  {
    Socket sock = s_proxy == null ? new Socket() : new Socket(s_proxy);
    try
    {
      sock.connect(s_proxy == null ? new InetSocketAddress(m_host, m_port)
                                   : InetSocketAddress.createUnresolved(m_host, m_port),
                   m_connTimeout);
      if (isHttps())
      {
        SSLSocket ssl = (SSLSocket) sslFactory().createSocket(sock, m_host, m_port, true);
        ssl.setSoTimeout(m_connTimeout);
        ssl.startHandshake();
        m_session = ssl.getSession();
      }
    }
    finally
    {
      sock.close();
    }
  }

  /** The session of the last connect(); null for http or before it. */
  public SSLSession getSSLSession()
  {
    return m_session;
  }

  public HTTPResponse Get(String file) throws IOException, ModuleException
  {
    return Get(file, null, null);
  }

  /** A GET of file, with the query pairs URL-encoded onto it. */
  public HTTPResponse Get(String file, NVPair[] query, NVPair[] headers)
    throws IOException, ModuleException
  {
    StringBuffer path = new StringBuffer(file);
    for (int i = 0; query != null && i < query.length; i++)
    {
      path.append(path.indexOf("?") < 0 ? '?' : '&');
      path.append(URLEncoder.encode(query[i].getName(), "UTF-8"));
      path.append('=');
      path.append(URLEncoder.encode(query[i].getValue(), "UTF-8"));
    }
    HttpURLConnection conn = open(path.toString(), headers);
    HTTPResponse resp = new HTTPResponse(conn, null);
    resp.getStatusCode();
    return resp;
  }

  /**
   * Starts a POST whose body the caller writes to body after this returns;
   * the request is complete when body is closed.
   */
  public HTTPResponse Post(String file, HttpOutputStream body, NVPair[] headers)
    throws IOException, ModuleException
  {
    HttpURLConnection conn = open(file, headers);
    conn.setRequestMethod("POST");
    conn.setDoOutput(true);
    if (body.getLength() >= 0)
    {
      conn.setFixedLengthStreamingMode(body.getLength());
    }
    else
    {
      conn.setChunkedStreamingMode(0);
    }
    body.bind(conn.getOutputStream());
    return new HTTPResponse(conn, body);
  }

  /** Closes the connection of the last request. */
  public void stop()
  {
    if (m_current != null)
    {
      m_current.disconnect();
      m_current = null;
    }
  }

  private boolean isHttps()
  {
    return m_protocol.equals("https");
  }

  private SSLSocketFactory sslFactory()
  {
    return m_sslFactory != null ? m_sslFactory : HttpsURLConnection.getDefaultSSLSocketFactory();
  }

  private HttpURLConnection open(String file, NVPair[] headers) throws IOException
  {
    URL url = new URL(m_protocol, m_host, m_port, file);
    HttpURLConnection conn = (HttpURLConnection)
      (s_proxy == null ? url.openConnection() : url.openConnection(s_proxy));
    if (conn instanceof HttpsURLConnection)
    {
      ((HttpsURLConnection) conn).setSSLSocketFactory(sslFactory());
      ((HttpsURLConnection) conn).setHostnameVerifier((host, session) -> true);
    }
    conn.setConnectTimeout(m_connTimeout);
    conn.setReadTimeout(m_timeout);
    conn.setUseCaches(false);
    for (int i = 0; headers != null && i < headers.length; i++)
    {
      conn.addRequestProperty(headers[i].getName(), headers[i].getValue());
    }
    CookieModule.addCookies(conn);
    m_current = conn;
    return conn;
  }
}
