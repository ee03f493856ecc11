package oracle.sysman.emSDK.emd.comm;

import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.HttpOutputStream;
import HTTPClient.ModuleException;
import HTTPClient.NVPair;
import HTTPClient.ProtocolNotSuppException;
import HTTPClient.http.Handler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PushbackReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.servlet.ServletContext;

import oracle.sysman.emSDK.emd.disc.DiscoveryInput;
import oracle.sysman.emSDK.emd.dtd.Blackout;
import oracle.sysman.emSDK.emd.dtd.CollectionItem;
import oracle.sysman.emSDK.emd.dtd.CollectionLevel;
import oracle.sysman.emSDK.emd.dtd.MasterAgentStatus;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.ResyncAgentStateReq;
import oracle.sysman.emSDK.emd.dtd.ResyncAgentStateResp;
import oracle.sysman.emSDK.emd.dtd.Schedule;
import oracle.sysman.emSDK.emd.dtd.SkipSchedule;
import oracle.sysman.emSDK.emd.dtd.TargetCollection;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetMetadata;
import oracle.sysman.emSDK.util.jdk.VersionUtil;
import oracle.sysman.emSDK.xml.DelegatingHandler;
import oracle.sysman.emSDK.xml.ElemParseCb;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * EMDClient is the class whose instance represents an agent, and hence can be
 * used to interact with a (local or remote instance of) Agent. It takes care of connecting to
 * an agent, issuing appropriate commands to it, and interpreting the results. EMDClient can be used
 * in one of the following two ways:
 * <ol>
 * <li>To interact with a remote agent, create an instance of EMDClient by specifying the agent URL
 * in one of the factory methods. Then, any command can be issued to this instance that would get executed
 * on the remote agent.</li>
 * <li>To interact with a local agent, get the local instance by calling getLocalInstance().
 * The instance can now be used to execute commands on the local agent. For local agent, there can be only one
 * instance of EMDClient.</li>
 * </ol>
 * Thread Safety: multiple threads can issue commands to the same instance of EMDClient, but no assurance
 * is given on the ordering of commands sent by multiple threads.
 *
 * @see ErrorResponse
 */
public class EMDClient
{
  // Specifies whether this is a remote client or local
  private boolean m_remoteClient  = true;

  // Static data members that are used in case local client is instantiated
  private static String s_emdURL   = null;
  /**
   * Created lazily by getLocalInstance; setEmdConnParams drops it when the URL changes.
   */
  private static EMDClient s_localConn = null;

  // Handshake host used for version detection and access control
  private static HandshakeHost s_hsHost = null;

  private static final String DATE_FORMAT_EX     = "yyyy-MM-dd HH:mm:ss.SSS z";
  /**
   * Its length, 23, splits the agent's completion time into timestamp and zone id in
   * computeAgentClockSkew.
   */
  private static final String DATE_FORMAT_WITHMS = "yyyy-MM-dd HH:mm:ss.SSS";
  /**
   * Its length, 19, is the prefix that getRequestCompletionTime keeps.
   */
  private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
  private String m_urlStr = null;

  // Identify the target for which a remote EMD client was instantiated,
  // used to look up the agent URL of the target again.
  private String m_targetName = null;
  /**
   * Both names stay null for clients created from a URL. Error code 10 and doesTargetExistOnAgent
   * use them to look up the agent again.
   */
  private String m_targetType = null;

  /**
   * Parsed from m_urlStr on first use, and set back to null when error code 10 switches to a new
   * URL.
   */
  private URL m_url = null;
  /**
   * Primary connection: created on the first request, stopped and cleared by returnConnection, and
   * recreated on the next request.
   */
  private HTTPConnection m_conn = null;

  // Separate connection for abort operations
  private HTTPConnection m_abortConn = null;

  /**
   * Takes precedence over s_rootCert when a connection is created.
   */
  private X509Certificate m_rootCert = null;

  // Static member for saving root certificate
  private static X509Certificate s_rootCert = null;

  // Request completion time reported by the agent for the last request
  private String m_reqCompletionTime = null;

  // Logger for this class
  private static final Category m_log =
                       Category.getInstance("emSDK.comm");

  // Constant specifying the buffer size for pushback reader use
  private static final int PUSHBACK_BUF_SIZE = 1024;

  // Default timeouts, in seconds
  public static final int DEFAULT_CONNECTION_TIMEOUT_SEC = 30;
  /**
   * Defaults are 30000 ms to connect and 180000 ms to read.
   */
  public static final int DEFAULT_READ_TIMEOUT_SEC = 180;

  // In milliseconds
  private static int s_readTimeout = DEFAULT_READ_TIMEOUT_SEC * 1000;
  private static int s_connectionTimeout = DEFAULT_CONNECTION_TIMEOUT_SEC * 1000;

  // Instance settings
  // -1 implies not set
  private int m_connectionTimeout = -1;
  /**
   * -1 means the class default applies; the setters never store -1.
   */
  private int m_readTimeout = -1;

  // Seed used to generate execution IDs
  private long m_seedOMSID = 0;
  /**
   * Null until setOMSSeed or setOMSSeedString is called; afterwards it holds the ID of the latest
   * request.
   */
  private String m_executionID = null;
  private String m_requestID = null;
  /**
   * Agent-side timeout from setTimeout; -1 means none is attached to requests.
   */
  private int m_timeout = -1;
  /**
   * While false, requests get no execution ID and no source execution ID is derived.
   */
  private boolean m_toKillLater   = true;

  /**
   * Used only for the jitter added to retry sleeps.
   */
  Random m_random = new Random(System.currentTimeMillis());

	public static final String UNAUTH_AGENT = "<agent>";

  /**
   * Creates a remote EMDClient for the given agent URL.
   *
   * @param urlStr  valid URL for a remote EMDClient
   */
  public static EMDClient createRemoteEMDClient(String urlStr)
  {
    return new EMDClient(urlStr);
  }

  /**
   * Creates a remote EMDClient for the agent that monitors the given target.
   * The agent URL is looked up through the handshake host.
   *
   * @return the client, or null if no agent URL is known for the target
   */
  public static EMDClient createRemoteEMDClient(String targetName, String targetType)
  {
    // This factory needs a HandshakeHost2 installed through setHandshakeHost.
    if (s_hsHost == null)
      throw new IllegalStateException("Handshake host not set");
	if (!(s_hsHost instanceof HandshakeHost2))
  		throw new IllegalStateException("Handshake host set is not of type oracle.sysman.emSDK.emd.comm.HandshakeHost2");

    String url = null;
	HandshakeHost2 hshkHost2     = (HandshakeHost2)s_hsHost;
  	url = hshkHost2.getEmdUrlForTarget(targetName,targetType);

	// A target with no known agent gives null, not an exception.
	if (url == null)
	  return null;
	else
      return new EMDClient(url, targetName, targetType);
  }

  /**
   * Returns the local instance of EMDClient.
   * If such an instance has already been created earlier, this call will return the existing
   * instance without creating a new EMDClient.
   *
   * @return instance of EMDClient representing the local agent
   * @exception IllegalStateException If an instance of EMDClient is requested before agent URL
   * has been set by using the method setEmdURL or setEmdConnParams
   */
  public static EMDClient createLocalEMDClient(ServletContext appCtx)
  {
    return getLocalInstance();
  }

  /**
   * Sets the EMD URL for subsequent local EMDClient instance creations. If the URL
   * differs from the one set before, the existing local instance is dropped.
   *
   * @param emdURL URL representing the endpoint for local agent
   */
  public synchronized static void setEmdConnParams(String emdURL, String emdRoot, String clientVer)
  {
    // A different URL drops the cached local client, so the next getLocalInstance builds one for
    // the new URL. The same URL keeps it.
    if (s_emdURL != null && !s_emdURL.equals(emdURL))
      s_localConn = null;
    s_emdURL = emdURL;
  }


  public synchronized static void setEmdURL(String urlStr)
  {
    setEmdConnParams(urlStr,null,null);
  }

  /**
   * Set the handshake host to be used in this classloader. HandshakeHost is used by the
   * EMDClient object for populating compatibilty and access control fields in the HTTP headers.
   * HandshakeHost object once set cannot be reset.
   *
   * @param hshkHost handshake host to be used for this classloader
   */
  public synchronized static void setHandshakeHost(HandshakeHost hshkHost)
  {
    // Can be set once; only destroy clears it again.
    if (s_hsHost == null)
      s_hsHost = hshkHost;
    else
      throw new IllegalStateException("Reset of HandshakeHost not allowed");
  }

  /**
   * release any state if required.
   */
  public static final void destroy() {
    // Also clears the static trust certificate. Connections already created keep their setup.
    s_hsHost = null;
    s_rootCert = null;
  }

  public synchronized static EMDClient getLocalInstance() throws IllegalStateException
  {
    // The local client is created once per URL and shared. It is marked non-remote, which equals
    // relies on.
    if (s_localConn == null)
    {
      // If no URL has been set for instantiating local connection,
      // throw an exception
      if (s_emdURL == null)
        throw new IllegalStateException("URL of local agent not known");

      s_localConn = new EMDClient(s_emdURL);
      s_localConn.m_remoteClient = false;
    }

    return s_localConn;
  }

  /**
   * Constructor taking REMOTE agent URL as the argument
   * @param urlStr valid URL specifying the URL of a remote agent
   */
  protected EMDClient(String urlStr)
  {
    // Store the agent URL
    m_urlStr = urlStr;
  }

  /**
   * Constructor taking REMOTE agent URL and the target it was looked up for
   * @param urlStr valid URL specifying the URL of a remote agent
   */
  protected EMDClient(String urlStr, String targetName, String targetType)
  {
    // Store the agent URL
    m_urlStr = urlStr;
    m_targetName = targetName;
    m_targetType = targetType;
  }

  /**
   * Checks to see if <target_name, target_type> exist in the agent instance
   * Only used for remote clients
   */
  private boolean doesTargetExistOnAgent() {

  	// Without target names or a HandshakeHost2 there is nothing to check against, so the target is
  	// assumed present.
  	if (m_targetName == null || m_targetType == null)
		return true;

	if (!(s_hsHost instanceof HandshakeHost2))
		return true;

  	// Get the EMD URL for <target_name, target_type> using HandshakeHost2 methods
	String url=null;
	url = ((HandshakeHost2)s_hsHost).getEmdUrlForTarget(m_targetName, m_targetType);

	// Compares URLs ignoring case. If no URL is known for the target, the result is false.
	return m_urlStr.equalsIgnoreCase(url);
  }

  /**
   * Stops the primary connection when the client is garbage-collected.
   */
  protected void finalize() throws Throwable
  {
    try  {
      // Return the HTTP connection to the client
      returnConnection();
    } finally  {
      super.finalize();
    }
  }

  public boolean isEMDRemote() {
    return m_remoteClient;
  }

  /**
   * return request completion time in local time and a time zone string
   */
  public String getRequestCompletionTimeEx() {
    return m_reqCompletionTime;
  }

  /**
   * The getRequestCompletionTimeEx should be called to get back the request completion
   * time in a parsable format.
   *
   * @return time when the request finished, without milliseconds and time zone
   */
  public String getRequestCompletionTime() {
    if (m_reqCompletionTime != null) {
      // Keeps the first 19 characters, dropping milliseconds and the zone. A reported value
      // shorter than that throws StringIndexOutOfBoundsException.
      return m_reqCompletionTime.substring(0, DATE_FORMAT.length());
    } else {
      return null;
    }
  }

  /**
   * gets the list of the target types supported by the EMD instance represented by this EMDClient instance
   *
   * @return an array of String objects representing the names of all target types supported in this EMD
   */
  public String[] getTargetTypes() throws CommException
  {
    TargetTypesReq req = new TargetTypesReq();
    TargetTypesResp resp = (TargetTypesResp)getResponseForRequest(req);
    return resp.getTargetTypeNames();
  }

  /**
   * gets the list of the metadata for target types
   *
   * @see TargetMetadata
   * @return A vector with the target types
   */
  public Vector getMetadataTypes() throws CommException
  {
    TargetTypesReq req = new TargetTypesReq();
    TargetTypesResp resp = (TargetTypesResp) getResponseForRequest(req);
    return resp.getTargetTypes();
  }

  /**
   * gets the target instances of a target type
   *
   * @param targetType Target type for which target instances are to be fetched
   * @return an array of TargetInstance objects for the given target type
   */
  public TargetInstance[] getTargetInstances(String targetType) throws CommException {
    TargetInstancesReq req = new TargetInstancesReq(targetType);
    TargetInstancesResp resp = (TargetInstancesResp)getResponseForRequest(req);
    return resp.getTargetInstances();
  }

  public TargetInstance[] getTargetInstances(String targetType, boolean hostAndTzRequired) throws CommException {
    TargetInstancesReq req = new TargetInstancesReq(targetType, hostAndTzRequired);
    TargetInstancesResp resp = (TargetInstancesResp)getResponseForRequest(req);
    return resp.getTargetInstances();
  }

  /**
   * discover (synchronously) the target instances at the enterprise.
   *
   * @return Target Instances JavaBeans array
   * @exception CommException Thrown in case of connection / communication
   *                          problems.
   * @see discoverTargetsNow(Vector, Vector)
   */
  public TargetInstance[] discoverTargetsNow() throws CommException
  {
    DiscoverTargetsNowReq req = new DiscoverTargetsNowReq();
    DiscoverTargetsNowResp resp = (DiscoverTargetsNowResp) getResponseForRequest(req);
    return resp.discoverTargetsNow();
  }

  /**
   * discover (synchronously) the target instances at the enterprise and
   * return the found targets and the warnings separately.
   *
   * @param persistable found target instances as a Vector of TargetInstance javabeans
   * @param nonPersistable warnings
   * @exception CommException Thrown in case of connection / communication
   *                          problems.
   * @see discoverTargetsNow()
   */

  public void discoverTargetsNowWithWarnings(Vector persistable,
                                             Vector nonPersistable)
    throws CommException
  {
    DiscoverTargetsNowReq req = new DiscoverTargetsNowReq();
    DiscoverTargetsNowResp resp =
                   (DiscoverTargetsNowResp) getResponseForRequest(req);

    resp.discoverTargetsNowWithWarnings(persistable, nonPersistable);
  }

  /**
   * discover (synchronously) the target instances at the enterprise with the
   * specified target types.
   *
   * @param persistable found target instances as a Vector of TargetInstance javabeans
   * @param nonPersistable warnings
   * @param targetTypes Target types required for discovery.
   * @exception CommException Thrown in case of connection / communication
   *                          problems.
   * @see discoverTargetsNow(Vector, Vector)
   * @see discoverTargetsNow()
   */
  public void discoverTargetsNow(Vector persistable,
                                 Vector nonPersistable,
                                 Vector targetTypes)
    throws CommException
  {
    DiscoverTargetsNowReq req = new DiscoverTargetsNowReq(targetTypes);
    DiscoverTargetsNowResp resp =
                   (DiscoverTargetsNowResp) getResponseForRequest(req);

    resp.discoverTargetsNowWithWarnings(persistable, nonPersistable);
  }

  /**
   * discover (synchronously) the target instances at the enterprise with the
   * specified target types.
   * User specifies whether exact targets should be discovered or not.
   *
   * @param persistable found target instances as a Vector of TargetInstance javabeans
   * @param nonPersistable warnings
   * @param targetTypes Target types required for discovery.
   * @param bExact Boolean to specify whether exact targets should be discovered.
   * @exception CommException Thrown in case of connection / communication
   *                          problems.
   * @see discoverTargetsNow(Vector, Vector)
   * @see discoverTargetsNow(Vector, Vector, Vector)
   * @see discoverTargetsNow()
   */
  public void discoverTargetsNow(Vector persistable,
                                 Vector nonPersistable,
                                 Vector targetTypes,
                                 boolean bExact)
    throws CommException
  {
    DiscoverTargetsNowReq req =
               new DiscoverTargetsNowReq(targetTypes, bExact);
    DiscoverTargetsNowResp resp =
                   (DiscoverTargetsNowResp) getResponseForRequest(req);

    resp.discoverTargetsNowWithWarnings(persistable, nonPersistable);
  }


  /**
   * discover (synchronously) the target instances at the enterprise with the
   * specified target types, as the given user.
   * User can also specify the inventory location and the ORACLE_HOME.
   *
   * @param persistable found target instances as a Vector of TargetInstance javabeans
   * @param nonPersistable warnings
   * @param targetTypes Target types required for discovery.
   * @param bDiscExisting Boolean to specify whether existing targets should be discovered
   * @param bExact Boolean to specify whether exact targets should be discovered.
   * @param invLoc Inventory location of the current ORACLE_HOME
   * @exception CommException Thrown in case of connection / communication
   *                          problems.
   * @see discoverTargetsNow(Vector, Vector)
   * @see discoverTargetsNow(Vector, Vector, Vector)
   * @see discoverTargetsNow(Vector, Vector, Vector, boolean)
   * @see discoverTargetsNow()
   */
  public void discoverTargetsNow(String userName, String password,
                                 Vector persistable,
                                 Vector nonPersistable,
                                 Vector targetTypes,
                                 boolean bDiscExisting,
                                 boolean bExact,
                                 String invLoc,
                                 String oracleHome)
  throws RemoteOperationException, CommException
  {
    discoverTargetsNow(userName, password, persistable, nonPersistable, targetTypes,
                       bDiscExisting, bExact, invLoc, oracleHome,
                       null, null);
  }

  public void discoverTargetsNow(String userName, String password,
                                 Vector persistable,
                                 Vector nonPersistable,
                                 Vector targetTypes,
                                 boolean bDiscExisting,
                                 boolean bExact,
                                 String invLoc,
                                 String oracleHome,
                                 PDPSettings pdpSettings,
                                 PDPRuntime pdpRuntime)
  throws RemoteOperationException, CommException
  {
    DiscoverTargetsNowReq req = null;

    // bExact takes effect only together with bDiscExisting.
    if (bDiscExisting)
      req = new DiscoverTargetsNowReq(targetTypes, bExact);
    else
      req = new DiscoverTargetsNowReq(targetTypes);

    req.setUsername(userName);
    req.setPassword(password);
    req.setInvLoc(invLoc);
    req.setOracleHome(oracleHome);
    req.setPDPSettings (pdpSettings);
    req.setPDPRuntime  (pdpRuntime);

    DiscoverTargetsNowResp resp =
                   (DiscoverTargetsNowResp) getResponseForRequest(req);

    // Agent-side operation errors are thrown before the output vectors are filled.
    if (resp.getRemoteOperationException() != null)
    {
        throw resp.getRemoteOperationException();
    }

    resp.discoverTargetsNowWithWarnings(persistable, nonPersistable);
  }


  /**
   * Adds a new discovery script for the particular category.
   *
   * @param category Name of the category to which new script belong
   *                 eg. oracle_beacon, oracle_conn, oracle_fileloc
   * @param scriptName Name of the script
   * @param retStdErr Flag passed with the script to the agent
   * @exception OperationException in case operation did not succeed.
   * @exception CommException Thrown in case of connection / communication
   *                          problems.
   *
   * @see addNewDiscoveryScripts()
   */
  public void addNewDiscoveryScript(String category,
                                    String scriptName,
                                    boolean retStdErr)
    throws OperationException, CommException
  {
    // Create a request with single script type.
    UpdateDiscoveryListReq req=null;
    req = new UpdateDiscoveryListReq();
    req.addDiscoveryScript(scriptName,category,retStdErr);
    // mode 0: add
    req.setOperationMode(0);

    UpdateDiscoveryListResp resp = (UpdateDiscoveryListResp)
      getResponseForRequest(req);

    OperationException error = resp.getError();
    if (error!=null)
      throw error;
  }

  /**
   * Adds a set of new discovery scripts.
   *
   * @param newlist List of new discovery scripts with their corresponding
   *                categories
   * @exception OperationException in case operation did not succeed.
   * @exception CommException Thrown in case of connection / communication
   *                          problems.
   *
   * @see #addNewDiscoveryScript
   */
  public void addNewDiscoveryScripts(Vector newlist)
    throws OperationException, CommException
  {
    UpdateDiscoveryListReq req=null;
    req = new UpdateDiscoveryListReq(newlist);
    // mode 0: add
    req.setOperationMode(0);

    UpdateDiscoveryListResp resp = (UpdateDiscoveryListResp)
      getResponseForRequest(req);

    OperationException error = resp.getError();
    if (error!=null)
      throw error;
  }

  /**
   * Deletes a specific script of the category.
   *
   * @param category Category to which script belongs to.
   * @param scriptName Name of the script
   * @exception OperationException in case operation did not succeed.
   * @exception CommException Thrown in case of connection / communication
   *                          problems.
   * @see #deleteDiscoveryCategory
   */
  public void deleteDiscoveryScript(String category,
                                    String scriptName)
    throws OperationException, CommException
  {
    // Create a request with single script type.
    UpdateDiscoveryListReq req=null;
    req = new UpdateDiscoveryListReq();
    req.addDiscoveryScript(scriptName,category,false);
    // mode 1: delete script
    req.setOperationMode(1);

    UpdateDiscoveryListResp resp = (UpdateDiscoveryListResp)
      getResponseForRequest(req);

    OperationException error = resp.getError();
    if (error!=null)
      throw error;
  }

  /**
   * Deletes all the scripts of the category.
   *
   * @param category Category to be deleted
   * @exception OperationException in case operation did not succeed.
   * @exception CommException Thrown in case of connection / communication
   *                          problems.
   * @see #deleteDiscoveryScript
   */
  public void deleteDiscoveryCategory(String category)
    throws OperationException, CommException
  {
    // Create a request with a script entry of null name for the category
    UpdateDiscoveryListReq req=null;
    req = new UpdateDiscoveryListReq();
    req.addDiscoveryScript(null,category,false);
    // mode 2: delete category
    req.setOperationMode(2);

    UpdateDiscoveryListResp resp = (UpdateDiscoveryListResp)
      getResponseForRequest(req);

    OperationException error = resp.getError();
    if (error!=null)
      throw error;
  }

  /**
   * Retrieves the list of ALL discovery scripts in the agent.
   * @return DiscoveryScript[] array containing a set of discovery scripts
   * @exception OperationException in case operation did not succeed.
   * @exception CommException Thrown in case of connection / communication
   *                          problems.
   */
  public DiscoveryScript[] getDiscoveryScripts()
    throws OperationException, CommException
  {
    return getDiscoveryScripts(null);
  }


  /**
   * Retrieves the list of scripts by Category in the agent.
   * @return DiscoveryScript[] array containing discovery scripts by Category
   * @exception OperationException in case operation did not succeed.
   * @exception CommException Thrown in case of connection / communication
   *                          problems.
   */
  public DiscoveryScript[] getDiscoveryScripts(String category)
    throws OperationException, CommException
  {
    // Create a request with a script entry of null name for the category
    UpdateDiscoveryListReq req=null;
    req = new UpdateDiscoveryListReq();
    // Without a category the request carries no entry, which asks for the scripts of every
    // category.
    if (category!=null)
      req.addDiscoveryScript(null,category,false);
    // mode 3: get
    req.setOperationMode(3);

    UpdateDiscoveryListResp resp = (UpdateDiscoveryListResp)
      getResponseForRequest(req);

    OperationException error = resp.getError();
    if (error!=null)
      throw error;

    return resp.getDiscoveryScripts();
  }


  /**
   * retrieves the metadata for a single target whose type and name are
   * specified.
   * @param targetType Target type of the target for which metadata is to
   *        be fetched
   * @param targetName Target name of the target for which metadata is to
   *        be fetched
   * @return TargetMetadata object for the target specified
   * @exception NoSuchTargetException if the target type and target name
   *             combination is not known to the agent.
   * @exception CommException Thrown in case of connection / communication
   *                          problems.
   */
  public TargetMetadata getTargetMetadata(String targetType,
                                          String targetName)
    throws NoSuchTargetException, CommException
  {
    TargetMDataReq req = new TargetMDataReq(targetType, targetName);
    TargetMDataResp resp = (TargetMDataResp)getResponseForRequest(req);
    return resp.getTargetMetadata();
  }

  /**
   * retrieves the metadata for the target type specified.
   * This is same as calling: getTargetMetadata(targetType, "target_name")
   *
   * @param targetType Target type of the target for which metadata is to
   *        be fetched
   * @return TargetMetadata object for the target type specified
   * @exception NoSuchTargetException if the target type and
   *             combination is not known to the agent.
   * @exception CommException Thrown in case of connection / communication
   *                          problems.
   **/
  public TargetMetadata getTargetMetadata(String targetType)
    throws NoSuchTargetException, CommException
  {
      return getTargetMetadata(targetType, "target_name");
  }

