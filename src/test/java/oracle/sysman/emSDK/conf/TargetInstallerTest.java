/*
 * Drives TargetInstaller through its main entry with MainRunner and checks exit codes, out and err
 * text, and the files left in a temporary agent home. makeHome, write, read and run are static
 * package helpers that TargetInstallerAgentTest reuses. setUp builds a fresh home before each
 * test, so no test sees another's changes. tearDown clears the ORACLE_HOME property that several
 * tests set.
 */
package oracle.sysman.emSDK.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.test.MainRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The TargetInstaller commands on a temporary agent home whose EMD_URL has no
 * agent behind it.
 */
public class TargetInstallerTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File home;

  /**
   * Writes the three files the commands read. emd.properties holds EMD_URL, REPOSITORY_URL and
   * agentSeed 42. targets.xml holds host h1 and agent target h1:3872, whose OracleHome property
   * listtargetsfully rewrites. classpath.lst is empty. Existing files are overwritten, so a second
   * call on the same folder resets all three.
   */
  static File makeHome(File dir, String emdUrl) throws Exception
  {
    write(new File(dir, "sysman/config/emd.properties"), "# agent\nEMD_URL=" + emdUrl
          + "\nREPOSITORY_URL=http://oms.example.com:4889/em/upload\nagentSeed=42\n");
    write(new File(dir, "sysman/emd/targets.xml"), "<Targets>\n<Target TYPE=\"host\" NAME=\"h1\"/>\n"
          + "<Target TYPE=\"oracle_emd\" NAME=\"h1:3872\"><Property NAME=\"OracleHome\" VALUE=\"/u01/agent\"/></Target>\n"
          + "</Targets>\n");
    write(new File(dir, "sysman/config/classpath.lst"), "");
    return dir;
  }

  /**
   * Creates any missing parent folders first, so callers can name deep paths in a fresh folder. It
   * then replaces the file's content with the text as UTF-8 and returns the file so calls can be
   * chained.
   */
  static File write(File f, String text) throws Exception
  {
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return f;
  }

  static String read(File f) throws Exception
  {
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
  }

  /**
   * Each call runs TargetInstaller's main with the given arguments; callers then read exitCode,
   * out and err from the returned MainRunner.
   */
  static MainRunner run(String... args) throws Exception
  {
    return MainRunner.run(TargetInstaller.class, "", args);
  }

  private File targetsXml()
  {
    return new File(home, "sysman/emd/targets.xml");
  }

  /**
   * Every call writes a new temp file with one Target, always orcl of type oracle_database, so
   * repeated calls describe the same target with different properties.
   */
  private File db(String props) throws Exception
  {
    return write(tmp.newFile(), "<Target TYPE=\"oracle_database\" NAME=\"orcl\">" + props + "</Target>");
  }

  @Before
  public void setUp() throws Exception
  {
    // No agent listens at this EMD_URL, so commands that reload the agent warn "not reloaded" on
    // err.
    home = makeHome(tmp.newFolder("home"), "http://127.0.0.1:1/emd/main/");
  }

  @After
  public void tearDown()
  {
    // Several tests set ORACLE_HOME to their home, and clearing it keeps that value out of the
    // next test.
    System.clearProperty("ORACLE_HOME");
  }

  @Test
  public void addtargetRefusesADuplicateUnlessForcedAndReportsTheMissingAgent() throws Exception
  {
    File file = db("<Property NAME=\"Port\" VALUE=\"1521\"/>");
    MainRunner r = run("addtarget", file.getPath(), home.getPath());
    assertEquals(r.err, 0, r.exitCode);
    // The target is saved even though the agent reload fails: exit 0 with a warning on err.
    assertTrue(r.err, r.err.contains("not reloaded"));
    assertTrue(read(targetsXml()).contains("VALUE=\"1521\""));

    write(file, "<Target TYPE=\"oracle_database\" NAME=\"orcl\"><Property NAME=\"Port\" VALUE=\"1522\"/></Target>");
    // Same name and type with port 1522 is refused with exit 1, and targets.xml still holds 1521.
    r = run("addtarget", file.getPath(), home.getPath());
    assertEquals(1, r.exitCode);
    assertTrue(r.err, r.err.contains("Target[orcl,oracle_database] already present"));
    assertTrue(read(targetsXml()).contains("VALUE=\"1521\""));

    // With -force the entry is replaced, not duplicated, so only 1522 remains. The run leaves
    // targets.xml.bak behind and removes its targets.xml.lock.
    r = run("addtarget", "-force", file.getPath(), home.getPath());
    assertEquals(0, r.exitCode);
    String xml = read(targetsXml());
    assertTrue(xml.contains("VALUE=\"1522\"") && !xml.contains("VALUE=\"1521\""));
    assertTrue(new File(home, "sysman/emd/targets.xml.bak").exists());
    assertFalse(new File(home, "sysman/emd/targets.xml.lock").exists());
  }

  @Test
  public void modifytargetReplacesOrMergesAndDeletetargetNeedsTheTarget() throws Exception
  {
    assertEquals(0, run("addtarget", db("<Property NAME=\"Port\" VALUE=\"1521\"/><Property NAME=\"SID\" VALUE=\"orcl\"/>").getPath(),
                        home.getPath()).exitCode);
    File mod = db("<Property NAME=\"Port\" VALUE=\"1522\"/>");
    // -mergeProps keeps SID from the stored target while Port takes the new 1522. The run without
    // the flag below replaces all properties, so SID is gone.
    assertEquals(0, run("modifytarget", mod.getPath(), home.getPath(), "-mergeProps").exitCode);
    String xml = read(targetsXml());
    assertTrue(xml.contains("VALUE=\"1522\"") && xml.contains("NAME=\"SID\""));
    assertEquals(0, run("modifytarget", mod.getPath(), home.getPath()).exitCode);
    assertFalse(read(targetsXml()).contains("NAME=\"SID\""));

    MainRunner r = run("listtargets", home.getPath());
    // listtargets prints one [name, type] line per target. Carriage returns are stripped so the
    // comparison holds with either line separator.
    assertEquals("[h1, host]\n[h1:3872, oracle_emd]\n[orcl, oracle_database]\n", r.out.replace("\r", ""));

    assertEquals(0, run("deletetarget", "oracle_database", "orcl", home.getPath()).exitCode);
    // Deleting the same target a second time fails with exit 1, and modifytarget on the deleted
    // target fails the same way.
    r = run("deletetarget", "oracle_database", "orcl", home.getPath());
    assertEquals(1, r.exitCode);
    assertTrue(r.err, r.err.contains("Target[orcl,oracle_database] is not present"));
    r = run("modifytarget", mod.getPath(), home.getPath());
    assertEquals(1, r.exitCode);
    assertTrue(r.err, r.err.contains("is not present"));
  }

  @Test
  public void listtargetsfullyRewritesThePaths() throws Exception
  {
    // The first path prefix is replaced by the second in the printed XML, so the agent's
    // OracleHome /u01/agent appears as /u02/agent.
    MainRunner r = run("listtargetsfully", "/u01", "/u02", home.getPath());
    assertEquals(0, r.exitCode);
    assertTrue(r.out, r.out.startsWith("<Targets>") && r.out.contains("VALUE=\"/u02/agent\""));
  }

  @Test
  public void consoleEntriesAreMergedAndKeptWhenTargetsChange() throws Exception
  {
    // The second console run changes port to 2 and leaves sid as it was, so entries are merged by
    // name rather than replaced.
    File entries = write(tmp.newFile(), "<Property NAME=\"port\" VALUE=\"1\"/>\n<Property NAME=\"sid\" VALUE=\"emrep\"/>\n");
    assertEquals(0, run("console", entries.getPath(), home.getPath()).exitCode);
    write(entries, "<Property NAME=\"port\" VALUE=\"2\"/>\n");
    assertEquals(0, run("console", entries.getPath(), home.getPath()).exitCode);
    // Adding a target afterwards rewrites targets.xml, and the indented CONSOLE block must survive
    // as the last element inside Targets.
    assertEquals(0, run("addtarget", db("").getPath(), home.getPath()).exitCode);
    String xml = read(targetsXml());
    assertTrue(xml, xml.contains("<CONSOLE>\n  <Property NAME=\"port\" VALUE=\"2\"/>\n  <Property NAME=\"sid\" VALUE=\"emrep\"/>\n</CONSOLE>"));
    assertTrue(xml.trim().endsWith("</CONSOLE>\n</Targets>"));

    // admin fails with exit 1 until iasadmin.properties exists. Once it does, port is updated in
    // place, user is kept, the new host is appended and the comment line is kept.
    MainRunner r = run("admin", entries.getPath(), home.getPath());
    assertEquals(1, r.exitCode);
    assertTrue(r.err.contains("No iasadmin.properties file"));
    File admin = write(new File(home, "sysman/config/iasadmin.properties"), "# admin\nport=1\nuser=a\n");
    assertEquals(0, run("admin", write(tmp.newFile(), "port=2\nhost=h\n").getPath(), home.getPath()).exitCode);
    assertEquals("# admin\nport=2\nuser=a\nhost=h\n", read(admin).replace("\r", ""));
  }

  @Test
  public void classpathAddsAJarOnce() throws Exception
  {
    File jar = tmp.newFile("a.jar");
    // Running classpath twice with the same jar leaves a single line in classpath.lst.
    assertEquals(0, run("classpath", jar.getPath(), home.getPath()).exitCode);
    assertEquals(0, run("classpath", jar.getPath(), home.getPath()).exitCode);
    File lst = new File(home, "sysman/config/classpath.lst");
    assertEquals(jar.getPath() + "\n", read(lst).replace("\r", ""));
    // A jar that does not exist is rejected with exit 1. Once classpath.lst is deleted, the
    // command fails with its own message.
    assertEquals(1, run("classpath", new File(tmp.getRoot(), "none.jar").getPath(), home.getPath()).exitCode);
    lst.delete();
    MainRunner r = run("classpath", jar.getPath(), home.getPath());
    assertTrue(r.err, r.exitCode == 1 && r.err.contains("No classpath.lst file"));
  }

  @Test
  public void centralAgentsGetAndLoseTheTargetsOfTheHome() throws Exception
  {
    // A second home built the same way holds targets of the same names, h1 and h1:3872, as the
    // home being added.
    File central = makeHome(tmp.newFolder("central"), "http://127.0.0.1:1/emd/main/");
    File centralXml = new File(central, "sysman/emd/targets.xml");
    assertEquals(0, run("addcentralagent", central.getPath(), home.getPath()).exitCode);
    assertEquals(central.getPath() + "\n", run("listcentralagents", home.getPath()).out.replace("\r", ""));
    String xml = read(centralXml);
    // the central agent's own targets of the same name stay its own
    assertTrue(xml, xml.contains("<Target TYPE=\"host\" NAME=\"h1\">"));
    assertFalse(xml, xml.contains("PARENT_AGENT_HOME"));

    // After the central home's own h1:3872 is deleted, the add copies this home's agent target in.
    // The copy is tagged with this home as parent agent and parent home, and with agentSeed 42 as
    // the home id.
    assertEquals(0, run("deletetarget", "oracle_emd", "h1:3872", central.getPath()).exitCode);
    assertEquals(0, run("addcentralagent", central.getPath(), home.getPath()).exitCode);
    assertTrue(read(centralXml).contains("NAME=\"h1:3872\" PARENT_AGENT_HOME=\"" + home.getPath()
                                         + "\" PARENT_ORACLE_HOME=\"" + home.getPath() + "\" PARENT_AGENT_HOME_ID=\"42\""));
    // Removing the central agent takes the copied target out again and empties the list.
    assertEquals(0, run("removecentralagent", central.getPath(), home.getPath()).exitCode);
    assertFalse(read(centralXml).contains("h1:3872"));
    assertEquals("", run("listcentralagents", home.getPath()).out);

    // getTZ and the register commands run with ORACLE_HOME set to this home. Unregistering a
    // second time fails with exit 1.
    System.setProperty("ORACLE_HOME", home.getPath());
    assertEquals(0, run("registercentralagent", central.getPath(), home.getPath(), home.getPath()).exitCode);
    assertTrue(read(centralXml).contains("PARENT_AGENT_HOME"));
    assertEquals(0, run("unregistercentralagent", central.getPath(), home.getPath(), home.getPath()).exitCode);
    assertFalse(read(centralXml).contains("PARENT_AGENT_HOME"));
    assertEquals(1, run("unregistercentralagent", central.getPath(), home.getPath(), home.getPath()).exitCode);

    // A folder without the home files is rejected as a central home.
    MainRunner r = run("addcentralagent", tmp.newFolder("empty").getPath(), home.getPath());
    assertTrue(r.err, r.exitCode == 1 && r.err.contains("Central Agent Home is not valid"));
  }

  @Test
  public void aStaleLockStopsAnyChange() throws Exception
  {
    // The lock file is backdated by a minute. deletetarget must refuse with "is older than" and
    // leave targets.xml exactly as before.
    File lock = write(new File(home, "sysman/emd/targets.xml.lock"), "");
    lock.setLastModified(System.currentTimeMillis() - 60000);
    String before = read(targetsXml());
    MainRunner r = run("deletetarget", "host", "h1", home.getPath());
    assertEquals(1, r.exitCode);
    assertTrue(r.err, r.err.contains("is older than"));
    assertEquals(before, read(targetsXml()));
  }

  @Test
  public void timeZoneAndPropertiesOfTheHome() throws Exception
  {
    String tz = java.util.TimeZone.getDefault().getID();
    // updateTZ appends agentTZRegion with the JVM's default zone ID at the end of emd.properties
    // and keeps the leading comment.
    assertEquals(0, run("updateTZ", home.getPath()).exitCode);
    String props = read(new File(home, "sysman/config/emd.properties"));
    assertTrue(props, props.startsWith("# agent\n") && props.endsWith("agentTZRegion=" + tz + "\n"));
    System.setProperty("ORACLE_HOME", home.getPath());
    // getTZ takes no home argument and finds the home through ORACLE_HOME, which is set just
    // above.
    assertEquals(tz + "\n", run("getTZ").out.replace("\r", ""));
    assertEquals("http://oms.example.com:4889/em/upload\n", run("getreposurl", home.getPath()).out.replace("\r", ""));
    assertEquals("42", TargetInstaller.getAgentSeed(home.getPath()));
  }

  @Test
  public void noArgumentsGiveTheUsage() throws Exception
  {
    // With no arguments, main exits 1 and writes the usage text to err.
    MainRunner r = run();
    assertEquals(1, r.exitCode);
    assertTrue(r.err.startsWith("Usage ::"));
  }

  @Test
  public void listTargetsDispatchesOnTheArgumentShapes() throws Exception
  {
    // The input stores pw with ENCRYPTED="FALSE". The level 0 check below finds it in targets.xml
    // marked ENCRYPTED="TRUE".
    run("addtarget", db("<Property NAME=\"pw\" VALUE=\"secret\" ENCRYPTED=\"FALSE\"/>").getPath(), home.getPath());
    System.setProperty("ORACLE_HOME", home.getPath());
    // [String, Boolean, String, String]
    assertEquals("", TargetInstaller.listTargets("oracle_database", home.getPath())[0].getProperty("pw"));
    // With false as the third argument, pw comes back as secret, while the two-argument call above
    // returns it empty.
    assertEquals("secret", TargetInstaller.listTargets("oracle_database", home.getPath(), false)[0].getProperty("pw"));
    // [String, Integer]: level 0 gives the value as stored
    String stored = TargetInstaller.listTargets("oracle_database", 0)[0].getProperty("pw");
    // The value returned at level 0 is exactly the one stored in targets.xml next to
    // ENCRYPTED="TRUE".
    assertTrue(stored, read(targetsXml()).contains("VALUE=\"" + stored + "\" ENCRYPTED=\"TRUE\""));
    // [String]
    TargetInstance[] all = TargetInstaller.listTargets((String) null);
    // A null type lists all three targets of the home. A type with no targets gives null, not an
    // empty array.
    assertEquals(3, all.length);
    assertNull(TargetInstaller.listTargets("oracle_listener"));
  }
}
