/*
 * Serves the agent's integration methods, each reading or changing files under a home or state
 * directory that is resolved from its arguments, falling back to m_home, which only
 * getIntegrationMethods sets. Every change to a targets.xml goes through editTargets, which takes
 * the .lock file, parses the file (or its .bak), applies one TargetsEdit and writes the result
 * back through a .tmp file and a .bak copy. The central-agent methods copy a home's targets into
 * the targets.xml of each central agent, tagging each copy with that agent as a parent, and remove
 * them again by that parent. The upload methods find the running agent from EMD_URL in
 * emd.properties and hand it targets through EMDClient, turning each failure into an
 * OperationFailedException with an exit code.
 */
package oracle.sysman.emd.targetIntg.agent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sysman.emSDK.conf.AdminException;
import oracle.sysman.emSDK.conf.CentralHomeAdditionException;
import oracle.sysman.emSDK.conf.ClasspathLstException;
import oracle.sysman.emSDK.conf.ConsoleConfigException;
import oracle.sysman.emSDK.conf.RepositoryUploadException;
import oracle.sysman.emSDK.conf.TargetAdditionException;
import oracle.sysman.emSDK.conf.TargetDeletionException;
import oracle.sysman.emSDK.conf.TargetListException;
import oracle.sysman.emSDK.conf.TargetModificationException;
import oracle.sysman.emSDK.conf.TgtctlException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.NoSuchTargetException;
import oracle.sysman.emSDK.emd.disc.ImportTargets;
import oracle.sysman.emSDK.emd.dtd.AssocTargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetProperty;
import oracle.sysman.emSDK.emd.dtd.Targets;
import oracle.sysman.emSDK.xml.DelegatingHandler;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emd.targetIntg.CompIntgMethodKeyImpl;
import oracle.sysman.emd.targetIntg.OperationFailedException;
import oracle.sysman.emd.targetIntg.Util;
import oracle.sysman.util.jdk.HostNameResolution;

import org.apache.log4j.Category;
import org.xml.sax.SAXException;

/**
 * The agent's component of the target installer: its targets.xml, its
 * emd.properties, classpath.lst, console and admin settings, the central
 * agents that monitor its home, and the targets of the running agent.
 * Files: &lt;state&gt;/sysman/emd/targets.xml (changed under targets.xml.lock),
 * &lt;state&gt;/sysman/config/emd.properties, &lt;state&gt;/sysman/emd/centralagents.lst,
 * &lt;home&gt;/sysman/config/classpath.lst and iasadmin.properties. The state
 * directory is the one given, else -DEMSTATE, else the home.
 */
public class AgentTargetInstaller
{
  private static Category s_log = Category.getInstance("emSDK.config");

  /** The emd.properties key of the agent's time zone. */
  public static final String TZ_PROPERTY = "agentTZRegion";
  /** The list of central agent homes of a home, one a line. */
  public static final String CENTRAL_AGENTS_FILE = "centralagents.lst";
  /** How long, in ms, a lock file may be held before it is taken as stale. */
  private static final long LOCK_WAIT = 30000;

  /**
   * Default home for any method given a blank home; only getIntegrationMethods assigns it, so it
   * stays null until that method is called.
   */
  private String m_home;

  /**
   * One change to a parsed targets.xml, run by editTargets between the read and the write, while
   * the lock is held; throwing from apply leaves the file unwritten.
   */
  private interface TargetsEdit
  {
    void apply(Targets targets) throws Exception;
  }

  public AgentTargetInstaller()
  {
  }

  /**
   * Sets the home to work on and gives the keys of the methods served.
   */
  public List getIntegrationMethods(File oraHome)
  {
    m_home = (oraHome == null) ? null : oraHome.getPath();
    List keys = new ArrayList();
    // Each public method declared here gives one key under the emd component, and each overload
    // adds its own key with the same name, so the list can hold equal keys.
    Method[] methods = AgentTargetInstaller.class.getDeclaredMethods();
    for (int i = 0; i < methods.length; i++)
    {
      if (Modifier.isPublic(methods[i].getModifiers()))
        keys.add(CompIntgMethodKeyImpl.getKey("oracle.sysman.emd", methods[i].getName()));
    }
    // These four methods are public, so the loop above already lists them under the emd component;
    // here they are listed under their other component names as well.
    keys.add(CompIntgMethodKeyImpl.getKey("oracle.sysman.core", "addToConsoleConfig"));
    keys.add(CompIntgMethodKeyImpl.getKey("oracle.sysman.ias", "addToConsoleConfigSN"));
    keys.add(CompIntgMethodKeyImpl.getKey("oracle.sysman.ias", "addToConsoleConfigWebapp"));
    keys.add(CompIntgMethodKeyImpl.getKey("oracle.sysman.ias", "addToAdminFromFile"));
    return keys;
  }

  // ---- homes and files

  private static boolean blank(String s)
  {
    // Only null or "" count as blank; a string of spaces is not blank and is used as a path.
    return s == null || s.length() == 0;
  }

  private String home(String home)
  {
    return blank(home) ? m_home : home;
  }

  /**
   * An explicit state wins; EMSTATE is used only when home is blank too; otherwise the resolved
   * home is used. Example: with EMSTATE=/s, state("", "") gives /s, but state("/h", "") gives /h.
   */
  private String state(String home, String state)
  {
    if (!blank(state))
      return state;
    if (blank(home) && !blank(System.getProperty("EMSTATE")))
      return System.getProperty("EMSTATE");
    return home(home);
  }

  private static File targetsFile(String state)
  {
    return new File(state, "sysman" + File.separator + "emd" + File.separator + "targets.xml");
  }

  private static File emdProperties(String state)
  {
    return new File(state, "sysman" + File.separator + "config" + File.separator + "emd.properties");
  }

  private static File centralList(String state)
  {
    return new File(state, "sysman" + File.separator + "emd" + File.separator + CENTRAL_AGENTS_FILE);
  }

  private static File configFile(String home, String name)
  {
    return new File(home, "sysman" + File.separator + "config" + File.separator + name);
  }

  private static String readText(File f)
    throws IOException
  {
    // A missing path, or a directory, fails here before any read; the bytes are decoded as UTF-8.
    if (!f.isFile())
      throw new FileNotFoundException(Util.msg("FILE_NOT_FOUND", f.getPath()));
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    Util.copy(f, bytes);
    return bytes.toString("UTF-8");
  }

