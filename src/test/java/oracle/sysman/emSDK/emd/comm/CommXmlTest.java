/*
 * Checks that request and response objects survive being printed to XML and parsed back. print
 * renders any XmlPrintable to a string. The request roundTrip prints with secrets shown, parses
 * through EMDRequest and returns the rebuilt request. The response roundTrip wraps the response in
 * EMDResponse, prints it and parses it the same way. Each test builds objects, round-trips them,
 * and then compares fields, reprinted XML or rethrown exceptions against the originals.
 */
package oracle.sysman.emSDK.emd.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import oracle.sysman.emSDK.emd.dtd.MasterAgentStatus;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.ResyncAgentStateReq;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.xml.DelegatingHandler;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * Requests and responses printed as the client sends them and parsed back as
 * the other end reads them, a group of jobs a test.
 */
public class CommXmlTest
{
  /**
   * clear is passed to setDontEncrypt. requestIsPrintedInEMDRequestWithPasswordHidden shows its
   * effect: false prints REG_PASSWORD as asterisks, and true prints the value as given.
   */
  private static String print(XmlPrintable obj, boolean clear)
  {
    StringWriter sw = new StringWriter();
    XmlPrintWriter pw = new XmlPrintWriter(sw);
    pw.setDontEncrypt(clear);
    obj.printXml(pw);
    // The writer is flushed before the StringWriter is read, so no output still held in the writer
    // is lost.
    pw.flush();
    return sw.toString();
  }

  /**
   * Printing a bare request already produces an EMDRequest wrapper, so parsing through EMDRequest
   * recovers it. Printing with clear set keeps passwords, so they compare equal after the trip.
   */
  static Request roundTrip(Request req) throws Exception
  {
    EMDRequest emdReq = new EMDRequest();
    DelegatingHandler.parseObj(new InputSource(new StringReader(print(req, true))), emdReq);
    // Checks that the tag mapped back to the same class before any caller casts the result.
    assertEquals(req.getClass(), emdReq.getRequest().getClass());
    return emdReq.getRequest();
  }

  static Response roundTrip(Response resp) throws Exception
  {
    EMDResponse emdResp = new EMDResponse();
    // Unlike requests, a response is wrapped in EMDResponse explicitly before printing, and it is
    // printed with clear false.
    DelegatingHandler.parseObj(new InputSource(new StringReader(print(new EMDResponse(resp), false))), emdResp);
    assertEquals(resp.getClass(), emdResp.getResponse().getClass());
    // The request type a response answers must also survive the trip, not just its class.
    assertEquals(resp.getReqType(), emdResp.getResponse().getReqType());
    return emdResp.getResponse();
  }

  @Test
  public void everyRequestAndResponseTagNamesItsClass() throws Exception
  {
    // In both tag maps each value is a class name. The class is built through its no-argument
    // constructor and its getTagName is compared with the key, which catches any entry that points
    // at the wrong class.
    for (Map types : new Map[] { new EMDRequest().childTypes(), new EMDResponse().childTypes() })
      for (Object tag : types.keySet())
      {
        XmlParseable2 obj = (XmlParseable2)Class.forName((String)types.get(tag)).getDeclaredConstructor().newInstance();
        assertEquals(tag, obj.getTagName());
      }
    // Pins the request map at 49 tags, so adding or removing a request type means updating this
    // count.
    assertEquals(49, new EMDRequest().childTypes().size());
  }

  @Test
  public void requestIsPrintedInEMDRequestWithPasswordHidden() throws Exception
  {
    SwitchOMSReq req = new SwitchOMSReq("oms.example.com:4889", "secret");
    req.setRequestID("7");
    req.setTimeout(30);
    // Printed with clear false, so the registration password must appear masked in the text.
    String xml = print(req, false).trim();
    assertTrue(xml, xml.startsWith("<EMDRequest REQUEST_ID=\"7\" TIMEOUT=\"30\">"));
    assertTrue(xml, xml.contains("<SwitchOMSReq REPOS_URL=\"oms.example.com:4889\" REG_PASSWORD=\"********\"/>"));
    assertTrue(xml, xml.endsWith("</EMDRequest>"));

    SwitchOMSReq back = (SwitchOMSReq)roundTrip(req);
    assertEquals("oms.example.com:4889", back.getReposUrl());
    // The parsed copy holds the real password, which shows when it is printed in clear.
    assertTrue(print(back, true).contains("REG_PASSWORD=\"secret\""));
    assertEquals("7", back.getRequestID());
    assertEquals(30, back.getTimeout());
    assertEquals(Request.SWITCH_OMS, back.getReqType());
  }

