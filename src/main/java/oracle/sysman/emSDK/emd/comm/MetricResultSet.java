package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.emd.dtd.MetricResult;

/**
 * The results of several metric queries, one a query, in order.
 */
public interface MetricResultSet
{
  /**
   * @return the result at the position, null for a position out of range
   * @exception NoSuchTargetException NoSuchMetricException MetricGetException
   * OperationException the error the agent reported for that query
   */
  public MetricResult getResult(int pos)
    throws NoSuchTargetException, NoSuchMetricException, MetricGetException, OperationException;

  public int getNumResults();
}
