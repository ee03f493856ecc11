/*
 * Stand-in for HTTPClient.https.Handler, the URL stream handler of the
 * HTTPClient library for https URLs. The requests themselves go through
 * HTTPConnection; a URL opened directly gets the JDK's own connection.
 */
package HTTPClient.https;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler
{
  public Handler()
  {
  }

  protected URLConnection openConnection(URL url) throws IOException
  {
    return new URL(url.toExternalForm()).openConnection();
  }
}
