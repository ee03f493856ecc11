/*
 * Runs EMDClient against a LoopbackAgent that is started fresh on a free port before each test and
 * stopped after it. Tests steer the agent through its answer, rawAnswer and status fields, then
 * check what the client returns or throws: streamed results, errors carried in responses, a
 * response of the wrong type, and a key mismatch status.
 */
package oracle.sysman.emSDK.emd.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Properties;

import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * EMDClient against an agent on the loopback interface: requests over HTTP,
 * answers and errors back, and the checks made on each answer.
 */
public class EMDClientTest
{
  private LoopbackAgent m_agent;
  private EMDClient m_client;

  @Before
  public void startAgent() throws Exception
  {
    // With no answer set, requests go to the dispatcher built on RequestDispatcherTest's
    // implementor.
    m_agent = new LoopbackAgent(RequestDispatcherTest.implementor());
    m_client = EMDClient.createRemoteEMDClient(m_agent.url());
  }

  @After
  public void stopAgent()
  {
    m_agent.stop();
  }

  @Test
  public void metricStreamYieldsEachResultThenEnds() throws Exception
  {
    // rawAnswer skips request parsing and sends this text as it is: one result followed by one
    // error.
    m_agent.rawAnswer = "<EMDResponse><MetricStreamRes REQ_TYPE=\"39\">"
      + XmlPrintWriter.getXmlStr(new MetricResult())
      + "<MetricGetException ERRMSG=\"no data\"/></MetricStreamRes></EMDResponse>";
    MetricStreamHolder holder = m_client.getMetricStream(new MetricQuery("host", "h1", "Load"), 1);
    assertTrue(holder.getNextResult() instanceof MetricResult);
    try
    {
      holder.getNextResult();
      fail();
    }
    catch (MetricGetException e)
    {
      assertEquals("no data", e.getMessage());
    }
    // After the error the stream is exhausted, and getNextResult returns null.
    assertEquals(null, holder.getNextResult());
  }

  @Test
  public void omsActionsReportErrorsAndKeepReadTimeout() throws Exception
  {
    m_agent.answer = new OperationResp(Request.SWITCH_OMS, new OperationException(127, "switch failed"));
    try
    {
      m_client.switchOMS("oms.example.com:4889", "pw");
      fail();
    }
    catch (OperationException e)
    {
      assertEquals("switch failed", e.getMessage());
    }

    Properties status = new Properties();
    status.setProperty("UploadFiles", "3");
    m_agent.answer = new UploadManagerStatusRes(status);
    // The per-call timeout of 100 passed below must not replace the instance read timeout of 5000.
    m_client.setInstanceReadTimeout(5000);
    assertEquals(status, m_client.getUploadManagerStatus(100));
    assertEquals(5000, m_client.getInstanceReadTimeout());
  }

  @Test
  public void errorResponseIsThrownWithItsCode() throws Exception
  {
    // No answer is set, so the dispatcher answers, and the client throws its error with code 4 and
    // a message naming the request.
    try
    {
      m_client.getAllTargets(false);
      fail();
    }
    catch (CommException e)
    {
      assertEquals(4, e.getErrorCode());
      assertEquals("Unsupported request GetTargetsReq", e.getMessage());
    }
  }

  @Test
  public void responseOfAnotherTypeIsRejected() throws Exception
  {
    // Answering a target instances request with a target types response makes the client throw
    // with code 1.
    m_agent.answer = new TargetTypesResp(new String[] { "host" });
    try
    {
      m_client.getTargetInstances("host");
      fail();
    }
    catch (CommException e)
    {
      assertEquals(1, e.getErrorCode());
      assertTrue(e.getMessage(), e.getMessage().startsWith("Mismatched response : 1 <> 2"));
    }
  }

  @Test
  public void keyMismatchWithoutHandshakeHostIsRetriedThenThrown() throws Exception
  {
    // Every reply carries KEY_MISMATCH in its status header; the client posts twice and then
    // throws with code 5.
    m_agent.status = "KEY_MISMATCH";
    try
    {
      m_client.getTargetTypes();
      fail();
    }
    catch (CommException e)
    {
      assertEquals(5, e.getErrorCode());
      assertEquals(2, m_agent.posts);
    }
  }
}
