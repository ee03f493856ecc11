/*
 * Runs the WebLogic programs' mains against domain description files in the folder named by
 * weblogic.standin.dir, each named after its port; setUp puts base_domain at 7001 and
 * secure_domain at 9002. The two discovery programs read user and password from stdin and take a
 * port or a ":"-joined port list, two "x" arguments, a home and an optional host. WLWrapper and
 * AppStartStopWrapper change server and application states in the description file, and described
 * reads them back. The properties set here are cleared in tearDown.
 */
package oracle.sysman.util.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Properties;

import oracle.sysman.test.MainRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Listener;

/** The WebLogic programs run on stand-in domains described under resources/weblogic. */
public class WeblogicProgramsTest
{
  /**
   * User and password lines, fed as stdin to the discovery programs.
   */
  private static final String LOGIN = "weblogic\nwelcome1\n";
  /**
   * Set by one test only; tearDown clears it for the rest.
   */
  private static final String KEYSTORE = "weblogic.security.SSL.trustedCAKeyStore";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File dir;

  @Before
  public void setUp() throws Exception
  {
    dir = tmp.newFolder();
    System.setProperty("weblogic.standin.dir", dir.getPath());
    describe("base_domain", 7001);
    describe("secure_domain", 9002);
  }

  @After
  public void tearDown()
  {
    System.clearProperty("weblogic.standin.dir");
    System.clearProperty(KEYSTORE);
  }