   public Vector getCompositeMembers(String compTargetName,
                                               String compTargetType,
                                               String association)
    throws CommException
  {
    GetCompositeMembersReq req = new GetCompositeMembersReq(compTargetType,
                                                               compTargetName,
                                                               association);
    GetCompositeMembersResp resp =
              (GetCompositeMembersResp)getResponseForRequest(req);

    return resp.getTargets();
  }

  /**
   * Runs the collections of one or more metrics synchronously.
   * Be careful when running this method. This method will cause unpredictable behavior if
   * metrics are already running in the agent at the same time.
   *
   * @param queries MetricQuery array for the metrics which are to be run synchronously
   * @return A set of MetricResultSet objects containing the result of running
   *         each metric from the queries array
   * @exception CommException Thrown in case of communication problems with the agent
   */
  public MetricResultSet collectDefinedColls(Vector queries) throws CommException {
    final XmlPrintWriter xpw = new XmlPrintWriter(System.out,true);
      Vector responses = null;
      BatchMetricDataReq req = new BatchMetricDataReq(queries, false);
      req.setQueries(queries);
      req.setRunCollections(true);
      BatchMetricDataResp res = (BatchMetricDataResp) getResponseForRequest(req);
      responses = res.getResponses();
      // A count mismatch is code 4. A null query or response vector skips the check, and a null
      // response vector gives an empty set.
      if (queries!=null && responses!=null && responses.size() != queries.size())
        throw new CommException(4, "Number of responses does not match queries");
      return new MetricResultSetImpl(responses);
  }

  /**
   * Collect one or more metrics synchronously.
   * Collected data is uploaded to the OMS.
   *
   * @param queries MetricQuery array for the metrics which are to be run synchronously
   * @return A set of MetricResultSet objects containing the result of running
   *         each metric from the queries array
   * @exception CommException Thrown in case of communication problems with the agent
   */
  public MetricResultSet collectMetrics(Vector queries) throws CommException {
      Vector responses = null;
      BatchMetricDataReq req = new BatchMetricDataReq(queries, false);
      req.setDoUpload(true);
      BatchMetricDataResp resp = (BatchMetricDataResp)getResponseForRequest(req);
      responses = resp.getResponses();
      if (queries!=null && responses!=null && responses.size() != queries.size())
        throw new CommException(4, "Number of responses does not match queries");
      return new MetricResultSetImpl(responses);
  }

  /**
   * Collect one metric synchronously, without returning the results to the caller.
   * Collected data is uploaded to the OMS.
   * Be careful when running this method. This method will cause unpredictable behavior if
   * metrics are already running in the agent at the same time. This method does
   * not return a MetricResult, unlike the getMetric method.
   *
   * @param query MetricQuery for the metrics which is to be run synchronously
   * @exception CommException Thrown in case of communication problems with the agent
   * @exception MetricGetException if there are any errors collecting the desired value of
   *            the metric
   * @exception NoSuchTargetException if the target could not be found on the agent
   * @exception NoSuchMetricException if the metric could not be found for the given
   * query on the target
   * @exception OperationException if there are any other problems with the operation
   */
  public void collectMetric(MetricQuery query) throws CommException, MetricGetException, NoSuchTargetException, NoSuchMetricException, OperationException {
      MetricDataResp resp = null;

      MetricDataReq req = new MetricDataReq(query, false);
      req.setDoUpload(true);
      resp = (MetricDataResp) getResponseForRequest(req);

      // The result is read only for the exceptions it throws; the value itself is discarded.
      resp.getResult();
  }

  /**
   * gets the current value of a metric for a particular target instance. Data is not uploaded
   * to OMS.
   * Data can optionally be cached.
   *
   * @param query MetricQuery representing a single metric being sought
   * @param cache boolean to specify whether the data is to be cached or not
   * @return MetricResult object, or null if the agent reported an operation error
   * @exception CommException Thrown in case of communication problems with the agent
   * @exception MetricGetException if there are any errors collecting the desired value of
   *            the metric
   * @exception NoSuchTargetException if the target could not be found on the agent
   * @exception NoSuchMetricException if the metric could not be found for the given
   * query on the target
   */
  public MetricResult getMetric(MetricQuery query, boolean cache)
                               throws NoSuchTargetException,
                                      NoSuchMetricException,
                                      MetricGetException,
                                      CommException {
      MetricResult res = null;
      MetricDataReq req = new MetricDataReq(query, cache);
      MetricDataResp resp = (MetricDataResp)getResponseForRequest(req);
      try {
        // An OperationException from the agent is only logged, and null is returned. The other
        // exception types reach the caller.
        res = resp.getResult();
      } catch (OperationException opException) {
        if (m_log.isDebugEnabled()) {
          m_log.debug (opException, opException);
        }
      }
      return res;
  }

    /**
     * Gets values for individual metrics for a particular target instance. Data is not uploaded to OMS.
     * Data can optionally be cached.
     *
     * @param queries Vector containing MetricQuery objects representing multiple metrics being sought
     * @param cache boolean to specify whether the data is to be cached or not
     * @return A set of MetricResultSet objects containing the result of running each metric from the queries
               array.
     * @exception CommException Thrown if
     *    (1) Done in case of communication problems with the agent.
     *    (2) number of responses from the agent do not match number of queries in input
     */
  public MetricResultSet getMetrics(Vector queries, boolean cache) throws CommException {
      Vector responses = null;
      BatchMetricDataReq req = new BatchMetricDataReq(queries, cache);
      BatchMetricDataResp resp =  (BatchMetricDataResp)getResponseForRequest(req);
      responses = resp.getResponses();
      if (queries != null && responses != null && responses.size() != queries.size()) {
          throw new CommException(4,
                                  "Number of responses does not match queries");
      }
      return new MetricResultSetImpl(responses);
  }

    /**
     * Get the historical data for a metric since a given cutoff date.
     * If this API is called on an agent version before 10.2.0.5, an UnsupportedAPIException is thrown.
     *
     * @param query MetricQuery representing a single metric being sought
     * @param cutoffDate Date signifying the cutoff time for fetching historical data
     * @return Results for the metric ever since cutoff date as a MetricResultSet object
     * @exception CommException Thrown in case of communication problems with the agent
     */
  public MetricResultSet getMetricHistory(MetricQuery query, Date cutoffDate) throws CommException {
      return getMetricHistory(query, cutoffDate, 0);
  }

    /**
     * Get the historical data for a metric since a given time in the past.
     * If this API is called on an agent version before 10.2.0.5, an UnsupportedAPIException is thrown.
     *
     * @param query MetricQuery representing a single metric being sought
     * @param numSecs int signifying number of seconds in the past from current time which should mark the cutoff time for fetching historical data
     * @return Results for the metric ever since current time - numSecs as a MetricResultSet object
     * @exception CommException Thrown in case of communication problems with the agent
     */
  public MetricResultSet getMetricHistory(MetricQuery query, int numSecs) throws CommException {
      return getMetricHistory(query, null, numSecs);
  }

  private MetricResultSet getMetricHistory(MetricQuery query, Date cutoffDate, int numSecs) throws CommException
  {
      Vector responses = null;
      if (!is10205Agent()) {
          throw new UnsupportedAPIException("10.2.0.5", getAgentVersion(), "API getMetricHistory");
      }
      MetricDataHistoryReq req = new MetricDataHistoryReq(query, cutoffDate, numSecs);
      BatchMetricDataResp resp = (BatchMetricDataResp)getResponseForRequest(req);
      responses = resp.getResponses();
      return new MetricResultSetImpl(responses);
  }

  /**
   * Opens a stream, and parses the data sent back on it in a separate thread.
   *
   * @param query MetricQuery representing a single metric being sought
   * @param streamInterval int indicating the number of seconds in between successive data sends
   * @return MetricStreamHolder object representing the stream from which client libraries can read data
   * @exception CommException Thrown in case of communication problems with the agent
   */

  public MetricStreamHolder getMetricStream(MetricQuery query, int streamInterval) throws CommException
  {
      HTTPConnection conn = null;
      HTTPResponse resp = null;
      MetricStreamHolderImpl holder = null;
      MetricStreamReq req = new MetricStreamReq(query, streamInterval);
      // This path bypasses getResponseForRequest, so the execution ID is assigned here and no
      // retry is made.
      setExecutionID(req);
      try {
        conn = verifyHttpConnection(conn);
      } catch (MalformedURLException mue) {
        if (m_log.isDebugEnabled()) {
          m_log.debug (mue, mue);
        }
        throw new CommException(mue.toString());
      } catch (IOException ioe) {
        if (m_log.isDebugEnabled()) {
          m_log.debug (ioe, ioe);
        }
        throw new CommException(ioe.toString());
      }
      // The request is sent while holding the connection, like every other request. Parsing then
      // continues on a background thread that feeds the holder, and the holder is returned at
      // once.
      synchronized (conn) {
          HTTPConnection[] retConn = new HTTPConnection[1];
          resp = getStreamResponseForRequest(req, conn, null, null, retConn);
          conn = retConn[0];
          holder = new MetricStreamHolderImpl(this);
          parseResponseStream(req, resp, holder, conn);
      }
      return holder;
  }

  /**
   * Explicitly calls refresh on various metadata subsystems such as
   * events and metadata repository
   *
   * @exception CommException Thrown in case of a communication exception
   * @exception RefreshException Thrown if the agent reported refresh errors
   *
   */
  public void refreshSubsystems() throws RefreshException, CommException
  {
    RefreshReq req = new RefreshReq();
    RefreshResp resp = (RefreshResp) getResponseForRequest(req);
    Vector errors = resp.getRefreshExceptions();
    // The errors the agent reports are combined into one RefreshException; an empty list means
    // success.
    if ((errors != null) && (errors.size() > 0))
    {
      throwCombinedRefreshException(errors);
    }
  }

  /**
   * Forces upload of data to the OMS.
   *
   * @param flushTimeSeconds wait time passed to the agent
   * @exception CommException Thrown in case of a communication exception
   * @exception OperationException if the operation fails
   */
  public void uploadData(int flushTimeSeconds) throws OperationException,
                                                    CommException
  {
    UploadReq req = new UploadReq(flushTimeSeconds);
    OperationResp resp = (OperationResp)getResponseForRequest(req);
    OperationException error = resp.getError();
    if(error!=null) throw error;
  }

  /**
   * Forces upload of data to the OMS.
   *
   * @exception CommException Thrown in case of a communication exception
   * @exception OperationException if the operation fails
   */
  public void uploadData() throws OperationException,
                                  CommException
  {
    uploadData(0);
  }

  /**
   * Makes the agent ping the OMS to see whether OMS is reachable
   *
   * @exception CommException Thrown in case of a communication exception
   * @exception OperationException if OMS is not reachable
   */
  public void pingOMS() throws OperationException,
                               CommException
  {
    if (!is102Agent()) {
          throw new UnsupportedAPIException("10.2", getAgentVersion(), "API pingOMS");
    }
    PingOMSReq req = new PingOMSReq();
    OperationResp resp = (OperationResp)getResponseForRequest(req);
    OperationException error = resp.getError();
    if(error!=null) throw error;
  }

  /**
   * Switches the repository endpoint of the agent with the repository switch URL
   * provided.
   *
   * @param reposSwitchUrl The new OMS URL in "host.domain.example.com:&lt;port&gt;" format.
   * @param agentRegPassword The agent registration password.
   * @exception CommException Thrown in case of a communication exception.
   * @exception OperationException if it fails to switch OMS because of internal agent errors.
   */
  public void switchOMS(String reposSwitchUrl, String agentRegPassword) throws OperationException,
                               CommException
  {
	OperationResp resp = null;
	SwitchOMSReq req = new SwitchOMSReq(reposSwitchUrl,agentRegPassword);
    // The ignored failure depends on the exact text that parseResponseStream builds for non-XML
    // bodies, so both must change together.
    try {
	resp = (OperationResp)getResponseForRequest(req);
    OperationException error = resp.getError();
    if(error!=null) throw error;
    } catch (CommException e) {
	// After the switch the agent may answer with a response that is not XML;
	// that case is ignored, everything else is rethrown.
	if ( !(e.getErrorCode() == 1 && e.getMessage().startsWith("Received unexpected response text :"))) {
		throw e;
	}
    }
  }

  /**
   * Throws a wrapper RefreshException that wraps all the exception messages
   * in the given Vector, newline separated
   * @param refreshExs Vector of RefreshException objects
   * @exception RefreshException
   */
  private
  void throwCombinedRefreshException(Vector refreshExs)
               throws RefreshException
  {
    StringBuffer sbuf = new StringBuffer();
    int numErrors = refreshExs.size();

    // Each message ends with a newline, including the last: errors a and b give "a\nb\n".
    for (int iter = 0; iter < numErrors; iter++)
    {
      sbuf.append(((RefreshException)refreshExs.elementAt(iter)).getErrMsg());
      sbuf.append("\n");
    }

    throw new RefreshException(sbuf.toString());
  }

  /**
   * Run an operation for a remote operation, specify username, password, command and args
   * also supply stdin for the command.
   *
   * @param user username to execute operation as.
   * @param password password for username
   * @param command command to run
   * @param args  command args
   * @param stdin  command stdin
   * @return RemoteOperationResult, Holds exit value and output of command.
   * @exception RemoteOperationException if remote operation returned error.
   * @exception CommException, if there there are errors communication with the agent.
   *
   */
  public RemoteOperationResult remoteOperation(String user,
                                               String password,
                                               String command,
                                               String[] args,
                                               String stdin)
                                 throws RemoteOperationException, CommException
  {
    return remoteOperation(user, password, command, args, stdin, (PDPRuntime)null);
  }

  /**
   * Run an operation for a remote operation, specify username, password, command and args
   * also supply stdin for the command.
   *
   * @param user username to execute operation as.
   * @param password password for username
   * @param command command to run
   * @param args  command args
   * @param stdin  command stdin
   * @param pdp  PDP runtime settings for the request
   * @return RemoteOperationResult, Holds exit value and output of command.
   * @exception RemoteOperationException if remote operation returned error.
   * @exception CommException, if there there are errors communication with the agent.
   *
   */
  public RemoteOperationResult remoteOperation(String user,
                                               String password,
                                               String command,
                                               String[] args,
                                               String stdin,
                                               PDPRuntime pdp)
                                 throws RemoteOperationException, CommException
  {
    RemoteOperationReq req = new RemoteOperationReq(user, password,
                                                    command, args, stdin);
    // On this non-streaming path the agent converts both input and output.
    req.setInputConversion(true);
    req.setOutputConversion(true);
    req.setPDPRuntime(pdp); 
    RemoteOperationResp resp = (RemoteOperationResp)getResponseForRequest(req);
    if (resp.getRemoteOperationException() != null)
    {
      throw resp.getRemoteOperationException();
    }
    return resp.getResult();
  }


  /**
   * Save a new Target Instance
   *
   * @param target TargetInstance object
   * @param turnOnCollection boolean to indicate collection to be turned on or not
   * @exception OperationException if the operation fails
   * @exception CommException Thrown in case of a communication exception

   */
  public void saveTarget(TargetInstance target, boolean turnOnCollection)
                                          throws OperationException,
                                                 CommException
  {
    SaveTargetReq req = new SaveTargetReq(target, turnOnCollection);
    OperationResp resp = (OperationResp)getResponseForRequest(req);
    if (resp.getError()!=null) throw resp.getError();
  }

  /**
   * Set master agent status for a single target
   *
   * @param targetType Target type of target specified in targetName
   * @param targetName Target name of the target for which master agent status needs to be set
   * @param isMaster boolean to indicate whether target is master or not
   * @exception OperationException if the operation failed
   * @exception CommException Thrown in case of a communication exception
   */
  public void setMasterAgentStatusForTarget(String targetType,
                                            String targetName,
                                            boolean isMaster)
                                            throws OperationException,
                                                   CommException
  {
    setMasterAgentStatusForTarget(targetType, targetName, null, null, isMaster);
  }

    /**
     * Set master agent status for a single target
     *
     * @param targetType Target type of target specified in targetName
     * @param targetName Target name of the target for which master agent status needs to be set
     * @param instanceType Target type of instance whose master agent status is specified by isMaster
     * @param instanceName Target name of instance whose master agent status is specified by isMaster
     * @param isMaster boolean to indicate whether target's instance is master or not
     * @exception OperationException if the operation failed
     * @exception CommException Thrown in case of a communication exception
     */
  public void setMasterAgentStatusForTarget(String targetType,
                                String targetName,
                                String instanceType,
                                String instanceName,
                                boolean isMaster)
                                throws OperationException,
                                       CommException
  {
    SetMasterAgentStatusForTgtReq req =
         new SetMasterAgentStatusForTgtReq(targetType, targetName, instanceType, instanceName, isMaster);
    OperationResp resp = (OperationResp)getResponseForRequest(req);
    if (resp.getError()!=null) throw resp.getError();
  }

  /**
   * Set master agent status for a list of targets
   *
   * @param masterAgentChanges Vector containing a list of MasterAgentStatus objects
   * @return String[] array, individual entries being error messages for each target (null on success)
   * @exception CommException Thrown in case of a communication exception
   */
  public String[] setMasterAgentStatusForTargets(Vector masterAgentChanges)
                                                               throws CommException
  {
    String[] retRes = null;
    if (is10205Agent()) {
      SetMasterAgentStatusForTgtsReq req = new SetMasterAgentStatusForTgtsReq(masterAgentChanges);
      BatchOperationResp resp = (BatchOperationResp)getResponseForRequest(req);
      retRes = getBatchOpErrMsgs(resp);
    } else {
      int i;
      int numTargets = 0;
      if (masterAgentChanges != null) {
        numTargets = masterAgentChanges.size();
      }
      retRes = new String[numTargets];
      for (i = 0; i < numTargets; i++) {
        MasterAgentStatus mas = (MasterAgentStatus) masterAgentChanges.elementAt(i);
        try {
          // Only OperationException is collected per target. A CommException ends the loop, and
          // the results gathered so far are not returned.
          setMasterAgentStatusForTarget(mas.getTargetType(), mas.getTargetName(), mas.getMasterFlag());
          retRes[i] = null;
        } catch (OperationException oe) {
          retRes[i] = oe.getErrMsg();
        }
      }
    }
    return retRes;
  }

  // Helper function that retrieves error messages for a list of operations
  private String[] getBatchOpErrMsgs(BatchOperationResp boresp) {
    Vector responses = boresp.getResponses();
    int numResps = (responses!=null)? responses.size(): 0;

    String[] ret = new String[numResps];
    for ( int j = 0 ; j< numResps ; j++) {
      OperationResp thisResp = (OperationResp)responses.elementAt(j);
      OperationException error = null;
      // A missing response entry counts as success.
      if (thisResp !=null)
        error = thisResp.getError();

      if (error!=null) {
        ret[j] = error.getErrMsg();
      } else {
        ret[j]=null;
      }
    }
    return ret;
  }

  /**
   * Gets a particular Target
   *
   * @param targetType Target type of the target
   * @param targetName Target name for the target
   * @param allowBroken whether broken targets are returned as well
   * @return TargetInstance for the target
   * @exception NoSuchTargetException Thrown if the target does not exist on the agent
   * @exception CommException Thrown in case of a communication exception
   */
  public TargetInstance getTarget(String targetType, String targetName, boolean allowBroken)
                    throws NoSuchTargetException, CommException
  {
    GetTargetReq req = new GetTargetReq(targetType, targetName, allowBroken);
    GetTargetResp resp = (GetTargetResp) getResponseForRequest(req);
    return resp.getTarget();
  }

  /**
   * Gets a particular Target
   *
   * @param targetType Target type of the target
   * @param targetName Target name for the target
   * @return TargetInstance for the target
   * @exception NoSuchTargetException Thrown if the target does not exist on the agent
   * @exception CommException Thrown in case of a communication exception
   */
  public TargetInstance getTarget(String targetType, String targetName)
                    throws NoSuchTargetException, CommException
  {
  	return getTarget(targetType, targetName, false);
  }

    /**
     * Re sync the agent's state with OMS.
     * @param resyncAgReq ResyncAgentStateReq Object
     * @return ResyncAgentStateResp Object
     * @exception OperationException If there is an operation exception.
     * @exception CommException Thrown in case of a communication exception.
     */

    public ResyncAgentStateResp resyncAgentState(ResyncAgentStateReq resyncAgReq) throws OperationException,
                                                                                         CommException {

        ResyncAgentStateResp resyncAgentStateRespObj = null;
        if (!is10205Agent()) {
            throw new UnsupportedAPIException("10.2.0.5", getAgentVersion(), "API resyncAgentState");
        }
        AgentResyncReq req = new AgentResyncReq(resyncAgReq);
        AgentResyncResp resp = (AgentResyncResp)getResponseForRequest(req);



        try {
            // Any failure while unpacking the response becomes code 4.
            resyncAgentStateRespObj = resp.getResAgRes();
        } catch(Exception e) {
            e.printStackTrace();
            throw new CommException(4, e.toString());
        }

        return resyncAgentStateRespObj;
    }



  /** Gets the state specific data for a target
   *
   * @param targetType target type of the target
   * @param targetName target name of the target
   * @return List of states
   * @exception CommException Thrown in case of communication problems with the agent,
   *            or if the API is not supported on the agent
   * @exception NoSuchTargetException Thrown if the target does not exist on the agent
   **/

    public List getSevState(String targetType, String targetName) throws CommException,
                                                                         NoSuchTargetException,
                                                                         OperationException {

        return getSevState(targetType, targetName, null, null);
    }

  /** Gets the state specific data for a target
   *
   * @param targetType target type of the target
   * @param targetName target name of the target
   * @param collName Collection name for the collecion for whose state is needed.
   * @param metricName Metric name for the metric for whose state is needed.
   * @return List of states
   * @exception CommException Thrown in case of communication problems with the agent,
   *            or if the API is not supported on the agent
   * @exception NoSuchTargetException Thrown if the target does not exist on the agent
   **/

    public List getSevState(String targetType, String targetName, String collName, String metricName)
        throws CommException, NoSuchTargetException, OperationException {

        List condStates = null;

        if (!is10205Agent()) {
            throw new UnsupportedAPIException("10.2.0.5", getAgentVersion(), "API getSevState");
        }

		GetSevStateReq req = new GetSevStateReq(targetType, targetName, collName, metricName);
        GetSevStateRes resp = (GetSevStateRes)getResponseForRequest(req);

        condStates = resp.getStates();

        return condStates;
    }

  /** Discards the specified list of severity states
   * @param targetType target type of the target
   * @param targetName target name of the target
   * @param states List of states to discard
   * @exception OperationException If the operation fails
   * @exception CommException Thrown in case of communication problems with the agent
   **/
  public void discardSevState(String targetType, String targetName, List states) throws
     OperationException,CommException
  {
	if (!is10205Agent()) {
	    throw new UnsupportedAPIException("10.2.0.5", getAgentVersion(), "API discardSevState");
	}
    // action 0: discard state
    ModifySevStateReq req = new ModifySevStateReq(targetType, targetName, 0, states);
    OperationResp resp = (OperationResp)getResponseForRequest(req);
    OperationException error = resp.getError();
    if(error!=null) throw error;
  }

  /** Ignores the future occurrence of specified conditions for the purpose of making the condition clearable
   * @param  targetType target type of the target
   * @param  targetName target name of the target
   * @param  states List of states
   * @exception  OperationException If the operation fails
   * @exception  CommException Thrown in case of communication problems with the agent
   * @exception  UnsupportedAPIException If called against pre-10.2.0.5 agent
   **/
  public void ignoreOccsForClearState(String targetType, String targetName,
                                  List states) throws OperationException,
                                                      CommException
  {
	if (!is10205Agent()) {
	    throw new UnsupportedAPIException("10.2.0.5", getAgentVersion(), "API ignoreOccsForClearState");
	}
    // action 1: ignore occurrences
    ModifySevStateReq req = new ModifySevStateReq(targetType, targetName, 1, states);
    OperationResp resp = (OperationResp)getResponseForRequest(req);
    OperationException error = resp.getError();
    if(error!=null) throw error;
  }


  /**
   * get an HTTPConnection
   * @return HTTPConnection object
   */
  private HTTPConnection getConnection() throws MalformedURLException,
                      IOException
  {
    m_conn = getConnection(m_conn);
    return m_conn;
  }


