/*
 * Stand-in helper (no product class): the description of a server that can't
 * run here, <dir>/<name>.properties, written by the user, with <dir> named by
 * a system property. Used by the WebSphere, JBoss and MQ stand-ins, and
 * extended by the WebLogic one (weblogic.standin.Description); state changes
 * are written back into the file.
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;

public class Description
{
  private final File file;
  private final boolean inPlace;
  private final Properties props = new Properties();

  /**
   * inPlace: set() writes a key on the line that holds it; else that line
   * goes and a new last line holds it.
   */
  protected Description(File file, boolean inPlace) throws IOException
  {
    this.file = file;
    this.inPlace = inPlace;
    try (InputStream in = new FileInputStream(file))
    {
      props.load(in);
    }
  }

  /** The description <dir>/<name>.properties, or null when there is none. */
  public static Description open(String dirProperty, String name) throws IOException
  {
    File f = new File(System.getProperty(dirProperty, "."), name + ".properties");
    return f.isFile() ? new Description(f, false) : null;
  }

  /** True when the description names no user, or this user and password. */
  public boolean login(Object user, Object password)
  {
    String u = get("user", null);
    return u == null || (u.equals(user) && get("password", "").equals(password));
  }

  public String get(String key, String def)
  {
    String v = props.getProperty(key);
    return v == null ? def : v.trim();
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

  /** Sets a key and saves it in the file, the user's other lines left as they are. */
  public synchronized void set(String key, String value) throws IOException
  {
    props.setProperty(key, value);
    List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1);
    String line = key + "=" + value;
    boolean found = false;
    for (ListIterator<String> i = lines.listIterator(); i.hasNext(); )
      if (i.next().trim().split("\\s*[=:]", 2)[0].equals(key))
      {
        found = true;
        if (inPlace)
          i.set(line);
        else
          i.remove();
      }
    if (!inPlace || !found)
      lines.add(line);
    Files.write(file.toPath(), lines, StandardCharsets.ISO_8859_1);
  }
}
