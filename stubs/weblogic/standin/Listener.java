/*
 * Stand-in for the HTTP side of the WebLogic servers: for each description
 * <dir>/<port>.properties it listens on 127.0.0.1:<port> and answers every
 * request with a "Server: WebLogic" header, which the discovery programs probe
 * for before they connect to a port.
 * Start: java weblogic.standin.Listener [dir]
 */
package weblogic.standin;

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
    if (args.length > 0)
      System.setProperty(Description.DIR_PROPERTY, args[0]);
    for (ServerSocket s : listen())
      System.out.println("WebLogic stand-in listening on 127.0.0.1:" + s.getLocalPort());
    Thread.currentThread().join();
  }

  /** Listens on the port of each description; closing a socket ends its thread. */
  public static List<ServerSocket> listen() throws IOException
  {
    List<ServerSocket> sockets = new ArrayList<>();
    File[] files = Description.dir().listFiles((dir, n) -> n.matches("\\d+\\.properties"));
    for (File f : files == null ? new File[0] : files)
    {
      int port = Integer.parseInt(f.getName().replace(".properties", ""));
      ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
      sockets.add(ss);
      Thread t = new Thread(() -> serve(ss), "weblogic-standin-" + port);
      t.setDaemon(true);
      t.start();
    }
    return sockets;
  }

  private static void serve(ServerSocket ss)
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
        s.getOutputStream().write(("HTTP/1.1 200 OK\r\nServer: WebLogic Server (stand-in)\r\n"
          + "Content-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
      }
      catch (IOException e)
      {
        // a closed server socket ends the loop; a failed exchange is skipped
      }
    }
  }
}
