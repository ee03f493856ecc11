/*
 * Tests RequestDispatcher against a dynamic proxy that stands in for the whole RequestImplementor
 * interface and picks its behaviour by method name, so only the methods these requests reach need
 * a case. Each test builds its own dispatcher over a fresh proxy, so no state passes between the
 * two tests.
 */
package oracle.sysman.emSDK.emd.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Vector;

import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;

import org.junit.Test;

/**
 * RequestDispatcher over a RequestImplementor: results and declared errors
 * wrapped into the responses, other failures into ErrorResponses.
 */
public class RequestDispatcherTest
{
  /** An implementor with one target, host h1, and the metric Load. */
  static RequestImplementor implementor()
  {
    // The handler receives the called Method and its arguments in declared order, so a[0] and a[1]
    // below are the target type and name the request carried.
    return (RequestImplementor)Proxy.newProxyInstance(RequestImplementor.class.getClassLoader(),
      new Class[] { RequestImplementor.class }, (proxy, m, a) -> {
        switch (m.getName())
        {
          case "getTargetTypes":
            return new String[] { "host", "oracle_emd" };
          case "getTarget":
            // h1 is the only target that exists; any other name throws, and the test later expects
            // the message "No target h9" to survive the trip through the response.
            if ("h1".equals(a[1]))
              return new TargetInstance((String)a[0], (String)a[1]);
            throw new NoSuchTargetException("No target " + a[1]);
          case "getTargetInstances":
            return new TargetInstance[] { new TargetInstance((String)a[0], "h1") };
          case "getMetrics":
            // Results keep the order of the incoming queries, and an unknown metric puts the
            // exception object itself in its slot instead of failing the whole batch.
            Vector results = new Vector();
            for (Object q : (Vector)a[0])
              results.addElement("Load".equals(((MetricQuery)q).getMetricName())
                                 ? new MetricResult() : (Object)new NoSuchMetricException("No metric"));
            return results;
          case "uploadData":
            // Code 101 is what the upload check expects to find in the OperationResp's error.
            throw new OperationException(101, "upload failed");
          default:
            // RefreshReq ends up in this branch; the failure test expects this message back
            // through an ErrorResponse.
            throw new IllegalStateException("agent down");
        }
      });
  }

  @Test
  public void resultsAndErrorsBecomeResponses()
  {
    RequestDispatcher d = new RequestDispatcher(implementor());
    TargetTypesResp types = (TargetTypesResp)d.getResponseForRequest(new TargetTypesReq(), null);
    assertEquals(Arrays.asList("host", "oracle_emd"), Arrays.asList(types.getTargetTypeNames()));

    // h9 is not the proxy's target, yet a response object comes back; the NoSuchTargetException is
    // only raised when getTarget is called on it.
    GetTargetResp none = (GetTargetResp)d.getResponseForRequest(new GetTargetReq("host", "h9", false), null);
    try
    {
      none.getTarget();
      fail();
    }
    catch (NoSuchTargetException e)
    {
      assertEquals("No target h9", e.getMessage());
    }

    // The upload response keeps the request type and carries code 101 as data rather than throwing
    // from getResponseForRequest.
    OperationResp upload = (OperationResp)d.getResponseForRequest(new UploadReq(), null);
    assertEquals(Request.UPLOAD, upload.getReqType());
    assertEquals(101, upload.getError().getErrCode());

    // Load matches the proxy and CPU does not, so the batch answer is expected to hold a
    // MetricResult at index 0 and a NoSuchMetricException at index 1.
    Vector queries = new Vector(Arrays.asList(new MetricQuery("host", "h1", "Load"), new MetricQuery("host", "h1", "CPU")));
    Vector got = ((BatchMetricDataResp)d.getResponseForRequest(new BatchMetricDataReq(queries, false), null)).getResponses();
    assertTrue(got.elementAt(0) instanceof MetricResult);
    assertTrue(got.elementAt(1) instanceof NoSuchMetricException);
  }

  @Test
  public void failuresBecomeErrorResponses()
  {
    RequestDispatcher d = new RequestDispatcher(implementor());
    // The undeclared IllegalStateException comes back as an ErrorResponse; throwException is
    // expected to raise a CommException with code 3 and the original message.
    try
    {
      ((ErrorResponse)d.getResponseForRequest(new RefreshReq(), null)).throwException();
      fail();
    }
    catch (CommException e)
    {
      assertEquals(3, e.getErrorCode());
      assertEquals("agent down", e.getMessage());
    }
    // A request the dispatcher has no handler for also yields an ErrorResponse, whose message
    // names the request's simple class name.
    ErrorResponse unsupported = (ErrorResponse)d.getResponseForRequest(new PingOMSReq(), null);
    assertEquals("Unsupported request PingOMSReq", unsupported.getErrMsg());
  }
}
