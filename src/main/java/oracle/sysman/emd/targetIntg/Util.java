package oracle.sysman.emd.targetIntg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * File helpers of the target installer, and its messages.
 */
public class Util
{
  private static final String MSG_BUNDLE = "oracle.sysman.emSDK.conf.EmConfigMsg";

  /**
   * The EmConfigMsg text of key, with args filled in.
   */
  public static String msg(String key, Object... args)
  {
    return MessageFormat.format(ResourceBundle.getBundle(MSG_BUNDLE).getString(key), args);
  }

  public static Properties loadPropsFromFile(File file)
    throws IOException
  {
    if (!file.isFile())
      throw new FileNotFoundException(msg("FILE_NOT_FOUND", file.getPath()));
    Properties props = new Properties();
    InputStream in = new FileInputStream(file);
    try
    {
      props.load(in);
    }
    finally
    {
      in.close();
    }
    return props;
  }

  /**
   * Writes props into file through a temporary file. The lines of an existing
   * file are kept, with comments and order; a key of props replaces the value
   * of its line, and keys the file does not have are appended.
   */
  public static void storePropsToFile(File file, Properties props)
    throws IOException
  {
    List<String> lines = new ArrayList<String>();
    Set<String> done = new HashSet<String>();
    if (file.exists())
    {
      for (String line : Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1))
      {
        Properties one = new Properties();
        one.load(new StringReader(line));
        String key = one.size() == 1 ? (String) one.keys().nextElement() : null;
        if (key != null && props.containsKey(key))
        {
          if (done.add(key))
            lines.add(propLine(key, props.getProperty(key)));
        }
        else
          lines.add(line);
      }
    }
    for (String key : props.stringPropertyNames())
    {
      if (!done.contains(key))
        lines.add(propLine(key, props.getProperty(key)));
    }
    File tmp = new File(file.getPath() + ".tmp");
    Files.write(tmp.toPath(), lines, StandardCharsets.ISO_8859_1);
    fileRename(tmp, file);
  }

  private static String propLine(String key, String value)
    throws IOException
  {
    Properties one = new Properties();
    one.setProperty(key, value);
    StringWriter w = new StringWriter();
    one.store(w, null);
    String[] lines = w.toString().split("\\R");
    return lines[lines.length - 1];
  }

  /**
   * Renames source to target, replacing target.
   */
  public static void fileRename(File source, File target)
    throws IOException, SecurityException
  {
    try
    {
      Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    catch (IOException e)
    {
      throw new IOException(msg("CANNOT_RENAME_FILE", target.getPath()), e);
    }
  }
}
