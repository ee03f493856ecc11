/*
 * Runs EMDClient operations end to end against a StubAgent that serves a fresh copy of the
 * agenthome resources. Tests cover targets, discovery, metrics and streams, collections,
 * blackouts, condition states, remote operations, file transfers, OMS ping, switch and upload,
 * configuration, the recvlet client and error mapping. startAgent builds a new home and agent
 * before each test and stopAgent ends it, so files one test rewrites never reach the next.
 * m_client talks to the agent over its URL, and read checks what the agent wrote into the home.
 */
package oracle.sysman.emSDK.emd.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import java.util.stream.Stream;

import emagent.StubAgent;
import emoms.StubOms;

import oracle.sysman.emSDK.emd.comm.test.TestEMDClient;
import oracle.sysman.emSDK.emd.dtd.Alert;
import oracle.sysman.emSDK.emd.dtd.Blackout;
import oracle.sysman.emSDK.emd.dtd.CollectionItem;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.Schedule;
import oracle.sysman.emSDK.emd.dtd.Target;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.test.MainRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The EMDClient jobs against the stand-in agent, started on a free loopback
 * port over a copy of the agent home in src/test/resources/agenthome (host
 * h1, h2 and the agent; host metadata with Load and Response; a Load fixture
 * for h1; a default collection with two levels; condition states of h1).
 */
public class AgentJobsTest
{
  @Rule
  public TemporaryFolder m_tmp = new TemporaryFolder();

  private File m_home;
  private StubAgent m_agent;
  private EMDClient m_client;

  @Before
  public void startAgent() throws Exception
  {
    m_home = m_tmp.newFolder("home");
    // The resource folder is copied file by file, recreating its directory tree, so the agent
    // changes only the copy.
    Path from = new File(getClass().getResource("/agenthome").toURI()).toPath();
    try (Stream<Path> files = Files.walk(from))
    {
      // A Stream is not Iterable, so the method reference adapts it for the loop. The try closes
      // the stream that Files.walk opened.
      for (Path p : (Iterable<Path>)files::iterator)
      {
        if (Files.isRegularFile(p))
        {
          // Each resource file lands at the same relative path under the home.
          Path to = m_home.toPath().resolve(from.relativize(p).toString());
          Files.createDirectories(to.getParent());
          Files.copy(p, to);
        }
      }
    }
    // Port 0 asks for a free port, and getURL gives the address the client is built on.
    m_agent = StubAgent.start(m_home, 0);
    m_client = EMDClient.createRemoteEMDClient(m_agent.getURL());
  }

  @After
  public void stopAgent()
  {
    m_agent.stop();
  }

  private String read(String path) throws Exception
  {
    return new String(Files.readAllBytes(new File(m_home, path).toPath()), "UTF-8");
  }

