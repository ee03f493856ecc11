/*
 * Stand-in for HTTPClient.CookieModule: the cookies of every HTTPConnection,
 * kept across requests in one java.net.CookieManager.
 */
package HTTPClient;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CookieModule
{
  private static final CookieManager s_cookies = new CookieManager();

  /**
   * With null (the only value the callers pass) every cookie is accepted
   * without asking; otherwise only cookies of the server that sent them.
   */
  public static void setCookiePolicyHandler(Object handler)
  {
    s_cookies.setCookiePolicy(handler == null ? CookiePolicy.ACCEPT_ALL
                                              : CookiePolicy.ACCEPT_ORIGINAL_SERVER);
  }

  /** Adds the stored cookies that belong to the request's URL. */
  static void addCookies(HttpURLConnection conn) throws IOException
  {
    Map cookies = s_cookies.get(uri(conn), new HashMap());
    for (Iterator it = cookies.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry e = (Map.Entry) it.next();
      for (Iterator v = ((List) e.getValue()).iterator(); v.hasNext(); )
      {
        conn.addRequestProperty((String) e.getKey(), (String) v.next());
      }
    }
  }

  /** Stores the cookies the response sets. */
  static void saveCookies(HttpURLConnection conn) throws IOException
  {
    s_cookies.put(uri(conn), conn.getHeaderFields());
  }

  private static java.net.URI uri(HttpURLConnection conn) throws IOException
  {
    try
    {
      return conn.getURL().toURI();
    }
    catch (URISyntaxException e)
    {
      throw new IOException(e.getMessage());
    }
  }
}
