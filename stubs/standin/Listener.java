/*
 * Stand-in helper (no product class): the HTTP side of the stand-in servers,
 * which the discovery programs probe on localhost before they connect to a
 * port (README). For each description <dir>/<port>.properties of a product
 * it listens on 127.0.0.1:<port> and answers every request the way that
 * product's probe expects: weblogic and websphere with a "Server: WebLogic
 * Server" or "Server: WebSphere" header, jboss (its naming port) with a body
 * naming the NamingServer stub.
 * Start: java standin.Listener weblogic|websphere|jboss [dir]
 * (dir: else -D<product>.standin.dir, else ".")
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Listener
{
  public static void main(String[] args) throws Exception
  {
    if (args.length > 1)
      System.setProperty(args[0] + ".standin.dir", args[1]);
    for (ServerSocket s : listen(args[0]))
      System.out.println(args[0] + " stand-in listening on 127.0.0.1:" + s.getLocalPort());
    Thread.currentThread().join();
  }

  /** The answer of the product's servers to the probe, a GET of "/". */
  private static byte[] response(String product)
  {
    String header = "", body = "";
    switch (product)
    {
      case "weblogic": header = "Server: WebLogic Server (stand-in)\r\n"; break;
      case "websphere": header = "Server: WebSphere Application Server/6.1 (stand-in)\r\n"; break;
      case "jboss": body = "org.jnp.server.NamingServer_Stub (stand-in)"; break;
      default: throw new IllegalArgumentException("not weblogic, websphere or jboss: " + product);
    }
    return ("HTTP/1.1 200 OK\r\n" + header + "Content-Length: " + body.length() + "\r\nConnection: close\r\n\r\n"
      + body).getBytes(StandardCharsets.US_ASCII);
  }

  /**
   * Listens on the port of each description of the product (in
   * -D<product>.standin.dir); closing a socket ends its thread.
   */
  public static List<ServerSocket> listen(String product) throws IOException
  {
    byte[] response = response(product);
    List<ServerSocket> sockets = new ArrayList<>();
    File[] files = new File(System.getProperty(product + ".standin.dir", "."))
      .listFiles((dir, n) -> n.matches("\\d+\\.properties"));
    for (File f : files == null ? new File[0] : files)
    {
      int port = Integer.parseInt(f.getName().replace(".properties", ""));
      ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
      sockets.add(ss);
      Thread t = new Thread(() -> serve(ss, response), product + "-standin-" + port);
      t.setDaemon(true);
      t.start();
    }
    return sockets;
  }

  private static void serve(ServerSocket ss, byte[] response)
  {
    while (!ss.isClosed())
    {
      try (Socket s = ss.accept())
      {
        // read the whole request first: closing on unread bytes resets the connection
        InputStream in = s.getInputStream();
        StringBuilder request = new StringBuilder();
        for (int c; request.indexOf("\r\n\r\n") < 0 && (c = in.read()) >= 0; )
          request.append((char) c);
        s.getOutputStream().write(response);
      }
      catch (IOException e)
      {
        // a closed server socket ends the loop; a failed exchange is skipped
      }
    }
  }
}