    /**
   * get an HTTPConnection, use the existing connection if it is not null,
   * else get a new one
   * @param p_conn existing HTTPConnection, if not reuse it, otherwise get a new one
   * @return HTTPConnection object
   */
  private HTTPConnection getConnection(HTTPConnection p_conn)
        throws MalformedURLException, IOException
  {
    HTTPConnection conn = null;

    // Reuse the existing connection if passed as an argument
    if (p_conn != null)
    {
      // A connection passed in is returned as is. The trust setup and host check below run only
      // when a connection is created.
      return p_conn;
    }
    try
    {

        // The parsed URL is cached; error code 10 clears it when the client moves to a new agent
        // URL.
        if (m_url == null)
        {
            m_url = getURL(m_urlStr);
        }

        conn = new HTTPConnection(m_url);
        conn.setConnectionTimeout(getInstanceConnectionTimeout());

        if (m_log.isDebugEnabled()) {
            m_log.debug("EMDClient *** Setting rootCert as trust m_rootCert = " + m_rootCert + " s_rootCert  = " + s_rootCert);
        }
        // The instance certificate wins over the static one. With neither set, no socket factory
        // is installed and the connection keeps its default.
        X509Certificate[] certList = null;
        if (m_rootCert != null || s_rootCert != null) {
            certList = new X509Certificate[1];
            if (m_rootCert != null) {
                certList[0] = m_rootCert;
            } else if (s_rootCert != null) {
                certList[0] = s_rootCert;
            }
            SSLContext ctx = SSLContext.getInstance("SSL");
            // Only the selected certificate is trusted.
            ctx.init(null, new TrustManager[] {
                new EMDClientTrustManager (certList) }, null);
            conn.setSSLSocketFactory(ctx.getSocketFactory());
        }

        // For https the peer is checked right away, so a connection is handed out only after its
        // certificate names the URL's host.
        if (httpsConnection()) {

          boolean connAuthenticated = false;
          IOException exceptionCaught = null;
          try {
            connAuthenticated = authenticateHTTPConnection(conn);
          } catch (SSLPeerUnverifiedException sslpe) {
            if (m_log.isDebugEnabled()) {
              m_log.debug (sslpe, sslpe);
            }
            exceptionCaught = new IOException (sslpe.toString());
          } catch (IOException ioe) {
            exceptionCaught = ioe;
          } finally {

            // If HTTPS connection and could not authenticate connection,
            // throw an exception
            if (!connAuthenticated) {
               // Return this connection before throwing
               returnConnection(conn);

               // Every failure stops the connection first. Because this finally block throws, an
               // exception from the check that is not an IOException is replaced here by a plain
               // IOException.
               if (exceptionCaught != null) {
                 throw exceptionCaught;
               }
               else {
                   throw new IOException();
               }
            }
          }
        }

        return conn;
    }
    catch (MalformedURLException mfue)
    {
        // Each failure below stops the connection, if one exists, and is rethrown as an
        // IOException carrying only the original exception's text.
        if (m_log.isDebugEnabled()) {
            m_log.debug (mfue, mfue);
        }
        // Before this exception is thrown, return the connection
        returnConnection(conn);
        throw new IOException(mfue.toString());
    }
    catch (ProtocolNotSuppException pnse)
    {
        if (m_log.isDebugEnabled()) {
            m_log.debug (pnse, pnse);
        }
        // Before this exception is thrown, return the connection
        returnConnection(conn);
        throw new IOException(pnse.toString());
    } catch (NoSuchAlgorithmException nsae) {
        if (m_log.isDebugEnabled()) {
            m_log.debug (nsae, nsae);
        }
        // Before this exception is thrown, return the connection
        returnConnection(conn);
        throw new IOException(nsae.toString());
    } catch (KeyManagementException kme) {
        if (m_log.isDebugEnabled()) {
            m_log.debug (kme, kme);
        }
        // Before this exception is thrown, return the connection
        returnConnection(conn);
        throw new IOException(kme.toString());
    }

  }

  /**
   * determine whether https connection to be used or not
   * @return boolean, true if https connection to be needed, else false
   */
  private boolean httpsConnection() {
    boolean ret = false ;
    if ( m_url.getProtocol().equalsIgnoreCase("https") ) {
      ret = true;
    }
    return ret;
  }


  /**
   * authenticate the HTTPConnection for agent identity
   * @param conn HTTPConnection whose remote end will be checked for identity
   * @return boolean, true if the peer certificate names the host
   */
  private boolean authenticateHTTPConnection(HTTPConnection conn) throws IOException,MalformedURLException,SSLPeerUnverifiedException {

    boolean ret = false;
    // The host comes from the parsed URL. Both it and the certificate DN are lowercased, so the
    // match ignores case.
    String host = m_url.getHost();
    if (host == null)  {
        throw new MalformedURLException();
    }
    host = host.toLowerCase();

    // Initiate a connection to the remote end
    conn.connect() ;

    // Get certificate from remote end and check if first in chain
    // is as expected
    SSLSession session = conn.getSSLSession();
    java.security.cert.Certificate[] peerCerts =null;
    try {
      peerCerts = session.getPeerCertificates();
    }
    catch (SSLPeerUnverifiedException sslpe) {
      throw sslpe;
    }

    if (peerCerts != null && peerCerts.length > 0) {

      m_log.debug("authenticateHTTPConnection: cert chain ok");
      // Only the first certificate in the chain, the peer's own, is checked against the host.
      String peerCertDN = (((X509Certificate)peerCerts[0]).getSubjectDN()).getName();
      peerCertDN = peerCertDN.toLowerCase();
      m_log.debug("authenticateHTTPConnection: peer is " + peerCertDN);

      // A mismatch throws rather than returning false, and the message carries the host and the
      // DN.
      if (!dnHasCommonName(peerCertDN, host)) {
        m_log.error("authenticateHTTPConnection: bad peer " + peerCertDN);
        throw new SSLPeerUnverifiedException(host+":"+peerCertDN);
      }
      ret = true;
    }
    else {
      m_log.error("authenticateHTTPConnection: empty cert chain");
      throw new SSLPeerUnverifiedException("empty cert chain");
    }

    // Every path that does not throw returns true.
    return ret;
  }

  /**
   * Checks whether one of the components of the (lower case) DN is
   * exactly the common name of the given host.
   */
  private static boolean dnHasCommonName(String dn, String host) {
    // Splits on commas and compares each trimmed part with cn=<host>. For host host1.example.com,
    // the DN cn=host1.example.com, ou=em matches, while cn=host1 or cn=*.example.com does not.
    String[] rdns = dn.split(",");
    for (int i = 0; i < rdns.length; i++) {
      if (rdns[i].trim().equals("cn=" + host)) return true;
    }
    return false;
  }


  /**
   * Sets the root certificate from the file specified.
   * This method should be called before any request is
   * made to an Agent via this EMDClient, else the client
   * will use the static trusted certificate provided by
   * <code>setStaticTrustCertificate</code>
   *
   * @param fileName X.509 certificate file to be used for trust
   * @exception IOException Thrown if certificate file could not be read or not found
   */

  public void setCertificate(String fileName)
                                     throws IOException
  {
    if (m_log.isDebugEnabled()) {
        m_log.debug ("Setting certificate from file - " + fileName);
    }
    // Affects only connections created afterwards; an open connection keeps its trust setup.
    m_rootCert = getCertificate(fileName);
  }


  /**
   * Sets the root certificate from Certificate object specified.
   * This method should be called before any request is
   * made to an Agent via this EMDClient, else the client
   * will use the static trusted certificate provided by
   * <code>setStaticTrustCertificate</code>
   *
   * @param cert certificate to be used for trust
   */
  public void setCertificate(X509Certificate cert)
                                     throws IOException
  {
    if (m_log.isDebugEnabled()) {
        m_log.debug ("Setting certificate with specified certificate");
    }
    m_rootCert = cert;
  }

  /**
   * Sets the static root certificate from the file specified.
   * If this method is used, the client will verify connection to
   * Agent using root certificate provided by this call.
   *
   * @param fileName X.509 certificate file to be used for trust
   * @exception IOException Thrown if certificate file could not be read or not found
   */

  public static void setStaticTrustCertificate(String fileName) throws IOException
  {
    if ( m_log.isDebugEnabled() ) {
       m_log.debug ("Setting static root certificate from file - " + fileName);
    }
    // Applies to every client without an instance certificate, and only to connections created
    // afterwards.
    s_rootCert = getCertificate(fileName);
  }

  /**
   * Set the certificate object specified as the static trusted root certificate.
   * If this method is used, the client will verify connection to
   * Agent using root certificate provided by this call.
   *
   * @param certObj valid certificate object
   */

  public static void setStaticTrustCertificate(X509Certificate certObj)
  {
    s_rootCert = certObj;
  }


  /**
   * Get certificate from the file specified.
   *
   * @param fileName X.509 certificate file
   * @return X509Certificate, last certificate in file.
   * @exception IOException Thrown if certificate file could not be read
   */
  private static X509Certificate getCertificate(String fileName)
                      throws IOException
  {
    FileInputStream fis = null;
    DataInputStream dis = null;
    X509Certificate retCert = null;

    try
    {
      fis = new FileInputStream(fileName);
      dis = new DataInputStream(fis);
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      // The whole file is read into memory, with its size taken from available().
      byte[] bytes = new byte[dis.available()];
      dis.readFully(bytes);
      ByteArrayInputStream bais = new ByteArrayInputStream(bytes);

      // Each certificate in the file overwrites the previous one, so the last one is returned. An
      // empty file returns null.
      while (bais.available() > 0) {
          retCert = (X509Certificate) cf.generateCertificate(bais);
      }
    }
    catch (FileNotFoundException fnfe)
    {
        if (m_log.isDebugEnabled()) {
            m_log.debug (fnfe, fnfe);
        }
        m_log.error("File not found -"+fileName);
        throw new IOException("Certificate file not found " + fileName);
    }
    catch (CertificateException ce)
    {
      m_log.error("CertificateException caught");
      m_log.debug(ce, ce);
      throw new IOException(ce.toString());
    }
    finally
    {
      if (dis != null)
        dis.close();
      if (fis != null)
        fis.close();
    }
    return retCert;
  }

  /**
   * Generate a URL object from the string representation of a URL
   * @param urlStr string representation of a URL
   * @return URL object for the String located at urlStr
   */
  private static URL getURL(String urlStr)
              throws MalformedURLException, ProtocolNotSuppException
  {
    URL retURL = null;

    if (urlStr.startsWith("http") && !urlStr.startsWith("https"))
    {
      retURL = new URL(null, urlStr, new Handler());
    }
    else if (urlStr.startsWith("https"))
    {
      retURL = new URL(null, urlStr, new HTTPClient.https.Handler());
    }
    else
    {
      throw new MalformedURLException("Unsupported protocol in \"" +
                                      urlStr + "\"");
    }
    return retURL;
  }

  /**
   * Stops the primary connection of this client, so that a
   * new connection is created for the next request.
   */
  public void returnConnection()
  {
    returnConnection(m_conn);
  }

  /**
   * Stops the given connection and forgets it if it is the primary
   * or the abort connection of this client.
   */
  private void returnConnection(HTTPConnection conn)
  {
    // Only a field holding this very connection is cleared. Stopping a private connection, such as
    // the upload-status one, leaves m_conn alone.
    if (conn != null)
      conn.stop();
    if (conn == m_conn)
    {
      m_conn = null;
    }
    if (conn == m_abortConn) {
      m_abortConn = null;
    }
  }

  /**
   * get the parameters can be sent via URL for handshaking
   * @param request Request object
   * @return String, parameters that can be sent via URL for handshaking
   */
  private String getHandshakeURLParams(Request request)
  {
      return getHandshakeURLParams(request, null);
  }

  private String getHandshakeURLParams(Request request, Properties params)
  {
      String clientVer = null;
      String agentVer = null;
      String operVer = null;
      boolean empty = true;
      StringBuffer urlBuf = new StringBuffer();

      if (request != null) {
          operVer = request.getVersion();
      }
      if (s_hsHost != null) {
          clientVer = s_hsHost.getClientVersion();
          agentVer = s_hsHost.getServerVersion(m_urlStr);
      }
      // non null values only
      appendToURLBuf(urlBuf, "X-ORCL-EMOV", operVer);
      appendToURLBuf(urlBuf, "X-ORCL-EMCV", clientVer);
      appendToURLBuf(urlBuf, "X-ORCL-EMSV", agentVer);

      if (params != null) {
          Enumeration keys = params.keys();
          while (keys.hasMoreElements()) {
              String key = (String)keys.nextElement();
              String value = (String)params.get(key);
              appendToURLBuf(urlBuf, key, value);
          }
      }
      if (urlBuf.length() > 0) {
          return urlBuf.toString();
      }
      else
          return "";
    }

    private void appendToURLBuf(StringBuffer urlBuf, String paramName, String paramValue)
    {
        // Null values are skipped. Names and values are URL-encoded as UTF-8, so a space becomes
        // +.
        if (paramValue != null) {
                    urlBuf.append((urlBuf.length() > 0) ? "&" : "?");
                    urlBuf.append(URLEncoder.encode(paramName, StandardCharsets.UTF_8));
                    urlBuf.append("=");
                    urlBuf.append(URLEncoder.encode(paramValue, StandardCharsets.UTF_8));
        }
    }

  /**
   * get handshake headers for various fields as per compatibility rules
   * @return  Array of headers
   */
  private NVPair[] getHandshakeHeaders()
  {
    return getHandshakeHeaders(null);
  }

  private NVPair[] getHandshakeHeaders(Properties headers)
  {
    String agentKey = null;
    Vector hdrsVect = new Vector();

    // Get agent-key
    if (s_hsHost != null && m_urlStr.startsWith("https:"))
    {
      // The agent key header is sent only for https agents, and only when the handshake host knows
      // a key for this URL.
      agentKey = s_hsHost.getServerKey(m_urlStr);
    }
    if (agentKey != null)
    {
      hdrsVect.addElement(new NVPair("X-ORCL-EMAK", agentKey));
    }

    if (headers != null) {
        Enumeration keys = headers.keys();
        while (keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            String value = (String)headers.get(key);
            hdrsVect.addElement(new NVPair(key, value));
        }
    }

    // Put all header fiels into array and return
    NVPair[] hdrArray = new NVPair[hdrsVect.size()];
    hdrsVect.copyInto(hdrArray);

    return hdrArray;
  }

  /**
   * get the response according to the requests
   * @param request Request object send to a server
   * @return Response object
   */
  protected Response getResponseForRequest(Request request)
                                       throws CommException
  {
    // The primary connection is created lazily and then reused. Timeouts are reapplied on every
    // call, so changes to the instance or class timeouts reach an already open connection.
    if (m_conn == null) {
    try {
        m_conn = verifyHttpConnection(m_conn);
    } catch (MalformedURLException mue) {
        if (m_log.isDebugEnabled()) {
            m_log.debug (mue, mue);
        }
        throw new CommException(mue.getMessage());
    } catch (IOException ioe) {
        if (m_log.isDebugEnabled()) {
            m_log.debug (ioe, ioe);
        }
        throw new CommException(ioe.getMessage());
    }
    }

    m_conn.setTimeout(getInstanceReadTimeout());
    m_conn.setConnectionTimeout(getInstanceConnectionTimeout());

    return (getResponseForRequest(request, m_conn));
  }

  /**
   * Each recognised error code gets exactly one more attempt. If that attempt fails, its exception
   * reaches the caller unchanged. The execution ID is assigned once, before the first attempt, so
   * a retry carries the same ID.
   */
  protected Response getResponseForRequest(Request request, HTTPConnection p_conn)
                                       throws CommException
  {
    Response resp = null;

    try
    {
      setExecutionID(request);
      // Only a positive timeout from setTimeout is attached; the default -1 leaves the request's
      // own value alone.
      if (m_timeout>0) request.setTimeout(m_timeout);
      resp = getResponseForRequest_(request, p_conn);
    }
    catch (CommException e)
    {
      if (m_log.isDebugEnabled()) {
          m_log.debug (e, e);
      }
      // parseResponseStream produces codes 5 and 9 from the X-ORCL-EMRS header. Code 2 marks I/O
      // and HTTP module failures. ping produces 8 for a 503 answer that has no ERRCODE header.
      if ( e.getErrorCode() == 5 )
      {
        // The agent key does not match the one known to the handshake host;
        // let the handshake host resolve it and retry the request
        if (s_hsHost != null) s_hsHost.resolveKeyMismatch(m_urlStr);
        resp = getResponseForRequest_(request, p_conn);
      }
      else if ( e.getErrorCode() == 9 ) {
        // The agent version was updated, send the request again
        resp = getResponseForRequest_(request, p_conn);
      } else if (e.getErrorCode()  == 2) {
        // I/O failure, retry once more
        resp = getResponseForRequest_(request, p_conn);
      } else if ( e.getErrorCode() == 10 ) {
        // Look up the agent URL of the target again and retry
        if (s_hsHost instanceof HandshakeHost2 ) {
          // Looks the agent URL up again for the stored target. For a client built from a URL
          // alone, both names are null.
          String newUrlStr = ((HandshakeHost2)s_hsHost).getEmdUrlForTarget(m_targetName,m_targetType);
          if (newUrlStr != null) {
            // Clearing m_url makes getConnection parse the new URL string.
            m_urlStr = newUrlStr;
            m_url = null;
          }
          // Dropping both the primary connection and p_conn makes the retry open a fresh
          // connection to the possibly new URL. Without a HandshakeHost2, the retry reuses the old
          // connection.
          returnConnection();
          p_conn = null;
        }
        resp = getResponseForRequest_(request, p_conn);
      } else if (e.getErrorCode() == 8){
        // The agent is busy, sleep for a second and retry once more
        try {
           // An interrupt only cuts the sleep short; the retry still happens.
           Thread.sleep(1000 + m_random.nextInt(500)); // add between 1000 & 1500 msecs to sleep time
        } catch (InterruptedException ie) {
        }
        resp = getResponseForRequest_(request, p_conn);
        m_log.error("Agent is too busy to serve the request, retry the request");
      }
      else // some other exception, throw it as-is
      {
        throw e;
      }
    }
    return resp;
  }

  /**
   * get the response according to the requests
   * @param request: Request object send to a server
   * @return Response object
   */
  protected Response getResponseForRequest_(Request request, HTTPConnection p_conn) throws CommException {
    return getResponseForRequest_(request, p_conn, null, null);
  }

  protected Response getResponseForRequest_(XmlPrintable reqObj, HTTPConnection p_conn, Properties params, Properties headers)
                                       throws CommException
  {
    InputStream in = null;
    HttpOutputStream output = new HttpOutputStream();
    XmlPrintWriter writer = null;
    HTTPConnection conn = null;
    HTTPResponse resp = null;
    Response response = null;
    Request request = null;

    if ( reqObj != null && reqObj instanceof Request) {
      request = (Request)reqObj;
    }

      try {
          // For calls from the primary-connection path the connection already exists; a null one
          // is created here.
          p_conn = verifyHttpConnection(p_conn);
       } catch (MalformedURLException mue) {
           if (m_log.isDebugEnabled()) {
               m_log.debug (mue, mue);
           }
           throw new CommException(mue.toString());
       } catch (IOException ioe) {
           if (m_log.isDebugEnabled()) {
             m_log.debug (ioe, ioe);
           }
           throw new CommException(ioe.toString());
       }


      // Synchronize on the connection, one request at a time per connection
      synchronized (p_conn) {

      // retConn carries back the connection actually used, so the parse step can stop it on
      // failure.
      HTTPConnection[] retConn = new HTTPConnection[1];
      resp = getStreamResponseForRequest(reqObj, p_conn, params, headers, retConn);
      conn = retConn[0];
      response = parseResponseStream(reqObj, resp, null, conn);
      }
      return response;

  }

  /** Get a new HTTPConnection if the given one is null
   * @param p_conn HTTPConnection to be used, else a new obj will be returned
   * @return HTTPConnection object
   */
  protected synchronized HTTPConnection
     verifyHttpConnection(HTTPConnection p_conn)
     throws MalformedURLException, IOException {

      // Synchronized so that two threads cannot both create the primary connection. The rethrow
      // keeps only the original exception's text.
      if (p_conn == null)
      {
          try {
              p_conn = getConnection();
          } catch (MalformedURLException mue) {
           throw new MalformedURLException(mue.toString());
          } catch (IOException ioe) {
              throw new IOException(ioe.toString());
          }
      }

      return p_conn;
  }

  protected HTTPResponse
  getStreamResponseForRequest(XmlPrintable reqObj, HTTPConnection p_conn,
                              Properties params, Properties headers,
                              HTTPConnection[] retConn)
  throws CommException
  {
    InputStream in = null;
    HttpOutputStream output = new HttpOutputStream();
    XmlPrintWriter writer = null;
    HTTPConnection conn = null;
    HTTPResponse resp = null;
    Request request = null;

    if (reqObj != null && reqObj instanceof Request) {
      request = (Request)reqObj;
    }

    String serverVer = null;
    // The writer needs the agent version to format the request. This call sits outside the try
    // below. When the version is not cached it pings the agent first, and a ping failure, such as
    // the busy code 8, reaches the retry logic in getResponseForRequest directly.
    if ( request != null ) {
        serverVer = getAgentVersion(p_conn);
    }

    try
    {
      // The caller has already created p_conn, so this returns it unchanged.
      conn = getConnection(p_conn);

      // Pass as URI parameters attributes such as compatibility &
      // authentication that are being sent to the handshake host
      // for interpretation
      resp = conn.Post(m_url.getFile() +
                       getHandshakeURLParams(request, params),
                       output, getHandshakeHeaders(headers));
      // Post is handed the still empty output stream, and the request XML is written into it
      // afterwards. Closing the stream completes the request body, and the response is read only
      // after that.
      writer = new XmlPrintWriter(output);

      writer.setDontEncrypt(true);
      writer.setServerVer(serverVer);
      if (reqObj!=null) {
        reqObj.printXml(writer);
        printXml(reqObj);
      }

      // Writer and output are set to null once done, so the finally block does not close them a
      // second time.
      if( null != writer ) {
          writer.flush();
          writer = null;
      }

      if (null != output) {
          output.close();
          output = null;
      }
    }
    catch (UnknownHostException uhe)
    {
      // Code 7 is not one of the codes that getResponseForRequest retries.
      m_log.debug(uhe, uhe);
      returnConnection(conn);
      throw new CommException(
                    7,
                    "UnknownHostException sending request" + " :: " +
                    uhe.getMessage());
    }
    catch (ModuleException me)
    {
      m_log.debug (me, me);
      returnConnection(conn);
      throw new CommException(
                    2,
                    "ModuleException in sending Request" + " :: " +
                    me.getMessage());
    }
    catch (IOException ioe)
    {
      m_log.debug (ioe, ioe);
      returnConnection(conn);
      throw new CommException(
                    2,
                    "IOException in sending Request" + " :: " +
                    ioe.getMessage());
    } catch (UnsupportedAPIException uae) {
        if (m_log.isDebugEnabled()) {
            m_log.debug (uae, uae);
        }
        returnConnection(conn);
        throw uae;
    } catch (java.lang.Throwable e) {
      // some other exception, convert to CommException for consistency
      m_log.debug(e, e);
      // ThreadDeath is rethrown as is, so a stopped thread is not turned into a CommException.
      if (e instanceof ThreadDeath) {
           throw (ThreadDeath) e;
      }
      returnConnection(conn);
      throw new CommException(
                                          2,
                                          "Exception in sending Request" + " :: " +
                                          e.toString());
    }
    finally
      {
          // After a normal run, writer and output are already null; this only closes what an
          // exception left open.
          try {

              if( null != writer )
                  writer.flush();

              if (null != output)
                  output.close();

          }
          catch (Throwable e) {
              m_log.debug(e, e);
              if( e instanceof ThreadDeath )
                  throw (ThreadDeath)e;
          }

      }

    // Hands back the connection actually used, so a read failure during parsing stops that same
    // connection.
    retConn[0] = conn;
    return resp;

  }