  private static void writeText(File f, String text)
    throws IOException
  {
    // The new text goes to a sibling .tmp file first, so an error while writing it leaves f as it
    // was; the current f is then copied to .bak, and the .tmp is handed to Util.fileRename with f
    // as the target.
    File tmp = new File(f.getPath() + ".tmp");
    OutputStream out = new FileOutputStream(tmp);
    try
    {
      out.write(text.getBytes("UTF-8"));
    }
    finally
    {
      out.close();
    }
    // A .bak is made only when f already exists, so the first write of a file makes no backup.
    if (f.exists())
    {
      out = new FileOutputStream(f.getPath() + ".bak");
      try
      {
        Util.copy(f, out);
      }
      finally
      {
        out.close();
      }
    }
    Util.fileRename(tmp, f);
  }

  // ---- targets.xml

  private static Targets readTargets(File f)
    throws IOException
  {
    File src = f;
    // When targets.xml is missing, the .bak that writeText left is parsed instead, with a warning;
    // editTargets still writes its result to f, which recreates the file.
    if (!f.exists())
    {
      src = new File(f.getPath() + ".bak");
      if (!src.exists())
        throw new FileNotFoundException(Util.msg("NO_TGTS_FILE", f.getPath()));
      s_log.warn(Util.msg("USING_BACKUP_FILE", src.getPath(), f.getPath()));
    }
    Targets targets = new Targets();
    try
    {
      DelegatingHandler.parseObjFromFile(src.getPath(), targets);
    }
    catch (SAXException e)
    {
      // SAX errors are wrapped as IOException, so callers catch one type; listTargets turns it
      // into a TargetListException.
      throw new IOException(Util.msg("PARSE_EX", src.getPath(), e.getMessage()), e);
    }
    return targets;
  }

  /**
   * Writes targets to f. The console sections of the old file, which Targets
   * does not hold, are carried over.
   */
  private static void writeTargets(File f, Targets targets)
    throws IOException
  {
    // The new document is printed to memory, so the old console sections can be spliced in before
    // anything is written.
    StringWriter out = new StringWriter();
    XmlPrintWriter pw = new XmlPrintWriter(out);
    targets.printXml(pw);
    pw.flush();
    StringBuffer text = new StringBuffer(out.toString());
    if (f.exists())
    {
      // (?s) lets a section span lines, the backreference makes the close tag match the name of
      // the open tag, and the reluctant .*? stops at the first such close tag.
      Matcher m = Pattern.compile("(?s)<(CONSOLE(-SN|-WEBAPP)?)\\b.*?</\\1\\s*>").matcher(readText(f));
      // Each old section is inserted before the last closing Targets tag, and end moves past it
      // plus its newline, so the sections keep their old order. Example: end 100 and a section of
      // 40 chars gives end 141. When the tag is absent, end is -1 and nothing is carried over.
      int end = text.lastIndexOf("</" + Targets.TAGNAME);
      while (m.find() && end >= 0)
      {
        text.insert(end, m.group() + "\n");
        end += m.group().length() + 1;
      }
    }
    writeText(f, text.toString());
  }

  private static File lock(File f)
    throws TgtctlException
  {
    // createNewFile succeeds for one caller only, so the .lock file serialises every editor that
    // uses lock. While another caller holds it, the loop retries every 100 ms; once the lock file
    // is older than LOCK_WAIT (30000 ms, judged by its modification time) the call fails with
    // LOCK_TIMEOUT and the lock file is left in place.
    File lock = new File(f.getPath() + ".lock");
    try
    {
      while (!lock.createNewFile())
      {
        long age = System.currentTimeMillis() - lock.lastModified();
        // The exists check matters: if the holder deleted the lock after createNewFile failed,
        // lastModified gives 0 and age would be huge, so in that case the loop just retries.
        if (lock.exists() && age > LOCK_WAIT)
          throw new TgtctlException(0, Util.msg("LOCK_TIMEOUT", lock.getPath(), String.valueOf(LOCK_WAIT)));
        Thread.sleep(100);
      }
    }
    catch (IOException e)
    {
      throw new TgtctlException(0, Util.msg("NO_LOCK", lock.getPath()));
    }
    catch (InterruptedException e)
    {
      throw new TgtctlException(0, Util.msg("NO_LOCK", lock.getPath()));
    }
    return lock;
  }

  private static void unlock(File lock)
  {
    // A lock file that can't be deleted is only logged, and it stays until it ages past LOCK_WAIT,
    // so later lock calls on this file wait and then fail until it is removed.
    if (!lock.delete())
      s_log.warn(Util.msg("NO_UNLOCK", lock.getPath()));
  }

  /**
   * Reads targets.xml f, applies edit and writes it back, under its lock.
   */
  private static void editTargets(File f, TargetsEdit edit)
    throws Exception
  {
    // The read, the edit and the write all happen while the lock is held; unlock runs in finally,
    // so a failing edit or write still releases the lock.
    File lock = lock(f);
    try
    {
      Targets targets = readTargets(f);
      edit.apply(targets);
      writeTargets(f, targets);
    }
    finally
    {
      unlock(lock);
    }
  }

  private static int indexOf(Targets targets, String type, String name)
  {
    // A linear search on exact type and name that returns the position of the first match, or -1;
    // callers replace or remove at that index, so a replaced target keeps its place in the file.
    Vector list = targets.getTargets();
    for (int i = 0; i < list.size(); i++)
    {
      TargetInstance t = (TargetInstance) list.elementAt(i);
      if (t.getType().equals(type) && t.getName().equals(name))
        return i;
    }
    return -1;
  }

  /**
   * The targets of an XML file whose root is &lt;Target&gt; or &lt;Targets&gt;.
   */
  private static Vector parseTargetsFile(String file)
    throws IOException, SAXException
  {
    // The first tag-like token decides the root; an XML declaration or comment does not match
    // because a letter must follow "<". A single Target root is parsed alone and wrapped in a
    // Targets, and anything else is parsed as a Targets document.
    Matcher m = Pattern.compile("<([A-Za-z][\\w.-]*)").matcher(readText(new File(file)));
    Targets targets = new Targets();
    if (m.find() && m.group(1).equals(TargetInstance.TAGNAME))
    {
      TargetInstance t = new TargetInstance();
      DelegatingHandler.parseObjFromFile(file, t);
      targets.addTarget(t);
    }
    else
      DelegatingHandler.parseObjFromFile(file, targets);
    return targets.getTargets();
  }

