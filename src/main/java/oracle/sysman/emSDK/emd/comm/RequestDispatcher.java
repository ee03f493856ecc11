/*
 * Turns each parsed request into its response by calling the matching RequestImplementor method.
 * dispatch tests the request class in a fixed order and returns from the first branch that
 * matches; each branch catches the checked exception its method declares and puts it inside the
 * usual response, while getResponseForRequest turns any RuntimeException into an ErrorResponse.
 * The payload stream is used only by the streamed remote operation branch.
 */
package oracle.sysman.emSDK.emd.comm;

import java.io.InputStream;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlPrintable;

/**
 * Hands a parsed request to a RequestImplementor and wraps what it returns,
 * or the exception it declares, into the response of the request. A runtime
 * failure becomes an ErrorResponse with code 3, a kind of request it does not
 * handle one with code 4.
 */
public class RequestDispatcher
{
  private static final int AGENT_ERROR = 3;
  private static final int OPERATION_ERROR = 4;

  private RequestImplementor m_impl;

  public RequestDispatcher(RequestImplementor impl)
  {
    m_impl = impl;
  }

  /**
   * @param req the request
   * @param payload the bytes sent after the request (the input of a streamed
   *        remote operation), or null
   */
  public Response getResponseForRequest(Request req, InputStream payload)
  {
    try
    {
      return dispatch(req, payload);
    }
    catch (RuntimeException re)
    {
      String msg = re.getMessage();
      // A runtime exception without a message falls back to its toString, for example
      // "java.lang.NullPointerException".
      return new ErrorResponse(AGENT_ERROR, (msg == null) ? re.toString() : msg);
    }
  }

