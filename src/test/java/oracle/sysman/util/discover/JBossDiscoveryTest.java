/*
 * Runs JBossDiscovery's main on descriptions copied into the folder named by jboss.standin.dir,
 * each file named after its JNDI port: node at 1099, standalone at 1199, nomejb at 1299.
 * oracle.home points at an agent home whose empty classpath.lst gets the client jar paths when
 * discovery of a partition succeeds. Output is compared after the whitespace between tags is
 * collapsed. The static anyTgtDiscovered flag is reset before each test.
 */
package oracle.sysman.util.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import oracle.sysman.test.MainRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Listener;

/** JBossDiscovery on stand-in servers described under resources/jboss, with an agent home. */
public class JBossDiscoveryTest
{
  /**
   * Created as empty files in lib. The partition test expects all four in classpath.lst, and the
   * standalone case reports jboss-management.jar as missing.
   */
  private static final String[] JARS = { "dom4j.jar", "jbossall-client.jar", "jnp-client.jar", "jboss-management.jar" };

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File lst;
  private File lib;

  @Before
  public void setUp() throws Exception
  {
    File dir = tmp.newFolder();
    System.setProperty("jboss.standin.dir", dir.getPath());
    // Each resource is copied to a file named after its port.
    for (String[] d : new String[][] { { "node", "1099" }, { "standalone", "1199" }, { "nomejb", "1299" } })
      try (InputStream in = getClass().getResourceAsStream("/jboss/" + d[0] + ".properties"))
      {
        Files.copy(in, new File(dir, d[1] + ".properties").toPath());
      }
    File home = tmp.newFolder();
    lst = new File(home, "sysman/config/classpath.lst");
    lst.getParentFile().mkdirs();
    // Created empty so failure tests can check that its length stays 0.
    lst.createNewFile();
    System.setProperty("oracle.home", home.getPath());
    lib = tmp.newFolder();
    for (String j : JARS)
      new File(lib, j).createNewFile();
    // the program runs once a JVM: forget what an earlier run found
    Field found = JBossDiscovery.class.getDeclaredField("anyTgtDiscovered");
    found.setAccessible(true);
    // The field is static, so the reflective write uses a null target.
    found.setBoolean(null, false);
  }

  @After
  public void tearDown()
  {
    System.clearProperty("jboss.standin.dir");
    System.clearProperty("oracle.home");
  }

  private static String discover(String... args) throws Exception
  {
    // Only whitespace between tags is collapsed; a newline after the last tag stays, which the
    // endsWith check relies on.
    return MainRunner.run(JBossDiscovery.class, null, args).out.replaceAll(">\\s+<", "><");
  }

  private static String canonical(String host) throws Exception
  {
    // Expected hostnames are built the same way the output shows them, so the tests hold on any
    // machine.
    return InetAddress.getByName(host).getCanonicalHostName();
  }

  @Test
  public void discoversAPartitionAndAddsTheClientJars() throws Exception
  {
    // Arguments are port, host, lib path, user and password.
    String out = discover("1099", "localhost", lib.getPath(), "admin", "jbpass");
    assertTrue(out, out.contains("<ErrorInfo/><DiscoveredPartition name=\"DefaultPartition\" status=\"Started\">"));
    assertTrue("the node asked gets its details", out.contains("<Node config=\"all\" homeDir=\"/opt/jboss-4.0.5\" "
      + "hostname=\"" + canonical("localhost") + "\" jndiport=\"1099\" version=\"4.0.5.GA \"/>"));
    assertTrue("the other members are unknown", out.contains("<Node config=\"unknown\" hostname=\"" + canonical("127.0.0.2") + "\" "
      + "jndiport=\"1199\" version=\"unknown\"/></DiscoveredPartition>"));
    List<String> jars = Files.readAllLines(lst.toPath());
    for (String j : JARS)
      assertTrue(jars.toString(), jars.contains(new File(lib, j).getPath()));
  }

  @Test
  public void standaloneServerJarsAreLookedForUnderItsHome() throws Exception
  {
    // With "EMPTY" as lib path the jars are sought under the server's own lib folder, where
    // jboss-management.jar is reported missing.
    String out = discover("1199", "localhost", "EMPTY");
    assertTrue(out, out.contains("<Error error=\"REQ_JAR_MISSING\" host=\"localhost\" jarName=\"jboss-management.jar\" "
      + "libPath=\"/opt/jboss-4.2.3/server/default/lib\"/></ErrorInfo>"));
    assertTrue(out, out.contains("<JBossASNode config=\"default\" homeDir=\"/opt/jboss-4.2.3\" hostname=\"" + canonical("localhost") + "\" "
      + "jndiport=\"1199\" status=\"Started\" version=\"4.2.3.GA \"/>"));
    // Nothing may be added to the classpath when a jar is missing.
    assertEquals(0, lst.length());
  }

  @Test
  public void failuresGiveTheirErrorEntries() throws Exception
  {
    assertTrue(discover("1299", "localhost", lib.getPath()).contains(
      "<ErrorInfo><Error error=\"MEJB_NOT_DEPLOYED\" host=\"localhost\" port=\"1299\"/></ErrorInfo>"));
    assertTrue(discover("1099", "localhost", lib.getPath(), "admin", "wrong").contains(
      "<ErrorInfo><Error error=\"INCORRECT_LOGIN\" host=\"localhost\" port=\"1099\"/></ErrorInfo>"));
    // With nothing described at 1399 the output is just an empty ErrorInfo.
    assertTrue("nothing at the port", discover("1399", "localhost", lib.getPath()).endsWith(
      "<DiscoveryInfo><ErrorInfo/></DiscoveryInfo>\n"));
    assertEquals(0, lst.length());
  }

  @Test
  public void severalPortsAreProbedFirst() throws Exception
  {
    // the node and the standalone server again, at ports the listener can take
    int a = MainRunner.freePort(), b = MainRunner.freePort();
    // The two descriptions are copied under their new port numbers into a fresh folder.
    File old = new File(System.getProperty("jboss.standin.dir")), dir = tmp.newFolder();
    Files.copy(new File(old, "1099.properties").toPath(), new File(dir, a + ".properties").toPath());
    Files.copy(new File(old, "1199.properties").toPath(), new File(dir, b + ".properties").toPath());
    System.setProperty("jboss.standin.dir", dir.getPath());
    // The returned sockets are closed in finally, so the ports are freed even if an assertion
    // fails.
    List<ServerSocket> listening = Listener.listen("jboss");
    try
    {
      // Ports are joined with ":"; port a gives the partition and port b the standalone server.
      String out = discover(a + ":" + b, "localhost", lib.getPath(), "admin", "jbpass");
      assertTrue(out, out.contains("<ErrorInfo/><DiscoveredPartition name=\"DefaultPartition\" status=\"Started\">"));
      assertTrue(out, out.contains("jndiport=\"" + b + "\" status=\"Started\" version=\"4.2.3.GA \"/></DiscoveryInfo>"));
    }
    finally
    {
      for (ServerSocket s : listening)
        s.close();
    }
  }
}