  // ---- add, modify, delete, list

  /**
   * The targets of file, to be added (or modified); none, or a parse error,
   * is a TargetAdditionException (or TargetModificationException).
   */
  private static Vector targetsToChange(String file, boolean modify)
    throws Exception
  {
    // Both failures, an empty list and a parse error, are collected into err, so the exception
    // type depends only on modify; an IOException such as a missing file passes through unchanged.
    String err = null;
    Vector list = null;
    try
    {
      list = parseTargetsFile(file);
      if (list.isEmpty())
        err = Util.msg("NO_TARGET", file);
    }
    catch (SAXException e)
    {
      err = Util.msg("TGT_PARSE_ERR", file, e.getMessage());
    }
    if (err != null)
      throw modify ? new TargetModificationException(err) : new TargetAdditionException(err);
    return list;
  }

  public void addTarget(TargetInstance target, String home, String state, Boolean force)
    throws Exception
  {
    // force is unboxed here, so a null Boolean gives a NullPointerException before the lock is
    // taken.
    putTargets(new Vector(Collections.singletonList(target)), true, force.booleanValue(),
               targetsFile(state(home, state)));
  }

  /**
   * Adds (add) or replaces the targets of list in targets.xml f. An existing
   * target is an error when adding unless flag (force) is set, a missing one
   * when replacing; flag (mergeProps) then keeps the old properties that the
   * new target does not name.
   */
  private static void putTargets(final Vector list, final boolean add, final boolean flag, final File f)
    throws Exception
  {
    editTargets(f, new TargetsEdit()
    {
      public void apply(Targets targets) throws Exception
      {
        for (int j = 0; j < list.size(); j++)
        {
          TargetInstance t = (TargetInstance) list.elementAt(j);
          int i = indexOf(targets, t.getType(), t.getName());
          // All targets of list are checked and applied inside one edit, in list order; a failure
          // partway throws out of editTargets before writeTargets, so no target of the list is
          // saved. Two targets of the list with the same type and name count as duplicates of each
          // other.
          if (add && i >= 0 && !flag)
            throw new TargetAdditionException(Util.msg("DUP_TGT", t.getName(), t.getType(), f.getPath()));
          if (!add && i < 0)
            throw new TargetModificationException(Util.msg("TGT_ABSENT", t.getName(), t.getType(), f.getPath()));
          TargetInstance old = (i >= 0) ? (TargetInstance) targets.getTargets().get(i) : null;
          // Old properties are merged only when replacing with mergeProps set; old is then
          // non-null because a missing target has already thrown. Example: old {a=1, b=2} and new
          // {b=3} leave t with b=3 and a=1.
          for (Enumeration e = (add || !flag) ? null : old.getProperties().elements(); e != null && e.hasMoreElements(); )
          {
            TargetProperty p = (TargetProperty) e.nextElement();
            if (t.getProperties().findProperty(p.getName()) == null)
              t.addProperty(p);
          }
          // With force, an existing target is replaced whole, without merging its properties; a
          // new target is appended at the end.
          if (old != null)
            targets.getTargets().set(i, t);
          else
            targets.addTarget(t);
        }
      }
    });
  }

  public void addTargetFromFile(String file, Boolean force, String home, String state)
    throws Exception
  {
    putTargets(targetsToChange(file, false), true, force.booleanValue(), targetsFile(state(home, state)));
  }

  public void addFileToTargetsXml(File file, Boolean force, String home, String state)
    throws Exception
  {
    addTargetFromFile(file.getPath(), force, home, state);
  }

  public void modifyTarget(TargetInstance target, String home, String state)
    throws Exception
  {
    // The stored target is replaced whole; none of its old properties are kept.
    putTargets(new Vector(Collections.singletonList(target)), false, false, targetsFile(state(home, state)));
  }

  public void modifyTargetFromFile(String file, String home, String state, Boolean mergeProps)
    throws Exception
  {
    putTargets(targetsToChange(file, true), false, mergeProps.booleanValue(), targetsFile(state(home, state)));
  }

  public void deleteTarget(String type, String name)
    throws Exception
  {
    // Blank home and state fall back to EMSTATE or m_home through state().
    deleteTarget(type, name, "", "");
  }

  public void deleteTarget(final String type, final String name, String home, String state)
    throws Exception
  {
    final File f = targetsFile(state(home, state));
    editTargets(f, new TargetsEdit()
    {
      public void apply(Targets targets) throws Exception
      {
        // Only the first target with this type and name is removed; a missing one throws, and the
        // file is then left unwritten.
        int i = indexOf(targets, type, name);
        if (i < 0)
          throw new TargetDeletionException(Util.msg("TGT_ABSENT", name, type, f.getPath()));
        targets.getTargets().remove(i);
      }
    });
  }

  public TargetInstance[] listTargets()
    throws Exception
  {
    return listTargets("");
  }

  public TargetInstance[] listTargets(String type)
    throws Exception
  {
    return listTargets(type, Boolean.FALSE, "", "");
  }

  public TargetInstance[] listTargets(Integer decryptLevel)
    throws Exception
  {
    return listTargets("", decryptLevel);
  }

  /**
   * decryptLevel 0 gives encrypted values as stored, any other level decrypts them.
   */
  public TargetInstance[] listTargets(String type, Integer decryptLevel)
    throws Exception
  {
    if (decryptLevel.intValue() != 0)
      return listTargets(type, Boolean.FALSE, "", "");
    // Level 0 switches TargetProperty.setAutoEncryptG off for this read, and finally switches it
    // back on even when the read fails; any other level reads with it left as it is.
    TargetProperty.setAutoEncryptG(false, null);
    try
    {
      return listTargets(type, Boolean.FALSE, "", "");
    }
    finally
    {
      TargetProperty.setAutoEncryptG(true, null);
    }
  }