  private Response dispatch(Request req, InputStream payload)
  {
    // type is handed to the responses that serve several request kinds (TargetInstancesResp,
    // BatchMetricDataResp, OperationResp), so their REQ_TYPE echoes the request.
    int type = req.getReqType();
    if (req instanceof TargetTypesReq)
      return new TargetTypesResp(m_impl.getTargetTypes());
    if (req instanceof TargetInstancesReq)
      return new TargetInstancesResp(type,
        m_impl.getTargetInstances(((TargetInstancesReq)req).getTargetType()));
    if (req instanceof TargetMDataReq)
    {
      TargetMDataReq r = (TargetMDataReq)req;
      try
      {
        return new TargetMDataResp(m_impl.getTargetMetadata(r.getTargetType(), r.getTargetName()));
      }
      catch (NoSuchTargetException e)
      {
        return new TargetMDataResp(e);
      }
    }
    if (req instanceof GetCompositeMembersReq)
    {
      GetCompositeMembersReq r = (GetCompositeMembersReq)req;
      return new GetCompositeMembersResp(
        m_impl.getCompositeMembers(r.getTargetName(), r.getTargetType(), r.getAssociation()));
    }
    if (req instanceof MetricDataReq)
    {
      MetricDataReq r = (MetricDataReq)req;
      try
      {
        // The exceptions getMetric declares are caught together as AgentException and sent back
        // inside the MetricDataResp.
        return new MetricDataResp(m_impl.getMetric(r.getQuery(), r.isCache()));
      }
      catch (AgentException e)
      {
        return new MetricDataResp(e);
      }
    }
    if (req instanceof BatchMetricDataReq)
    {
      BatchMetricDataReq r = (BatchMetricDataReq)req;
      Vector results = m_impl.getMetrics(r.getQueries(), r.isCache());
      Vector responses = new Vector();
      // A null result Vector gives an empty batch; otherwise there is one response per result, in
      // the same order as the results.
      for (int i = 0; results != null && i < results.size(); i++)
      {
        Object o = results.elementAt(i);
        // Anything not printable is replaced by an OperationException: a Throwable by its message,
        // any other object by String.valueOf, so a null entry or a Throwable without a message
        // gives the message "null".
        if (!(o instanceof XmlPrintable))
          o = new OperationException(String.valueOf(o instanceof Throwable ? ((Throwable)o).getMessage() : o));
        responses.addElement(o);
      }
      return new BatchMetricDataResp(type, responses);
    }
    if (req instanceof RefreshReq)
    {
      // The Vector holds at most one RefreshException, and an empty one tells the caller the
      // refresh succeeded.
      Vector errors = new Vector();
      try
      {
        m_impl.refreshSubsystems();
      }
      catch (RefreshException e)
      {
        errors.addElement(e);
      }
      return new RefreshResp(errors);
    }
    // Tested before RemoteOperationReq so that a request matching both tests takes the streamed
    // path.
    if (req instanceof RemoteStreamOperationReq)
    {
      RemoteStreamOperationReq r = (RemoteStreamOperationReq)req;
      // The payload must be set on the request before getInputStream is read for the call below;
      // in this branch the implementor builds the whole response itself.
      r.setInputStream(payload);
      try
      {
        return m_impl.runRemoteCommand(r.getUsername(), r.getPassword(), r.getCommand(), r.getArgs(),
                                       r.getInputStream(), r.isSynchronous(), r.getNotificationId(),
                                       r.isCommandChannel());
      }
      catch (RemoteOperationException e)
      {
        return new RemoteStreamOperationResp(e);
      }
    }
    if (req instanceof RemoteOperationReq)
    {
      RemoteOperationReq r = (RemoteOperationReq)req;
      try
      {
        return new RemoteOperationResp(m_impl.runRemoteCommand(r.getUsername(), r.getPassword(),
                                                               r.getCommand(), r.getArgs(), r.getInput()));
      }
      catch (RemoteOperationException e)
      {
        return new RemoteOperationResp(e);
      }
    }
    if (req instanceof FileFromRemoteEMDReq)
    {
      FileFromRemoteEMDReq r = (FileFromRemoteEMDReq)req;
      try
      {
        m_impl.getFileFromRemoteEMD(r.getUsername(), r.getPassword(), r.getDestPath(), r.getSourceURL(),
                                    r.getSourceUser(), r.getSourcePassword(), r.getSourcePath(),
                                    r.getNotificationId());
        return new FileFromRemoteEMDResp();
      }
      catch (RemoteOperationException e)
      {
        return new FileFromRemoteEMDResp(e);
      }
    }
    if (req instanceof PipedRemoteOpsReq)
    {
      PipedRemoteOpsReq r = (PipedRemoteOpsReq)req;
      try
      {
        m_impl.pipedRemoteOps(r.getSourceURL(), r.getSourceOp(), r.getDestOp(), r.getNotificationId());
        return new PipedRemoteOpsResp();
      }
      catch (RemoteOperationException e)
      {
        return new PipedRemoteOpsResp(e);
      }
    }
    // Upload and save-target share one OperationResp, told apart only by REQ_TYPE 8 or 9.
    if (req instanceof UploadReq || req instanceof SaveTargetReq)
    {
      try
      {
        if (req instanceof UploadReq)
          m_impl.uploadData();
        else
          m_impl.saveTarget(((SaveTargetReq)req).getTarget(), ((SaveTargetReq)req).isStartCollection());
        return new OperationResp(type);
      }
      catch (OperationException e)
      {
        return new OperationResp(type, e);
      }
    }
    if (req instanceof GetTargetReq)
    {
      GetTargetReq r = (GetTargetReq)req;
      try
      {
        return new GetTargetResp(m_impl.getTarget(r.getTargetType(), r.getTargetName()));
      }
      catch (NoSuchTargetException e)
      {
        return new GetTargetResp(e);
      }
    }
    // Any request with no branch above ends here; a RemoveTargetReq, for example, gives
    // "Unsupported request RemoveTargetReq" with code 4.
    return new ErrorResponse(OPERATION_ERROR, "Unsupported request " + req.getTagName());
  }
}