  private void describe(String name, int port) throws Exception
  {
    try (InputStream in = getClass().getResourceAsStream("/weblogic/" + name + ".properties"))
    {
      // REPLACE_EXISTING lets a port's file be written again.
      Files.copy(in, new File(dir, port + ".properties").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
  }

  /**
   * The file is loaded again on every call, so it shows what the wrapper programs wrote.
   */
  private String described(int port, String key) throws Exception
  {
    Properties p = new Properties();
    try (InputStream in = new FileInputStream(new File(dir, port + ".properties")))
    {
      p.load(in);
    }
    return p.getProperty(key);
  }

  @Test
  public void discoveryPrintsTheDomain() throws Exception
  {
    for (Class<?> main : new Class<?>[] { WeblogicDiscovery.class, WeblogicGenericDiscovery.class })
    {
      String out = MainRunner.run(main, LOGIN, "7001", "x", "x", "/bea", "localhost").out;
      assertTrue(out, out.contains("<Domain HomeDir=\"/u01/domains/base_domain\" Name=\"base_domain_7001\" Port=\"7001\" Version=\"10.3.6.0\">"));
      // The indentation is checked exactly: eight spaces before each Server.
      assertTrue(out, out.contains("<Cluster Name=\"cluster1\">\n        <Server Name=\"ms1\"/>\n        <Server Name=\"ms2\"/>"));
      assertTrue(out, out.contains("<ManagedServer Host=\"host1\" Name=\"ms1\" Port=\"7003\" Version=\"10.3.6.0\"/>"));
      assertTrue(out, out.contains("<AdminServer Host=\"adminhost\" Name=\"AdminServer\" Port=\"7001\" Version=\"10.3.6.0\"/>"));
      // ms2 is down: it stays in the cluster list but gets no ManagedServer element with a port.
      assertFalse("a server that is down is not listed", out.contains("Name=\"ms2\" Port"));
    }
  }

  @Test
  public void genericDiscoveryListsTheServiceBusAsWeblogicDiscoveryDoes() throws Exception
  {
    // base_domain has a running cluster: only its managed server; osb_domain has none: its admin server
    Files.write(new File(dir, "7001.properties").toPath(), "osb.repository=repo\n".getBytes(), StandardOpenOption.APPEND);
    try (InputStream in = getClass().getResourceAsStream("/osb/osb_domain.properties"))
    {
      Files.copy(in, new File(dir, "7101.properties").toPath());
    }
    for (String[] c : new String[][] { { "7001", "ms1_osb" }, { "7101", "AdminServer_osb" } })
    {
      String wl = MainRunner.run(WeblogicDiscovery.class, LOGIN, c[0], "x", "x", "/bea", "localhost").out;
      String out = MainRunner.run(WeblogicGenericDiscovery.class, LOGIN, c[0], "x", "x", "/bea", "localhost").out;
      // WeblogicDiscovery prints text before the XML declaration; from "<?xml" on it must equal
      // the generic program's whole output.
      assertEquals(wl.substring(wl.indexOf("<?xml")), out);
      // The service bus target is named after its server plus "_osb".
      assertTrue(out, out.contains("Name=\"" + c[1] + "\" Type=\"bea_alsb\""));
    }
  }

  @Test
  public void weblogicDiscoveryErrorCodes() throws Exception
  {
    MainRunner r = MainRunner.run(WeblogicDiscovery.class, "weblogic\nwrong\n", "7001", "x", "x", "/bea", "localhost");
    assertTrue("bad login: " + r.out, r.out.contains("<Error Code=\"4\"/>"));
    r = MainRunner.run(WeblogicDiscovery.class, LOGIN, "7999", "x", "x", "/bea", "localhost");
    assertTrue("nothing at the port: " + r.out, r.out.contains("<Error Code=\"7\">"));
    r = MainRunner.run(WeblogicDiscovery.class, LOGIN, "7001", "x", "x", "/bea");
    assertTrue("no WebLogic answers the probe: " + r.out, r.out.contains("<Error Code=\"5\"/>"));
  }

  @Test
  public void genericDiscoveryErrorCodes() throws Exception
  {
    // The generic program prints only the bare code. Secure_domain at 9002 gives 14 while the
    // trust keystore property is unset; the next test sets it and gets a full discovery.
    assertEquals("4", MainRunner.run(WeblogicGenericDiscovery.class, "weblogic\nwrong\n", "7001", "x", "x", "/bea", "localhost").out.trim());
    assertEquals("14", MainRunner.run(WeblogicGenericDiscovery.class, LOGIN, "9002", "x", "x", "/bea", "localhost").out.trim());
    assertEquals("7", MainRunner.run(WeblogicGenericDiscovery.class, LOGIN, "7999", "x", "x", "/bea", "localhost").out.trim());
  }

  @Test
  public void portIsAdminPortElseListenPortWithoutKeyStoreElseSslPort() throws Exception
  {
    // The path is reported back as KeyStoreFile on the admin server.
    System.setProperty(KEYSTORE, "/trust.jks");
    for (Class<?> main : new Class<?>[] { WeblogicDiscovery.class, WeblogicGenericDiscovery.class })
    {
      String out = MainRunner.run(main, LOGIN, "9002", "x", "x", "/bea", "localhost").out;
      assertTrue(out, out.contains("Name=\"secure_domain_9002\" Port=\"9002\""));
      assertTrue(out, out.contains("<AdminServer AdminPort=\"9002\" Host=\"localhost\" KeyStoreFile=\"/trust.jks\" Name=\"AdminServer\" Port=\"9002\""));
      // Each managed server's port follows the rule in the method name: admin port if set, else
      // listen port, else SSL port.
      assertTrue(out, out.contains("Name=\"ms1\" Port=\"8002\""));
      assertTrue(out, out.contains("Name=\"ms2\" Port=\"8004\""));
    }
  }

  @Test
  public void eachDomainOnceAcrossPortsAndALaterPortKeepsTheResult() throws Exception
  {
    // A fresh folder, so only the three ports below are described.
    dir = tmp.newFolder();
    System.setProperty("weblogic.standin.dir", dir.getPath());
    int a = MainRunner.freePort(), b = MainRunner.freePort(), c = MainRunner.freePort();
    describe("base_domain", a);
    describe("base_domain", b);
    // The third port describes a domain whose admin server is down.
    describe("admin_down", c);
    List<ServerSocket> listening = Listener.listen("weblogic");
    try
    {
      String ports = a + ":" + b + ":" + c;
      for (Class<?> main : new Class<?>[] { WeblogicDiscovery.class, WeblogicGenericDiscovery.class })
      {
        String out = MainRunner.run(main, LOGIN, ports, "x", "x", "/bea").out;
        // split with limit -1 keeps trailing pieces, so pieces minus one counts occurrences; one
        // occurrence gives 2 pieces and 1. The name says 7001 at ports a and b alike, so it comes
        // from the description and not from the port.
        assertEquals(out, 1, out.split("Name=\"base_domain_7001\"", -1).length - 1);
      }
    }
    finally
    {
      for (ServerSocket s : listening)
        s.close();
    }
  }

  @Test
  public void wlWrapperStartsAndStopsAServer() throws Exception
  {
    // Arguments are admin URL, user, password, server, action and two home folders.
    MainRunner r = MainRunner.run(WLWrapper.class, null, "t3://localhost:7001", "weblogic", "welcome1", "ms1", "stop", "/bea", "/oh");
    assertTrue(r.out, r.out.contains("<ExitCode>0</ExitCode>\n    <ResponseMessage>SUCCESS</ResponseMessage>\n    <TargetName>ms1</TargetName>"));
    // The stop is recorded in the description file as SHUTDOWN.
    assertEquals("SHUTDOWN", described(7001, "server.ms1.state"));
    r = MainRunner.run(WLWrapper.class, null, "t3://localhost:7001", "weblogic", "welcome1", "ms1", "stop", "/bea", "/oh");
    // Stopping the same server again exits 1 with a message.
    assertTrue(r.out, r.out.contains("<ExitCode>1</ExitCode>\n    <ResponseMessage>Server ms1 is already stopped.</ResponseMessage>"));
    // ms2 starts out down, and restart leaves it RUNNING.
    r = MainRunner.run(WLWrapper.class, null, "t3://localhost:7001", "weblogic", "welcome1", "ms2", "restart", "/bea", "/oh");
    assertTrue(r.out, r.out.contains("<ResponseMessage>SUCCESS</ResponseMessage>"));
    assertEquals("RUNNING", described(7001, "server.ms2.state"));
  }

  @Test
  public void appStartStopWrapperStopsAnApplication() throws Exception
  {
    MainRunner r = MainRunner.run(AppStartStopWrapper.class, null, "-adminurl", "t3://localhost:7001",
      "-username", "weblogic", "-password", "welcome1", "-stop", "-name", "orders", "/bea");
    assertTrue(r.out, r.out.contains("completed: stop application orders"));
    // Stopping the application leaves it PREPARED in the description file.
    assertEquals("PREPARED", described(7001, "app.orders.state"));
  }
}
