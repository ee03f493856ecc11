/*
 * Stand-in for the configuration of a WebLogic Server domain, shared by all
 * the weblogic.* stand-ins: the description <dir>/<port>.properties that a
 * user writes for the server at a port (dir is the system property
 * weblogic.standin.dir). It checks logins, and state changes are written
 * back into the file, on the line that holds the key (the reading and
 * writing are standin.Description's). The keys are listed in the README.
 */
package weblogic.standin;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.URI;

public class Description extends standin.Description
{
  public static final String DIR_PROPERTY = "weblogic.standin.dir";

  private Description(File file) throws IOException
  {
    super(file, true);
  }

  public static File dir()
  {
    return new File(System.getProperty(DIR_PROPERTY, "."));
  }

  /**
   * Logs in to the server at host:port.
   * @throws java.net.UnknownHostException for a host that doesn't resolve
   * @throws ConnectException when no description exists for the port
   * @throws SecurityException for a wrong user or password, or a plain
   *         (not secure) login to a domain whose admin server has the
   *         Administration Port enabled
   */
  public static Description login(String host, int port, boolean secure,
                                  String user, String password) throws IOException
  {
    InetAddress.getByName(host);
    File f = new File(dir(), port + ".properties");
    if (!f.isFile())
      throw new ConnectException("Connection refused: " + host + ":" + port);
    Description d = new Description(f);
    if (!d.get("user", "").equals(user) || !d.get("password", "").equals(password))
      throw new SecurityException("User: " + user + ", failed to be authenticated.");
    String admin = d.get("domain.adminServerName", "AdminServer");
    if (!secure && Boolean.parseBoolean(d.get("server." + admin + ".administrationPortEnabled", "false")))
      throw new SecurityException("User: " + user + ", the domain requires a secure login on the Administration Port.");
    return d;
  }

  /** Logs in at a t3://host:port or t3s://host:port url. */
  public static Description login(String url, String user, String password) throws IOException
  {
    URI uri = URI.create(url);
    return login(uri.getHost(), uri.getPort(), "t3s".equals(uri.getScheme()), user, password);
  }
}
