package oracle.sysman.emd.targetIntg;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * File helpers of the target installer, and its messages.
 */
public class Util
{
  /**
   * Same bundle as TargetInstaller.printUsage.
   */
  private static final String MSG_BUNDLE = "oracle.sysman.emSDK.conf.EmConfigMsg";

  /**
   * The EmConfigMsg text of key, with args filled in.
   */
  public static String msg(String key, Object... args)
  {
    // MessageFormat fills {0}, {1} from args in order; an apostrophe in the text quotes. An
    // unknown key throws MissingResourceException.
    return MessageFormat.format(ResourceBundle.getBundle(MSG_BUNDLE).getString(key), args);
  }

  public static Properties loadPropsFromFile(File file)
    throws IOException
  {
    // A missing path or a directory is reported as FILE_NOT_FOUND before anything is opened.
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
    // Each old line is parsed on its own. Example: "# admin", "port=1", "user=a" merged with
    // port=2 and host=h gives "# admin", "port=2", "user=a", "host=h".
    Vector lines = new Vector();
    HashSet done = new HashSet();
    if (file.exists())
    {
      Vector old = readLines(file, "ISO-8859-1");
      for (int i = 0; i < old.size(); i++)
      {
        String line = (String) old.elementAt(i);
        Properties one = new Properties();
        one.load(new StringReader(line));
        // Comments and blank lines load to nothing and are kept as they are.
        String key = one.size() == 1 ? (String) one.keys().nextElement() : null;
        if (key != null && props.containsKey(key))
        {
          // Only the first line of a key gets the new value; later lines with the same key are
          // dropped.
          if (done.add(key))
            lines.add(propLine(key, props.getProperty(key)));
        }
        else
          lines.add(line);
      }
    }
    // New keys are appended in stringPropertyNames order, which is hash order, not the order they
    // were set. Keys held only in defaults are included.
    for (Iterator it = props.stringPropertyNames().iterator(); it.hasNext(); )
    {
      String key = (String) it.next();
      if (!done.contains(key))
        lines.add(propLine(key, props.getProperty(key)));
    }
    // The old file stays whole if writing fails. A .tmp file left by an earlier run is
    // overwritten.
    File tmp = new File(file.getPath() + ".tmp");
    // ISO-8859-1 matches the escapes Properties.store produces.
    writeLines(tmp, lines, "ISO-8859-1");
    fileRename(tmp, file);
  }

  /**
   * The lines of file, read in the charset enc.
   */
  public static Vector readLines(File file, String enc)
    throws IOException
  {
    // readLine drops \n, \r\n and \r endings; a last line with no ending is still read.
    Vector lines = new Vector();
    BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), enc));
    try
    {
      String line;
      while ((line = in.readLine()) != null)
        lines.add(line);
    }
    finally
    {
      in.close();
    }
    return lines;
  }

  /**
   * Writes lines to file in the charset enc, each ended by the line separator.
   */
  public static void writeLines(File file, List lines, String enc)
    throws IOException
  {
    // An existing file is truncated. newLine writes the platform separator, so files on Windows
    // get \r\n.
    BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), enc));
    try
    {
      for (int i = 0; i < lines.size(); i++)
      {
        out.write((String) lines.get(i));
        out.newLine();
      }
    }
    finally
    {
      out.close();
    }
  }

  /**
   * Copies the bytes of file to out.
   */
  public static void copy(File file, OutputStream out)
    throws IOException
  {
    InputStream in = new FileInputStream(file);
    try
    {
      // out is neither flushed nor closed here; that is left to the caller.
      byte[] buf = new byte[8192];
      int n;
      while ((n = in.read(buf)) != -1)
        out.write(buf, 0, n);
    }
    finally
    {
      in.close();
    }
  }

  /**
   * store escapes the key and value the way load reads them; for example key "a b" with value
   * "x:y" gives a\ b=x\:y.
   */
  private static String propLine(String key, String value)
    throws IOException
  {
    Properties one = new Properties();
    one.setProperty(key, value);
    StringWriter w = new StringWriter();
    one.store(w, null);
    // store writes a comment line first, so the pair is the last line; \R splits whatever
    // separator the platform uses.
    String[] lines = w.toString().split("\\R");
    return lines[lines.length - 1];
  }

  /**
   * Renames source to target, replacing target.
   */
  public static void fileRename(File source, File target)
    throws IOException, SecurityException
  {
    // The delete-then-rename retry is tried only when both are plain files. Between the delete and
    // the second rename, target does not exist.
    boolean done = source.renameTo(target);
    // File.renameTo does not replace a file on every system
    if (!done && source.isFile() && target.isFile() && target.delete())
      done = source.renameTo(target);
    // The message names the target, not the source.
    if (!done)
      throw new IOException(msg("CANNOT_RENAME_FILE", target.getPath()));
  }
}