  @Test
  public void targets() throws Exception
  {
    TargetInstancesReq req = new TargetInstancesReq("host", true);
    // Comparing the printed XML of the original and the copy makes any attribute lost in parsing
    // show up as a text difference.
    assertEquals(print(req, true), print(roundTrip(req), true));

    TargetInstancesResp resp = (TargetInstancesResp)roundTrip(
      new TargetInstancesResp(Request.GET_TARGETS, new TargetInstance[] { new TargetInstance("host", "h1") }));
    assertEquals(Request.GET_TARGETS, resp.getReqType());
    assertEquals("h1", resp.getTargetInstances()[0].getName());
    // A response built with no arguments comes back with an empty array rather than null.
    assertEquals(0, ((TargetInstancesResp)roundTrip(new TargetInstancesResp())).getTargetInstances().length);

    // The exception travels inside the response, and the getter rethrows it with its message.
    GetTargetResp none = (GetTargetResp)roundTrip(new GetTargetResp(new NoSuchTargetException("No target h2")));
    try
    {
      none.getTarget();
      fail();
    }
    catch (NoSuchTargetException e)
    {
      assertEquals("No target h2", e.getMessage());
    }

    MonitorTestRes test = new MonitorTestRes();
    // A null message at index 0 comes back as an empty array, while index 1 holds exactly one
    // message.
    test.addErrorMessage(0, null);
    test.addErrorMessage(1, "unreachable");
    String[][] msgs = ((MonitorTestRes)roundTrip(test)).getErrorMessages();
    assertEquals(2, msgs.length);
    assertEquals(0, msgs[0].length);
    assertEquals("unreachable", msgs[1][0]);
  }

  @Test
  public void targetChanges() throws Exception
  {
    SaveTargetsReq req = new SaveTargetsReq();
    req.addRequest(new SaveTargetReq(new TargetInstance("host", "h1"), true));
    req.addRequest(new SaveTargetReq(new TargetInstance("host", "h2"), false));
    // Nested requests keep their order and their own flags, such as the second one's false
    // start-collection flag.
    Vector reqs = ((SaveTargetsReq)roundTrip(req)).getRequests();
    assertEquals(2, reqs.size());
    SaveTargetReq second = (SaveTargetReq)reqs.elementAt(1);
    assertEquals("h2", second.getTarget().getName());
    assertFalse(second.isStartCollection());

    BatchOperationResp resp = new BatchOperationResp(Request.SAVE_TARGETS);
    resp.addResponse(new OperationResp(Request.SAVE_TARGET));
    resp.addResponse(new OperationResp(Request.SAVE_TARGET, new OperationException(102, "duplicate")));
    Vector resps = ((BatchOperationResp)roundTrip(resp)).getResponses();
    // An item that succeeded has a null error, while the failed one keeps both its code 102 and
    // its text.
    assertEquals(null, ((OperationResp)resps.elementAt(0)).getError());
    assertEquals(102, ((OperationResp)resps.elementAt(1)).getError().getErrCode());
    assertEquals("duplicate", ((OperationResp)resps.elementAt(1)).getError().getErrMsg());
  }