  /**
   * The targets of type (all if blank), or null if none; hide blanks the
   * values of encrypted properties.
   */
  public TargetInstance[] listTargets(String type, Boolean hide, String home, String state)
    throws Exception
  {
    Targets targets;
    try
    {
      targets = readTargets(targetsFile(state(home, state)));
    }
    catch (FileNotFoundException e)
    {
      // FileNotFoundException is an IOException, so it has to be caught first to reach the caller
      // unwrapped instead of as a TargetListException.
      throw e;
    }
    catch (IOException e)
    {
      throw new TargetListException(e.getMessage());
    }
    Vector found = new Vector();
    for (Iterator it = targets.getTargets().iterator(); it.hasNext(); )
    {
      TargetInstance t = (TargetInstance) it.next();
      if (!blank(type) && !type.equals(t.getType()))
        continue;
      // hide is part of the loop condition, so properties are visited only when hiding; blanking
      // changes the parsed objects only, never the file.
      for (Enumeration e = t.getProperties().elements(); hide.booleanValue() && e.hasMoreElements(); )
      {
        TargetProperty p = (TargetProperty) e.nextElement();
        if (p.isEncrypted())
          p.setValue("");
      }
      found.add(t);
    }
    // Returns null, not an empty array, when nothing matches, which callers such as printTargets
    // check for.
    return found.isEmpty() ? null : (TargetInstance[]) found.toArray(new TargetInstance[0]);
  }

  /**
   * As listTargets, and prints "[name, type]" a target.
   */
  public TargetInstance[] printTargets(String type, String home)
    throws Exception
  {
    // Encrypted values are always hidden here, and the state comes from home alone.
    TargetInstance[] targets = listTargets(type, Boolean.TRUE, home, "");
    for (int i = 0; targets != null && i < targets.length; i++)
      System.out.println("[" + targets[i].getName() + ", " + targets[i].getType() + "]");
    return targets;
  }

  /**
   * Prints targets.xml as a Targets document, with the paths src and state in
   * property values changed to dest and destState.
   */
  public void listTargetsFully(String src, String dest, String state, String destState)
    throws Exception
  {
    // state("", state) ignores src, so a blank state uses EMSTATE or m_home; src itself defaults
    // to m_home.
    Targets targets = readTargets(targetsFile(state("", state)));
    src = home(src);
    for (Iterator it = targets.getTargets().iterator(); it.hasNext(); )
    {
      for (Enumeration e = ((TargetInstance) it.next()).getProperties().elements(); e.hasMoreElements(); )
      {
        TargetProperty p = (TargetProperty) e.nextElement();
        String v = p.getValue();
        // State paths are replaced before home paths, so a state that lies under the home is
        // mapped first. Example: state /h/st → /n/st and src /h → /m turn /h/st/x into /n/st/x and
        // /h/y into /m/y. Only the printed copy changes; the file does not.
        if (v != null && !blank(state) && !blank(destState))
          v = v.replace(state, destState);
        if (v != null && !blank(src) && !blank(dest))
          v = v.replace(src, dest);
        p.setValue(v);
      }
    }
    XmlPrintWriter pw = new XmlPrintWriter(System.out);
    targets.printXml(pw);
    pw.println();
    pw.flush();
  }

  // ---- the running agent

  private static String emdUrl(String state)
    throws IOException
  {
    // A missing or blank EMD_URL is an IOException, which uploadAgent turns into exit code 2.
    String url = Util.loadPropsFromFile(emdProperties(state)).getProperty("EMD_URL");
    if (blank(url))
      throw new IOException("No EMD_URL in " + emdProperties(state).getPath());
    return url;
  }

  private static EMDClient agent(String state)
    throws IOException
  {
    EMDClient.setEmdURL(emdUrl(state));
    return EMDClient.getLocalInstance();
  }

  /**
   * Has the agent re-read targets.xml: 0 if it did, 1 (with a warning on
   * stderr) if no agent answered.
   */
  public Integer reloadTargets(String home)
  {
    // The state comes from home alone; any failure, including a missing emd.properties or EMD_URL,
    // gives 1 instead of an exception.
    String state = state(home, "");
    try
    {
      agent(state).refreshSubsystems();
      return Integer.valueOf(0);
    }
    catch (Exception e)
    {
      String msg = "Agent of " + state + " not reloaded: " + e.getMessage();
      s_log.warn(msg, e);
      System.err.println(msg);
      return Integer.valueOf(1);
    }
  }

  public String getAgentState(String home)
  {
    try
    {
      // Every failure, such as a missing EMD_URL or no answer from the agent, is folded into the
      // returned text and nothing is thrown.
      return agent(state(home, "")).ping() ? "Agent is running" : "Agent is not running";
    }
    catch (Exception e)
    {
      return "Agent is not running: " + e.getMessage();
    }
  }

  // ---- console, admin, classpath

  public void addToConsoleConfig(String file)
    throws Exception
  {
    mergeConsole(file, "CONSOLE");
  }

  public void addToConsoleConfigSN(String file)
    throws Exception
  {
    mergeConsole(file, "CONSOLE-SN");
  }

  public void addToConsoleConfigWebapp(String file)
    throws Exception
  {
    mergeConsole(file, "CONSOLE-WEBAPP");
  }

