/*
 * Runs WebsphereDiscovery and StartStopWebsphere through MainRunner and checks the XML they print
 * and their exit codes. Before each test, setUp copies two server descriptions into a fresh
 * temporary folder as 8879.properties and 8880.properties, matching the port arguments the tests
 * pass, and points websphere.standin.dir at that folder. tearDown clears both system properties so
 * later tests in the same JVM don't inherit them. stopsAndStartsAServer depends on the start-stop
 * program rewriting 8879.properties, and it stays independent of the other tests only because
 * setUp writes fresh copies each time.
 */
package oracle.sysman.util.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import oracle.sysman.test.MainRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The WebSphere programs on stand-in processes described under resources/websphere. */
public class WebsphereProgramsTest
{
  /**
   * Login text in key=value lines; loginAndConnectionFailuresGiveTheirCodes uses a bare two-line
   * form instead, with the password wrong.
   */
  private static final String LOGIN = "username=wasadmin\npassword=secret\n";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File dir;

  @Before
  public void setUp() throws Exception
  {
    dir = tmp.newFolder();
    System.setProperty("websphere.standin.dir", dir.getPath());
    System.setProperty("portSpecified", "true");
    describe("cell", 8879);
    describe("standalone", 8880);
  }

  @After
  public void tearDown()
  {
    System.clearProperty("websphere.standin.dir");
    System.clearProperty("portSpecified");
  }

  /**
   * Copies the classpath resource /websphere/<name>.properties to <port>.properties in the test
   * folder; a missing resource gives a null stream and Files.copy then throws, failing setUp.
   */
  private void describe(String name, int port) throws Exception
  {
    try (InputStream in = getClass().getResourceAsStream("/websphere/" + name + ".properties"))
    {
      Files.copy(in, new File(dir, port + ".properties").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
  }

  /**
   * Only login, port, host and addCell vary; the other program arguments are fixed, and the login
   * goes to MainRunner ahead of them.
   */
  private static MainRunner discover(String login, String port, String host, String addCell) throws Exception
  {
    return MainRunner.run(WebsphereDiscovery.class, login, port, "x", "x", "/opt/was", host, addCell);
  }

  @Test
  public void discoversCellWithClusterAndRunningServers() throws Exception
  {
    MainRunner r = discover(LOGIN, "8879", "localhost", "websphere_cell");
    assertEquals(0, r.exitCode);
    assertTrue(r.out, r.out.contains("<Domain Name=\"cell01\" Version=\"6.1.0.0\">"));
    assertTrue(r.out, r.out.replaceAll("\\s+", "").contains(
      "<ClusterName=\"cluster1\"><ServerName=\"server1\"/><ServerName=\"server2\"/></Cluster>"));
    assertTrue(r.out, r.out.contains(
      "<AdminServer Host=\"washost\" Name=\"dmgr\" Port=\"9060\" SoapPort=\"8879\" Version=\"6.1.0.0\"/>"));
    assertTrue(r.out, r.out.contains(
      "<ManagedServer Host=\"washost\" Name=\"server1\" Port=\"9060\" SoapPort=\"8880\" Version=\"6.1.0.0\"/>"));
    // The Cluster element names server2 followed by "/>", so the substring "server2" followed by
    // Port could only come from a server element.
    assertFalse("a stopped server is not listed", r.out.contains("\"server2\" Port"));
  }

  @Test
  public void cellAndStandaloneServersAreToldApart() throws Exception
  {
    MainRunner r = discover(LOGIN, "8880", "localhost", "websphere_as");
    // Removing all whitespace also removes the spaces between attributes, so the expected text is
    // written without them.
    assertTrue(r.out, r.out.replaceAll("\\s+", "").contains("<Domain><ManagedServers><ManagedServerHost=\"washost\""
      + "Name=\"server1\"Port=\"9061\"SoapPort=\"8880\"Version=\"6.1.0.0\"/></ManagedServers></Domain>"));
    // Each of these runs uses a discovery kind that does not match the description on that port,
    // and each expects a different error code or message.
    assertTrue(r.out, discover(LOGIN, "8879", "localhost", "websphere_as").out.contains("<Error Code=\"10\"/>"));
    assertTrue("a standalone server is no cell",
      discover(LOGIN, "8880", "localhost", "websphere").out.contains("<Error Code=\"5\"/>"));
    r = discover(LOGIN, "8880", "localhost", "websphere_cell");
    assertEquals(1, r.exitCode);
    assertTrue(r.out, r.out.contains("<ErrorMsg>Deployment Manager not found</ErrorMsg>"));
  }

  @Test
  public void loginAndConnectionFailuresGiveTheirCodes() throws Exception
  {
    assertTrue(discover("wasadmin\nwrong\n", "8879", "localhost", "websphere").out.contains("<Error Code=\"5\"/>"));
    assertTrue("nothing at a localhost port is skipped",
      discover(LOGIN, "9999", "localhost", "websphere").out.contains("<Error Code=\"5\"/>"));
    MainRunner r = discover(LOGIN, "9999", "127.0.0.1", "websphere");
    assertEquals(1, r.exitCode);
    assertTrue(r.out, r.out.contains("Code=\"7\""));
    // The .invalid name is reserved and never resolves, which is what produces code 8.
    r = discover(LOGIN, "8879", "nosuchhost.invalid", "websphere");
    assertEquals(1, r.exitCode);
    assertTrue(r.out, r.out.contains("Code=\"8\""));
  }

  private static MainRunner startStop(String server, String op) throws Exception
  {
    // The first MainRunner argument is null here, unlike discover; host, port, user, password,
    // server name and operation follow in that order.
    return MainRunner.run(StartStopWebsphere.class, null, "127.0.0.1", "8879", "wasadmin", "secret", server, op);
  }

  @Test
  public void stopsAndStartsAServer() throws Exception
  {
    MainRunner r = startStop("server1", "stop");
    assertTrue(r.out, r.out.replaceAll("\\s+", "").contains(
      "<Response><ExitCode>0</ExitCode><ResponseMessage>SUCCESS</ResponseMessage><TargetName>server1</TargetName>"));
    // The stop is checked in the description file itself, not only in the printed response.
    assertTrue(Files.readAllLines(new File(dir, "8879.properties").toPath()).contains("server.server1.running=false"));
    assertTrue(startStop("server1", "stop").out.contains("Server server1 is already stopped."));
    assertTrue(startStop("server1", "start").out.contains("<ExitCode>0</ExitCode>"));
    assertTrue(startStop("server1", "start").out.contains("Server server1 is already started."));
    // A restart reports SUCCESS, and the start that follows reports the server as already started,
    // showing it is running.
    assertTrue("a restarted server is running again",
      startStop("server1", "restart").out.contains("SUCCESS") && startStop("server1", "start").out.contains("already started"));
  }
}