  @Test
  public void discovery() throws Exception
  {
    DiscoverTargetsNowReq req = new DiscoverTargetsNowReq(new Vector(Arrays.asList("host", "oracle_listener")), true);
    req.setUsername("oracle");
    req.setPassword("pw");
    DiscoverTargetsNowReq back = (DiscoverTargetsNowReq)roundTrip(req);
    assertEquals(Arrays.asList("host", "oracle_listener"), back.getTargetTypes());
    assertTrue(back.isDiscExisting());
    assertEquals(print(req, true), print(back, true));
    // The password survives the trip because roundTrip prints requests in clear.
    assertEquals("pw", back.getPassword());

    Vector targets = new Vector(), warnings = new Vector();
    ((DiscoverTargetsNowResp)roundTrip(new DiscoverTargetsNowResp(
      new Vector(Arrays.asList(new TargetInstance("host", "h1"))), new Vector(Arrays.asList("no inventory")))))
      .discoverTargetsNowWithWarnings(targets, warnings);
    assertEquals("h1", ((TargetInstance)targets.elementAt(0)).getName());
    assertEquals(Arrays.asList("no inventory"), warnings);

    UpdateDiscoveryListReq list = new UpdateDiscoveryListReq();
    list.addDiscoveryScript("disc.pl", "oracle_beacon", true);
    list.setOperationMode(1);
    UpdateDiscoveryListReq listBack = (UpdateDiscoveryListReq)roundTrip(list);
    assertEquals(1, listBack.getOperationMode());
    assertEquals("oracle_beacon", ((DiscoveryScript)listBack.getDiscoveryScripts().elementAt(0)).getCategory());
  }

  @Test
  public void metricData() throws Exception
  {
    MetricDataReq req = new MetricDataReq(new MetricQuery("host", "h1", "Load"), true);
    req.setDoUpload(true);
    MetricDataReq back = (MetricDataReq)roundTrip(req);
    assertEquals("Load", back.getQuery().getMetricName());
    assertEquals(print(req, true), print(back, true));

    Vector results = new Vector(Arrays.asList(new MetricResult(), new NoSuchMetricException("no metric CPU")));
    // A single vector mixes a result and an exception, and each element keeps its own type after
    // parsing.
    Vector got = ((BatchMetricDataResp)roundTrip(new BatchMetricDataResp(Request.BATCH_METRIC_DATA, results))).getResponses();
    assertTrue(got.elementAt(0) instanceof MetricResult);
    assertEquals("no metric CPU", ((NoSuchMetricException)got.elementAt(1)).getMessage());

    try
    {
      ((MetricDataResp)roundTrip(new MetricDataResp(new MetricGetException("no data")))).getResult();
      fail();
    }
    catch (MetricGetException e)
    {
      assertEquals("no data", e.getMessage());
    }
  }

  @Test
  public void refreshUploadAndResync() throws Exception
  {
    Vector errors = new Vector(Arrays.asList(new RefreshException("bad a.xml"), new RefreshException("bad b.xml")));
    Vector got = ((RefreshResp)roundTrip(new RefreshResp(errors))).getRefreshExceptions();
    assertEquals("bad b.xml", ((RefreshException)got.elementAt(1)).getErrMsg());

    Properties status = new Properties();
    status.setProperty("UploadFiles", "3");
    // Properties compare by content, so every key and value must come back.
    assertEquals(status, ((UploadManagerStatusRes)roundTrip(new UploadManagerStatusRes(status))).getProperties());

    ResyncAgentStateReq state = new ResyncAgentStateReq();
    state.setMasterAgentStatus(new Vector(Arrays.asList(new MasterAgentStatus("host", "h1", true))));
    AgentResyncReq resync = (AgentResyncReq)roundTrip(new AgentResyncReq(state));
    MasterAgentStatus master = (MasterAgentStatus)resync.getResAgReqObj().getMasterAgentStatus().elementAt(0);
    assertEquals("h1", master.getTargetName());
    assertTrue(master.getMasterFlag());
  }

  @Test
  public void collections() throws Exception
  {
    GetActiveCollectionReq req = (GetActiveCollectionReq)roundTrip(
      new GetActiveCollectionReq("host", "h1", new String[] { "Load", "CPU", "Disk" }, 2));
    // With 2 passed as the count, only the first two of the three names come back.
    assertEquals(Arrays.asList("Load", "CPU"), req.getCollNames());

    Vector statuses = new Vector(Arrays.asList(new OperationException(0, "OK"), new OperationException(104, "bad schedule")));
    SetTargetCollectionResp resp = (SetTargetCollectionResp)roundTrip(new SetTargetCollectionResp(statuses));
    assertEquals(0, ((OperationException)resp.getOperationErrors().elementAt(0)).getErrCode());
    assertEquals(104, ((OperationException)resp.getOperationErrors().elementAt(1)).getErrCode());
    // No target error was given, so none must appear after parsing.
    assertEquals(null, resp.getNoSuchTargetError());
  }