  /**
   * Merges the elements of file into the section tag of targets.xml: an
   * element replaces the one with the same tag and NAME, others are added.
   */
  private void mergeConsole(String file, String tag)
    throws Exception
  {
    File entriesFile = new File(file);
    if (!entriesFile.isFile())
      throw new ConsoleConfigException(Util.msg("NO_CONFIG_FILE", file));
    // One element: a name, optional attributes, then either /> or content up to the first close
    // tag with the same name.
    Pattern entry = Pattern.compile("(?s)<([A-Za-z][\\w.-]*)(?:\\s[^>]*?)?(?:/>|>.*?</\\1\\s*>)");
    Vector entries = new Vector();
    // Each match consumes its whole element, so only top-level elements of the file become
    // entries, not their children.
    for (Matcher m = entry.matcher(readText(entriesFile)); m.find(); )
      entries.add(m.group());
    if (entries.isEmpty())
      throw new ConsoleConfigException(Util.msg("INVALID_XML_ENTRY", file));
    // The default targets.xml only, from state("", ""), so EMSTATE or m_home decides the file.
    File f = targetsFile(state("", ""));
    if (!f.isFile())
      throw new ConsoleConfigException(Util.msg("NO_TGTS_FILE", f.getPath()));
    File lock = lock(f);
    try
    {
      String text = readText(f);
      // Only the first section with this tag is merged, and its body is group 2.
      Matcher sect = Pattern.compile("(?s)(<" + tag + "\\s*>)(.*?)</" + tag + "\\s*>").matcher(text);
      Vector merged = new Vector();
      if (sect.find())
      {
        for (Matcher m = entry.matcher(sect.group(2)); m.find(); )
          merged.add(m.group());
      }
      else if (text.contains("<" + tag + ">"))
        throw new ConsoleConfigException(Util.msg("NO_END_TAG", "</" + tag + ">", f.getPath()));
      for (int j = 0; j < entries.size(); j++)
      {
        String e = (String) entries.elementAt(j);
        int i = 0;
        // A new entry replaces the first merged entry with the same key, else it is appended; two
        // new entries with the same key leave only the later one.
        while (i < merged.size() && !entryKey((String) merged.elementAt(i)).equals(entryKey(e)))
          i++;
        if (i < merged.size())
          merged.set(i, e);
        else
          merged.add(e);
      }
      StringBuffer section = new StringBuffer("<" + tag + ">\n");
      for (int j = 0; j < merged.size(); j++)
        section.append("  ").append(merged.elementAt(j)).append('\n');
      section.append("</").append(tag).append(">\n");
      // find(0) resets the matcher and finds the same section again, so its whole span is
      // replaced; trim drops the trailing newline so the text after the old close tag keeps its
      // spacing.
      if (sect.find(0))
        text = text.substring(0, sect.start()) + section.toString().trim() + text.substring(sect.end());
      else
      {
        // With no section yet, the new section goes before the last closing Targets tag; a file
        // without that tag is an error and stays unchanged.
        int end = text.lastIndexOf("</" + Targets.TAGNAME);
        if (end < 0)
          throw new ConsoleConfigException(Util.msg("NO_END_TAG", "</" + Targets.TAGNAME + ">", f.getPath()));
        text = text.substring(0, end) + section + text.substring(end);
      }
      writeText(f, text);
    }
    finally
    {
      unlock(lock);
    }
  }

  private static String entryKey(String element)
  {
    // The key is tag/NAME when the start tag has a double-quoted NAME attribute, e.g. <Entry
    // NAME="x"> gives Entry/x; otherwise the whole element text is the key, so only identical
    // elements replace each other.
    Matcher m = Pattern.compile("^<([\\w.-]+)[^>]*?\\sNAME\\s*=\\s*\"([^\"]*)\"").matcher(element);
    return m.find() ? m.group(1) + "/" + m.group(2) : element;
  }

  /**
   * Merges the key=value lines of file into iasadmin.properties.
   */
  public void addToAdminFromFile(String file)
    throws Exception
  {
    // Only the default home is used, and the file must exist before anything is written.
    File admin = configFile(home(""), "iasadmin.properties");
    if (!admin.isFile())
      throw new AdminException(Util.msg("NO_ADMIN_FILE", admin.getPath()));
    Util.storePropsToFile(admin, Util.loadPropsFromFile(new File(file)));
  }

  public void addToClasspathLst(String jar)
    throws Exception
  {
    addToClasspathLst(jar, "");
  }

  /**
   * Appends jar to classpath.lst of home unless it is listed.
   */
  public void addToClasspathLst(String jar, String home)
    throws Exception
  {
    // Paths are compared in absolute form, and listed lines are trimmed and resolved against the
    // current directory, so a relative entry and an absolute one for the same jar match; the jar
    // must exist and is appended in absolute form.
    File jarFile = new File(jar).getAbsoluteFile();
    if (!jarFile.isFile())
      throw new FileNotFoundException(Util.msg("FILE_NOT_FOUND", jar));
    File lst = configFile(home(home), "classpath.lst");
    if (!lst.isFile())
      throw new ClasspathLstException(Util.msg("NO_CLASSPATH_FILE", lst.getPath()));
    Vector lines = Util.readLines(lst, "UTF-8");
    for (int i = 0; i < lines.size(); i++)
    {
      String line = ((String) lines.elementAt(i)).trim();
      if (!blank(line) && new File(line).getAbsoluteFile().equals(jarFile))
        return;
    }
    lines.add(jarFile.getPath());
    Util.writeLines(lst, lines, "UTF-8");
  }

  // ---- time zone, properties, host

  public void printTimeZone()
    throws Exception
  {
    // Uses the default state; without agentTZRegion, the JVM's default zone ID is printed instead.
    String tz = Util.loadPropsFromFile(emdProperties(state("", ""))).getProperty(TZ_PROPERTY);
    System.out.println(tz == null ? TimeZone.getDefault().getID() : tz);
  }

  public void printSupportedTimeZone()
  {
    String[] ids = TimeZone.getAvailableIDs();
    for (int i = 0; i < ids.length; i++)
      System.out.println(ids[i]);
  }

  /**
   * Writes the JVM's time zone into emd.properties.
   */
  public void updateAgentTimeZone(String home, String state)
    throws Exception
  {
    File props = emdProperties(state(home, state));
    if (!props.isFile())
      throw new FileNotFoundException(Util.msg("FILE_NOT_FOUND", props.getPath()));
    Properties tz = new Properties();
    // The JVM's own zone is what gets written; the file must exist first.
    tz.setProperty(TZ_PROPERTY, TimeZone.getDefault().getID());
    Util.storePropsToFile(props, tz);
  }

  public String getRepositoryURL(String home, String state)
    throws Exception
  {
    // Gives null when the key is absent, and printRepositoryURL then prints nothing.
    return Util.loadPropsFromFile(emdProperties(state(home, state))).getProperty("REPOSITORY_URL");
  }

  public void printRepositoryURL(String home, String state)
    throws Exception
  {
    String url = getRepositoryURL(home, state);
    if (url != null)
      System.out.println(url);
  }

  public String getLocalHost()
  {
    return HostNameResolution.GetCanonicalHostName();
  }

  public void printLocalHost()
  {
    System.out.println(getLocalHost());
  }

  public String getEmLoc()
  {
    // m_home as set by getIntegrationMethods, or null before that.
    return m_home;
  }

