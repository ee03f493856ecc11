package oracle.sysman.emSDK.emd.comm;

import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.xml.ElemParseCb;
import oracle.sysman.emSDK.xml.XmlParseable2;

/**
 * The parsing thread is the producer and the getNextResult caller is the consumer, sharing a queue
 * of 1000 entries. Parsing blocks when the consumer falls behind, so the whole stream is never
 * buffered at once.
 */
public class MetricStreamHolderImpl implements MetricStreamHolder, ElemParseCb {


  // EMDClient object that makes the call to get
  // metric results
  private EMDClient m_emdClient = null;
  
  // number of results 
  private static final int NUM_RESULTS =  1000;
  
  // bounded queue that holds the results as they are streamed in
  private MetricResultsBoundedQueue  m_rsltsQ = 
      new MetricResultsBoundedQueue(NUM_RESULTS);

  
  public MetricStreamHolderImpl(EMDClient emdClient) {
    m_emdClient =  emdClient;
  }

  

 /******************************************
  * elemParsed() method of the ElemParseCb
  * interface. This method will be called by the 
  * DelegatingHandler while parsing the stream of 
  * MetricStreamRes/MetricResult tags.
  * 
  * Note that each tag will result in elemParsed()
  * being called.
  * 
  * This will store the results in a bounded queue.
  * Then the stream can be unwrapped into
  * individual metric results.
  * 
  * There are two threads. One thread makes the call
  * and calls this method to parse the stream and
  * stores the results in a queue while limiting the queue
  * size and the other thread  consumes it.
  * ********************************************/
  public void elemParsed(XmlParseable2 rsltObj) {
    // Parsed exceptions are queued like results so they reach the consumer in stream order and are
    // thrown on its thread. Elements of any other type are dropped.
    if (rsltObj instanceof MetricGetException ||
        rsltObj instanceof NoSuchTargetException ||
        rsltObj instanceof NoSuchMetricException ||
        rsltObj instanceof OperationException ||
        // streamed results will be of MetricResult type
        (rsltObj instanceof MetricResult)) {
      // Blocks the parsing thread while 1000 entries are pending.
      m_rsltsQ.push(rsltObj);
    }
    else if (rsltObj instanceof MetricStreamRes) {
      // send an empty entry to the queue to  
      // indicate the end of streams.
      m_rsltsQ.push(null);
    }
  }



  
  /****************************************
   * implementation of getNextResult().
   * 
   * Returns the next available result. This will
   * block till a result is obtained or the queue
   * times out. Returns null at the end of the stream.
   *
   *****************************************/
  public MetricResult getNextResult() throws MetricGetException,
      NoSuchTargetException, NoSuchMetricException,
      OperationException {
        
    // exceptions to be thrown back up the calling chain
    // are in the  m_rsltsQ
    XmlParseable2 rsltObj = m_rsltsQ.pop();
    // null only comes from the end marker queued when MetricStreamRes is parsed; a timeout arrives
    // as an OperationException thrown by pop instead.
    if (rsltObj == null) {
      // reached end of this stream
      return null;
    } 

    if (rsltObj instanceof MetricGetException) {
      throw (MetricGetException) rsltObj;
    }

    if (rsltObj instanceof NoSuchTargetException) {
      throw (NoSuchTargetException) rsltObj;
    }

    if (rsltObj instanceof NoSuchMetricException) {
      throw (NoSuchMetricException) rsltObj;
    }

    if (rsltObj instanceof OperationException) {
      throw (OperationException) rsltObj;
    }
    
    // all is well, return the next result.
    return (MetricResult) rsltObj;  
  }


  
  /****************************************
   * implementation of stopStreaming() method.
   * This aborts the operation currently running
   * on the EMDClient.
   *****************************************/
  public void stopStreaming()
      throws OperationException, CommException {    
    try {
      m_emdClient.abortCurrentOperation();
    }
    catch (IllegalAccessException iae) {
      // IllegalAccessException is rewrapped so callers only see the declared CommException.
      throw new CommException(iae.toString());
    }
  }


}