  @Test
  public void blackoutsAndStates() throws Exception
  {
    // The string is parsed in the default time zone. The equality check then needs the exact same
    // instant back after the trip.
    Date when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-01-02 03:04:05");
    RemoveBlackoutReq req = (RemoveBlackoutReq)roundTrip(new RemoveBlackoutReq("B1", when));
    assertEquals("B1", req.getGuid());
    assertEquals(when, req.getRequestTime());

    ModifySevStateReq mod = (ModifySevStateReq)roundTrip(new ModifySevStateReq("host", "h1", 1,
      Arrays.asList(new CondState("Load", "Load", "cpuLoad"))));
    assertEquals(1, mod.getAction());
    assertEquals("cpuLoad", ((CondState)mod.getStates().get(0)).getColumnName());

    try
    {
      ((GetSevStateRes)roundTrip(new GetSevStateRes(new OperationException("no state")))).getStates();
      fail();
    }
    catch (OperationException e)
    {
      assertEquals("no state", e.getMessage());
    }
  }

  @Test
  public void remoteOperations() throws Exception
  {
    RemoteOperationReq req = (RemoteOperationReq)roundTrip(
      new RemoteOperationReq("u", "p", "sh", new String[] { "-c", "cat > \"a b\"" }, "x < y & z\r\nend"));
    assertEquals("p", req.getPassword());
    assertEquals(Arrays.asList("-c", "cat > \"a b\""), Arrays.asList(req.getArgs()));
    assertEquals("x < y & z\r\nend", req.getInput());

    RemoteOperationResp resp = (RemoteOperationResp)roundTrip(new RemoteOperationResp(new RemoteOperationResult(2, "out\r\n")));
    assertEquals(2, resp.getResult().getExitVal());
    assertEquals("out\r\n", resp.getResult().getOutput());
    // This output contains "]]>", the sequence that ends an XML CDATA section, so the test checks
    // that such text is still written as parseable element text.
    resp = (RemoteOperationResp)roundTrip(new RemoteOperationResp(new RemoteOperationResult(0, "[[ -f x ]]>/dev/null")));
    assertEquals("[[ -f x ]]>/dev/null", resp.getResult().getOutput());

    RemoteOperationReq src = new RemoteOperationReq("su", "sp", "cat", new String[] { "/tmp/f" }, null);
    // The request ID set on the nested source operation must survive inside the piped request.
    src.setRequestID("12src");
    PipedRemoteOpsReq piped = (PipedRemoteOpsReq)roundTrip(new PipedRemoteOpsReq("http://src:3872/emd/main/", src,
      new RemoteOperationReq("du", "dp", "cat", new String[0], null), 3, null, -1));
    assertEquals("cat", piped.getSourceOp().getCommand());
    assertEquals("12src", piped.getSourceOp().getRequestID());
    assertEquals("du", piped.getDestOp().getUsername());

    FileFromRemoteEMDReq file = (FileFromRemoteEMDReq)roundTrip(new FileFromRemoteEMDReq("du", "dp", "/tmp/to",
      "http://src:3872/emd/main/", "su", "sp", "/tmp/from", 3, null, "12src", 60, null, null));
    assertEquals("/tmp/from", file.getSourcePath());
    assertEquals("sp", file.getSourcePassword());
    assertEquals("/tmp/to", file.getDestPath());
  }

  @Test
  public void agentConfigAndRecvlet() throws Exception
  {
    Properties props = new Properties();
    props.setProperty("UploadInterval", "15");
    SetConfigPropertiesReq req = (SetConfigPropertiesReq)roundTrip(new SetConfigPropertiesReq(props, true));
    assertEquals(props, req.getProperties());
    assertTrue(req.isAllowNew());

    GetConfigMetadataRes meta = (GetConfigMetadataRes)roundTrip(
      new GetConfigMetadataRes(new Vector(Arrays.asList(new NVProperty("UploadInterval", "upload")))));
    assertEquals("upload", ((NVProperty)meta.getConfigMetadata().elementAt(0)).getValue());

    try
    {
      ((HTTPRecvletResp)roundTrip(new HTTPRecvletResp(new NoSuchTargetException("unknown target")))).checkException();
      fail();
    }
    catch (NoSuchTargetException e)
    {
      assertEquals("unknown target", e.getMessage());
    }
  }
}