  public String getAgentVersion(String home)
    throws Exception
  {
    return Util.loadPropsFromFile(emdProperties(state(home, ""))).getProperty("agentVersion");
  }

  public String getAgentSeed(String home)
    throws Exception
  {
    return seed(state(home, ""));
  }

  private static String seed(String state)
    throws IOException
  {
    // agentSeed in emd.properties wins; only without it is targets.xml parsed, and a missing
    // targets.xml then throws.
    String seed = Util.loadPropsFromFile(emdProperties(state)).getProperty("agentSeed");
    return seed != null ? seed : readTargets(targetsFile(state)).getAgentSeed();
  }

  // ---- central agents

  public Vector parseCentralAgentsList()
    throws Exception
  {
    return parseCentralAgentsList(centralList(state("", "")));
  }

  /**
   * The homes listed in file, one a line; empty if there is no file.
   */
  public static Vector parseCentralAgentsList(File file)
    throws IOException
  {
    // Lines are trimmed, blank ones skipped and repeats dropped in first-seen order; a missing
    // file gives an empty list, so the add and set paths can start from nothing.
    Vector homes = new Vector();
    if (file.isFile())
    {
      Vector lines = Util.readLines(file, "UTF-8");
      for (int i = 0; i < lines.size(); i++)
      {
        String line = ((String) lines.elementAt(i)).trim();
        if (!blank(line) && !homes.contains(line))
          homes.add(line);
      }
    }
    return homes;
  }

  private static void storeCentralAgentsList(File file, Vector homes)
    throws IOException
  {
    StringBuffer text = new StringBuffer();
    // One home a line, each ending in a newline; an empty list writes an empty file, through
    // writeText, so the old list is kept in .bak.
    for (int i = 0; i < homes.size(); i++)
      text.append(homes.elementAt(i)).append('\n');
    writeText(file, text.toString());
  }

  public String[] getCentralAgentHomes(String home, String state)
    throws Exception
  {
    return (String[]) parseCentralAgentsList(centralList(state(home, state))).toArray(new String[0]);
  }

  public void listCentralAgentHomes()
    throws Exception
  {
    listCentralAgentHomes("", "");
  }

  public void listCentralAgentHomes(String home, String state)
    throws Exception
  {
    String[] homes = getCentralAgentHomes(home, state);
    for (int i = 0; i < homes.length; i++)
      System.out.println(homes[i]);
  }

  private static void checkCentral(String central)
    throws CentralHomeAdditionException
  {
    // A central home must have both emd.properties and targets.xml under it, since the same path
    // is used as its state directory.
    if (blank(central) || !emdProperties(central).isFile() || !targetsFile(central).isFile())
      throw new CentralHomeAdditionException(Util.msg("INVALID_CENTRAL_AGENT_HOME") + ": " + central);
  }

  public void addCentralAgentHome(String path)
    throws Exception
  {
    addCentralAgentHome(path, "", "");
  }

  public void addCentralAgentHome(String path, String home, String state)
    throws Exception
  {
    Vector homes = parseCentralAgentsList(centralList(state(home, state)));
    // Adding a path that is already listed leaves the list as it is but still goes through
    // setCentralAgentHomes, which registers this home's targets with every listed central again.
    if (!homes.contains(path))
      homes.add(path);
    setCentralAgentHomes(homes, home, state);
  }

  public void removeCentralAgentHome(String path)
    throws Exception
  {
    removeCentralAgentHome(path, "", "");
  }

  public void removeCentralAgentHome(String path, String home, String state)
    throws Exception
  {
    Vector homes = parseCentralAgentsList(centralList(state(home, state)));
    // An unlisted path is still cleaned of this home's targets here; a listed one is removed from
    // homes, so setCentralAgentHomes finds it in the old list only and unregisters it itself.
    if (!homes.remove(path))
      unregister(path, "", state(home, state), false);
    setCentralAgentHomes(homes, home, state);
  }

  public void setCentralAgentHomes(Vector homes)
    throws Exception
  {
    setCentralAgentHomes(homes, "", "");
  }

  /**
   * Makes homes the central agents of this home: its targets are removed from
   * the central agents that are dropped and copied into the others.
   */
  public void setCentralAgentHomes(Vector homes, String home, String state)
    throws Exception
  {
    String st = state(home, state);
    // Every home is checked before any file changes, so one bad home stops the whole call.
    for (int i = 0; i < homes.size(); i++)
      checkCentral((String) homes.elementAt(i));
    Vector old = parseCentralAgentsList(centralList(st));
    // Dropped centrals are unregistered first, then each listed central gets this home's targets
    // again, and the list file is written last; a failure partway leaves the centrals already
    // handled changed and the old list in place.
    for (int i = 0; i < old.size(); i++)
    {
      if (!homes.contains(old.elementAt(i)))
        unregister((String) old.elementAt(i), "", st, false);
    }
    for (int i = 0; i < homes.size(); i++)
      register((String) homes.elementAt(i), home(home), st);
    storeCentralAgentsList(centralList(st), homes);
  }

  /**
   * Moves the homes monitored by oldHome (default: this home) to newHome
   * (default: oldHome, which registers them again).
   */
  public void upgradeCentralAgentHome()
    throws Exception
  {
    upgradeCentralAgentHome(home(""));
  }

  public void upgradeCentralAgentHome(String oldHome)
    throws Exception
  {
    upgradeCentralAgentHome(oldHome, oldHome);
  }