  // Checks the response headers and parses the body, in a separate thread if a callback is given.
  protected Response
    parseResponseStream(XmlPrintable reqObj, HTTPResponse resp,
                        ElemParseCb elemCb, HTTPConnection conn)
  throws CommException
  {
    InputStream in = null;
    HttpOutputStream output = new HttpOutputStream();
    XmlPrintWriter writer = null;
    Response response = null;
    PushbackReader prdr = null;

    try
    {

      // Response has to be obtained, obtain attributes needed
      String retVersion = resp.getHeader("X-ORCL-EMSV");
      // The version header is stored before the status is checked. On VERSION_UPDATE the handshake
      // host therefore already holds the new version when getResponseForRequest retries.
      if (s_hsHost != null)
      {
        s_hsHost.setServerVersion(m_urlStr, retVersion);
      }
      // Read by getRequestCompletionTime and computeAgentClockSkew. A response without the header
      // clears the previous value.
      m_reqCompletionTime = resp.getHeader("X-ORCL-EMCT");

      // Check the return status header and throw appropriate exception
      String retStatus = resp.getHeader("X-ORCL-EMRS");
      // A missing status header is treated like SUCCESS. Any status other than the three known
      // ones becomes code 6, which getResponseForRequest does not retry.
      if ( retStatus != null ) {
        if ( retStatus.equals("KEY_MISMATCH") )
        {
          throw new CommException (5,retStatus);
        } else if ( retStatus.equals("VERSION_UPDATE") ) {
          throw new CommException(9,retStatus);
        } else if ( retStatus.equals("SUCCESS") ) {
          // good condition, don't do anything
        } else {
            // Agent does not accept the request
            throw new CommException(6, retStatus);
        }
      }

      // Pushback reader is used so that it can be checked for
      // <EMDResponse> tag of body XML
      prdr = new PushbackReader(new InputStreamReader(
                                    resp.getInputStream(),"UTF8"),
                                    PUSHBACK_BUF_SIZE);

      // If could not process contents of response body
      if (!checkXmlResponse(prdr))
      {
        // if the response wasn't an xml, throw an exception
        throw new CommException(1,
                                "Received unexpected response text" + " : \n" +
                                    getResponseContents(prdr));
      }
    }
    catch (IOException ioe)
    {
      // A read failure stops the connection. If it is the primary connection, the next request
      // opens a new one.
      m_log.debug(ioe, ioe);
      returnConnection(conn);
      throw new CommException(
                                          2,
                                          "IOException in reading Response" + " :: " +
                                          ioe.getMessage());
    }
    catch (ModuleException me)
    {
      m_log.debug (me, me);
      returnConnection(conn);
      throw new CommException(
                                          2,
                                          "ModuleException in parsing Response" + " :: " +
                                          me.getMessage());
    }

    // Without a callback, the body is parsed here and its Response is returned. With a callback,
    // parsing moves to a new thread and this method returns null at once; the callback then
    // receives the parsed elements.
    if ( elemCb == null ) {
      response = parseStreamResponseContents(reqObj, elemCb, conn, prdr);

    } else {
       // The reader and connection now belong to the thread, which closes the reader when parsing
       // ends.
       ParseStreamingResponse psr = new ParseStreamingResponse(this, reqObj, elemCb, conn, prdr);
       (new Thread(psr)).start();
    }

    return response;

  }

  /**
   * Runs parseStreamResponseContents off the caller's thread. A CommException raised there is
   * caught and not passed on, so the callback is the only result the caller sees.
   */
  private class ParseStreamingResponse implements Runnable {
     EMDClient m_emdClnt = null;
     XmlPrintable m_reqObj = null;
     ElemParseCb m_elemCb = null;
     HTTPConnection m_conn = null;
     PushbackReader m_prdr = null;

     ParseStreamingResponse(EMDClient emdClnt, XmlPrintable reqObj, ElemParseCb elemCb, HTTPConnection conn, PushbackReader prdr) {
        m_emdClnt = emdClnt;
        m_reqObj = reqObj;
        m_elemCb = elemCb;
        m_conn = conn;
        m_prdr = prdr;

    }
    public void run() {
         try {
           m_emdClnt.parseStreamResponseContents(m_reqObj, m_elemCb, m_conn, m_prdr);
         } catch (CommException ce) {
         }
    }
  }

  protected Response
    parseStreamResponseContents(XmlPrintable reqObj, ElemParseCb elemCb,
                         HTTPConnection conn, PushbackReader prdr)
  throws CommException
  {
      InputStream in = null;
      HttpOutputStream output = new HttpOutputStream();
      XmlPrintWriter writer = null;
      Response response = null;
      Request request = null;

      if (reqObj != null && reqObj instanceof Request) {
        request = (Request)reqObj;
      }

      try
      {
        EMDResponse emdresp = new EMDResponse();
        InputSource is = new InputSource(prdr);

        // Parse the body with XML contents to recreate the response object
        DelegatingHandler.parseObj(is, emdresp, elemCb);
        response = emdresp.getResponse();
        printXml(response);
      }
      catch (SAXParseException e)
      {
        m_log.error("ERROR: Line = " + e.getLineNumber() + ", Pos = " + e.getColumnNumber() + ", Message = " + e.getMessage());
        m_log.debug (e, e);
        throw new CommException(
                                            1,
                                            "SAXParseException in parsing Response" + " :: " +
                                            e.getMessage());
      }
      catch (SAXException se)
      {
        m_log.debug (se, se);
        throw new CommException(
                                            1,
                                            "SAXException in parsing Response" + " :: " +
                                            se.getMessage());
      }
      catch (IOException ioe)
      {
        m_log.debug(ioe, ioe);
        returnConnection(conn);
        throw new CommException(
                                            2,
                                            "IOException in reading Response" + " :: " +
                                            ioe.getMessage());
      } catch (Exception e) {
        // Any other exception is printed and dropped. response stays null, and the null check
        // below reports it as code 1.
        e.printStackTrace();
      } finally {
        // The reader is closed on every path, which also closes the underlying response stream.
        if ( prdr != null ) {
          try {
            prdr.close();
          } catch (IOException ioe ) {
            if (m_log.isDebugEnabled()) {
                m_log.debug (ioe, ioe);
            }
          }
        }
      }

      // An error response must be turned into its exception before the type comparison, because
      // its type is Request.ERROR rather than the request's type.
      if (response == null)
      {
        throw new CommException(
                                            1,
                                            "Failure in parsing response object - got NULL");
      }
      else if ( response.getReqType() == Request.ERROR ) // Error response, throw enclosed exception
      {
        ((ErrorResponse)response).throwException();
      } else if ( !(response instanceof BatchOperationResp || response instanceof BatchMetricDataResp) &&
                   (request != null) && (response.getReqType() != request.getReqType() ) ) {
        // Batch responses are exempt from the type match. For every other request, a reply of
        // another type is rejected as code 1.
        throw new CommException(1,
                                          "Mismatched response : " +
                                            response.getReqType() + " <> " + request.getReqType());
      }

      return response;

  }

  /**
   * return true if the response is an xml, false otherwise.
   * it also guarantees the input stream isn't modified.
   */
  private boolean checkXmlResponse(PushbackReader prdr)
                                throws IOException
  {
    // The body must start exactly with this tag; leading whitespace or an XML declaration makes
    // the check fail. At most 13 characters are read and pushed back, well within the
    // 1024-character pushback buffer, so the parser still sees the body from its first character.
    String checkStr = "<EMDResponse>";
    int checkLen = checkStr.length();
    int readLen = 0; // Actual number of characters read
    boolean retVal = false;
    char[] buf = new char[checkLen];

    readLen = prdr.read(buf);
    // A short read is compared only over the characters actually read, so a body of just <EMD
    // passes. An empty body fails.
    if (readLen > 0)
    {
      prdr.unread(buf, 0, readLen);
      retVal = checkStr.regionMatches(
                                  0,                      // checkStr offset
                                  new String(buf, 0, readLen), // checked string
                                  0,                      // char[] buf offset
                                  readLen);                // number of characters
    }
    else
    {
      retVal = false;
    }

    return retVal;
  }

  private String getResponseContents(PushbackReader rdr)
                                  throws IOException
  {
    // Only the first 1024 characters of a non-XML body go into the error message.
    char[] buf = new char[PUSHBACK_BUF_SIZE];
    int readLen = rdr.read(buf);

    if (readLen > 0)
    {
      return (new String(buf, 0, readLen));
    }

    return "";
  }

  /**
   * get the version for the agent specified by the agent URL
   * @return String, version of the agent
   */
  public String getAgentVersion() throws CommException
  {
    return getAgentVersion(m_conn);
  }

  /**
   * get the version for the agent specified by the agent URL,
   * if cannot get it from HandshakeHost, try to get via ping.
   * @param p_conn an opened HTTPConnection
   * @return String, version of the agent
   */
  private String getAgentVersion(HTTPConnection p_conn) throws CommException
  {
    String retVersion = null;

    // Get agent version from version table in handshake host
    if (s_hsHost != null)
    {
      // Without a handshake host there is nowhere to cache the version, so this always returns
      // null. compareAgentVersion then treats every version check as passed.
      retVersion = s_hsHost.getServerVersion(m_urlStr);
    }

    // If the version was not found,
    // try to ping, this should set version as well.
    if (retVersion == null)
    {
      // ping stores the X-ORCL-EMSV header in the handshake host. A failing ping throws instead of
      // returning.
      ping(p_conn);
      if (s_hsHost != null)
      {
        retVersion = s_hsHost.getServerVersion(m_urlStr);
      }
    }

    if (m_log.isDebugEnabled()) {
        m_log.debug ("Got agent version for URL = " + m_urlStr + " VERSION = " + retVersion);
    }

    return retVersion;
  }

 /**
  *  Checks if the agent is online or offline
  * @return boolean, true if agent is online
  */
  public synchronized boolean ping() throws CommException
  {
    return ping(m_conn);
  }

  /**
   *  Checks if the agent is online or offline
   * @param p_conn an opened HTTPConnection
   * @return boolean, true if agent is online
   */
  private boolean ping(HTTPConnection p_conn) throws CommException
  {
    return ping(p_conn, 0);
  }

  /**
   *  Checks if the agent is online or offline
   * @param timeout timeout for the ping, in msec
   * @return boolean, true if agent is online
   */
  public synchronized boolean ping(int timeout) throws CommException
  {
    return ping(m_conn, timeout);
  }

  /**
   *  Checks if the agent is online or offline
   * @param p_conn an open HTTPConnection
   * @param timeout timeout for the ping
   * @return boolean, true if agent is online
   */
  private boolean ping(HTTPConnection p_conn, int timeout)
                throws CommException
  {
    HTTPConnection conn = null;
    HTTPResponse resp = null;
    boolean bRetVal = false;

    try
    {
      conn = getConnection(p_conn);
      // A positive timeout is applied to the connection and stays on it until
      // getResponseForRequest reapplies the instance timeouts.
      if (timeout > 0)
      {
        conn.setTimeout(timeout);
        conn.setConnectionTimeout(getInstanceConnectionTimeout());
      }
      resp = conn.Get(m_url.getFile());
      int statusCode = resp.getStatusCode();

      // Any status of 300 or more is a failure. A numeric ERRCODE header supplies the
      // CommException code. Without it, a 503 maps to 8, the busy code that getResponseForRequest
      // retries, and every other status maps to 1.
      if (statusCode >= 300) {
        int errCode = 1;
        String errCodeStr = resp.getHeader("ERRCODE");
        if (errCodeStr != null) {
           errCode = Integer.parseInt(errCodeStr);
        }
        else if (statusCode == 503) { // HTTP status 503
           errCode = 8;
        }
        m_log.error("Error while pinging Agent (" + conn.getHost() + ":" + conn.getPort() + "):\n" + statusCode + ":" + resp.getReasonLine());
        throw new CommException(errCode);
        }
      // From here the ping counts as successful. A missing version header is still passed on, as
      // null.
      bRetVal = true;

      // Get version through header and update version table in handshake host
      String retVersion = resp.getHeader("X-ORCL-EMSV");
      if (s_hsHost != null)
      {
        s_hsHost.setServerVersion(m_urlStr, retVersion);
      }
      m_reqCompletionTime = resp.getHeader("X-ORCL-EMCT");

      if (m_log.isDebugEnabled()) {
          m_log.debug ("Agent version for URL = " + m_urlStr +
                        " received during ping = " + retVersion);
      }

    }
    catch (MalformedURLException mfue)
    {
      if (m_log.isDebugEnabled()) {
          m_log.debug (mfue, mfue);
      }
      throw new CommException(mfue.toString());
    }
    catch (ModuleException me)
    {
      if (m_log.isDebugEnabled()) {
          m_log.debug (me, me);
      }
      returnConnection(conn);
      throw new CommException(me.toString());
    }
    catch (IOException ioe)
    {
      if (m_log.isDebugEnabled()) {
          m_log.debug (ioe, ioe);
      }
      returnConnection(conn);
      throw new CommException(ioe.toString());
    }

    return bRetVal;
  }

  /**
   * get the host name represented by this EMDClient object
   * @return Host where the agent resides
   */
  public String getHost()
          throws MalformedURLException, ProtocolNotSuppException
  {
    // Parses and caches the URL if no connection has done so yet.
    if (m_url == null)
    {
      m_url = getURL(m_urlStr);
    }

    return m_url.getHost();
  }

  public String getEMDUrl() {
    return m_urlStr;
  }

  /**
   * Execute a remote operation on the target on a Stream
   *
   * @param user target username
   * @param password target password
   * @param command command to execute
   * @param args command args
   * @param stdin command standard input
   * @return InputStream InputStream for consuming the commands output
   * @exception RemoteOperationException thrown when commands exit_code is not 0
   * @exception CommException thrown when communication to agent fails
   * @exception IOException thrown when communication to agent fails
   *
   */
  public RemoteOperationInputStream remoteOperation(String user,
                                                    String password,
                                                    String command,
                                                    String[] args,
                                                    InputStream stdin)
                                 throws RemoteOperationException, CommException, IOException
  {
    return remoteOperation(user,password,command,args,stdin,true,0,false);
  }


    public RemoteOperationInputStream remoteOperation(String user,
                                                    String password,
                                                    String command,
                                                    String[] args,
                                                    InputStream stdin,
                                                    boolean enableOutputConversion)
                                 throws RemoteOperationException, CommException, IOException
  {
    return remoteOperation(user,password,command,args,stdin,true,0,false, -1,enableOutputConversion);
  }

  /**
   * Execute a remote operation on the target on a Stream
   *
   * @param user target username
   * @param password target password
   * @param command command to execute
   * @param args command args
   * @param stdin command standard input
   * @return InputStream InputStream for consuming the commands output
   * @exception RemoteOperationException thrown when commands exit_code is not 0
   * @exception CommException thrown when communication to agent fails
   *
   */
  public RemoteOperationInputStream remoteOperation(String user,
                                                        String password,
                                                        String command,
                                                        String[] args,
                                                        InputStream stdin,
                                                        boolean enableOutputConversion,
                                                        boolean enableInputConversion)
                                 throws RemoteOperationException, CommException, IOException
    {
        return remoteOperation(user,password,command,args,stdin,true,0,false, -1,enableOutputConversion, enableInputConversion);
    }

  /**
   * Execute a remote operation on the target on a Stream
   *
   * @param user target username
   * @param password target password
   * @param command command to execute
   * @param args command args
   * @param stdin command standard input
   * @param synchronous boolean specifying whether the operation is run synchronously
   * @param notificationId notification id passed to the agent for asynchronous operations
   * @param commandChannel boolean specifying whether the destination operation should be run on a command channel
   * @return InputStream InputStream for consuming the commands output
   * @exception RemoteOperationException thrown when commands exit_code is not 0
   * @exception CommException thrown when communication to agent fails
   *
   */
  public RemoteOperationInputStream remoteOperation(String user,
                                                        String password,
                                                        String command,
                                                        String[] args,
                                                        InputStream stdin,
                                                        boolean synchronous,
                                                        int notificationId,
                                                        boolean commandChannel)
                                 throws RemoteOperationException, CommException, IOException
    {
        return remoteOperation(user, password, command, args, stdin, synchronous, notificationId, commandChannel, -1);
    }

  /**
   * Execute a remote operation on the target on a Stream
   *
   * @param user target username
   * @param password target password
   * @param command command to execute
   * @param args command args
   * @param stdin command standard input
   * @param synchronous boolean specifying whether the operation is run synchronously
   * @param notificationId notification id passed to the agent for asynchronous operations
   * @param commandChannel boolean specifying whether the destination operation should be run on a command channel
   * @param maxOutputLen long specifying the max length of the output stream, if < 0, then no limit
   * @return InputStream InputStream for consuming the commands output
   * @exception RemoteOperationException thrown when commands exit_code is not 0
   * @exception CommException thrown when communication to agent fails
   *
   */

    public RemoteOperationInputStream remoteOperation(String user,
                                                      String password,
                                                      String command,
                                                      String[] args,
                                                      InputStream stdin,
                                                      boolean synchronous,
                                                      int notificationId,
                                                      boolean commandChannel,
                                                      long maxOutputLen)
    throws RemoteOperationException, CommException, IOException {

    return remoteOperation(user, password, command, args, stdin, synchronous, notificationId, commandChannel, maxOutputLen, true);
  }

    /**
     * Execute a remote operation on the target on a Stream, using the same
     * setting for input and output conversion.
     *
     * @param user target username
     * @param password target password
     * @param command command to execute
     * @param args command args
     * @param stdin command standard input
     * @param synchronous boolean specifying whether the operation is run synchronously
     * @param notificationId notification id passed to the agent for asynchronous operations
     * @param commandChannel boolean specifying whether the destination operation should be run on a command channel
     * @param maxOutputLen long specifying the max length of the output stream, if < 0, then no limit
     * @param enableConversion boolean specifying whether the remote agent should do input and output localization.
     * @return InputStream InputStream for consuming the commands output
     * @exception RemoteOperationException thrown when commands exit_code is not 0
     * @exception CommException thrown when communication to agent fails
     *
     */
    private RemoteOperationInputStream remoteOperation(String user,
                                                      String password,
                                                      String command,
                                                      String[] args,
                                                      InputStream stdin,
                                                      boolean synchronous,
                                                      int notificationId,
                                                      boolean commandChannel,
                                                      long maxOutputLen,
                                                      boolean enableConversion)
    throws RemoteOperationException, CommException, IOException {

    return remoteOperation(user, password, command, args, stdin, synchronous, notificationId, commandChannel, maxOutputLen, enableConversion, enableConversion);
    }

    /**
     * Execute a remote operation on the target on a Stream.
     *
     * @param user target username
     * @param password target password
     * @param command command to execute
     * @param args command args
     * @param stdin command standard input
     * @param synchronous boolean specifying whether the operation is run synchronously
     * @param notificationId notification id passed to the agent for asynchronous operations
     * @param commandChannel boolean specifying whether the destination operation should be run on a command channel
     * @param maxOutputLen long specifying the max length of the output stream, if < 0, then no limit
     * @param enableOutputConversion boolean specifying whether the remote agent should do output localization.
     * @param enableInputConversion boolean specifying whether the remote agent should do input localization.
     * @return InputStream InputStream for consuming the commands output
     * @exception RemoteOperationException thrown when commands exit_code is not 0
     * @exception CommException thrown when communication to agent fails
     *
     */
    public RemoteOperationInputStream remoteOperation(String user,
                                                      String password,
                                                      String command,
                                                      String[] args,
                                                      InputStream stdin,
                                                      boolean synchronous,
                                                      int notificationId,
                                                      boolean commandChannel,
                                                      long maxOutputLen,
                                                      boolean enableOutputConversion,
                                                      boolean enableInputConversion)
    throws RemoteOperationException, CommException, IOException {

        // Only a ByteArrayInputStream reports an exact length through available(). Any other
        // stream is sent with -1, meaning unknown, which makes getStreamResponse_ stream the body.
        // No stdin gives length 0.
        long streamLen = 0;
        // length is exact only for in-memory streams, otherwise send as unknown length
        if (stdin!=null) streamLen = (stdin instanceof ByteArrayInputStream) ? stdin.available() : -1;

        return remoteOperation(user, password, command, args, stdin, synchronous, notificationId, commandChannel, maxOutputLen, enableOutputConversion,enableInputConversion, streamLen);
    }
    
    public RemoteOperationInputStream remoteOperation(String user,
            String password,
            String command,
            String[] args,
            InputStream stdin,
            boolean synchronous,
            int notificationId,
            boolean commandChannel,
            long maxOutputLen,
            boolean enableOutputConversion,
            boolean enableInputConversion,
            long length,
            PDPRuntime pdp)
		throws RemoteOperationException, CommException, IOException 
	{
		// check whether maxOutputLen is within integer range for pre 11g agents
		if (!is102Agent() && maxOutputLen > Integer.MAX_VALUE) {
			// For agents below 10.2, the output limit must fit in an int. Values above
			// Integer.MAX_VALUE (2147483647, about 2 GB) are refused before anything is sent.
			throw new CommException(4,
					"maxOutputLen has an upper limit of 2GB for pre-11 agent");
		}

		// build the request
		RemoteStreamOperationReq req = null;

		req = new RemoteStreamOperationReq(user, password, command, args, stdin,
				synchronous, notificationId, commandChannel, maxOutputLen);

		req.setOutputConversion(enableOutputConversion);
		req.setInputConversion(enableInputConversion);
		req.setPDPRuntime(pdp);

		// if synchronous then set timeout to max value, saving the previous one
		int prevReadTimeout = getInstanceReadTimeout();
		// A synchronous operation waits with no read timeout. The restore below only changes the
		// instance setting, not the timeout already set on the connection for this request.
		if (synchronous){
			setInstanceReadTimeout(Integer.MAX_VALUE);

		}
		if (m_log.isDebugEnabled()) {
			m_log.debug("RemoteOperation, timeout=" + getInstanceReadTimeout());
		}

		// do the call to EMD, get a response from EMD with streaming
		// information
		HTTPResponse response = getStreamResponse(req, length);

		// close the input stream
		if (stdin != null)
			stdin.close();

		// return the InputStream from the Response back to the caller
		RemoteOperationInputStream sis = null;
		// By this point stdin has been closed, which happens only after the request was sent. The
		// response body becomes the caller's stream, bound to this client through setEMDClient.
		try {
			sis = new RemoteOperationInputStream(response.getInputStream(),
					command);
			sis.setEMDClient(this);
		} catch (ModuleException me) {
			me.printStackTrace();
			throw new CommException(2,
					"ModuleException in sending Request" + " :: "
							+ me.getMessage());
		}

		// restore the previous read timeout;
		// if an exception is thrown, the timeout is left unchanged
		setInstanceReadTimeout(prevReadTimeout);
		return sis;
	}

    public RemoteOperationInputStream remoteOperation(String user,
                                                      String password,
                                                      String command,
                                                      String[] args,
                                                      InputStream stdin,
                                                      boolean synchronous,
                                                      int notificationId,
                                                      boolean commandChannel,
                                                      long maxOutputLen,
                                                      boolean enableOutputConversion,
                                                      boolean enableInputConversion,
                                                      long length)
    throws RemoteOperationException, CommException, IOException {

        return remoteOperation(user, password, command, args, stdin, synchronous, notificationId, commandChannel, maxOutputLen,
                               enableOutputConversion, enableInputConversion, length, null);
    }

    /**
   * Transfer a file to the remote location
   *
   * @param user target username
   * @param password target password
   * @param localpath Path of file to transfer
   * @param remotepath Destination to transfer the file.
   * @return RemoteOperationInputStream stream with the result of the operation
   * @exception RemoteOperationException thrown when commands exit_code is not 0
   * @exception CommException thrown when communication to agent fails
   *
   */
  public RemoteOperationInputStream remotePut(String user,
                                              String password,
                                              String localpath,
                                              String remotepath)
                                   throws RemoteOperationException, CommException, IOException
  {
      return remotePut(user, password, localpath, remotepath, null);
  }


  public RemoteOperationInputStream remotePut(String user,
                                              String password,
                                              String localpath,
                                              String remotepath,
                                              PDPRuntime pdp)
                                   throws RemoteOperationException, CommException, IOException
  {
    File localFile = new File(localpath);
    // File.length is 0 both for an empty file and for a missing one, so existence is only checked
    // in that case. An existing empty file is sent with length 0.
    long length = localFile.length();
    // a 0 length means either an empty or a missing file
    if ( length == 0 && !(localFile.exists()))
    {  // file doesn't exist, throw exception
      throw new IOException("File "+localpath+" does not exist.");
    }

    FileInputStream fis = new FileInputStream(localpath);

    RemoteOperationInputStream rois = null;

    try {
      // The file stream is closed even when remotePut throws.
      rois = remotePut(user, password, fis, length, remotepath, false, pdp);
    } finally {
      fis.close();
    }

    return rois;
  }

  /**
   * Transfer a file to the remote location
   *
   * @param user target username
   * @param password target password
   * @param fileContents InputStream containing files contents
   * @param fileLength Length of InputStream fileContents
   * @param remotepath Destination to transfer the file.
   * @return RemoteOperationInputStream stream with the result of the operation
   * @exception RemoteOperationException thrown when commands exit_code is not 0
   * @exception CommException thrown when communication to agent fails
   *
   */
  public RemoteOperationInputStream remotePut(String user,
                                              String password,
                                              InputStream fileContents,
                                              long fileLength,
                                              String remotepath)
                                     throws RemoteOperationException, CommException, IOException
  {

     return remotePut(user, password, fileContents, fileLength, remotepath,
                      false);
  }

