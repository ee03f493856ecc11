package oracle.sysman.emSDK.emd.comm;

import java.util.ArrayList;

import oracle.sysman.emSDK.xml.XmlParseable2;

/**
 * Bounded FIFO between a producer thread and a consumer thread. Every method that changes the list
 * runs under this object's monitor and ends with notifyAll, because producers and consumers wait
 * on the same monitor.
 */
public class MetricResultsBoundedQueue {

  // array list holding the results
  private ArrayList  results    = new ArrayList();


  // capacity of the bounded queue
  private int  m_capacity    = 0;

  // Default time out value for waiting for a result
  public static final long DEFAULT_TIMEOUT_SECS = 600;    // 10 minutes
  
  // time to wait in seconds for the result 
  private long m_timeoutSecs = DEFAULT_TIMEOUT_SECS;

  // constructor
  public MetricResultsBoundedQueue(int capacity) {
    // A capacity of zero or less makes push wait on every call, since size() >= capacity is then
    // always true.
    m_capacity = capacity;
  }

  // set the timeout value
  public void setTimeout(long timeoutSecs) {
    m_timeoutSecs = timeoutSecs;
  }

  /***************************
   * synchronized access to the async results
   * pop() waits till the queue is not empty.
   *       For every pop a notifyall should be sent to signal
   *       that space has become available in the queue.
   * push waits till the queue is not full.
   *       For every push a notifyall should be sent to signal
   *       the addition of elements to the queue.
   * Basically always make sure a "notifyALL" is called at
   * the end of method that changes the state of the
   * queue.
   * *************/
  
  /******************************************
   * Synchronized method to retrieve the results.
   * This method will be called by the thread
   * that consumes the results. 
   * The method will wait for results if not present,
   * up to the configured timeout.
   * This method returns a XmlParsedObject
   *******************************************/
  public synchronized XmlParseable2 pop() throws OperationException {

    // if queue is empty wait for the results
    // the wait may be for data.
    // Initialize the elapsed time
    long enterTime  = System.currentTimeMillis();
    while (results.isEmpty()) {
      try {
        // The deadline is measured from entry into pop, not per wait, so wake-ups caused by other
        // pushes or pops do not extend it. Interrupts are swallowed, so only a result or the
        // deadline ends the loop.
        wait(m_timeoutSecs*1000);
      } 
      catch(InterruptedException ie) {
        // we don't do anything
      }
      // wake up periodically to see if we've waited
      // longer than the timeout
      if ((System.currentTimeMillis() - enterTime) >
             m_timeoutSecs*1000) {
        throw new OperationException(1, 
                                     "Timed out waiting for result");
      }
    }

    // get the result and remove it from
    // the bounded queue 
    XmlParseable2 rslt = (XmlParseable2) results.remove(0);

    // inform everyone waiting that space has  just become available
    // in the queue because a result was removed
    notifyAll();
    return rslt;
  }

  /******************************************
   * Synchronized method to store a XmlParsedObject 
   * into the bounded queue. 
   * This method will be called by the thread
   * that stores the results. 
   * If the queue is full, this method will wait
   * till there is space to store the result. 
   *******************************************/
  public synchronized void push(XmlParseable2 rslt) {
    // if the queue is full then wait
    while (results.size() >= m_capacity)    {
      try {
        // push has no timeout and ignores interrupts; it returns only after a pop frees a slot.
        wait();
      } 
      catch(InterruptedException ie) {
        // we don't do anything
      }
    }

    // add the result and notifyall
    // to wake up the thread that may still be waiting in the pop()
    // after waiting for a timeout period
    results.add(rslt);
    notifyAll();
  }
}
