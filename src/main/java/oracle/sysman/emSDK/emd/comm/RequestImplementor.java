/*
 * The operations a RequestDispatcher can delegate, one or two for each request kind. Most return
 * plain data that the dispatcher wraps in a response; the checked exceptions they declare are
 * caught by the dispatcher and sent back inside that response rather than as an ErrorResponse.
 */
package oracle.sysman.emSDK.emd.comm;

import java.io.InputStream;
import java.util.Vector;

import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetMetadata;

/**
 * What answers the requests that a RequestDispatcher hands on: an agent, or a
 * wrapper around an EMDClient that forwards them to one.
 */
public interface RequestImplementor
{
  public String[] getTargetTypes();

  public TargetInstance[] getTargetInstances(String targetType);

  public TargetMetadata getTargetMetadata(String targetType, String targetName)
    throws NoSuchTargetException;

  /** @return the member TargetInstance objects */
  public Vector getCompositeMembers(String compTargetName, String compTargetType, String association);

  public MetricResult getMetric(MetricQuery query, boolean cache)
    throws NoSuchTargetException, NoSuchMetricException, MetricGetException;

  /** @return a MetricResult or an exception a query, in order */
  public Vector getMetrics(Vector queries, boolean cache);

  public void refreshSubsystems() throws RefreshException;

  /**
   * Runs a command given its whole input as a string; the dispatcher wraps the returned result in
   * a RemoteOperationResp.
   */
  public RemoteOperationResult runRemoteCommand(String username, String password, String command,
                                                String[] args, String input)
    throws RemoteOperationException;

  /**
   * The streamed form reads its input from a stream and returns the whole response itself, with
   * synchronous, notificationId and commandChannel taken from the request.
   */
  public RemoteOperationResp runRemoteCommand(String username, String password, String command,
                                              String[] args, InputStream input, boolean synchronous,
                                              int notificationId, boolean commandChannel)
    throws RemoteOperationException;

  public void getFileFromRemoteEMD(String destUsername, String destPassword, String destPath,
                                   String sourceURL, String sourceUsername, String sourcePassword,
                                   String sourcePath, int notificationId)
    throws RemoteOperationException;

  public void pipedRemoteOps(String sourceURL, RemoteOperationReq sourceOp, RemoteOperationReq destOp,
                             int notificationId)
    throws RemoteOperationException;

  public void uploadData() throws OperationException;

  /**
   * startColl comes from START_COLLECTION, which defaults to true when the request omits it.
   */
  public void saveTarget(TargetInstance target, boolean startColl) throws OperationException;

  public TargetInstance getTarget(String targetType, String targetName) throws NoSuchTargetException;
}
