package oracle.sysman.emSDK.emd.comm;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import oracle.sysman.emSDK.emd.dtd.Alert;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;

/** HTTPRecvletClient is used to communicate with the HTTPRecvlet.
 *  It reports metric data and alerts to the Recvlet at the "/emd/recv"
 *  path of the given URL's host and port.
 */
public class HTTPRecvletClient
{

  private static String s_emdURL = null;

  private static final String PROP_TARGET_NAME = "TargetName";
  private static final String PROP_TARGET_TYPE = "TargetType";
  private static final String PROP_METRIC_NAME = "MetricName";
  private static final String PROP_METRIC_COL = "MetricColumn";
  private static final String PROP_COLL_TS = "Timestamp";
  private static final String PROP_KEY_VALUE = "KeyValue";
  private static final String PROP_VALUE = "Value";
  private static final String PROP_SEVERITY = "Severity";
  private static final String PROP_MESSAGE = "Message";
  private static final String PROP_RECV_TYPE = "RecvType";
  private static final String RECVTYPE_DATA = "Data";
  private static final String RECVTYPE_ALERT = "Alert";

  private static final String HEADER_ACC_KEY = "X-ORCL-EMCK";

  private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
  /**
   * One formatter is shared by all instances and static calls. SimpleDateFormat is not
   * thread-safe, so every use below synchronizes on it.
   */
  private static final SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);

  private EMDClient m_client = null;
  private String m_key = null;

  /** The EMD Client SDK log.
   */
  private final static Category m_log = Category.getInstance("emSDK.comm");

  /** Constructor
   *  @param urlStr The Recvlet URL
   *  @param key Recvlet access key
   *  @throws MalformedURLException When the recvlet URL is malformed
   */
  public HTTPRecvletClient(String urlStr, String key)
      throws MalformedURLException
  {
    // A null key means no access-key header is sent.
    m_key = key;
    URL url1 = new URL(urlStr);
    // Only protocol, host and port are kept from urlStr, and any path or query is replaced by
    // "/emd/recv". An absent port (-1) stays absent in the new URL.
    URL url2 = new URL(url1.getProtocol(), url1.getHost(), url1.getPort(),
        "/emd/recv");
    m_client = EMDClient.createRemoteEMDClient(url2.toString());
  }

  /** Getter for the EMDClient used by this Recvlet client
   * @return EMDClient The EMD CLient
   */
  public EMDClient getEMDClient()
  {
    return m_client;
  }

  /** Report an alert to the recvlet
   * @param   targetName   Name for the target for which the data is being uploaded
   * @param   targetType   Type of the target
   * @param   alert        An alert
   * @throws NoSuchTargetException Upon a non-registered target
   * @throws NoSuchMetricException When the metric or any of its keys dont exist
   * @throws OperationException    When the operation fails
   * @throws CommException         When a communication problem occurs
   */
  public void reportAlert(String targetName, String targetType, Alert alert)
      throws NoSuchTargetException, NoSuchMetricException, OperationException,
      CommException
  {
    Properties reqProps = new Properties();
    // Properties is a Hashtable and throws NullPointerException on null values. So the values put
    // directly here must never be null, and the optional ones go through putIfNotNull.
    reqProps.put(PROP_RECV_TYPE, RECVTYPE_ALERT);
    reqProps.put(PROP_TARGET_NAME, targetName);
    reqProps.put(PROP_TARGET_TYPE, targetType);
    reqProps.put(PROP_METRIC_NAME, alert.getMetricName());
    putIfNotNull(reqProps, PROP_METRIC_COL, alert.getMetricColumn());
    reqProps.put(PROP_COLL_TS, getCollTSStr(alert.getComputeDate()));
    putIfNotNull(reqProps, PROP_KEY_VALUE, alert.getKeyValue());
    putIfNotNull(reqProps, PROP_VALUE, alert.getValue());
    reqProps.put(PROP_SEVERITY, alert.getSeverity());
    putIfNotNull(reqProps, PROP_MESSAGE, alert.getMessage());

    sendRequest(reqProps, alert);
  }

  /** Report metric data to the recvlet
   * @param   targetName   Name for the target for which the data is being uploaded
   * @param   targetType   Type of the target
   * @param   metricName   Name of the metric for which the data is  being reported
   * @param   timestamp    Collection timestamp for the metric data
   * @param   result       The metric data
   * @throws NoSuchTargetException Upon a non-registered target
   * @throws NoSuchMetricException When the metric or any of its keys dont exist
   * @throws OperationException    When the operation fails
   * @throws CommException         When a communication problem occurs
   */
  public void reportData(String targetName, String targetType,
      String metricName, Date timestamp, MetricResult result)
      throws NoSuchTargetException, NoSuchMetricException, OperationException,
      CommException
  {
    Properties reqProps = new Properties();
    reqProps.put(PROP_RECV_TYPE, RECVTYPE_DATA);
    reqProps.put(PROP_TARGET_NAME, targetName);
    reqProps.put(PROP_TARGET_TYPE, targetType);
    reqProps.put(PROP_METRIC_NAME, metricName);
    reqProps.put(PROP_COLL_TS, getCollTSStr(timestamp));

    sendRequest(reqProps, result);
  }

  /**
   * Drops null values instead of failing, so optional alert fields are simply left out of the
   * request.
   */
  private static void putIfNotNull(Properties props, String name, Object value)
  {
    if (value != null)
      props.put(name, value);
  }

  private String getCollTSStr(Date collTs)
  {
    synchronized (formatter)
    {
      return formatter.format(collTs);
    }
  }

  /**
   * Returns the current time when the string is null or cannot be parsed, so callers never get
   * null back.
   */
  public static Date getCollTSFromStr(String collTsStr)
  {
    Date date = new Date();
    try
    {
      if (collTsStr != null)
      {
        synchronized (formatter)
        {
          date = formatter.parse(collTsStr);
        }
      }
    }
    catch (ParseException pe)
    {
      pe.printStackTrace();
    }
    return date;
  }

  private void sendRequest(Properties prop, XmlPrintable obj)
      throws NoSuchTargetException, NoSuchMetricException, OperationException,
      CommException
  {
    Properties headers = new Properties();
    if (m_key != null)
    {
      headers.put(HEADER_ACC_KEY, m_key);
    }
    // Error statuses carried in the response are only raised by checkException, so the call must
    // follow the request.
    HTTPRecvletResp resp = (HTTPRecvletResp) m_client.getResponseForRequest_
        (obj, null, prop, headers);

    // process exceptions if any
    resp.checkException();

  }

}