  /**
   * Transfer a file to the remote location
   *
   * @param user target username
   * @param password target password
   * @param fileContents InputStream containing files contents
   * @param fileLength Length of InputStream fileContents
   * @param remotepath Destination to transfer the file.
   * @param convertFile Boolean denoting if agent conversion of input has to be done. The length
   * is not sent when conversion is done.
   * @return RemoteOperationInputStream stream with the result of the operation
   * @exception RemoteOperationException thrown when commands exit_code is not 0
   * @exception CommException thrown when communication to agent fails
   *
   */
  public RemoteOperationInputStream remotePut(String user,
                                              String password,
                                              InputStream fileContents,
                                              long fileLength,
                                              String remotepath,
                                              boolean convertFile)
                                     throws RemoteOperationException, CommException, IOException
  {
      return remotePut(user, password, fileContents, fileLength,
                       remotepath, convertFile, null);
  }
  
  public RemoteOperationInputStream remotePut(String user,
          String password,
          InputStream fileContents,
          long fileLength,
          String remotepath,
          boolean convertFile,
          PDPRuntime pdp)
		      throws RemoteOperationException, CommException, IOException
	{
		RemoteStreamOperationReq req = null;
	
		String[] args = new String[2];
		
		// With conversion the length is sent as -1, meaning unknown, and the body is streamed.
		// Otherwise the given length is used: remote path p and 2048 bytes give args {p, "2048"}.
		long length = convertFile ? -1 : fileLength;
		
		args[0] = "";
		args[1] = ""+length;
		// A null remote path is sent as an empty string.
		if (remotepath!=null) args[0] = remotepath;
		req = new RemoteStreamOperationReq(user,
		password,
		"put",
		args,
		fileContents);
		req.setOutputConversion(false);
		req.setInputConversion(convertFile);
		req.setPDPRuntime(pdp);
		
		// set timeout to max value, saving the previous one
		
		int myTimeout=Integer.MAX_VALUE;
		
		int prevReadTimeout = getInstanceReadTimeout();
		if (m_log.isDebugEnabled()) {
		   m_log.debug  ("remotePut, timeout="+myTimeout);
		}
		// A put always runs with no read timeout on the connection.
		setInstanceReadTimeout(myTimeout);
		
		HTTPResponse response = getStreamResponse(req, length);
		
		RemoteOperationInputStream sis = null;
	
		try
		{
		sis = new RemoteOperationInputStream(response.getInputStream(), "put");
		
		if (sis != null) {
		sis.setEMDClient(this);
		// One read is made before the stream is returned, while the no-limit timeout is still in
		// effect.
		sis.read(null, 0, 1024);
		}
		}
		catch (ModuleException me)
		{
		me.printStackTrace();
		throw new CommException(2,
		"ModuleException in sending Request" + " :: " +
		me.getMessage());
		}
		
		// restore the previous read timeout;
		// if an exception is thrown, the timeout is left unchanged
		setInstanceReadTimeout(prevReadTimeout);
		
		return sis;
  }
  public RemoteOperationInputStream remotePut(String user,
                                              String password,
                                              RemoteOperationInputStream input,
                                              String remotepath)
                                            throws RemoteOperationException, CommException, IOException
  {

    // The length reported by the source stream is passed on unchanged, and conversion is off on
    // this path.
    long length = input.getLength();

    RemoteOperationInputStream sis = null;
    sis = remotePut(user, password, input, length, remotepath);

    // The source stream is closed once the put has returned.
    input.close();

    return sis;
  }

  /**
   * Transfer a file from the remote location
   *
   * @param user target username
   * @param password target password
   * @param remotepath Path of the remote file.
   * @return RemoteOperationInputStream InputStream to read files contents.
   * @exception RemoteOperationException thrown when commands exit_code is not 0
   * @exception CommException thrown when communication to agent fails
   *
   */
  public RemoteOperationInputStream remoteGet(String user,
                                              String password,
                                              String remotepath)
                                   throws RemoteOperationException, CommException, IOException
  {
      return remoteGet(user, password, remotepath, false);
  }

    /**
     * Transfer a file from the remote location.
     *
     * @param user target username
     * @param password target password
     * @param remotepath Path of the remote file.
     * @param convertFile Boolean denoting that file contents needs to be converted.  In case
     * of conversion, length matching is not done by client.
     * @return RemoteOperationInputStream InputStream to read files contents
     * @exception RemoteOperationException thrown when commands exit_code is not 0
     * @exception CommException thrown when communication to agent fails
     *
     */
    public RemoteOperationInputStream remoteGet(String user,
                                                String password,
                                                String remotepath,
                                                boolean convertFile)
    throws RemoteOperationException, CommException, IOException
    {
        return remoteGet(user, password, remotepath, convertFile, null);
    }

  public RemoteOperationInputStream remoteGet(String user,
                                              String password,
                                              String remotepath,
                                              boolean convertFile,
                                              PDPRuntime pdp)
                                   throws RemoteOperationException, CommException, IOException
  {
    String[] args = new String[1];

    args[0] = remotepath;

    RemoteStreamOperationReq req = new RemoteStreamOperationReq(user,
                                                                password,
                                                                "get",
                                                                args,
                                                                null);
    req.setOutputConversion(convertFile);
    req.setPDPRuntime(pdp);
    // A get sends no payload, so the stream length is 0 and a fixed length is used.
    HTTPResponse response = getStreamResponse(req, 0);

    RemoteOperationInputStream sis = null;
    try {

        sis = new RemoteOperationInputStream(response.getInputStream(), "get");
        // Length matching is turned off exactly when conversion is on.
        sis.setMatchLength(!convertFile);
        sis.setEMDClient(this);
    } catch (ModuleException me) {
        me.printStackTrace();
        throw new CommException(2, "ModuleException in sending Request" + " :: " +me.getMessage());
    }

    return sis;
  }

  /**
   * Transfer a file from a source agent to this destination agent
   *
   * @param destUser dest target username
   * @param destPassword dest target password
   * @param destPath destination path
   * @param sourceURL URL of the source agent
   * @param sourceUser source target username
   * @param sourcePassword source target password
   * @param sourcePath source path to transfer
   * @param notificationId id to use for notifications
   * @exception RemoteOperationException thrown when commands exit_code is not 0
   * @exception CommException thrown when communication to agent fails
   *
   */
  public
  void fileFromRemoteEMD(String destUser,
                         String destPassword,
                         String destPath,
                         String sourceURL,
                         String sourceUser,
                         String sourcePassword,
                         String sourcePath,
                         int notificationId)
  throws CommException, RemoteOperationException
  {
      fileFromRemoteEMD(destUser, destPassword, destPath, sourceURL,
                        sourceUser, sourcePassword, sourcePath,
                        notificationId, null);
  }

  /**
   * Transfer a file from a source agent to this destination agent
   *
   * @param destUser dest target username
   * @param destPassword dest target password
   * @param destPath destination path
   * @param sourceURL URL of the source agent
   * @param sourceUser source target username
   * @param sourcePassword source target password
   * @param sourcePath source path to transfer
   * @param notificationId id to use for notifications
   * @param sourceCommandHost host from which source operation has to happen
   * @exception RemoteOperationException thrown when commands exit_code is not 0
   * @exception CommException thrown when communication to agent fails
   *
   */
  public
  void fileFromRemoteEMD(String destUser,
                         String destPassword,
                         String destPath,
                         String sourceURL,
                         String sourceUser,
                         String sourcePassword,
                         String sourcePath,
                         int notificationId,
                         String sourceCommandHost)
  throws CommException, RemoteOperationException
  {
      fileFromRemoteEMD(destUser, destPassword, destPath, sourceURL, 
              sourceUser, sourcePassword, sourcePath, notificationId, sourceCommandHost, null, null);
  }
  
  public
  void fileFromRemoteEMD(String destUser,
      String destPassword,
      String destPath,
      String sourceURL,
      String sourceUser,
      String sourcePassword,
      String sourcePath,
      int notificationId,
      PDPRuntime destPdp,
      PDPRuntime sourcePdp)
		  throws CommException, RemoteOperationException
	{
	    fileFromRemoteEMD(destUser, destPassword, destPath, sourceURL, 
	            sourceUser, sourcePassword, sourcePath, notificationId, null, destPdp, sourcePdp);
	}
	
  
  public
  void fileFromRemoteEMD(String destUser,
		                 String destPassword,
		                 String destPath,
		                 String sourceURL,
		                 String sourceUser,
		                 String sourcePassword,
		                 String sourcePath,
		                 int notificationId,
		                 String sourceCommandHost,
		                 PDPRuntime destPdp,
		                 PDPRuntime sourcePdp)
  		throws CommException, RemoteOperationException
  {
	String agentKey = null;

    // A secure source needs a secure destination. Copying from an https agent to an http one is
    // refused with code 91 before anything is sent.
    if (sourceURL.startsWith("https:") && !m_urlStr.startsWith("https:"))  {
	  m_log.error("Destination agent is not secure");
      throw new CommException(91, "Destination agent is not secure", AgentErrorResourceBundleID.CE_SOURCE_DEST_AGT_INCOMPAT, null);
	}

  	// for an https source agent, send its agent key
  	// (the sourceURL does not contain it)
  	if ( (s_hsHost != null) )
  	{
      // The source agent's key is looked up by its URL in the handshake host.
      if( sourceURL.startsWith("https:")) {
          agentKey = s_hsHost.getServerKey(sourceURL);
      }
  	}

    String sourceEMDExecutionID = null;
    String sourceRequestID = null;

    // The IDs are taken before sending. The request sent next gets the same ID as sourceRequestID,
    // and the source operation is named after it so abortOperation can reach both.
    sourceRequestID = getNextExecutionID();
    sourceEMDExecutionID = getSourceExecutionID(sourceRequestID);

    // m_timeout is passed on even when it is -1.
    FileFromRemoteEMDReq req = new FileFromRemoteEMDReq(destUser, destPassword,
                                                      destPath, sourceURL,
                                                      sourceUser,sourcePassword,
                                                      sourcePath, notificationId,
                                                      agentKey, sourceEMDExecutionID, m_timeout, destPdp, sourcePdp);
    FileFromRemoteEMDResp resp = (FileFromRemoteEMDResp)getResponseForRequest(req);

    // throw operation error if found
    if (resp.getRemoteOperationException()!=null)
    {
      throw resp.getRemoteOperationException();
    }
  }

  public void remoteCopy(String user,
                         String password,
                         String sourcePath,
                         String destPath)
  throws CommException, RemoteOperationException
  {
    String[] args = new String[2];

    args[0] = sourcePath;
    args[1] = destPath;

    RemoteOperationReq req = new RemoteOperationReq(user,
                                                    password,
                                                    "COPY",
                                                    args,
                                                    null,
                                                    true);
    req.setOutputConversion(true);

    RemoteOperationResp resp = (RemoteOperationResp)getResponseForRequest(req);
    if (resp.getRemoteOperationException() != null)
    {
      throw resp.getRemoteOperationException();
    }

    RemoteOperationResult result = resp.getResult();
    // A nonzero exit value becomes an exception carrying the command output, so a normal return
    // means exit value 0.
    if (result.getExitVal() != 0)
    {
      throw new RemoteOperationException(result.getOutput());
    }
  }

  /**
   * Run operations from separate agents on both agents,
   * taking output of the first(source) operation and taking
   * that as input to the second(destination operation)
   *
   * @param sourceURL URL of the source agent
   * @param sourceOp source operation
   * @param destOp destination operation
   * @param notificationId notification id passed to the agent
   * @exception RemoteOperationException thrown when commands exit_code is not 0
   * @exception CommException thrown when communication to agent fails
   *
   */
  public
  void pipedRemoteOps(String sourceURL,
                      RemoteOperationReq sourceOp,
                      RemoteOperationReq destOp,
                      int notificationId)
  throws RemoteOperationException, CommException
  {
      pipedRemoteOps(sourceURL, sourceOp, destOp, notificationId, -1);
  }

  /**
   * Run operations from separate agents on both agents,
   * taking output of the first(source) operation and taking
   * that as input to the second(destination operation)
   *
   * @param sourceURL URL of the source agent
   * @param sourceOp source operation
   * @param destOp destination operation
   * @param notificationId notification id passed to the agent
   * @param maxOutputLen the maximum length of the output stream, if > 0
   * @exception RemoteOperationException thrown when commands exit_code is not 0
   * @exception CommException thrown when communication to agent fails
   */
  public
  void pipedRemoteOps(String sourceURL,
                      RemoteOperationReq sourceOp,
                      RemoteOperationReq destOp,
                      int notificationId,
                      long maxOutputLen)
  throws RemoteOperationException, CommException
  {
    String agentKey = null;

    String sourceEMDExecutionID = null;
    String sourceRequestID = null;

    // maxOutputLen must stay within integer range for pre-11 agents
    if ( !is102Agent() && maxOutputLen > Integer.MAX_VALUE ) {
	  // Same 2 GB limit as the streaming remoteOperation.
	  throw new CommException(4,
					"maxOutputLen has an upper limit of 2GB for pre-11 agent");
    }
    // for an https source agent, send its agent key
    // (the sourceURL does not contain it)
    if ( (s_hsHost != null) && sourceURL.startsWith("https:") )
    {
      agentKey = s_hsHost.getServerKey(sourceURL);
    }

    // Source output is left raw and destination input is not converted, so bytes pass between the
    // agents unchanged. Only the destination's output is converted.
    sourceOp.setOutputConversion(false);
    destOp.setOutputConversion(true);
    destOp.setInputConversion(false);

    sourceRequestID = getNextExecutionID();
    sourceEMDExecutionID = getSourceExecutionID(sourceRequestID);
    // The source ID is null when execution IDs are disabled.
    sourceOp.setRequestID(sourceEMDExecutionID);
    sourceOp.setTimeout(m_timeout);

    PipedRemoteOpsReq req =
      new PipedRemoteOpsReq(sourceURL, sourceOp, destOp, notificationId,
                            agentKey, maxOutputLen);

    PipedRemoteOpsResp resp = (PipedRemoteOpsResp)getResponseForRequest(req);

    // throw operation error if found
    if (resp.getRemoteOperationException()!=null)
    {
      throw resp.getRemoteOperationException();
    }
  }

  /**
   * get the HTTP stream response for a given request obect
   * @param request the Request object to send to the agent
   * @param stream_length length of the inputstream being sent as part of the request
   * @return HTTPResponse the response objet for the request
   */
  protected HTTPResponse getStreamResponse(RemoteStreamOperationReq request, long stream_length)
  throws CommException
    {
      HTTPResponse resp = null;
      // submit the request to the agent
      try {
        resp = getStreamResponse_(request, stream_length);
      } catch (CommException e) {
        if (m_log.isDebugEnabled()) {
            m_log.debug (e, e);
        }
        // Only the busy code 8 is retried, once, after 1000 to 1499 ms; every other error
        // propagates.
        if ( e.getErrorCode() == 8 ) {
           // The agent is too busy, sleep for a second and retry once more
           if (m_log.isDebugEnabled()) m_log.debug("getStreamResponse: Agent is too busy. Sleep and retry the request");
           try {
              Thread.sleep(1000+m_random.nextInt(500));
           } catch (InterruptedException ie) {
           }
           resp = getStreamResponse_(request, stream_length);
        } else {
          throw e;
        }
      }
    return resp;
  }

  /**
   * Synchronized on the client, so one client's streaming requests are sent one at a time. This
   * path always uses the primary connection.
   */
  private synchronized HTTPResponse getStreamResponse_(RemoteStreamOperationReq request, long stream_length)
      throws CommException
      {

      HTTPConnection conn = null;
      HttpOutputStream output = null;
      HTTPResponse response = null;
      OutputStreamWriter writer = null;
      Category log2 = Category.getInstance("emd2emd");

      // If there is no connection yet, create a new one
      if (m_conn == null)
      {
          try {
              m_conn = getConnection();
          } catch (MalformedURLException mue) {
              if (m_log.isDebugEnabled()) {
                  m_log.debug (mue, mue);
              }
              throw new CommException(mue.toString());
          } catch (IOException ioe) {
              if (m_log.isDebugEnabled()) {
                  m_log.debug (ioe, ioe);
              }
              throw new CommException(ioe.toString());
        }
      }

      m_conn.setTimeout(getInstanceReadTimeout());
      m_conn.setConnectionTimeout(getInstanceConnectionTimeout());

      // Post phase
      try {

        // The XML request is generated twice: once for logging, once unencrypted for sending

        // Copy of the request used for logging only
        StringWriter trcStrWriter = new StringWriter();
        XmlPrintWriter trcXmlWriter = new XmlPrintWriter(trcStrWriter, true);
        // Each call assigns a fresh execution ID. When a seed is set, the busy retry in
        // getStreamResponse therefore sends the request under the next number.
        setExecutionID(request);
        if (m_timeout>0) request.setTimeout(m_timeout);
        request.printXml(trcXmlWriter);
        trcXmlWriter.flush();
        String trcRequest =  trcStrWriter.toString();
        trcRequest = trcRequest.trim();
        trcStrWriter.close();
        trcXmlWriter.close();
        
        // Copy of the request that is sent to the agent
        StringWriter fullStrWriter = new StringWriter();
        XmlPrintWriter fullXmlWriter = new XmlPrintWriter(fullStrWriter, true);
        fullXmlWriter.setDontEncrypt(true);
        request.printXml(fullXmlWriter);
        fullXmlWriter.flush();
        String fullRequest = fullStrWriter.toString();
        fullRequest = fullRequest.trim();
        fullStrWriter.close();
        fullXmlWriter.close();

        if (m_log.isDebugEnabled()) {
             m_log.debug ("request to be sent: " + trcRequest);
        }

        // byte length of the UTF8 encoded request, may differ from the string length
        long reqLength = fullRequest.getBytes("UTF8").length;

        // The content length is the UTF-8 byte length of the XML plus the streamed bytes: 300
        // bytes of XML and a 5000-byte file give 5300. A negative stream length means unknown or
        // converted input; it leaves this at 0 and forces the streaming branch.
        long totalLength = 0;

        if ( stream_length >= 0 ) {
           totalLength = stream_length + reqLength;
        }

        if (log2.isDebugEnabled()) {
            log2.debug ("Content-Length = " + totalLength);

            log2.debug ("file length = " + stream_length);
            log2.debug ("XML length = " + reqLength);
            log2.debug ("XML character length = " + fullRequest.length());
        }

        // m_conn is non-null at this point, so this returns it rather than opening another
        // connection.
        conn = getConnection();
        // Known lengths up to Integer.MAX_VALUE are sent with a fixed length, and the int cast
        // cannot overflow in this branch.
        if ( totalLength <= Integer.MAX_VALUE && stream_length >= 0 ) {
           output = new HttpOutputStream((int)totalLength);
        } else { // will be streaming due to large size or unknown length, will need to ping the agent
           // Before streaming without a fixed length, a GET checks that the agent answers and
           // speaks HTTP/1.1. The streaming send is attempted only against such an agent.
           HTTPResponse dummyResp =  conn.Get(m_url.getFile(), (NVPair [])null, getHandshakeHeaders());
           int statusCode = dummyResp.getStatusCode();
           // Status mapping matches ping: a numeric ERRCODE header wins, then 503 becomes the busy
           // code 8, otherwise 1.
           if ( statusCode >= 300 ) {
               int errCode = 1;
               String errCodeStr = dummyResp.getHeader("ERRCODE");
               if (errCodeStr != null) {
                  errCode = Integer.parseInt(errCodeStr);
               }
               else if (statusCode == 503) { // HTTP status 503
                  errCode = 8;
               }
               m_log.error("Error while sending request. " + statusCode + ":" + dummyResp.getReasonLine());
               throw new CommException(errCode);

           } else { // good status, continue
             // streaming needs an HTTP/1.1 agent
             if ( !(dummyResp.getVersion().equals("HTTP/1.1")) ) {
               // Code 3 is not retried by getStreamResponse.
               throw new CommException(3,
                                      "Agent HTTP version "+dummyResp.getVersion()+" not HTTP/1.1, can't send "+totalLength+" byte streaming request.");
             }

             String retVersion = dummyResp.getHeader("X-ORCL-EMSV");
             if (m_log.isDebugEnabled()) {
                m_log.debug ("Agent version for URL = " + m_urlStr +
                                   " received during pre-stream phase = " + retVersion);
             }

           }
           output = new HttpOutputStream();
        }
        if (m_log.isDebugEnabled()) {
            m_log.debug ("Got http output stream !!!");
        }
        // As in getStreamResponseForRequest, Post starts the request and the body is written into
        // output afterwards. The XML goes first, then the request's input stream.
        response = conn.Post(m_url.getFile() + getHandshakeURLParams(request),
                        output,
                        getHandshakeHeaders());

        writer = new OutputStreamWriter(output, "UTF8");

        // This must be the same string whose byte length went into the content length above.
        writer.write(fullRequest);
        writer.flush();

        // send the request's input stream after the XML
        InputStream reqStream = request.getInputStream();
        // The payload follows the XML directly in the same body.
        if (reqStream != null) StreamUtils.pipeData(output, reqStream);

     } catch (ModuleException me) {
          me.printStackTrace();
          returnConnection(conn);
          throw new CommException(
              2,
              "ModuleException in sending Request" + " :: " +
              me.getMessage());
     } catch (IOException ioe) {
          ioe.printStackTrace();
          returnConnection(conn);
          throw new CommException(
              2,
              "IOException in sending Request" + " :: " +
              ioe.getMessage());
     } finally {
          try {

              if( null != writer )
                  writer.flush();

              // output is closed only when Post returned. Closing it ends the request body.
              if( null != output && null != response)
                  output.close();
          }
          catch (Exception e) {
              e.printStackTrace();
          }
    }

    return response;

  }

  private void printXml(XmlPrintable obj) {
      // The XML is serialized only when debug logging is on.
      if (m_log.isDebugEnabled()) {
          ByteArrayOutputStream baos = null;
          try {
              baos = new ByteArrayOutputStream();
              XmlPrintWriter pw = new XmlPrintWriter(baos);
              pw.printXml(obj);
              pw.flush();

              try {
                  m_log.debug (baos.toString("UTF-8"));
              } catch (UnsupportedEncodingException e) {
                  if (m_log.isDebugEnabled()) {
                      m_log.debug (e, e);
                  }
                  m_log.debug (baos.toString());
              }
          } finally {
              if( baos != null ) {
                  try {
                      baos.close();
                  } catch (IOException ioe) {
                      if (m_log.isDebugEnabled()) {
                          m_log.debug (ioe, ioe);
                      }
                  }
              }
          }
      }
  }

