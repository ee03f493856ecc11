/*
 * Stand-in for the configuration of a WebLogic Server domain, shared by all
 * the weblogic.* stand-ins: the description <dir>/<port>.properties that a
 * user writes for the server at a port (dir is the system property
 * weblogic.standin.dir). It checks logins, and state changes are written
 * back into the file. The keys are listed in the README.
 */
package weblogic.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Description
{
  public static final String DIR_PROPERTY = "weblogic.standin.dir";

  private final File file;
  private final Properties props = new Properties();

  private Description(File file) throws IOException
  {
    this.file = file;
    try (InputStream in = new FileInputStream(file))
    {
      props.load(in);
    }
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

  public String get(String key, String def)
  {
    String v = props.getProperty(key, def);
    return v == null ? null : v.trim();
  }

  /** A comma-separated value; empty when the key is missing. */
  public List<String> list(String key)
  {
    List<String> l = new ArrayList<>();
    for (String s : get(key, "").split(","))
      if (!s.trim().isEmpty())
        l.add(s.trim());
    return l;
  }

  /** Sets a key and writes it into the file, the other lines left as they are. */
  public synchronized void set(String key, String value) throws IOException
  {
    props.setProperty(key, value);
    List<String> lines = new ArrayList<>(Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1));
    boolean found = false;
    for (int i = 0; i < lines.size(); i++)
      if (lines.get(i).trim().matches("\\Q" + key + "\\E\\s*[=:].*"))
      {
        lines.set(i, key + "=" + value);
        found = true;
      }
    if (!found)
      lines.add(key + "=" + value);
    Files.write(file.toPath(), lines, StandardCharsets.ISO_8859_1);
  }
}