  public void upgradeCentralAgentHome(String oldHome, String newHome)
    throws Exception
  {
    checkCentral(newHome);
    Vector monitored = new Vector();
    // targets.xml is read from oldHome used directly as a state directory, not through state(), so
    // oldHome must be a path.
    for (Iterator it = readTargets(targetsFile(oldHome)).getTargets().iterator(); it.hasNext(); )
    {
      Vector info = ((TargetInstance) it.next()).getParentInfo();
      Vector ahs = (Vector) info.elementAt(TargetInstance.PARENT_AH_POS);
      Vector ohs = (Vector) info.elementAt(TargetInstance.PARENT_OH_POS);
      for (int i = 0; i < ahs.size(); i++)
      {
        // The parent agent homes and their homes are parallel vectors; monitored holds flat pairs
        // of agent state and home, with the state standing in for a blank home, and keeps each
        // state once. Example: parents [/a, /b] with homes ["", /o] give [/a, /a, /b, /o].
        String[] pair = { (String) ahs.elementAt(i), blank((String) ohs.elementAt(i)) ? (String) ahs.elementAt(i) : (String) ohs.elementAt(i) };
        if (!blank(pair[0]) && !monitored.contains(pair[0]))
        {
          monitored.add(pair[0]);
          monitored.add(pair[1]);
        }
      }
    }
    // Steps by two over the pairs. Each monitored agent is registered with newHome; when the home
    // changes, its targets are also removed from oldHome and its centralagents.lst swaps oldHome
    // for newHome. With equal homes only registration runs, which refreshes the copied targets.
    for (int i = 0; i < monitored.size(); i += 2)
    {
      String st = (String) monitored.elementAt(i);
      register(newHome, (String) monitored.elementAt(i + 1), st);
      if (!newHome.equals(oldHome))
      {
        unregister(oldHome, "", st, false);
        Vector homes = parseCentralAgentsList(centralList(st));
        homes.remove(oldHome);
        if (!homes.contains(newHome))
          homes.add(newHome);
        storeCentralAgentsList(centralList(st), homes);
      }
    }
  }

  public void registerForCentralMonitoring(String central, String agentHome, String state)
    throws Exception
  {
    checkCentral(central);
    // A blank state means the agent home is also its state directory.
    register(central, agentHome, blank(state) ? agentHome : state);
  }

  public void registerWith904ForCentralMonitoring(String central, String em904Loc)
    throws Exception
  {
    // The given location serves as both the agent home and its state.
    registerForCentralMonitoring(central, em904Loc, em904Loc);
  }

  /**
   * Copies the targets of the agent at state (home oraHome) into the
   * targets.xml of central, each tagged with that agent as a parent. The
   * central agent's own targets are left as they are.
   */
  private static void register(String central, final String oraHome, final String state)
    throws Exception
  {
    // The agent's targets and seed are read before central's file is locked, and only central's
    // targets.xml is written.
    final Vector own = readTargets(targetsFile(state)).getTargets();
    final String id = seed(state);
    editTargets(targetsFile(central), new TargetsEdit()
    {
      public void apply(Targets targets)
      {
        for (int j = 0; j < own.size(); j++)
        {
          TargetInstance t = (TargetInstance) own.elementAt(j);
          int i = indexOf(targets, t.getType(), t.getName());
          TargetInstance old = (i >= 0) ? (TargetInstance) targets.getTargets().get(i) : null;
          // A target that central already holds without a parent agent home is central's own, so
          // it is skipped and never overwritten.
          if (old != null && blank(old.getParentAgentHome()))
            continue;
          // The copy takes over the parent values of central's existing entry before this agent is
          // added as a parent, so a target shared by several agents keeps all of them; a new
          // target starts from null.
          t.setParentAgentHome(old == null ? null : old.getParentAgentHome());
          t.setParentOracleHome(old == null ? null : old.getParentOracleHome());
          t.setParentAgentHomeID(old == null ? null : old.getParentAgentHomeID());
          t.addTargetParent(state, oraHome, id);
          if (old != null)
            targets.getTargets().set(i, t);
          else
            targets.addTarget(t);
        }
      }
    });
  }

  /**
   * Removes the targets whose parent is the agent at state from central's
   * targets.xml (a target with other parents loses only that parent). With
   * mustExist, a central that holds none of them is an error.
   */
  private static void unregister(String central, String centralState, final String state, final boolean mustExist)
    throws Exception
  {
    // Central's targets.xml is looked up under centralState, or under central itself when that is
    // blank.
    final String cst = blank(centralState) ? central : centralState;
    editTargets(targetsFile(cst), new TargetsEdit()
    {
      public void apply(Targets targets) throws Exception
      {
        boolean found = false;
        for (Iterator it = targets.getTargets().iterator(); it.hasNext(); )
        {
          TargetInstance t = (TargetInstance) it.next();
          if (t.isTargetParent(state, null))
          {
            found = true;
            // A target that loses its last parent is removed through the iterator, which is how
            // the list may be changed inside this loop.
            if (t.removeTargetParent(state, null) == TargetInstance.LAST_PARENT_REMOVED)
              it.remove();
          }
        }
        // Without mustExist, finding nothing is fine, and the file is still rewritten by
        // editTargets.
        if (mustExist && !found)
          throw new TargetDeletionException(Util.msg("NO_ACTIVE_ORAHOME", targetsFile(cst).getPath()) + " " + state);
      }
    });
  }

  /**
   * uid is not used.
   */
  public void unregisterForCentralMonitoring(String hostHome, String stateHome, String central,
                                             String centralState, String uid, Boolean checkExisting)
    throws Exception
  {
    // central defaults to m_home; the agent's state is stateHome, or hostHome when that is blank.
    unregister(home(central), centralState, blank(stateHome) ? hostHome : stateHome, checkExisting.booleanValue());
  }

  /**
   * Removes parentHome as a parent of the target in homeToRemove's
   * targets.xml, and the target with its last parent.
   */
  public void deleteSingleTargetFromCentralHome(String homeToRemove, final String parentHome,
                                                final String type, final String name)
    throws Exception
  {
    // homeToRemove is used directly as the state directory that holds targets.xml.
    final File f = targetsFile(homeToRemove);
    editTargets(f, new TargetsEdit()
    {
      public void apply(Targets targets) throws Exception
      {
        int i = indexOf(targets, type, name);
        if (i < 0)
          throw new TargetDeletionException(Util.msg("TGT_ABSENT", name, type, f.getPath()));
        TargetInstance t = (TargetInstance) targets.getTargets().get(i);
        // Only the parent is dropped while others remain; the target itself goes with its last
        // parent.
        if (t.removeTargetParent(parentHome, null) == TargetInstance.LAST_PARENT_REMOVED)
          targets.getTargets().remove(i);
      }
    });
  }

  // ---- repository upload

  public void addTargetsToRepository(String file, Boolean updateDup)
    throws Exception
  {
    addTargetsToRepository(file, updateDup, "", "");
  }

