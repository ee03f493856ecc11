/*
 * Runs MQTargetsDiscoverer through MainRunner and compares the XML it prints. setUp copies the
 * clusters description to 1414.properties and the nocluster description to 1415.properties in a
 * fresh temporary folder named by mq.standin.dir. Port 1416 has no file and "no-port" is not a
 * number, and both drive the failure cases. Every expected output starts with HEAD followed by a
 * four-digit status code.
 */
package oracle.sysman.util.discover.wmq;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import oracle.sysman.test.MainRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** MQTargetsDiscoverer on stand-in queue managers described under resources/mq. */
public class MQTargetsDiscovererTest
{
  /**
   * Bare two-line login; the failing login in mqFailuresGiveTheirStatus uses user= and password=
   * lines with a wrong password.
   */
  private static final String LOGIN = "mqm\nmqpass\n";
  private static final String HEAD = "<?xml version = \"1.0\" encoding = \"UTF-8\"?><Targets><Status><Code>";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Before
  public void setUp() throws Exception
  {
    File dir = tmp.newFolder();
    System.setProperty("mq.standin.dir", dir.getPath());
    for (String[] d : new String[][] { { "clusters", "1414" }, { "nocluster", "1415" } })
      try (InputStream in = getClass().getResourceAsStream("/mq/" + d[0] + ".properties"))
      {
        // Without REPLACE_EXISTING this copy throws if the target exists, which cannot happen
        // because newFolder is fresh for each test.
        Files.copy(in, new File(dir, d[1] + ".properties").toPath());
      }
  }

  @After
  public void tearDown()
  {
    System.clearProperty("mq.standin.dir");
  }

  private static String discover(String login, String port) throws Exception
  {
    // The host is fixed at mqhost and the last three arguments are "x", so only the login and the
    // port vary.
    return MainRunner.run(MQTargetsDiscoverer.class, login, "mqhost", port, "x", "x", "x").out;
  }

  @Test
  public void listsTheQueueManagersOfEachCluster() throws Exception
  {
    String out = discover(LOGIN, "1414");
    assertTrue(out, out.contains(HEAD + "0000</Code></Status>"));
    assertTrue(out, out.contains("<Cluster><Name>SALES</Name>"
      + "<QueueManager><Name>QM1</Name><Host>mqhost1</Host><Port>1414</Port></QueueManager>"
      + "<QueueManager><Name>QM2</Name><Host>mqhost2</Host><Port>1415</Port></QueueManager></Cluster>"));
    // QM1 is listed under both SALES and INVENTORY, so one queue manager can appear in several
    // Cluster elements.
    assertTrue("a connection name without a port gets 1414", out.contains("<Cluster><Name>INVENTORY</Name>"
      + "<QueueManager><Name>QM1</Name><Host>mqhost1</Host><Port>1414</Port></QueueManager>"
      + "<QueueManager><Name>QM3</Name><Host>mqhost3</Host><Port>1414</Port></QueueManager></Cluster>"));
  }

  @Test
  public void queueManagerInNoClusterIsReportedOnItsOwn() throws Exception
  {
    String out = discover(LOGIN, "1415");
    // With no cluster the output has no Cluster element, an empty Name, and the host and port
    // taken from the arguments.
    assertTrue(out, out.endsWith(HEAD + "0000</Code></Status>"
      + "<QueueManager><Name></Name><Host>mqhost</Host><Port>1415</Port></QueueManager></Targets>"));
  }

  @Test
  public void mqFailuresGiveTheirStatus() throws Exception
  {
    String out = discover(LOGIN, "1416");
    // An unused port and a wrong password both give status 1003, each with completion code 2 but a
    // different reason code; a non-numeric port gives 1004 with neither.
    assertTrue(out, out.endsWith(HEAD + "1003</Code><CompletionCode>2</CompletionCode><ReasonCode>2059</ReasonCode></Status></Targets>"));
    out = discover("user=mqm\npassword=wrong\n", "1414");
    assertTrue(out, out.endsWith(HEAD + "1003</Code><CompletionCode>2</CompletionCode><ReasonCode>2035</ReasonCode></Status></Targets>"));
    out = discover(LOGIN, "no-port");
    assertTrue(out, out.endsWith(HEAD + "1004</Code></Status></Targets>"));
  }
}
