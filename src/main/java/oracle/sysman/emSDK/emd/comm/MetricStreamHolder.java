package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.emd.dtd.MetricResult;

/**
 * The values of a metric streamed by the agent (EMDClient.getMetricStream).
 */
public interface MetricStreamHolder
{
  /**
   * @return the next value, waiting for it; null when the stream has ended
   */
  public MetricResult getNextResult()
    throws MetricGetException, NoSuchTargetException, NoSuchMetricException, OperationException;

  /** Makes the agent end the stream. */
  public void stopStreaming() throws OperationException, CommException;
}