  /**
   * Has the agent at emLoc save the targets of file (XML, or ImportTargets
   * CSV) for upload; an existing target is replaced with updateDup, else
   * skipped with a warning.
   */
  public void addTargetsToRepository(String file, Boolean updateDup, String emLoc, String state)
    throws Exception
  {
    // The agent is located first, so a bad directory or a missing EMD_URL fails before the file is
    // read.
    EMDClient client = uploadAgent(emLoc, state);
    Vector save = new Vector();
    for (Iterator it = uploadTargets(file).iterator(); it.hasNext(); )
    {
      TargetInstance t = (TargetInstance) it.next();
      // Each target costs one getTarget call to the agent; a duplicate without updateDup is
      // reported on stderr and left out, which does not fail the call.
      if (existing(client, t) != null && !updateDup.booleanValue())
        System.err.println(Util.msg("DUPLICATE_TARGET", "[" + t.getName() + ", " + t.getType() + "]"));
      else
        save.add(t);
    }
    saveTargets(client, save);
  }

  /**
   * Adds the AssocTargetInstances of the targets in file to those targets on
   * the agent at emLoc; an existing association is replaced with updateDup.
   */
  public void addAssociationsToRepository(String file, Boolean updateDup, String emLoc, String state)
    throws Exception
  {
    EMDClient client = uploadAgent(emLoc, state);
    Vector save = new Vector();
    for (Iterator it = uploadTargets(file).iterator(); it.hasNext(); )
    {
      TargetInstance t = (TargetInstance) it.next();
      // Targets without associations are skipped; the others must already exist on the agent, else
      // the call fails with code 8.
      if (t.getAssocTargetInstances() == null)
        continue;
      TargetInstance agentTgt = existing(client, t);
      if (agentTgt == null)
        throw uploadError("TARGET_NOT_EXIST", new IOException("[" + t.getName() + ", " + t.getType() + "]"), 8);
      for (Iterator as = t.getAssocTargetInstances().iterator(); as.hasNext(); )
      {
        AssocTargetInstance assoc = (AssocTargetInstance) as.next();
        // have is fetched again for each association; a match by sameAssoc is replaced only with
        // updateDup and otherwise kept, and an association with no match is added.
        Vector have = agentTgt.getAssocTargetInstances();
        int i = 0;
        while (have != null && i < have.size() && !sameAssoc((AssocTargetInstance) have.get(i), assoc))
          i++;
        if (have != null && i < have.size() && updateDup.booleanValue())
          have.set(i, assoc);
        else if (have == null || i == have.size())
          agentTgt.addAssocTargetInstance(assoc);
      }
      // The agent's copy of the target, with its new associations, is what gets saved; other
      // fields from the file are not used.
      save.add(agentTgt);
    }
    saveTargets(client, save);
  }

  private static boolean sameAssoc(AssocTargetInstance a, AssocTargetInstance b)
  {
    // String.valueOf turns a null field of a into the text "null", so equals never throws; a null
    // field of b matches nothing.
    return String.valueOf(a.getAssociationName()).equals(b.getAssociationName())
      && String.valueOf(a.getAssocTgtName()).equals(b.getAssocTgtName())
      && String.valueOf(a.getAssocTgtType()).equals(b.getAssocTgtType());
  }

  /**
   * The failure of an upload: its reason carries the message and the code
   * that the upload commands exit with.
   */
  private static OperationFailedException uploadError(String key, Throwable cause, int code)
  {
    // The message for key is built with the cause's message, which is appended only when the text
    // doesn't already contain it. Codes used here: 1 bad state directory, 2 no EMD_URL, 3
    // unreadable file, 5 agent call failed, 8 target missing, 9 XML parse error, 10 a failed save
    // status.
    String msg = Util.msg(key, cause.getMessage());
    if (!msg.contains(String.valueOf(cause.getMessage())))
      msg += ": " + cause.getMessage();
    return new OperationFailedException(msg, new RepositoryUploadException(code, msg), code);
  }

  private EMDClient uploadAgent(String emLoc, String state)
    throws OperationFailedException
  {
    String st = state(emLoc, state);
    // The resolved state must be an existing directory, else the call fails with code 1.
    if (blank(st) || !new File(st).isDirectory())
      throw uploadError("INVALID_CENTRAL_AGENT_HOME", new IOException(String.valueOf(st)), 1);
    try
    {
      return agent(st);
    }
    catch (IOException e)
    {
      throw uploadError("INVALID_EMD_PROPERTIES_FILE", e, 2);
    }
  }

  private static Vector uploadTargets(String file)
    throws OperationFailedException
  {
    try
    {
      String text = readText(new File(file)).trim();
      // The first non-space character picks the format: "<" means XML through parseTargetsFile,
      // anything else goes to ImportTargets; a null result becomes an empty list.
      Vector targets = text.startsWith("<") ? parseTargetsFile(file) : new ImportTargets().getTargetsFromFile(file);
      return targets == null ? new Vector() : targets;
    }
    catch (SAXException e)
    {
      throw uploadError("TARGETS_FILE_PARSING_ERROR", e, 9);
    }
    catch (IOException e)
    {
      throw uploadError("FAIL_READ_TARGETS_FILE", e, 3);
    }
  }

  private static TargetInstance existing(EMDClient client, TargetInstance t)
    throws OperationFailedException
  {
    try
    {
      // NoSuchTargetException means the target is new and gives null; any other failure counts as
      // a connection error with code 5.
      return client.getTarget(t.getType(), t.getName());
    }
    catch (NoSuchTargetException e)
    {
      return null;
    }
    catch (Exception e)
    {
      throw uploadError("OMS_CONNECTION_FAILURE", e, 5);
    }
  }

  private static void saveTargets(EMDClient client, Vector targets)
    throws OperationFailedException
  {
    // No save call is made for an empty list, so a run where every target is a skipped duplicate
    // only does the lookups.
    if (targets.isEmpty())
      return;
    String[] status;
    try
    {
      status = client.saveTargets((TargetInstance[]) targets.toArray(new TargetInstance[0]));
    }
    catch (Exception e)
    {
      throw uploadError("OMS_CONNECTION_FAILURE", e, 5);
    }
    for (int i = 0; i < status.length; i++)
    {
      // Any non-null status entry is taken as a failure; the first one is thrown with code 10,
      // after the agent has already answered the save call.
      if (status[i] != null)
        throw uploadError("OMS_UPLOAD_FAILURE", new IOException(status[i]), 10);
    }
  }
}