  /**
   * Joins names with single spaces in array order, so assertions check both membership and order.
   */
  private static String names(TargetInstance[] targets)
  {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < targets.length; i++)
      b.append(targets[i].getName()).append(' ');
    return b.toString().trim();
  }

  @Test
  public void testEMDClientRunsRequestFiles() throws Exception
  {
    File logging = new File(m_home, "sysman/emd/logging.properties");
    // The home's logging.properties is replaced with a log4j root of OFF before TestEMDClient runs
    // with this home.
    Files.write(logging.toPath(), "log4j.rootLogger=OFF\n".getBytes("UTF-8"));
    File metric = m_tmp.newFile("metric.xml");
    Files.write(metric.toPath(), ("<EMDRequest><MetricDataReq CACHE=\"FALSE\"><MetricQuery TARGET_TYPE=\"host\""
                                  + " TARGET_NAME=\"h1\" METRIC_NAME=\"Load\"/></MetricDataReq></EMDRequest>").getBytes("UTF-8"));
    // TestEMDClient takes the agent URL, a request file and the home, and prints the response and
    // the elapsed time to out.
    MainRunner r = MainRunner.run(TestEMDClient.class, "", m_agent.getURL(), metric.getPath(), m_home.getPath());
    assertTrue(r.out, r.out.contains("<MetricDataResp REQ_TYPE=\"4\">"));
    assertTrue(r.out, r.out.contains("<MetricValue>12.5</MetricValue>"));
    assertTrue(r.out, r.out.contains("Request completed in "));

    File unknown = m_tmp.newFile("unknown.xml");
    Files.write(unknown.toPath(), "<EMDRequest><GetTargetReq TARGET_TYPE=\"host\" TARGET_NAME=\"zz\"/></EMDRequest>".getBytes("UTF-8"));
    r = MainRunner.run(TestEMDClient.class, "", m_agent.getURL(), unknown.getPath(), m_home.getPath());
    // An unknown target comes back as a NoSuchTargetException element in the printed response.
    assertTrue(r.out, r.out.contains("<NoSuchTargetException ERRMSG=\"Target host:zz not found\"/>"));
  }

  @Test
  public void localClientPingsAgent() throws Exception
  {
    // setEmdURL comes before getLocalInstance, so the local client is bound to this agent.
    EMDClient.setEmdURL(m_agent.getURL());
    EMDClient local = EMDClient.getLocalInstance();
    assertTrue(local.ping());
    // Agent and client share one machine clock, so the skew stays far below a minute.
    assertTrue(Math.abs(local.computeAgentClockSkew()) < 60000);
    assertEquals("127.0.0.1", local.getHost());
  }

  @Test
  public void targetTypesTargetsAndMetadata() throws Exception
  {
    assertEquals(Arrays.asList("host", "oracle_emd"), Arrays.asList(m_client.getTargetTypes()));
    assertEquals("h1 h2", names(m_client.getTargetInstances("host")));
    // The two hosts come before the agent target h1:3872.
    assertEquals("h1 h2 h1:3872", names(m_client.getAllTargets(false)));
    // The host metadata defines two metrics, Load and Response.
    assertEquals(2, m_client.getTargetMetadata("host").getMetrics().size());
    try
    {
      m_client.getTarget("host", "zz");
      fail();
    }
    catch (NoSuchTargetException e)
    {
      assertEquals("Target host:zz not found", e.getMessage());
    }
    try
    {
      // The home has no metadata for oracle_emd, which the client reports as a
      // NoSuchTargetException.
      m_client.getTargetMetadata("oracle_emd");
      fail();
    }
    catch (NoSuchTargetException e)
    {
      assertEquals("No metadata for target type oracle_emd", e.getMessage());
    }
  }

  @Test
  public void targetChangesRewriteTargetsXml() throws Exception
  {
    m_client.saveTarget(new TargetInstance("host", "h9"), true);
    assertTrue(read("sysman/emd/targets.xml").contains("NAME=\"h9\""));
    // saveTargets returns one entry per target in input order: null where the save succeeded and
    // the agent's message where it failed.
    String[] errors = m_client.saveTargets(new TargetInstance[] { new TargetInstance("host", "h8"),
                                                                  new TargetInstance("db", "d1") });
    assertEquals(Arrays.asList(null, "No metadata for target type db"), Arrays.asList(errors));
    m_client.removeTarget("host", "h9");
    assertFalse(read("sysman/emd/targets.xml").contains("NAME=\"h9\""));
    try
    {
      // Removing a target that is already gone throws OperationException, and getErrMsg holds the
      // not-found text.
      m_client.removeTarget("host", "h9");
      fail();
    }
    catch (OperationException e)
    {
      assertEquals("Target host:h9 not found", e.getErrMsg());
    }
    // MonitorTest returns one message array per target: empty for h8, saved just above, and a
    // not-found message for zz.
    String[][] tested = m_client.MonitorTest(new TargetInstance[] { new TargetInstance("host", "h8"),
                                                                    new TargetInstance("host", "zz") });
    assertEquals(0, tested[0].length);
    assertEquals("Target host:zz not found", tested[1][0]);
  }

  @Test
  public void discoveryAndDiscoveryScripts() throws Exception
  {
    assertEquals("h3", names(m_client.discoverTargetsNow()));
    Vector found = new Vector();
    // With host as the type list, this overload puts two results into found.
    m_client.discoverTargetsNow(null, null, found, new Vector(), new Vector(Arrays.asList("host")), true, true,
                                null, null);
    assertEquals(2, found.size());
    // Two categories get one script each, and after c1 is deleted a single script is left.
    m_client.addNewDiscoveryScript("c1", "a.pl", true);
    m_client.addNewDiscoveryScript("c2", "b.pl", false);
    assertEquals("a.pl", m_client.getDiscoveryScripts("c1")[0].getScriptName());
    m_client.deleteDiscoveryCategory("c1");
    assertEquals(1, m_client.getDiscoveryScripts().length);
  }

  @Test
  public void metricDataAndItsErrors() throws Exception
  {
    MetricQuery load = new MetricQuery("host", "h1", "Load");
    assertEquals(1, m_client.getMetric(load, false).getValueRows().size());
    // Results stay in query order, and a failed query throws only when its own result is read, so
    // one bad query does not spoil the batch.
    MetricResultSet results = m_client.getMetrics(new Vector(Arrays.asList(load, new MetricQuery("host", "h1", "Nope"),
                                                                         new MetricQuery("host", "zz", "Load"),
                                                                         new MetricQuery("host", "h2", "Load"))), true);
    assertEquals(4, results.getNumResults());
    assertTrue(results.getResult(0) instanceof MetricResult);
    String[] expected = { "NoSuchMetricException: Metric Nope not defined for host",
                          "NoSuchTargetException: Target host:zz not found",
                          "MetricGetException: No data for metric Load" };
    // Indices 1 to 3 hold the failures. Each must throw the exception class and message at i - 1
    // in expected.
    for (int i = 1; i < 4; i++)
    {
      try
      {
        results.getResult(i);
        fail();
      }
      catch (AgentException e)
      {
        assertEquals(expected[i - 1], e.getClass().getSimpleName() + ": " + e.getMessage());
      }
    }
    assertEquals(1, m_client.getMetricHistory(load, new Date()).getNumResults());
    assertEquals(0, m_client.getMetricHistory(load, 60).getNumResults());
  }

  @Test
  public void metricStreamEndsOrStops() throws Exception
  {
    // With 1 as the second argument, the stream yields two results and then null, which marks its
    // end.
    MetricStreamHolder stream = m_client.getMetricStream(new MetricQuery("host", "h1", "Load"), 1);
    assertTrue(stream.getNextResult() != null);
    assertTrue(stream.getNextResult() != null);
    assertNull(stream.getNextResult());

    m_client.setOMSSeed(3);
    m_client.useExecutionID(true);
    long start = System.currentTimeMillis();
    // stopStreaming ends this 30 stream early: the next read returns null, and the whole run stays
    // under ten seconds.
    stream = m_client.getMetricStream(new MetricQuery("host", "h1", "Load"), 30);
    assertTrue(stream.getNextResult() != null);
    stream.stopStreaming();
    assertNull(stream.getNextResult());
    assertTrue(System.currentTimeMillis() - start < 10000);
  }

  @Test
  public void collectionsAndThresholds() throws Exception
  {
    // Of the two collection levels of host, full holds both collection items and basic holds one.
    assertEquals(Arrays.asList("basic", "full"), Arrays.asList(m_client.getCollectionLevels("host")));
    assertEquals(1, m_client.getDefaultTargetCollection("host", "basic").getNumCollItems());
    assertEquals(2, m_client.getDefaultTargetCollection("host", "full").getNumCollItems());
    CollectionItem item = m_client.getCollectionItem("host", "h1", "LoadColl");
    item.setTimeout(99);
    // The timeout change is stored. It reads back as 99 and appears in h1's collection file in the
    // home.
    m_client.setCollectionItem("host", "h1", item);
    assertEquals(99, m_client.getCollectionItem("host", "h1", "LoadColl").getTimeout());
    // Unscheduling ResponseColl leaves LoadColl as the single active item.
    m_client.unscheduleCollectionItem("host", "h1", "ResponseColl");
    assertEquals(1, m_client.getActiveTargetCollection("host", "h1").getNumCollItems());
    assertTrue(read("sysman/emd/collection/host/h1.xml").contains("TIMEOUT=\"99\""));
  }

  @Test
  public void blackouts() throws Exception
  {
    Blackout b = new Blackout();
    b.setName("maint");
    b.setGUID("B1");
    b.addTarget(new Target("host", "h1"));
    b.addSchedule(new Schedule());
    // setBlackout and removeBlackout return null on success and a message string on failure.
    assertNull(m_client.setBlackout(b));
    assertEquals("maint", m_client.getBlackout("B1").getName());
    assertTrue(m_client.isBlackedout("host", "h1"));
    assertFalse(m_client.isBlackedout("host", "h2"));
    try
    {
      // A time an hour ahead of the local clock makes the agent refuse the removal with error id
      // 105, so the blackout is still in place for the removal below.
      m_client.removeBlackoutIfNoAgentClockSkew("B1", new Date(System.currentTimeMillis() + 3600000));
      fail();
    }
    catch (AgentClockSkewException e)
    {
      assertEquals("105", e.getErrorId());
    }
    assertNull(m_client.removeBlackout("B1"));
    // A second removal returns the message instead of throwing.
    assertEquals("Blackout does not exist : B1", m_client.removeBlackout("B1"));
    assertFalse(m_client.isBlackedout("host", "h1"));
  }

  @Test
  public void conditionStates() throws Exception
  {
    assertEquals(2, m_client.getSevState("host", "h1").size());
    // The state fetched for LoadColl and Load is discarded, bringing h1 from two condition states
    // to one.
    m_client.discardSevState("host", "h1", m_client.getSevState("host", "h1", "LoadColl", "Load"));
    assertEquals(1, m_client.getSevState("host", "h1").size());
  }

  @Test
  public void remoteOperationsBufferedAndStreamed() throws Exception
  {
    // In the buffered form, the string is sent as input, and the full output and the exit value
    // come back in one result.
    RemoteOperationResult r = m_client.remoteOperation("u", "p", "cat", new String[0], "a\nb\n");
    assertEquals(0, r.getExitVal());
    assertEquals("a\nb\n", r.getOutput());
    // A null input is accepted, and the command's exit value 3 is passed through.
    assertEquals(3, m_client.remoteOperation("u", "p", "sh", new String[] { "-c", "exit 3" }, (String)null).getExitVal());
    // A 250000-character input and a script containing a tab and a CRLF must come back intact.
    // Carriage returns are removed before comparing.
    char[] big = new char[250000];
    Arrays.fill(big, 'x');
    r = m_client.remoteOperation("u", "p", "sh", new String[] { "-c", "echo one\necho\ttwo\r\ncat" }, new String(big));
    assertEquals("one\ntwo\n" + new String(big), r.getOutput().replace("\r", ""));

    // In the streamed form, input is an InputStream and the output is read as a stream. The exit
    // value is read once the stream is drained.
    RemoteOperationInputStream in = m_client.remoteOperation("u", "p", "tr", new String[] { "a-z", "A-Z" },
                                                             new ByteArrayInputStream("hello\n".getBytes("UTF-8")));
    assertEquals("HELLO\n", new String(in.readAllBytes(), "UTF-8"));
    assertEquals(0, in.getExitVal());
    in = m_client.remoteOperation("u", "p", "cat", new String[0], new SequenceInputStream(
      new ByteArrayInputStream("one\n".getBytes("UTF-8")), new ByteArrayInputStream("two\n".getBytes("UTF-8"))));
    // Input joined from two streams reaches the command as one.
    assertEquals("one\ntwo\n", new String(in.readAllBytes(), "UTF-8"));
  }

  @Test
  public void fileTransfers() throws Exception
  {
    File src = m_tmp.newFile("src.txt");
    Files.write(src.toPath(), "file body\n".getBytes("UTF-8"));
    String put = new File(m_tmp.getRoot(), "put.txt").getPath();
    // remotePut returns a result whose getFile is the destination path.
    assertEquals(put, m_client.remotePut("u", "p", src.getPath(), put).getFile());
    RemoteOperationInputStream get = m_client.remoteGet("u", "p", put);
    assertEquals("file body\n", new String(get.readAllBytes(), "UTF-8"));
    // getLength reports the 10 bytes of "file body\n".
    assertEquals(10, get.getLength());

    String copied = new File(m_tmp.getRoot(), "copied.txt").getPath();
    // Copies put to copied through the agent named by the URL, which here is the same agent.
    m_client.fileFromRemoteEMD("u", "p", copied, m_agent.getURL(), "u", "p", put, 0);
    assertEquals("file body\n", new String(Files.readAllBytes(new File(copied).toPath()), "UTF-8"));

    String piped = new File(m_tmp.getRoot(), "piped.txt").getPath();
    // The output of the first operation, x, is piped into the second, which writes it to piped.
    m_client.pipedRemoteOps(m_agent.getURL(), new RemoteOperationReq("u", "p", "echo", new String[] { "x" }, null, false),
                            new RemoteOperationReq("u", "p", "sh", new String[] { "-c", "cat > " + piped }, null, false), 0);
    assertEquals("x\n", new String(Files.readAllBytes(new File(piped).toPath()), "UTF-8"));
    try
    {
      // A missing file surfaces as an IOException on the first read, not when remoteGet returns.
      m_client.remoteGet("u", "p", new File(m_tmp.getRoot(), "none").getPath()).read();
      fail();
    }
    catch (java.io.IOException e)
    {
      assertTrue(e.getMessage(), e.getMessage().startsWith("RemoteOperationException: File does not exist"));
    }
  }

  @Test
  public void abortEndsRunningOperation() throws Exception
  {
    m_client.setOMSSeed(5);
    m_client.useExecutionID(true);
    EMDClient aborter = m_client;
    // The thread retries every 200 ms, about ten seconds in all. An exception means no operation
    // is running yet, and the first call that returns ends the loop.
    Thread t = new Thread(() -> {
      // until the operation has started on the agent, there is nothing to abort
      for (int i = 0; i < 50; i++)
      {
        try
        {
          Thread.sleep(200);
          aborter.abortCurrentOperation();
          return;
        }
        catch (Exception e)
        {
          // not running yet
        }
      }
    });
    t.start();
    long start = System.currentTimeMillis();
    RemoteOperationResult r = m_client.remoteOperation("u", "p", "sleep", new String[] { "20" }, (String)null);
    // The aborted sleep ends with a nonzero exit value, well before its 20 seconds.
    assertTrue(r.getExitVal() != 0);
    assertTrue(System.currentTimeMillis() - start < 10000);
    t.join();
  }

  @Test
  public void omsPingSwitchAndUpload() throws Exception
  {
    try
    {
      m_client.pingOMS();
      fail("no REPOSITORY_URL");
    }
    catch (OperationException e)
    {
      assertTrue(e.getErrMsg(), e.getErrMsg().startsWith("Ping Failure"));
    }
    File work = m_tmp.newFolder("oms");
    // The work folder's ca.pem is appended to emd.properties as emdRootCertLoc before the client
    // switches to the https URL of this StubOms.
    StubOms oms = new StubOms(0, 0, "welcome1", work);
    oms.start();
    String url = "https://localhost:" + oms.getHttpsPort() + "/em/upload";
    File props = new File(m_home, "sysman/config/emd.properties");
    Files.write(props.toPath(), ("emdRootCertLoc=" + new File(work, "ca.pem") + "\n").getBytes("UTF-8"),
                StandardOpenOption.APPEND);
    // switchOMS keeps the existing leading lines in order and writes REPOSITORY_URL last with the
    // new URL.
    m_client.switchOMS(url, "welcome1");
    assertTrue(read("sysman/config/emd.properties").startsWith("EMD_URL=http://127.0.0.1:3872/emd/main/\n"
                                                               + "UploadInterval=15\n"));
    assertTrue(read("sysman/config/emd.properties").endsWith("REPOSITORY_URL=" + url + "\n"));
    m_client.pingOMS();

    MetricResult data = m_client.getMetric(new MetricQuery("host", "h1", "Load"), false);
    // postMetricData queues one file in the upload folder. uploadData sends it to the OMS as
    // upload1.xml and empties the folder.
    m_client.postMetricData(1, 2, new MetricDataResp(data));
    File upload = new File(m_home, "sysman/emd/upload");
    assertEquals(1, upload.list().length);
    m_client.uploadData();
    assertEquals(0, upload.list().length);
    assertTrue(new String(Files.readAllBytes(new File(work, "upload1.xml").toPath()), "UTF-8")
               .contains("<MetricValue>12.5</MetricValue>"));

    oms.stop();
    // With the OMS stopped, a file is queued again. Ping, upload and switch must each throw
    // OperationException, after which the file is still queued and REPOSITORY_URL keeps the old
    // URL.
    m_client.postMetricData(1, 3, new MetricDataResp(data));
    for (String job : new String[] { "ping", "upload", "switch" })
    {
      try
      {
        if (job.equals("ping"))
          m_client.pingOMS();
        else if (job.equals("upload"))
          m_client.uploadData();
        else
          m_client.switchOMS("http://127.0.0.1:1/em/upload", "welcome1");
        fail(job + " with the OMS down");
      }
      catch (OperationException e)
      {
        // Each job has its own message prefix, and both "Fail" and "fail" are accepted after it.
        assertTrue(e.getErrMsg(), e.getErrMsg().matches("(Ping|The upload process|Switch OMS) [Ff]ail.*"));
      }
    }
    assertEquals(1, upload.list().length);
    assertTrue(read("sysman/config/emd.properties").endsWith("REPOSITORY_URL=" + url + "\n"));
  }

  @Test
  public void uploadStatusCentralAgentAndConfig() throws Exception
  {
    assertEquals("4", m_client.getUploadManagerStatus().getProperty("UploadedFiles"));
    assertNull(m_client.registerCentralAgent(m_home.getPath(), m_home.getPath()));
    // Like registerCentralAgent, the call returns null on success and a message on failure.
    assertEquals("Oracle home /nosuch does not exist", m_client.unregisterCentralAgent("/top", "/nosuch", null));
    assertEquals("15", m_client.getConfigProperty("UploadInterval"));
    assertEquals("{UploadInterval=15}", m_client.getConfigPropertiesUsingCategory("upload").toString());
    // The returned 30 is the value just set, and it is written to emd.properties.
    assertEquals("30", m_client.setConfigProperty("UploadInterval", "30"));
    Properties p = new Properties();
    p.setProperty("NewProp", "1");
    // The one-argument call returns an empty Properties for NewProp. With true, the returned
    // Properties holds NewProp=1.
    assertTrue(m_client.setConfigProperties(p).isEmpty());
    assertEquals("1", m_client.setConfigProperties(p, true).getProperty("NewProp"));
    assertTrue(read("sysman/config/emd.properties").contains("UploadInterval=30"));
  }

  @Test
  public void recvletReportsDataAndAlerts() throws Exception
  {
    // Reports sent with key1 land in recv/received.xml in the home. A client with another key is
    // refused with "Invalid key".
    HTTPRecvletClient recv = new HTTPRecvletClient(m_agent.getURL(), "key1");
    recv.reportData("h1", "host", "Load", new Date(), m_client.getMetric(new MetricQuery("host", "h1", "Load"), false));
    Alert alert = new Alert();
    alert.setMetricName("Load");
    alert.setComputeDate(new Date());
    recv.reportAlert("h1", "host", alert);
    String received = read("sysman/emd/recv/received.xml");
    assertTrue(received, received.contains("<MetricResult") && received.contains("<Alert"));
    try
    {
      recv.reportAlert("zz", "host", alert);
      fail();
    }
    catch (NoSuchTargetException e)
    {
      assertEquals("Target host:zz not found", e.getMessage());
    }
    try
    {
      new HTTPRecvletClient(m_agent.getURL(), "other").reportAlert("h1", "host", alert);
      fail();
    }
    catch (OperationException e)
    {
      assertEquals("Invalid key", e.getMessage());
    }
  }

  @Test
  public void agentErrorComesBackAsCommException() throws Exception
  {
    try
    {
      // a command without a NAME: the agent cannot parse the request
      m_client.remoteOperation("u", "p", null, new String[0], (String)null);
      fail();
    }
    catch (CommException e)
    {
      // An agent parse failure arrives as CommException with code 1 and the agent's message.
      assertEquals(1, e.getErrorCode());
      assertTrue(e.getMessage(), e.getMessage().startsWith("Cannot parse request"));
    }
  }

  @Test
  public void busyAgentIsRetriedOnceThenReported() throws Exception
  {
    // stubagent.properties takes effect when the agent starts, so the agent is restarted to apply
    // maxRequests=1.
    Files.write(new File(m_home, "sysman/emd/stubagent.properties").toPath(), "maxRequests=1\n".getBytes("UTF-8"));
    m_agent.stop();
    m_agent = StubAgent.start(m_home, 0);
    // a metric stream holds the one request the agent serves at a time
    MetricStreamHolder held = EMDClient.createRemoteEMDClient(m_agent.getURL())
      .getMetricStream(new MetricQuery("host", "h1", "Load"), 30);
    // Reading one result shows the stream is running on the agent before the second client calls.
    assertTrue(held.getNextResult() != null);
    long start = System.currentTimeMillis();
    try
    {
      EMDClient.createRemoteEMDClient(m_agent.getURL()).getTargetTypes();
      fail();
    }
    catch (CommException e)
    {
      // Code 8 is "Agent too busy", as in AgentExceptionTest. The elapsed time of at least 1000 ms
      // checked below shows that the client waited and retried before reporting it.
      assertEquals(8, e.getErrorCode());
    }
    assertTrue(System.currentTimeMillis() - start >= 1000);
  }
}