  public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof EMDClient)) return false;
      EMDClient that = (EMDClient)o;
      // A local and a remote client are never equal, while any two local clients are equal.
      if (this.m_remoteClient != that.m_remoteClient) return false;
      if (!m_remoteClient) return true;
      try {
          URL thisURL = getURL(this.m_urlStr);
          URL thatURL = getURL(that.m_urlStr);
          // Compares parsed URLs. URL.equals and URL.hashCode may resolve host names, so these
          // calls can block on a name lookup.
          return thisURL.equals(thatURL);
      } catch (MalformedURLException e) {
          if (m_log.isDebugEnabled()) {
              m_log.debug (e, e);
          }
          // If the URL string does not parse, the cached URLs are compared instead.
          if (m_url == null) return that.m_url == null;
          return m_url.equals(that.m_url);
      } catch (ProtocolNotSuppException pnse) {
          if (m_log.isDebugEnabled()) {
              m_log.debug (pnse, pnse);
          }
          if (m_url == null) return that.m_url == null;
          return m_url.equals(that.m_url);
      }
  }

  public int hashCode() {
      // A client without a URL string hashes by identity.
      if (m_urlStr == null) return super.hashCode();
      try {
          URL url = getURL(m_urlStr);
          return url.hashCode();
      } catch (MalformedURLException e) {
          if (m_log.isDebugEnabled()) {
              m_log.debug (e, e);
          }
          return m_url.hashCode();
      } catch (ProtocolNotSuppException pnse) {
          if (m_log.isDebugEnabled()) {
              m_log.debug (pnse, pnse);
          }
          return m_url.hashCode();
      }
  }

  /**
   * Each slot holds either a MetricResult or the exception raised for that query, in query order.
   */
  static class MetricResultSetImpl implements MetricResultSet
  {
      private Vector m_responses = null;

      private MetricResultSetImpl(Vector responses)
      {
          // A null vector becomes empty, so getNumResults is 0 and getResult returns null.
          if (responses == null)
          {
              m_responses = new Vector();
          }
          else
          {
              m_responses = responses;
          }
      }

    /**
     * gets a single MetricResult object from among the set of MetricResults for individual metrics.
     *
     * @param pos Position in results array for which the result object is required
     * @return MetricResult object for the position specified. A null value is returned if invalid position is
               specified or if array has no elements in it.
     * @exception NoSuchTargetException Any of the exceptions thrown by agent for the particular metric
     * @exception NoSuchMetricException
     * @exception MetricGetException
     * @exception OperationException
     */
    public MetricResult getResult(int pos) throws NoSuchTargetException, NoSuchMetricException, MetricGetException, OperationException {
        // Out-of-range positions return null rather than throwing. Exception slots are tested in
        // this order and thrown when read.
        if (pos >= 0 && pos < m_responses.size()) {
            Object o = m_responses.elementAt(pos);
            if (o instanceof MetricGetException) {
                throw (MetricGetException)o;
            }
            else if (o instanceof NoSuchTargetException) {
                throw (NoSuchTargetException)o;
            }
            else if (o instanceof NoSuchMetricException) {
                throw (NoSuchMetricException)o;
            }
            else if (o instanceof OperationException) {
                throw (OperationException)o;
            }
            else {
                return (MetricResult)o;
            }
        }
        else {
            return null;
        }
    }

    /**
     * gets the number of results in the array of MetricResult objects
     *
     * @return int representing the number of elements in the array of MetricResult objects
     */
    public int getNumResults() {
        int numResults = 0;
        if (m_responses != null)
        {
        numResults = m_responses.size();
        }
        return numResults;
    }

  }

    /**
   * gets the list of all targets instances currently present on the agent
   *
   * @return an array of TargetInstance objects representing all the targets available on the agent
   */
  public TargetInstance[] getAllTargets(boolean allowBroken) throws CommException {
    GetTargetsReq req = new GetTargetsReq(allowBroken);
    TargetInstancesResp resp = (TargetInstancesResp)getResponseForRequest(req);
    return resp.getTargetInstances();
  }

  public TargetInstance[] getAllTargets(boolean allowBroken, boolean hostAndTzRequired) throws CommException {
    GetTargetsReq req = new GetTargetsReq(allowBroken, hostAndTzRequired);
    TargetInstancesResp resp = (TargetInstancesResp)getResponseForRequest(req);
    return resp.getTargetInstances();
  }

  /**
   * Get the last targets XML error reported by the agent.
   *
   * @return last XML error in String format, or null
   * @exception CommException thrown in case of communication problems
   */
  public String getLastTgtsXmlError() throws CommException {
      GetLastTargetErrorReq req = new GetLastTargetErrorReq();
      OperationResp resp = (OperationResp)getResponseForRequest(req);
      OperationException err = resp.getError();
      if (err != null) {
          return err.getErrMsg();
      } else {
          return null;
      }
  }

  /**
   * Always returns an empty array.
   *
   * @return an empty array of TargetInstance objects
   */
  public TargetInstance[] discoveredTargets()
  {
    return new TargetInstance[0];
  }

  /**
   * Remove a target instances currently present on the agent
   *
   * @param targetType Target type of the target to be removed
   * @param targetName Target name of the target to be removed
   * @exception OperationException if the removal operation fails
   * @exception CommException if communication problems with the agent happen
   */
  public void removeTarget(String targetType, String targetName) throws OperationException, CommException {
    RemoveTargetReq req = new RemoveTargetReq(targetType, targetName);
    OperationResp resp = (OperationResp)getResponseForRequest(req);
    OperationException error = resp.getError();
    if(error!=null) throw error;
  }

  /**
   * Remove target instances currently present on an agent. For 10.2 and later
   * agents a single batch request is sent, otherwise one request per target.
   *
   * @param targets TargetInstance[] objects stating which targets to remove
   * from the agent (by type and name).
   * @return Array of strings representing removal status for each target
   * @exception CommException if communication problems with the agent happen
   */
  public String[] removeTargets( TargetInstance[] targets ) throws CommException
  {
    // use a batch operation
    if (is42Agent()) {
        BatchReq req = new BatchReq();
        int numTargets = targets.length;
        for (int i=0;i<numTargets;i++) {
            RemoveTargetReq thisReq = new RemoveTargetReq(targets[i].getType(),targets[i].getName() );
            req.addRequest(thisReq);
        }

        BatchOperationResp resp = (BatchOperationResp)getResponseForRequest(req);
        Vector responses = resp.getResponses();
        // The reply must hold exactly one response per target, in order; otherwise code 4 is
        // thrown and no statuses are returned. Here successful entries read OK, whereas
        // saveTargets leaves them null.
        if (responses!=null && responses.size()==numTargets) {
            String[] ret = new String[numTargets];
            for ( int j = 0 ; j < numTargets; j++ ) {
                OperationResp thisResp = (OperationResp)responses.elementAt(j);
                // A single null entry fails the whole call with code 1.
                if ( thisResp==null ) throw new CommException(1,"No response for request:"+j);
                OperationException error = thisResp.getError();
                if (error!=null) {
                    ret[j] = error.getErrMsg();
                } else {
                    ret[j] = "OK";
                }
            }
            return ret;
        } else {
            throw new CommException( 4,
                                     "Number of response does not match");
        }
    }
    else  { // older agents: one by one
      // Entries hold OK or the exception message, in target order. A CommException stops the loop.
      Vector errors = new Vector();
        // Order of the targets is preserved
      for (int i = 0; i < targets.length; i++) {
          TargetInstance tgti = targets[i];
          try {
              removeTarget(tgti.getType(), tgti.getName());
              errors.addElement(new String("OK"));
          } catch (OperationException oe) {
              if (m_log.isDebugEnabled()) {
                  m_log.debug (oe, oe);
              }
              errors.addElement(oe.getMessage());
          }
      }
      String[] errArray = new String[errors.size()];
      return (String[]) errors.toArray(errArray);
    }
  }

  /**
   * Refresh the dynamic properties for targets and discard their state
   *
   * @param targets list of targets whose dynamic properties are to be refreshed
   * @exception CommException thrown in case of communication problems
   * @exception OperationException thrown if the dynamic props could not be recomputed for any target
   */
  public void refreshTargets(TargetInstance[] targets)
     throws OperationException, CommException
  {
    Vector targetsVec = new Vector();
    for (int i=0;i<targets.length;i++) {
        targetsVec.addElement(targets[i]);
    }
    // Dynamic properties are recomputed first, and state is discarded afterwards.
    recomputeDynProps(targetsVec);
    if ( ! is102Agent() ) {
      for (int i=0;i<targets.length;i++) {
        String targetType = targets[i].getType();
        String targetName = targets[i].getName();
        // Ignore errors thrown by individual discardState calls
        try {
          // Errors from single targets are logged and skipped, so one failing target does not stop
          // the rest. Only ThreadDeath escapes.
          discardState(targetType, targetName, false, null);
        } catch (Throwable e) {
            if (m_log.isDebugEnabled()) {
                m_log.debug (e, e);
            }
            if( e instanceof ThreadDeath )
                throw (ThreadDeath)e;
          m_log.error("discardState failed for " + targetName + ":" + targetType + " with error " + e.getMessage());
        }
      }
    } else {
      BatchReq batchReq = new BatchReq();
      for (int i=0;i<targets.length;i++) {
        String targetType = targets[i].getType();
        String targetName = targets[i].getName();
        DiscardStateReq req = new DiscardStateReq(targetType, targetName, false, false, null, false);
        batchReq.addRequest(req);
      }
      // The batch response is not examined, so per-target discard errors are not reported on this
      // path.
      BatchOperationResp batchResp = (BatchOperationResp)getResponseForRequest(batchReq);
    }
  }

  /**
   * Not supported, always throws a CommException.
   *
   * @param tgtList list of targets to be saved
   * @param collectionLevel collection levels
   * @exception CommException always
   * @see removeTargets(TargetInstance[])
   */
  public String[] saveTargets(TargetInstance[] tgtList, String[] collectionLevel)
                    throws CommException
  {
      throw new CommException(4,"saveTargets with Level is not supported");
  }

  /**
   * Persists the specified list of targets to the agent
   *
   * @param tgtList list of TargetInstance objects
   * @return Array of Status of stores
   * @exception CommException if communication problems with the agent happen
   *
   * @see removeTargets(TargetInstance[])
   */
  public String[] saveTargets(TargetInstance[] tgtList )
                              throws CommException
  {
    return saveTargets(tgtList, (boolean[])null);
  }

  /**
   * Persists the specified list of targets to the agent
   * It turns on the collection according to the startCollection options.
   *
   * @param tgtList list of TargetInstance objects
   * @param startCollection boolean array indicating whether collection is started
   * for each target; null means true for all.
   * @return Array of strings detailing status of stores (null on success)
   * @exception CommException if communication problems with the agent happen
   *
   * @see removeTargets(TargetInstance[])
   * @see refreshTargets(TargetInstance[])
   * @see saveTargets(TargetInstance[])
   */
  public String[] saveTargets(TargetInstance[] tgtList, boolean[] startCollection )
                               throws CommException
  {
    // When given, startCollection must hold one flag per target. Null turns collection on for
    // every target.
    if (startCollection != null && startCollection.length != tgtList.length) {
      throw new CommException( 4,
                               "number in startCollection param not match");
    }

    String[] ret = new String[tgtList.length];
    // Always sent as a single batch, whatever the agent version.
    SaveTargetsReq req = new SaveTargetsReq();
    for (int i = 0; i < tgtList.length; i++) {
        boolean useDef = true;
        if (startCollection != null)
            useDef = startCollection[i];
        SaveTargetReq thisReq = new SaveTargetReq(tgtList[i], useDef);
        req.addRequest(thisReq);
    }

    BatchOperationResp resp = (BatchOperationResp)getResponseForRequest(req);
    Vector responses = resp.getResponses();
    // The reply count must match the input, or code 4 is thrown. A successful entry is left null.
    if (responses!=null && responses.size()==tgtList.length) {
        for ( int j = 0 ; j < responses.size(); j++ ) {
            OperationResp thisResp = (OperationResp)responses.elementAt(j);
            if ( thisResp==null ) throw new CommException(1,"No response for request:"+j);
            OperationException error = thisResp.getError();
            if (error!=null) {
                ret[j] = error.getErrMsg();
            }
        }
        return ret;
   } else {
       throw new CommException( 4, "Number of response does not match");
   }

  }

    /**
     * runs a connectivity test between the agent and OMS
     * @param tgtList target list
     * @return String[][], error messages for the targets
     * @exception CommException if communication problems with the agent happen
    */
    public String[][] MonitorTest(TargetInstance[] tgtList) throws CommException
    {
        MonitorTestReq req = new MonitorTestReq(tgtList);
        XmlPrintWriter pw = new XmlPrintWriter(System.out, true);
        MonitorTestRes resp = (MonitorTestRes)getResponseForRequest(req);
        // This call prints the response object.
        resp.writeResponseXml(pw);
        return resp.getErrorMessages();
    }

    /**
     * get the statistics for upload manager, on a separate connection
     * @param timeout read timeout; values <= 0 mean no limit
     * @return Properties with the upload manager status
     * @exception CommException if communication problems with the agent happen
    */
    public Properties getUploadManagerStatus(int timeout) throws CommException, MalformedURLException, IOException
    {
        HTTPConnection conn = null;
        UploadManagerStatusRes statusResp = null;
        int prevReadTimeout = getInstanceReadTimeout();
        try {
            // A private connection keeps the status call from waiting on a request that holds the
            // primary connection. The finally block stops it and restores the read timeout.
            conn = getConnection(null);

            timeout = (timeout <= 0) ? Integer.MAX_VALUE : timeout;

            setInstanceReadTimeout(timeout);
            UploadManagerStatusReq req = new UploadManagerStatusReq();

            statusResp = (UploadManagerStatusRes)getResponseForRequest(req, conn);
        } finally {
            returnConnection(conn);
            setInstanceReadTimeout(prevReadTimeout);
        }

        if (statusResp != null)
        {
            return statusResp.getProperties();
        }

        return null;
    }

    public Properties getUploadManagerStatus() throws CommException
    {
        UploadManagerStatusReq req = new UploadManagerStatusReq();
        UploadManagerStatusRes statusResp = (UploadManagerStatusRes)getResponseForRequest(req);
        return statusResp.getProperties();
    }

  /**
     * @return an empty Properties instance
    */
    public Properties GetEmdStatistics() {
        // Not implemented
        return new Properties();
    }

    /**
     * Returns a list of available collection levels for this target type
     *
     * @param targetType Target type of the target for which collection levels are required
     * @return String[] containing collection levels
     * @exception CommException if communication problems with the agent happen
     * @exception NoSuchTargetException Thrown if the target does not exist on the agent
     */
    public String[] getCollectionLevels(String targetType) throws CommException, NoSuchTargetException {
        GetCollectionLevelsReq req = new GetCollectionLevelsReq(targetType);
        GetCollectionLevelsResp resp = (GetCollectionLevelsResp)getResponseForRequest(req);
        NoSuchTargetException err = resp.getError();
        if (err != null) {
            throw err;
        }
        Vector level_vector = resp.getLevels();
        // Level names keep the order the agent returned.
        String[] ret_levels = new String[level_vector.size()];
        for (int i = 0; i < level_vector.size(); ++i) {
            CollectionLevel level = (CollectionLevel) level_vector.elementAt(i);
            ret_levels[i] = level.getName();
        }
        return ret_levels;
    }

    /**
     * Unregister with the specified 9.0.4 Central Agent
     * @param topOracleHome top oracle home of the Central Agent to be unregistered
     * @return null in case of success, otherwise, error message string
     * @exception CommException Thrown if communication problems
     */
    public String unregisterCentralAgentWith904Home(String topOracleHome) throws CommException {
        // In these registration methods the third argument is true only for the 9.0.4 variants and
        // the fourth only for registering. The 9.0.4 variants pass the top home as both homes.
        SetCentralAgentRegReq regReq = new SetCentralAgentRegReq(topOracleHome, topOracleHome, true, false, null);

        OperationResp resp = (OperationResp) getResponseForRequest(regReq);
        OperationException ex = resp.getError();
        if (ex == null)
        {
            return null;
        }
        else
        {
            return ex.getErrMsg();
        }
    }

    /**
     * Register with the specified 9.0.4 Central Agent
     * @param topOracleHome top oracle home of the Central Agent that is to be registered
     * @return null in case of success, otherwise, an error message string
     * @exception CommException Thrown if communication problems
     */
    public String registerCentralAgentWith904Home(String topOracleHome) throws CommException {
        SetCentralAgentRegReq regReq = new SetCentralAgentRegReq(topOracleHome, topOracleHome, true, true, null);

        OperationResp resp = (OperationResp) getResponseForRequest(regReq);
        OperationException ex = resp.getError();
        if (ex == null)
        {
            return null;
        }
        else
        {
            return ex.getErrMsg();
        }
    }

    /**
     * Unregister with the specified Central Agent
     * @param topOracleHome top oracle home of the Central Agent to be unregistered
     * @param oracleHome oracle home of the Central Agent
     * @param prodID product identifier of the Central Agent
     * @return null in case of success, otherwise, an error message string
     * @exception CommException Thrown if communication problems
     */
    public String unregisterCentralAgent(String topOracleHome, String oracleHome, String prodID) throws CommException {
        SetCentralAgentRegReq regReq = new SetCentralAgentRegReq(topOracleHome, oracleHome, false, false, prodID);

        OperationResp resp = (OperationResp) getResponseForRequest(regReq);
        OperationException ex = resp.getError();
        if (ex == null)
        {
            return null;
        }
        else
        {
            return ex.getErrMsg();
        }
    }

    /**
     * Register with the specified Central Agent
     * @param topOracleHome top oracle home of the Central Agent to be registered
     * @param oracleHome oracle home of the Central Agent
     * @return null in case of success, otherwise, an error message string
     * @exception CommException Thrown if communication problems
     */
    public String registerCentralAgent(String topOracleHome, String oracleHome) throws CommException {
        SetCentralAgentRegReq regReq = new SetCentralAgentRegReq(topOracleHome, oracleHome, false, true, null);

        OperationResp resp = (OperationResp) getResponseForRequest(regReq);
        OperationException ex = resp.getError();
        if (ex == null)
        {
            return null;
        }
        else
        {
            return ex.getErrMsg();
        }
    }

    /**
     * Register with the specified Central Agent, passing credentials.
     * @param topOracleHome top oracle home of the Central Agent to be registered
     * @param oracleHome oracle home of the Central Agent
     * @param username user name passed with the registration
     * @param password password passed with the registration
     * @return null in case of success, otherwise, an error message string
     * @exception CommException Thrown if communication problems
     */
    public String registerCentralAgentWithCredentials(String topOracleHome, String oracleHome, String username, String password) throws CommException {
        SetCentralAgentRegReq regReq = new SetCentralAgentRegReq(topOracleHome, oracleHome, username, password, false, true, null);

        OperationResp resp = (OperationResp) getResponseForRequest(regReq);
        OperationException ex = resp.getError();
        if (ex == null)
        {
            return null;
        }
        else
        {
            return ex.getErrMsg();
        }
    }


  /**
   * Gets the defaults for the specified collection level for the target-type
   *
   * @param targetType Target type of the target for which metric collection details are required
   * @param collectionLevel Name of the collection level for which collection items are required
   * @return TargetCollection containing all items for the specified collection level
   * @exception CommException Thrown if communication problems with the agent happen
   * @exception NoSuchTargetException Thrown if the target does not exist on the agent
   */
  public TargetCollection getDefaultTargetCollection(String targetType, String collectionLevel)
                                       throws CommException, NoSuchTargetException
  {
    GetDefaultCollectionReq req = new GetDefaultCollectionReq(targetType, collectionLevel);
    GetTargetCollectionResp resp = (GetTargetCollectionResp)getResponseForRequest(req);
    NoSuchTargetException err = resp.getError();
    if (err != null) {
        throw err;
    }
    return resp.getTargetCollection();
  }

  /**
   * Gets the collection items currently active on the specified target
   *
   * @param targetType Target type of the target for which metric collection details are required
   * @param targetName Target name for the target
   * @return TargetCollection containing all items configured for the specified target
   * @exception CommException Thrown if communication problems with the agent happen
   * @exception NoSuchTargetException Thrown if the target does not exist on the agent
   */
  public TargetCollection getActiveTargetCollection(String targetType, String targetName)
                                     throws CommException, NoSuchTargetException
  {
    GetActiveCollectionReq req = new GetActiveCollectionReq(targetType, targetName, null);
    GetTargetCollectionResp resp = (GetTargetCollectionResp)getResponseForRequest(req);
    NoSuchTargetException err = resp.getError();
    if (err != null)
        throw err;

    return resp.getTargetCollection();
  }

  /**
   * Get the specified collection item currently active on the specified target
   *
   * @param targetType Target type of the target for the metric collection is required
   * @param targetName Target name for the target
   * @param CollectionName Name of the collection item to return
   * @return CollectionItem for the collection specified
   * @exception CommException Thrown if communication problems with the agent happen
   * @exception NoSuchTargetException Thrown if the target does not exist on the agent
   */
  public CollectionItem getCollectionItem(String targetType, String targetName, String CollectionName)
                        throws CommException, NoSuchTargetException
  {
    GetActiveCollectionReq req = new GetActiveCollectionReq(targetType, targetName, CollectionName);
    GetTargetCollectionResp resp = (GetTargetCollectionResp)getResponseForRequest(req);
    NoSuchTargetException err = resp.getError();
    if (err != null) {
        throw err;
    } else {
        TargetCollection tc =  resp.getTargetCollection();
        if (tc == null) {
            return null;
        } else {
            return tc.getCollectionItem(CollectionName);
        }
    }
  }

  /**
   * Gets multiple collection items currently active on the specified target
   *
   * @param targetType Target type of the target for the metric collection is required
   * @param targetName Target name for the target
   * @param collectionNames Names of collection items to return
   * @param collectionErrors vector filled with an error for each collection item that was not found
   * @return A list of collectionItems, null entries for items not found
   * @exception CommException Thrown if communication problems with the agent happen
   * @exception NoSuchTargetException Thrown if the target does not exist on the agent
   */
  public CollectionItem[] getCollectionItems(String targetType, String targetName,
                                          String[] collectionNames, Vector collectionErrors)
                        throws CommException, NoSuchTargetException
  {
    CollectionItem[] collectionItems = null;
    Vector collectionVect = new Vector();
    TargetCollection tc = null;
    int nColls=0;
    if (collectionNames != null) nColls = collectionNames.length;
    // Before 10.2 the whole active collection is fetched and filtered here. From 10.2 on, only the
    // named items are requested.
    if( !is102Agent() ) {
      tc = getActiveTargetCollection( targetType,  targetName);
    } else {
      GetActiveCollectionReq req = new GetActiveCollectionReq(targetType, targetName, collectionNames, nColls );
      GetTargetCollectionResp resp = (GetTargetCollectionResp)getResponseForRequest(req);
      NoSuchTargetException err = resp.getError();
      if (err != null)
        throw err;
      else {
        tc = resp.getTargetCollection();
        if (tc == null) {
          // A missing collection gives null rather than an empty array.
          return null;
        }
      }
    }
    if (tc != null) {
      for (int i = 0; i < nColls; ++i) {
        CollectionItem ci = null;
        ci = tc.getCollectionItem(collectionNames[i]);
        // A missing name adds an error text and a null entry, so the result stays aligned with
        // collectionNames. collectionErrors must be non-null whenever a name might be missing.
        if (ci == null)
          collectionErrors.addElement(collectionNames[i] + " not found");
        collectionVect.addElement(ci);
      }
      collectionItems = new CollectionItem[collectionVect.size()];
      collectionItems = (CollectionItem[]) collectionVect.toArray(collectionItems);
    }
    return collectionItems;
  }

  private SetCollectionException[] doSetTargetCollectionReq(TargetCollection targetColl, int action) throws CommException, NoSuchTargetException
  {
    return doSetTargetCollectionReq(targetColl, action, false);
  }


  private
  SetCollectionException[] doSetTargetCollectionReq(TargetCollection targetColl, int action, boolean updaterepos)
    throws CommException, NoSuchTargetException
  {
    SetTargetCollectionReq req = new SetTargetCollectionReq(targetColl, action);
    req.setUpdateRepos(updaterepos);

    SetTargetCollectionResp resp = (SetTargetCollectionResp)getResponseForRequest(req);
    NoSuchTargetException nst = resp.getNoSuchTargetError();
    if (nst != null)
      throw nst;
    Vector errors = resp.getOperationErrors();
    Vector retVector = new Vector();
    Vector items = targetColl.getColls();
    // The agent must return one status per item, in the same order, and a null status list counts
    // as zero. Three items with two statuses throw code 4.
    int len = (errors ==null)?0:errors.size();
    if (len != items.size())
      throw new CommException(4,
          "return number of status does not match " +  len + "!= "+ items.size());
    for (int i = 0; i < len; ++i) {
      OperationException err = (OperationException) errors.elementAt(i);
      CollectionItem item = (CollectionItem)items.elementAt(i);
      SetCollectionException ex = null;
      // Only failures are returned, so the result is not aligned with the items. Three items with
      // the second failing give an array of length 1 naming that item.
      if (err.getErrCode() != 0) {
        ex = new SetCollectionException(item.getCollName(), err.getErrMsg(), err.getErrorId(), err.getErrorCtxt());
        ex.setErrCode(err.getErrCode());
        retVector.addElement(ex);
      }
    }
    SetCollectionException[] retArray = new SetCollectionException[retVector.size()];
    for (int i = 0; i < retVector.size(); ++i)
      retArray[i] = (SetCollectionException) retVector.elementAt(i);
    return retArray;
  }


  /**
   * Persists the metric thresholds and enables/disables metric collection of the
   * collection items found on the specified TargetCollection.
   *
   * @param targetColl TargetCollection containing metric collection items.
   * @return Array of exceptions for the collection items that failed
   *
   */
  public SetCollectionException[] saveTargetCollection(TargetCollection targetColl)
                                       throws CommException, NoSuchTargetException
  {
       return saveTargetCollection(targetColl, false);
  }

  /**
   * Persists the metric thresholds and enables/disables metric collection of the
   * collection items found on the specified TargetCollection.
   * This API additionally has an option to specify whether the repository should be updated.
   *
   * @param targetColl TargetCollection containing metric collection items.
   * @param updaterepos Update the repository too
   * @return Array of exceptions for the collection items that failed
   *
   */
  public SetCollectionException[]  saveTargetCollection(TargetCollection targetColl, boolean updaterepos)
                                       throws CommException, NoSuchTargetException
  {
       // action 1: save
       return doSetTargetCollectionReq(targetColl, 1, updaterepos);
  }

  /**
   * Persists the metric thresholds of the collection items found on the
   * specified TargetCollection.
   *
   * @param targetColl TargetCollection containing metric collection items.
   * @return Array of exceptions for the collection items that failed
   *
   */
  public SetCollectionException[] saveMetricThresholds(TargetCollection targetColl)
                                       throws CommException, NoSuchTargetException
  {
      // action 2: save metric thresholds
      return doSetTargetCollectionReq(targetColl, 2);
  }

  /**
   * Sets the given collection items on the specified target.
   *
   * @param target_type target type
   * @param target_name target name
   * @param items collection items to set
   * @return Array of exceptions for the collection items that failed
   *
   */
  public SetCollectionException[] setCollectionItems(String target_type, String target_name, CollectionItem[] items)
                                       throws CommException, NoSuchTargetException
  {
      return setCollectionItems(target_type, target_name, items, false);
  }

  /**
   * Sets the given collection items on the specified target.
   * This API additionally has an option to specify whether the repository should be updated.
   *
   * @param target_type target type
   * @param target_name target name
   * @param items collection items to set
   * @param updaterepos Update the repository too
   * @return Array of exceptions for the collection items that failed
   *
   */
  public SetCollectionException[] setCollectionItems(String target_type, String target_name, CollectionItem[] items, boolean updaterepos)
                                       throws CommException, NoSuchTargetException
  {
    TargetCollection target = new TargetCollection(target_type, target_name);
    Vector target_items = target.getColls();
    int len = (items == null)?0:items.length;
    for (int i = 0; i < len; ++i)
      target_items.addElement(items[i]);
    // action 0: set
    return doSetTargetCollectionReq(target, 0, updaterepos);
  }


  /**
   * Sets (Adds/Modifies) Collection items to the specified target
   *
   * @param targetColl Collection Item list to be set
   * @return Array of exceptions for the collection items that failed
   * @exception CommException if communication problems with the agent happen
   *
   * @see getCollectionItem(String, String, String)
   */
  public SetCollectionException[] setCollectionItems(TargetCollection targetColl, boolean updaterepos)
                                                  throws CommException, NoSuchTargetException
  {
    return doSetTargetCollectionReq(targetColl, 0, updaterepos);
  }

  /**
   * Sets (Adds/Modifies) Collection item to the specified target
   *
   * @param target_type Target type of the target
   * @param target_name Target name for the target
   * @param item CollectionItem specifying the item to be modified
   * @exception CommException if communication problems with the agent happen
   *
   * @exception SetCollectionException thrown for any problems in setting the
   * collection item.
   * @see getCollectionItem(String, String, String)
   */
  public void setCollectionItem(String target_type, String target_name,
                                CollectionItem item)
                        throws CommException, NoSuchTargetException, SetCollectionException
  {

    CollectionItem[] items = {item};

    SetCollectionException[] status = setCollectionItems(target_type, target_name, items);
    // Only the first failure is thrown.
    if (status.length > 0)
      throw status[0];
  }

  /**
   * Stops collection of metrics for selected collection items for the
   * target specified
   *
   * @param target_type Target type of the target for the metric collection is to be stopped
   * @param target_name Target name for the target
   * @param coll_names names of collection items for which metric collection is to be stopped
   * @return Array of exceptions for the collection items that failed
   * @exception CommException if communication problems with the agent happen
   *
   * @see #unscheduleCollectionItem
   */
  public SetCollectionException[] unscheduleCollectionItems(String target_type,
                             String target_name,  String[] coll_names)
    throws CommException, NoSuchTargetException
  {
    TargetCollection target = new TargetCollection(target_type, target_name);
    Vector coll_names_vec = new Vector();
    String[] item_names = null;
    // Duplicates are dropped ignoring case, keeping the first spelling: CPU, cpu, Mem become CPU,
    // Mem.
    if (coll_names != null) {
      // drop duplicate names, ignoring case
      for (int j = 0 ; j < coll_names.length ; j++) {
        boolean found = false;
        for (int k = 0 ; k < coll_names_vec.size() ; k++) {
          if (coll_names[j].equalsIgnoreCase((String)coll_names_vec.elementAt(k))) {
            found = true;
          }
        }
        if (!found) coll_names_vec.addElement(coll_names[j]);
      }
       item_names = new String[coll_names_vec.size()];
      item_names = (String[]) coll_names_vec.toArray(item_names);
    }
    int len = (item_names == null)?0:item_names.length;
    for (int i = 0; i < len; ++i) {
      CollectionItem item = new CollectionItem(target_type, item_names[i]);
      Schedule sche = new Schedule();
      // Each item carries only a skip schedule and is sent with action 0, the same action
      // setCollectionItems uses.
      sche.setScheduleable(SkipSchedule.getInstance());
      item.setSchedule(sche);
      target.getColls().addElement(item);
    }
    return doSetTargetCollectionReq(target, 0);
  }

  /**
   * Stops collection of metric based on the
   * collection item name specified
   *
   * @param target_type Target type of the target for the metric collection is to be stopped
   * @param target_name Target name for the target
   * @param collection_name name of collection to be stopped
   * @exception CommException if communication problems with the agent happen
   *
   * @exception SetCollectionException thrown for any problems in unsecheduling the
   * collection item.
   * @see CollectionItem#getCollName
   * @see SetCollectionException#getCollectionName
   */
  public void unscheduleCollectionItem(String target_type, String target_name, String collection_name)
                          throws CommException, NoSuchTargetException, SetCollectionException
  {
    String[]  items_names = {
           collection_name};

    SetCollectionException[] status = unscheduleCollectionItems(target_type, target_name, items_names);
    if (status.length > 0)
      throw status[0];
  }

  /**
   * Save/Persist or Update Collection items on multiple targets as
   * specified by a set of target collection objects.
   *
   * @param targetColls Vector containing a set of TargetCollection objects.
   * @return SetCollectionException[][] double array of SetCollectionException objects containing exceptions for each target collection.
   *           A NULL value indicates no exception for the collection item.
   * @exception CommException Thrown if communication problems with the agent happen
   *
   */
  public SetCollectionException[][] saveTargetsCollection(Vector targetColls)
    throws CommException
  {
    return saveTargetsCollection(targetColls, false);
  }


  /**
   * Save/Persist or Update Collection items on multiple targets as
   * specified by a set of target collection objects.
   * This API additionally has an option to specify whether the repository should be updated.
   * For 10.2 and later agents a single batch request is sent.
   *
   * @param targetColls Vector containing a set of TargetCollection objects.
   * @param updaterepos Update the repository too
   * @return SetCollectionException[][] double array of SetCollectionException objects containing exceptions for each target collection.
   *           A NULL value indicates no exception for the collection item.
   * @exception CommException Thrown if communication problems with the agent happen
   *
   */
  public SetCollectionException[][] saveTargetsCollection(Vector targetColls, boolean updaterepos)
                                                             throws CommException
  {
    SetCollectionException[][] retExceptions = null;
    // Batch path: one request per TargetCollection, with action 1 as in saveTargetCollection.
    if (is42Agent()) {
      BatchReq batchReq = new BatchReq();
      for (int i = 0, g = targetColls.size(); i < g; ++i) {
        SetTargetCollectionReq req = new SetTargetCollectionReq(
            (TargetCollection)targetColls.elementAt(i), 1);
        req.setUpdateRepos(updaterepos);
        batchReq.addRequest(req);
      }
      BatchResp batchResp = (BatchResp)getResponseForRequest(batchReq);
      Vector responses = batchResp.getResponses();
      retExceptions = new SetCollectionException[responses.size()][];
      for (int i = 0, j = responses.size(); i < j; ++i) {
        SetTargetCollectionResp resp = ((SetTargetCollectionResp)responses.elementAt(i));
        NoSuchTargetException nst = resp.getNoSuchTargetError();
        // A missing target leaves a null row instead of failing the batch.
        if (nst != null)
          retExceptions[i] = null;
        else {
          Vector errors = resp.getOperationErrors();

          Vector collItems = ((TargetCollection) targetColls.elementAt(i)).getColls();
          int len = (errors ==null)?0:errors.size();

          // A status count that does not match the items also leaves a null row. Otherwise the row
          // aligns with the items, with null for each item that succeeded.
          if (len != collItems.size()) retExceptions[i] = null;
          else {
            retExceptions[i] = new SetCollectionException[len];
            for (int k = 0; k < len; ++k ) {
              OperationException err = (OperationException) errors.elementAt(k);
              CollectionItem item = (CollectionItem)collItems.elementAt(k);
              SetCollectionException ex = null;
              if (err.getErrCode() != 0) {
                ex = new SetCollectionException(item.getCollName(), err.getErrMsg(), err.getErrorId(), err.getErrorCtxt());
                ex.setErrCode(err.getErrCode());
                retExceptions[i][k] = ex;
              } else retExceptions[i][k] = null;
            }
          }
        }
      }
    } else {
      // Older agents get one request per target. Rows from saveTargetCollection hold only the
      // failed items, so their shape differs from the batch path.
      retExceptions = new SetCollectionException[targetColls.size()][];
      for (int i = 0, j = targetColls.size(); i < j; ++i) {
        try {
          retExceptions[i] = saveTargetCollection((TargetCollection) targetColls.elementAt(i));
        }
        catch (NoSuchTargetException e) {
            if (m_log.isDebugEnabled()) {
                m_log.debug (e, e);
            }
            retExceptions[i] = null;
        }
      }
    }
    return retExceptions;
  }


  /**
   * Returns the blackout having the GUID given
   *
   * @param blackoutGUID GUID of the blackout to be retrieved
   * @return Blackout specified
   * @exception CommException if communication problems with the agent happen
   *
   */
  public Blackout getBlackout(String blackoutGUID) throws CommException {
    GetBlackoutReq req = new GetBlackoutReq(blackoutGUID);
    GetBlackoutResp resp = (GetBlackoutResp)getResponseForRequest(req);
    return resp.getBlackout();
  }

  /**
   * returns blackouts for this target
   *
   * @param targetType Target type of the target
   * @param targetName Target name for the target
   * @return Array of blackouts found on the target
   * @exception CommException if communication problems with the agent happen
   */
  public Blackout[] getBlackouts(String targetType, String targetName)
    throws NoSuchTargetException, CommException
  {
    GetBlackoutsReq req = new GetBlackoutsReq(targetType, targetName);
    GetBlackoutsResp resp = (GetBlackoutsResp)getResponseForRequest(req);
    Vector retVector = resp.getBlackouts();
    Blackout[] ret = new Blackout[retVector.size()];
    for (int i = 0; i < retVector.size(); ++i)
      ret[i] = (Blackout) retVector.elementAt(i);
    return ret;
  }

  /**
   * Finds out whether a specific target is in blackout or not.
   *
   * @param targetType Target type of the target for which blackout status needs to be checked
   * @param targetName Target name for the target
   * @return boolean value indicating whether target is in blackout or not
   *
   * @exception CommException Thrown if communication problems with the agent happen
   * @exception NoSuchTargetException Thrown when specified target not found
   *
   */
  public boolean isBlackedout(String targetType, String targetName)
                              throws NoSuchTargetException, CommException
  {
    IsBlackedoutReq req = new IsBlackedoutReq(targetType, targetName);
    OperationResp resp = (OperationResp)getResponseForRequest(req);
    // An error in the response means the target is blacked out
    return resp.getError() != null;
  }

  /**
   * Clears a blackout with GUID from the agent
   *
   * @param blackoutGUID GUID of the blackout to be removed
   * @return Null if operation succeeded. Else, an error details string message
   *
   * @exception CommException Thrown if communication problems with the agent happen
   *
   * @see #removeBlackoutEx
   */
  public String removeBlackout(String blackoutGUID)
                               throws CommException
  {
  	RemoveBlackoutReq req = new RemoveBlackoutReq(blackoutGUID, null);
    OperationResp resp = (OperationResp)getResponseForRequest(req);
    OperationException ex = resp.getError();
    if (ex == null) return null;
    return ex.getErrMsg();
  }

  /**
   * Clears a blackout with GUID from the agent, throwing the error if any
   *
   * @param blackoutGUID GUID of the blackout to be removed
   *
   * @exception CommException Thrown if communication problems with the agent happen
   * @exception OperationException Thrown if the operation failed
   *
   * @see #removeBlackout
   */
  public void removeBlackoutEx(String blackoutGUID)
                    throws OperationException, CommException
  {
    RemoveBlackoutReq req = new RemoveBlackoutReq(blackoutGUID, null);
    OperationResp resp = (OperationResp)getResponseForRequest(req);
    OperationException ex = resp.getError();
    if(ex!=null) throw ex;
  }

	/**
    * Clears a blackout with GUID from the agent, passing the request time.
	* If the agent reports a clock skew, throws AgentClockSkewException.
	*
    * @param blackoutGUID GUID of the blackout to be removed
	* @exception AgentClockSkewException Exception thrown to denote agentClockSkew
    * @exception OperationException Exception thrown to denote an error while operation
    * @exception CommException thrown if comm error happens
   **/

	public void removeBlackoutIfNoAgentClockSkew(String blackoutGUID, Date RequestTime)
			throws CommException, OperationException, AgentClockSkewException {

        RemoveBlackoutReq req = new RemoveBlackoutReq(blackoutGUID, RequestTime);
		OperationResp resp = (OperationResp)getResponseForRequest(req);
		OperationException opExcp = resp.getError();
		separateOutAgentClockSkewException(opExcp);
	}



  /**
   * Sets (Adds/Modifies) a blackout on the target
   *
   * @param blackout Blackout object to be included in the operation
   * @return Null if operation succeeded. Else, an error details string message
   *
   * @exception CommException if communication problems with the agent happen
   * @see #setBlackoutEx
   */
  public String setBlackout(Blackout blackout)
                            throws CommException
  {

    SetBlackoutReq req = new SetBlackoutReq(blackout);
    OperationResp resp = (OperationResp) getResponseForRequest(req);
    OperationException ex = resp.getError();
    if (ex == null) return null;
    return ex.getErrMsg();
  }

  /**
   * Sets (Adds/Modifies) multiple blackouts onto the agent. For 10.2 and later
   * agents a single batch request is sent.
   *
   * @param blackouts Vector containing a list of Blackout objects
   * @return Array of Status for each blackout
   * @exception CommException if communication problems with the agent happen
   * @see #setBlackout
   */
  public String[] setBlackouts(Vector blackouts) throws CommException {
    Vector errors = new Vector();
    // Both paths return one entry per blackout, in order, with null where it succeeded.
    if (is42Agent()) {
      BatchReq req = new BatchReq();
      for (int i = 0, j = blackouts.size(); i < j; ++i) {
        req.addRequest(new SetBlackoutReq((Blackout) blackouts.elementAt(i)));
      }

      BatchOperationResp batchResp = (BatchOperationResp)getResponseForRequest(req);
      Vector responses = batchResp.getResponses();
      for (int i = 0, j = responses.size(); i < j; ++i ) {
          OperationResp resp = (OperationResp)responses.elementAt(i);
          OperationException ex = resp.getError();
          if (ex != null) {
              errors.addElement(ex.getErrMsg());
          } else {
              errors.addElement(null);
          }
      }
    }
    else {
      for(int i = 0, j = blackouts.size(); i < j; ++i ) {
        Blackout blkout = (Blackout) blackouts.elementAt(i);
        String str = setBlackout(blkout);
        errors.addElement(str);
      }
    }
    String[] errArray = new String [errors.size()];
    return (String[]) errors.toArray(errArray);
  }

  /**
   * Sets (Adds/Modifies) a blackout on the target and raises an Exception on error
   *
   * @param blackout Blackout object to be included in the operation
   * @exception CommException if communication problems with the agent happen
   * @see #setBlackout
   */
  public void setBlackoutEx(Blackout blackout)
                            throws OperationException, CommException
  {
    SetBlackoutReq req = new SetBlackoutReq(blackout);
    OperationResp resp = (OperationResp) getResponseForRequest(req);
    OperationException ex = resp.getError();
    if(ex!=null) throw ex;
  }

 /**
   * Changes the given target collection to the given level.
   *
   * <p> - It first retrieves the defaults for the target type specified
   *    (activeColl's target_type), at the specified level.
   * <p> - It invokes changeToLevel(level, defColl, removedItems)
   * <p> - Of the removed items, those that differ from the defaults of all
   *    items are moved to the front of editedItems.
   *
   * @param level  Level name to which the target collection is changed
   * @exception CommException Thrown if communication problems with the agent happen
   * @exception NoSuchTargetException Thrown when specified target type is not found
   * @see TargetCollection#changeToLevel
   *
  */
  public void changeCollectionLevel(TargetCollection activeColl, String level, Vector removedItems, Vector editedItems)
    throws CommException, NoSuchTargetException
  {
    // Both output vectors are cleared first; their contents come only from this call.
    removedItems.clear();
    editedItems.clear();
    TargetCollection defColl = getDefaultTargetCollection(activeColl.getTargetType(), level);
    if (defColl != null) {
      activeColl.changeToLevel(level, defColl, removedItems);
      if (removedItems.size() > 0) {


        // Defaults of all items are fetched only when something was removed.
        TargetCollection allItems = getDefaultTargetCollection(activeColl.getTargetType(), null);
        if (allItems != null) {
          // Walks backwards so that remove(i) does not shift entries not yet visited. Inserting at
          // index 0 keeps editedItems in the original order. Example: removed A, B, C, where A and
          // C differ from their defaults, ends with removed B and edited A, C.
          for (int i = removedItems.size() - 1; i>=0; i--) {
              CollectionItem item = (CollectionItem) removedItems.elementAt(i);
            String itemName = item.getCollName();
            CollectionItem defItem =  allItems.getCollectionItem(itemName);
            // Items with no default entry, and items equal to their default, stay in removedItems.
            if (defItem != null && !defItem.equals(item)) {
              removedItems.remove(i);
              editedItems.add(0,item);

            }
          }
        }
      }
    }
  }

  /**
   * Post metric results to the agent for the request identified by req_id.
   *
   * @param child_id child id for the request
   * @param req_id request id, used to correlate the result to the request
   * @param mdResp Instance of a MetricDataResp.
   * @exception OperationException if the agent reports an error
   * @exception CommException on communication problems.
   * @see MetricDataReq
   */
  public void postMetricData(int child_id, int req_id, MetricDataResp mdResp) throws OperationException, CommException {
    PostMetricDataReq req = new PostMetricDataReq(child_id, req_id, mdResp);
    OperationResp resp = (OperationResp) getResponseForRequest(req);
    if (resp.getError()!=null) {
      throw resp.getError();
    }
  }

  /**
   * Discards the metric collection data state of all targets in the agent.
   *
   * @param reeval boolean specifying whether to reevaluate after discarding state
   * @param reqTime Date object containing the client machine's time
   * @see #discardState(String, String, boolean, Date)
   * @exception OperationException Thrown to denote an error while operation
   * @exception CommException thrown if comm error happens while doing the discardState()
   * @exception AgentClockSkewException Exception thrown to denote agentClockSkew
   */
  public void discardAllState(boolean reeval, Date reqTime) throws OperationException, CommException, AgentClockSkewException {
     DiscardStateReq req = new DiscardStateReq(null, null, true, reeval, reqTime, false);
     OperationResp resp = (OperationResp)getResponseForRequest(req);
     OperationException opExcp = resp.getError();
	 separateOutAgentClockSkewException(opExcp);
  }


  /**
   * Discards the metric collection data state for the specified target instance.
   *
   * @param targetType Target type of the target
   * @param targetName Target name for the target
   * @param reeval boolean specifying whether to reevaluate after discarding state
   * @param requestTime Date object containing the client machine's time
   * @exception OperationException Thrown to denote an error while operation
   * @exception CommException thrown if comm error happens while doing the discardState()
   * @exception AgentClockSkewException Exception thrown to denote agentClockSkew
   */
  public void discardState(String targetType, String targetName,
                            boolean reeval, Date requestTime)
                                 throws OperationException, CommException, AgentClockSkewException
  {
	  discardState(targetType, targetName, reeval, requestTime, false);
  }


  /**
   * Discards the metric collection data state for the specified target instance.
   *
   * @param targetType Target type of the target
   * @param targetName Target name for the target
   * @param reeval boolean specifying whether to reevaluate after discarding state
   * @param requestTime Date object containing the client machine's time
   * @param forProxy boolean stating whether this is API is being called for the sake of a proxy target or not
   * @exception OperationException Thrown to denote an error while operation
   * @exception CommException thrown if comm error happens while doing the discardState()
   * @exception AgentClockSkewException Exception thrown to denote agentClockSkew
   */
  public void discardState(String targetType, String targetName,
		  					boolean reeval, Date requestTime, boolean forProxy)
			throws OperationException, CommException,
					AgentClockSkewException {
	  

	  // Only the proxy variant needs a 10.2 agent; a plain discard goes to any agent.
	  if ( ! is102Agent() && forProxy ) {
		  throw new UnsupportedAPIException("10.2", getAgentVersion(), "API discardState");
	  }

	  DiscardStateReq req = new DiscardStateReq(targetType, targetName, false, reeval, requestTime, forProxy);
	  OperationResp resp = (OperationResp) getResponseForRequest(req);
	  OperationException opExcp = resp.getError();
	  separateOutAgentClockSkewException(opExcp);
  }

  /**
   * Utility function to separate the AgentClockSkewException from the OperationException
   */
  static void separateOutAgentClockSkewException(OperationException opExcp)
   throws OperationException, CommException, AgentClockSkewException{
	  String errMsg = null;
	  // Returns normally when there is no exception or its message is null, so an
	  // OperationException without a message is not thrown.
	  if (opExcp != null) errMsg = opExcp.getErrMsg();
	  if (errMsg != null) {
		  errMsg = errMsg.trim();

		  // A message carrying a clock skew time becomes AgentClockSkewException with the same
		  // error id and context. Any other message rethrows the original exception.
		  String clkSkewTimeStr =  AgentClockSkewException.getClockSkewTimeStr(errMsg);
		  if (clkSkewTimeStr != null) {
			  AgentClockSkewException ex = new AgentClockSkewException(clkSkewTimeStr);
			  ex.setErrorInfoArgs(opExcp.getErrorId(), opExcp.getErrorCtxt());
			  throw ex;
          }

          throw opExcp;
	  }
  }


  /**
   * Recomputes the dynamic properties for a target
   *
   * @param targetType Target type of the target for which dynamic properties need to be computed
   * @param targetName Target name for the target
   * @exception OperationException Thrown to denote an error while operation
   * @exception CommException thrown if comm error happens
   */
  public void recomputeDynProps(String targetType, String targetName)
                                 throws OperationException, CommException {
    Vector targets = new Vector();
    targets.addElement(new TargetInstance(targetType, targetName));
    recomputeDynProps(targets);
  }


  /**
   * Recomputes the dynamic properties for a list of targets
   *
   * @param targets Vector of TargetInstance objects for which properties need to be computed
   * @exception OperationException Thrown to denote an error while operation
   * @exception CommException thrown if comm error happens
   */
  public void recomputeDynProps(Vector targets)
                                 throws OperationException, CommException {

    // Agents of 4.1 or later get one request for all targets. A version error falls through to the
    // 4.0 path; any other CommException propagates.
    if (is41Agent() || is42Agent()) {
      try {
        recomputeDynProps41(targets);
        return;
      } catch (CommException ce) {
        if (m_log.isDebugEnabled()) { 
        	m_log.debug (ce, ce);
        }
        if (!ce.isVersionError()) throw ce;
      }
    }

    // For an agent that passed the 4.1 check this is false, so a version error there ends the call
    // without further requests.
    if (is40Agent()) {
      recomputeDynProps40(targets);
    }
  }

  private void recomputeDynProps41(Vector targets) throws OperationException, CommException  {
    m_log.debug("In recomputeDynProps41");
    RecomputeDynPropsReq req = new RecomputeDynPropsReq(targets);
    OperationResp resp  = (OperationResp)getResponseForRequest(req);
    if (resp.getError()!=null) {
      throw resp.getError();
    }
  }


  /**
   * For 4.0 agents: fetches each target (allowing broken ones) and saves
   * the found targets back to the agent.
   */
  private void recomputeDynProps40(Vector targets)  throws OperationException, CommException {
    m_log.debug("In recomputeDynProps40");

    int numTgts = targets.size();

    // Targets that were found on the agent and will be saved back
    Vector tgtsToSave = new Vector();
    TargetInstance[] tgtsList = null;

    for (int iter=0; iter<numTgts; iter++) {

      TargetInstance inp = (TargetInstance)targets.elementAt(iter);
      TargetInstance tgt = null;

      try {
        // Broken targets are fetched too. Targets the agent does not know are logged and skipped.
        tgt = getTarget(inp.getType(),inp.getName(), true);
      } catch (NoSuchTargetException nste) {
        // Log only the exception
        if (m_log.isDebugEnabled()) {
            m_log.debug (nste, nste);
        }
      }

      if (tgt != null) {
        tgtsToSave.addElement(tgt);
      }
    }

    // Do batch save only if we got anything to save back
    if (!tgtsToSave.isEmpty()) {
      tgtsList = new TargetInstance[tgtsToSave.size()];
      tgtsToSave.copyInto(tgtsList);
      // The per-target status strings returned by saveTargets are not examined.
      saveTargets(tgtsList);
    }

  }

  private boolean is11Agent() {
    return compareAgentVersion("11");
  }

  private boolean is102Agent() {
    // Same threshold as is42Agent: both test for 10.2.
    return is42Agent();
  }

  private boolean is10205Agent() {
    return compareAgentVersion("10.2.0.5");
  }  
  
  private boolean is10204Agent() {
    return compareAgentVersion("10.2.0.4");
  }

  // True if the agent version is at least the given one, or if it cannot be determined
  private boolean compareAgentVersion(String version) {
      // Defaults to true, so with no handshake host, an unreachable agent or no version header,
      // every versioned API is attempted. A CommException from getAgentVersion is ignored and
      // leaves the result true.
      boolean retVal = true;
      String agtVersion = null;
      if (s_hsHost != null) {
          try {
              agtVersion = getAgentVersion();
          } catch (CommException ce) {
          }
          if (agtVersion != null) {
              // True when compareVersions ranks the agent version at or above the given threshold.
              retVal = VersionUtil.compareVersions(agtVersion, version) >= 0;
          }
      }
      return retVal;
  }

  private boolean is42Agent() {
    return compareAgentVersion("10.2");
  }

  private boolean is41Agent() {
    return compareAgentVersion("4.1");
  }

  private boolean is40Agent() {
    // True only from 4.0 up to, but not including, 4.1. With an unknown version both checks pass,
    // so this is false and such agents take the 4.1 path.
    return compareAgentVersion("4.0") && !is41Agent();
  }

  public synchronized void setOMSSeed(long seedOMSID) throws IllegalAccessException {
    // Only one of setOMSSeed and setOMSSeedString can ever succeed on an instance, and only once.
    // The stored ID is seed*1000, so the first request gets seed*1000+1; seed 42 gives 42001.
    if (seedOMSID <= 0) throw new IllegalAccessException("seedOMSID  has to be greater than 0");
    if (m_requestID!=null) throw new IllegalAccessException("Request ID is already set");
    if (m_seedOMSID>0) throw new IllegalAccessException("Seed OMS ID is already set");
    m_seedOMSID     = seedOMSID;
    m_executionID   = Long.toString(m_seedOMSID * 1000);
  }


  public synchronized void setOMSSeedString(String requestID) throws IllegalAccessException {

    // The request ID is used verbatim for every later request. It is also the ID that
    // abortCurrentOperation targets.
    if (requestID==null) throw new IllegalAccessException("Request ID cannot be null");
    if (m_seedOMSID > 0) throw new IllegalAccessException("Seed OMS ID is already set");
    if (m_requestID != null) throw new IllegalAccessException("Request ID is already set");
    m_requestID = requestID;
    m_executionID = requestID;
  }


  /**
   * Called once per request. With seed 7 the stored ID starts at 7000, so requests get 7001, 7002
   * and so on up to 7999, then 7001 again. A fixed request ID from setOMSSeedString is sent
   * unchanged every time. With neither set, the request ID is set to null.
   */
  private synchronized void setExecutionID(Request request) {
    // No execution ID is set while m_toKillLater is false
    if (!m_toKillLater) return;

    // With a seed, execution IDs cycle through seed*1000+1 .. seed*1000+999
    if (m_seedOMSID>0) {
      long executionID = 0;
      executionID = Long.parseLong(m_executionID);
      executionID+=1;
      if (executionID > (m_seedOMSID *1000)+999) executionID = (m_seedOMSID * 1000 )+1;
      m_executionID = Long.toString(executionID);
    }

    request.setRequestID(m_executionID);
  }


  /**
   * Returns the ID the next setExecutionID call will assign, without storing it. fileFromRemoteEMD
   * and pipedRemoteOps call this just before sending, so the destination request gets exactly this
   * ID. Example: with m_executionID at 7005 this returns 7006, and the request sent next also
   * carries 7006.
   */
  private synchronized String getNextExecutionID() {

    String nextRequestID = null;

    if (m_seedOMSID>0) {
      long nextExecutionID = Long.parseLong(m_executionID);
      nextExecutionID+=1;
      // Uses the same wrap as setExecutionID, so the two agree at the block boundary: a current
      // value of 7999 gives 7001.
      if (nextExecutionID > (m_seedOMSID *1000)+999) nextExecutionID = (m_seedOMSID * 1000 )+1;

      nextRequestID = Long.toString(nextExecutionID);
    }
    else if (m_requestID != null) {
      // A fixed request ID is reused for every request, so the next ID is simply the current
      // value.
      nextRequestID = m_executionID;
    }

    // Null when neither a seed nor a request ID is configured.
    return nextRequestID;
  }

  /**
   * The source-side operation is named after the destination ID plus a fixed suffix, so 7006
   * becomes 7006src. abortOperation derives the same name to reach the source agent. Returns null
   * while execution IDs are disabled or the ID is null.
   */
  private synchronized String getSourceExecutionID(String requestID) {
    if (requestID!=null && m_toKillLater) {
        return (requestID + "src");
    }
    else {
      return null;
    }
  }


  public String getExecID() {
    return m_executionID;
  }


  public
  boolean abortCurrentOperation()
    throws IllegalAccessException, OperationException, CommException {
	  return abortCurrentOperation(null);
  }
    
  public
  boolean abortCurrentOperation(PDPRuntime pdprt)
    throws IllegalAccessException, OperationException, CommException
  {
    if (!is102Agent()) {
      throw new UnsupportedAPIException("10.2", getAgentVersion(), "API abortCurrentOperation");
    }
    // Targets the ID of the latest request. It stays null until setOMSSeed or setOMSSeedString has
    // been called.
    if (m_executionID==null) throw new IllegalAccessException("Request to agent was not sent with execution ID");
    AbortEMDClientOpReq req = new AbortEMDClientOpReq(m_executionID);
    req.setPDPRuntime(pdprt);
    return executeAbortRequest(req);
  }


  public
  boolean abortCurrentOperation(String username, String password)
    throws IllegalAccessException, OperationException, CommException {
	  return abortCurrentOperation(username, password, null);
  }
    
  public
  boolean abortCurrentOperation(String username, String password, PDPRuntime pdprt)
    throws IllegalAccessException, OperationException, CommException
  {
    return abortOperation(m_executionID, username, password, pdprt);
  }
  
  // Aborts the operation on this agent and the related source operation on the source agent
  public
  boolean abortOperation(String requestID, String destUser, String destPassword,
                         String sourceURL, String srcUser, String srcPassword)
    throws IllegalAccessException, OperationException, CommException
  {
	  return abortOperation(requestID, destUser, destPassword, sourceURL, srcUser, srcPassword, null, null);
  }

  public
  boolean abortOperation(String requestID, String destUser, String destPassword,
                         String sourceURL, String srcUser, String srcPassword,
                         PDPRuntime pdprt_dest, PDPRuntime pdprt_src)
    throws IllegalAccessException, OperationException, CommException
  {
    boolean destAborted = false;
    boolean srcAborted = false;

    // The destination is aborted first, then the source operation named after the same ID. The
    // result is true only if both succeed. With execution IDs disabled no source ID exists, so the
    // result is false even when the destination was aborted.
    if (requestID != null) {
        destAborted = abortOperation(requestID, destUser, destPassword, pdprt_dest);

        String sourceExecutionID = getSourceExecutionID(requestID);

        if (sourceExecutionID != null) {
            EMDClient srcEMDClient = createRemoteEMDClient(sourceURL);
            // The source client inherits only the instance certificate; the static one is shared
            // by all clients.
            if (m_rootCert != null) {
                srcEMDClient.m_rootCert = m_rootCert;
            }

            if (srcEMDClient != null) {
                srcAborted = srcEMDClient.abortOperation(sourceExecutionID, srcUser, srcPassword, pdprt_src);
            }
        }
    }
    else {
      throw new IllegalAccessException("Request to agent was not sent with execution ID");
    }
    return srcAborted && destAborted;
  }

  public
  boolean abortOperation(String requestId, String username, String password)
    throws IllegalAccessException, OperationException, CommException {
	  return abortOperation(requestId, username, password, null);
  }

  public
  boolean abortOperation(String requestId, String username, String password, PDPRuntime pdprt)
    throws IllegalAccessException, OperationException, CommException
  {
    if (!is102Agent()) {
      throw new UnsupportedAPIException("10.2", getAgentVersion(), "API abortOperation");
    }
    if (requestId==null)
      throw new IllegalAccessException("Request to agent is not sent with execution ID");
    // This path requires credentials. The abort without credentials is abortCurrentOperation.
    if (username==null || password==null) {
      throw new IllegalAccessException("abortOperation needs to have username, password");
    }

    AbortEMDClientOpReq req = new AbortEMDClientOpReq(requestId, username, password);
    req.setPDPRuntime(pdprt);
    return executeAbortRequest(req);
  }

  private
  synchronized
  boolean executeAbortRequest(AbortEMDClientOpReq req)
    throws IllegalAccessException, OperationException, CommException
  {
    // Returns true on every path that does not throw; failures show up only as exceptions.
    boolean ok = true;
    OperationResp resp = null;

    // The abort request itself is sent without an execution ID,
    // on a separate connection
    useExecutionID(false);
    // While IDs are disabled, setExecutionID leaves m_executionID untouched. The abort therefore
    // neither uses up a sequence number nor changes the ID that abortCurrentOperation targets. IDs
    // are switched back on after both success and failure.
    try {
      // A separate connection lets the abort go out while the primary connection is held by the
      // request being aborted. It is stopped again afterwards, so every abort opens a new one.
      m_abortConn = getConnection(m_abortConn);
      resp = (OperationResp)getResponseForRequest(req, m_abortConn);
      returnConnection(m_abortConn);
    }
    catch (Exception e ) {
      if (m_log.isDebugEnabled()) {
          m_log.debug (e, e);
      }
      useExecutionID(true);
      throw new CommException(2,
                              "Exception in sending Request" + " :: " +
                              e.getMessage());
    }
    useExecutionID(true);

    if (resp.getError() != null) {
     throw resp.getError();
    }
    return ok;
  }

  public void setTimeout(int timeout) throws IllegalAccessException, CommException {
    if (!is102Agent()) {
      throw new UnsupportedAPIException("10.2", getAgentVersion(), "API setTimeout");
    }

    // Only positive values are accepted. The value is then attached to every request by
    // getResponseForRequest and getStreamResponse_.
    if (timeout>0)
      m_timeout = timeout;
    else
      throw new IllegalAccessException("Timeout needs to be > 0");
  }

  /**
   * Sets the connection timeout on the specific instance. Values <= 0 mean no limit.
   *
   * @param timeout connection timeout in milliseconds
   *
   * @see getInstanceConnectionTimeout
   */
  public void setInstanceConnectionTimeout(int timeout)
  {
    // Zero or below means no limit and is stored as Integer.MAX_VALUE. -1 is therefore never
    // stored, and once an instance value is set it never falls back to the class default.
    m_connectionTimeout = (timeout <= 0) ? Integer.MAX_VALUE : timeout;
  }


  /**
   * gets the connection timeout being used by this EMDClient. If a value was set for this
   * instance by setInstanceConnectionTimeout, it is returned, else the default value for all EMDClients
   *
   * @return connection timeout in milliseconds
   *
   * @see getConnectionTimeout
   * @see setInstanceConnectionTimeout
   */
  public int getInstanceConnectionTimeout()
  {
    return (m_connectionTimeout != -1) ? m_connectionTimeout : s_connectionTimeout;
  }


  /**
   * Sets the read timeout for this instance of EMDClient. Values <= 0 mean no limit.
   *
   * @param timeout read timeout in milliseconds
   */
  public void setInstanceReadTimeout(int timeout)
  {
    // Same mapping as the connection timeout. getUploadManagerStatus and the remote operations
    // save and restore this value around their calls.
    m_readTimeout = (timeout <= 0) ? Integer.MAX_VALUE : timeout;
  }


  /**
   * gets the read timeout being used by this EMDClient. If the read timeout
   * was not set for this instance, returns the default read timeout
   *
   * @return read timeout in milliseconds
   */
  public int getInstanceReadTimeout()
  {
    return m_readTimeout != -1 ? m_readTimeout : s_readTimeout;
  }


  /**
   * Sets the connection timeout for all EMDClients. Values <= 0 mean no limit.
   *
   * @param timeout connection timeout in milliseconds
   *
   * @see getConnectionTimeout
   */
  public static void setConnectionTimeout(int timeout)
  {
    // Affects every client without an instance setting, including open connections, because
    // getResponseForRequest reapplies the timeouts on each call.
    s_connectionTimeout = (timeout <= 0) ? Integer.MAX_VALUE : timeout;
  }


  /**
   * Gets the default connection timeout for all EMD clients
   *
   * @return connection timeout in milliseconds
   */
  public static int getConnectionTimeout()
  {
    return s_connectionTimeout;
  }


  /**
   * Gets the default read timeout for all EMD clients
   *
   * @return read timeout in milli-seconds
   */
    public static int getDefaultReadTimeout()
    {
    return s_readTimeout;
  }

  public void useExecutionID(boolean toKillLater)  throws CommException {
    if (!is102Agent()) {
      throw new UnsupportedAPIException("10.2", getAgentVersion(), "API useExecutionID");
    }
    // Disabling stops setExecutionID from tagging requests and makes getSourceExecutionID return
    // null.
    m_toKillLater = toKillLater;
  }

    public long computeAgentClockSkew() throws CommException {
        long retVal = 0;
        long startTime = System.currentTimeMillis();
        // ping either returns true or throws, and it refreshes the completion time read below.
        boolean pingRet = ping();
        long endTime = System.currentTimeMillis();
        // Get current DST offset of the JVM time zone
        Calendar cal = Calendar.getInstance();
        // The current daylight saving offset of the JVM's time zone is added to the local end
        // time.
        int dstOffset = cal.get(cal.DST_OFFSET);
        // assume endTime was the time when request finished
        // skew = endTime + dstOffset - agent completion time
        if (pingRet) {
            // The agent reports its time as yyyy-MM-dd HH:mm:ss.SSS followed by a zone id. The
            // first 23 characters are parsed in that zone, and the trimmed rest names the zone. An
            // unknown zone id falls back to GMT.
            String reqTime = getRequestCompletionTimeEx();
            if ((reqTime != null) && (reqTime.length() > DATE_FORMAT_WITHMS.length())) {
                try {
                    String time = reqTime.substring(0,DATE_FORMAT_WITHMS.length());
                    String timezone = reqTime.substring(DATE_FORMAT_WITHMS.length());
                    TimeZone tz = TimeZone.getTimeZone(timezone.trim());
                    SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT_WITHMS);
                    formatter.setTimeZone(tz);
                    Date agtTime = formatter.parse(time);
                    long agtTimeMs = agtTime.getTime();
                    // A positive skew means the agent clock is behind the local one. Example: end
                    // time 10000 ms, DST offset 3600000 and agent time 3609200 give 800.
                    retVal = endTime + dstOffset - agtTimeMs;
                    m_log.debug("StartTime : "+startTime+", endTime : "+endTime+", dstOffset : "+dstOffset
                                +", reqTime = "+reqTime+", agtTime = "+agtTimeMs+", clockSkew = "+retVal);
                } catch (ParseException pe) {
                    m_log.warn("Unable to parse response completion time : "+reqTime);
                }
            }
        }
        // Stays 0 when the time is missing, too short or unparseable.
        return retVal;
    }

  /**
   * Gets the configuration metadata of the agent.
   *
   * @return Vector with the configuration metadata
   * @exception CommException if communication problems with the agent happen,
   *            or if the agent is older than 10.2.0.4
   */
  public Vector getConfigMetadata() throws CommException
  {
    if (!is10204Agent()) {
      throw new UnsupportedAPIException("10.2.0.4", getAgentVersion(), "API getConfigMetadata");
    }
    GetConfigMetadataReq req = new GetConfigMetadataReq();
    GetConfigMetadataRes resp = (GetConfigMetadataRes)getResponseForRequest(req);
    return resp.getConfigMetadata();
  }

  /**
   * Gets the value of a single configuration property of the agent.
   *
   * @param propertyName name of the property
   * @return value of the property
   * @exception IllegalArgumentException if the name is null or empty
   */
  public String getConfigProperty(String propertyName) throws CommException, IllegalArgumentException
  {
    // The version check comes first, so an older agent reports the API as unsupported even for an
    // empty name.
    if (!is10204Agent()) {
      throw new UnsupportedAPIException("10.2.0.4", getAgentVersion(), "API getConfigProperty");
    }
    Vector props = new Vector();
    if (propertyName != null && propertyName.length() > 0) {
      props.add(propertyName);
      Properties result = getConfigProperties(props);
      return result.getProperty(propertyName);
    }
    throw new IllegalArgumentException("Property name cannot be NULL or empty.");
  }

  /**
   * Gets the values of the given configuration properties of the agent.
   *
   * @param propertyNames names of the properties
   * @return Properties with the values
   * @exception IllegalArgumentException if the names are null or empty
   */
  public Properties getConfigProperties(Vector propertyNames) throws CommException, IllegalArgumentException
  {
    if (!is10204Agent()) {
      throw new UnsupportedAPIException("10.2.0.4", getAgentVersion(), "API getConfigProperties");
    }
    if (propertyNames != null && propertyNames.size() > 0) {
      GetConfigPropertiesReq req = new GetConfigPropertiesReq(propertyNames);
      GetConfigPropertiesRes resp = (GetConfigPropertiesRes)getResponseForRequest(req);
      return resp.getProperties();
    }
    throw new IllegalArgumentException("Property name(s) cannot be NULL or empty.");
  }

  /**
   * Gets the configuration properties of the agent in the given category.
   *
   * @param category category of the properties
   * @return Properties with the values
   * @exception IllegalArgumentException if the category is null or empty
   */
  public Properties getConfigPropertiesUsingCategory(String category) throws CommException, IllegalArgumentException
  {
    if (!is10204Agent()) {
      throw new UnsupportedAPIException("10.2.0.4", getAgentVersion(), "API getConfigPropertiesUsingCategory");
    }
    if (category != null && category.length() > 0) {
      GetConfigPropertiesReq req = new GetConfigPropertiesReq(category);
      GetConfigPropertiesRes resp = (GetConfigPropertiesRes)getResponseForRequest(req);
      return resp.getProperties();
    }
    throw new IllegalArgumentException("Category cannot be NULL or empty.");
  }

  /**
   * Sets a single configuration property of the agent.
   *
   * @param propertyName name of the property
   * @param propertyValue new value of the property
   * @return value returned by the agent for the property
   * @exception IllegalArgumentException if the name or value is null or empty
   */
  public String setConfigProperty(String propertyName, String propertyValue) throws CommException,
                                                                                  IllegalArgumentException
  {
    if (!is10204Agent()) {
      throw new UnsupportedAPIException("10.2.0.4", getAgentVersion(), "API setConfigProperty");
    }
    Properties inputProp = new Properties();
    // Name and value must both be non-empty. The value the agent returns for the name is passed
    // back.
    if (propertyName != null && propertyName.length() > 0 && propertyValue != null && propertyValue.length() > 0) {
      inputProp.setProperty(propertyName, propertyValue);
      Properties result = setConfigProperties(inputProp);
      return result.getProperty(propertyName);
    }
    throw new IllegalArgumentException("Property name or value cannot be NULL or empty.");
  }

  public Properties setConfigProperties(Properties properties) throws CommException, IllegalArgumentException
  {
    return setConfigProperties(properties, false);
  }

  /**
   * Sets configuration properties of the agent.
   *
   * @param properties properties to set
   * @param allowNewProps whether properties unknown to the agent may be added
   * @return Properties returned by the agent
   * @exception IllegalArgumentException if the properties are null or empty
   */
  public Properties setConfigProperties(Properties properties, boolean allowNewProps) throws CommException,
                                                                                            IllegalArgumentException
  {
    if (!is10204Agent()) {
      throw new UnsupportedAPIException("10.2.0.4", getAgentVersion(), "API setConfigProperties");
    }
    if (properties == null) {
      throw new IllegalArgumentException("Input Properties cannot be NULL.");
    }
    // propertyNames includes the defaults of the Properties object, so an object holding only
    // defaults counts as non-empty.
    Enumeration propNames = properties.propertyNames();
    if (!propNames.hasMoreElements()) {
      throw new IllegalArgumentException("Input Properties cannot be empty.");
    }
    SetConfigPropertiesReq req = new SetConfigPropertiesReq(properties, allowNewProps);
    SetConfigPropertiesRes resp = (SetConfigPropertiesRes)getResponseForRequest(req);
    return resp.getProperties();
  }

  /**
   * Trust manager that trusts the given certificates, using the
   * default X509 trust manager built on a key store holding them.
   */
  class EMDClientTrustManager implements X509TrustManager
  {
    X509TrustManager dfltTM;

    /**
     * Builds an in-memory key store holding just the given certificates. These are the only trust
     * anchors; the JVM's default trust store is not consulted.
     */
    EMDClientTrustManager(X509Certificate[] certList) throws IOException
    {
      try {
        String ksType = KeyStore.getDefaultType();
        KeyStore ks = KeyStore.getInstance(ksType);
        // Loading with a null stream creates an empty key store.
        ks.load(null, null);
        if (certList != null) {
          for (int idx = 0; idx < certList.length; idx++) {
            // The aliases cert0, cert1 and so on keep the entries distinct.
            ks.setCertificateEntry("cert" + idx, certList[idx]);
          }
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        TrustManager[] tms = tmf.getTrustManagers();
        for (int i = 0; i < tms.length; i++) {
          if (tms[i] instanceof X509TrustManager) {
            dfltTM = (X509TrustManager) tms[i];
            // The first X509TrustManager from the factory is used. If there is none, dfltTM stays
            // null.
            return;
          }
        }
      } catch (Exception e) {
        // Any setup failure is reported as an IOException carrying only the original message.
        throw new IOException(e.getMessage());
      }
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
      dfltTM.checkClientTrusted(chain, authType);
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
      dfltTM.checkServerTrusted(chain, authType);
    }

    public X509Certificate[] getAcceptedIssuers()
    {
      return dfltTM.getAcceptedIssuers();
    }
  }

  // The following APIs are not supported by this client and always throw UnsupportedAPIException

  public void computeAphLocs(APHSettings aphSettings) throws OperationException, CommException,
                                                             IllegalArgumentException
  {
    throw new UnsupportedAPIException("11", getAgentVersion(), "API computeAphLocs");
  }

  public void pushAPH(APHSettings aphSettings) throws OperationException, CommException, IllegalArgumentException
  {
    throw new UnsupportedAPIException("11", getAgentVersion(), "API pushAPH");
  }

  public void deleteAPH(APHSettings aphSettings) throws OperationException, CommException, IllegalArgumentException
  {
    throw new UnsupportedAPIException("11", getAgentVersion(), "API deleteAPH");
  }

  public void updateLastChangeTS() throws OperationException, CommException
  {
    throw new UnsupportedAPIException("11", getAgentVersion(), "API updateLastChangeTS");
  }

  public RemoteOperationInputStream pushDiscoveryFile(String localPath, String remoteFileName,
                                                      APHSettings aphsettings)
    throws RemoteOperationException, CommException, IOException
  {
    throw new UnsupportedAPIException("11", getAgentVersion(), "API pushDiscoveryFile");
  }

  public RemoteOperationInputStream pushDiscoveryFile(InputStream fileContents, long length, String remoteFileName,
                                                      APHSettings aphsettings)
    throws RemoteOperationException, CommException, IOException
  {
    throw new UnsupportedAPIException("11", getAgentVersion(), "API pushDiscoveryFile");
  }

  public RemoteOperationInputStream execDiscCommand(String implType, String[] implargs, DiscoveryInput discInput,
                                                    APHSettings aphsettings)
    throws RemoteOperationException, CommException, IOException, IllegalArgumentException
  {
    throw new UnsupportedAPIException("11", getAgentVersion(), "API execDiscCommad");
  }
}
