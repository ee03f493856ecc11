package oracle.sysman.emSDK.emd.comm;

// HandshakeHost

/**
 * A class implements this interface to hold and manage the information required
 * during the handshake with server (Agent/Repository). This information
 * includes server's version (identified by server's URL), also the client
 * version.
 */
public interface HandshakeHost
{

  /**
   * The prop key that is used to communicate agent's URL to the server
   */
  public final static String AGENT_URL_PROP = "X-ORCL-EMUR";

  /**
   * The prop key that is used to communicate agent's key to the server
   */
  public final static String AGENT_KEY_PROP = "X-ORCL-EMAK";

  /**
   * The prop key that is used to communicate server's version out-of-band from
   * the server
   */
  public final static String SERVER_VERSION_PROP = "X-ORCL-EMSV";

  /**
   * The prop key that is used to communicate from agent to identify if the
   * caller is repository or agent
   */
  public final static String IS_REPOS_MODE_PROP = "X-ORCL-EMIR";

  /**
   * The prop key that is used to communicate client's version out-of-band from
   * the client
   */
  public final static String CLIENT_VERSION_PROP = "X-ORCL-EMCV";

  /**
   * The prop key that is used to communicate client's operating version
   * out-of-band from the client
   */
  public final static String OPER_VERSION_PROP = "X-ORCL-EMOV";


  /**
   * The prop key that is used to communicate the last agent URL
   */
  public final static String LAST_AGENT_URL_PROP = "X-ORCL-EMLU";

  /**
   * The prop key that is used to communicate customer organization ID
   * out-of-band from the client
   */
  public final static String CUST_ORG_ID = "X-ORCL-ORGI";

  /**
   * The prop key that is used to communicate customer support ID
   * out-of-band from the client
   */
  public final static String CUST_SUPPORT_ID = "X-ORCL-CUST";

  /**
   * The prop key that is used to communicate customer hostname
   * out-of-band from the client
   */
  public final static String CUST_HOSTNAME = "X-ORCL-HOST";

  /**
   * The prop key that is used to communicate Agent's ORACLE HOME location
   * out-of-band from the client
   */
  public final static String ORACLE_HOME_LOC = "X-ORCL-HOME";

  /**
   * The prop key that is used to communicate handshake response status
   * out-of-band from the client
   */
  public final static String RESPONSE_STATUS_PROP = "X-ORCL-EMRS";

  /**
   * The prop key that is used to communicate agent's completion time to the
   * server
   */
  public final static String COMPLETION_TIME_PROP = "X-ORCL-EMCT";

  /**
   * Prop name for AGENT_TZ
   */
  public final static String AGENT_TZ = "AGENT_TZ";

  /**
   * Prop name for LAST_TGTS_CHANGE
   */
  public final static String LAST_TGTS_CHANGE = "LAST_TGTS_CHANGE";

  /**
   * Prop name for REPO_NLS_LANG
   */
  public final static String REPO_NLS_LANG = "REPO_NLS_LANG";

  /**
   * The prop key that is used to communicate agent's install type
   * to the server
   */
  public final static String INSTALL_TYPE_PROP = "INSTALL_TYPE";

  /**
   * Value to set for the prop key indicating success. Used to communicate with
   * agent
   */
  public final static String SUCCESS = "SUCCESS";
  /**
   * Value to set for the prop key indicating unsupported version.
   * Used to communicate with agent
   */
  public final static String UNSUPPORTED_VERSION = "UNSUPPORTED_VERSION";

  /**
   * Value to set for the prop key indicating that agent version can be updated.
   * Used to communicate with agent
   */
  public final static String VERSION_UPDATE = "VERSION_UPDATE";

  /**
   * Value to set for the prop key indicating a key mismatch.
   * Used to communicate with agent
   */
  public final static String KEY_MISMATCH = "KEY_MISMATCH";

  /**
   * Value to set for the prop key indicating a internal error on the repository.
   * Used to communicate with agent
   */
  public final static String INTERNAL_ERROR = "INTERNAL_ERROR";

  /**
   * Value to set for the prop key indicating an invalid install type
   * from the client.
   * Used to communicate with agent
   */
  public final static String UNSUPPORTED_INSTALL_TYPE  = "UNSUPPORTED_INSTALL_TYPE";

  /**
   * Value to check a response from server indicating that the timezone is
   * unknown
   */
  public final static String UNKNOWN_TIMEZONE = "UNK_TZ";

  /**
   * Value to check a response from server indicating that the agent has the
   * wrong timezone.
   */
  public final static String AGENT_TZ_MISMATCH = "AGENT_TZ_MISMATCH";

  /**
   * Suffix used in responses to handshakes indiating that a key is missing
   * from the request
   */
  public final static String MISSING = " MISSING";

  /**
   * Expected response if the agent fails to send the URL property
   */
  public final static String AGENT_URL_MISSING = "X-ORCL-EMUR" + MISSING;

  /**
   * Expected response if the agent fails to send the key property
   */
  public final static String AGENT_KEY_MISSING = "X-ORCL-EMAK" + MISSING;

  /**
   * Expected response if the server fails to send the version property
   */
  public final static String SERVER_VERSION_MISSING = "X-ORCL-EMSV" + MISSING;

  /**
   * Expected response if the agent fails to send the client version property
   */
  public final static String CLIENT_VERSION_MISSING = "X-ORCL-EMCV" + MISSING;

  /**
   * Expected response if the agent fails to send the operating version property
   */
  public final static String OPER_VERSION_MISSING = "X-ORCL-EMOV" + MISSING;

  /**
   * Expected response if we fail to send the response status property
   */
  public final static String RESPONSE_STATUS_MISSING = "X-ORCL-EMRS" + MISSING;

  /**
   * Http URL prefix.
   */
  public final static String HTTP_URL_PREFIX = "http";

  /**
   * Https(SSL) URL prefix.
   */
  public final static String HTTPS_URL_PREFIX = "https";

  /**
   * Part of an agent status code indicating that agent is being shutdown.
   */
  public final static String AGENT_SHUTDOWN_PREFIX = "SHUTDOWN";

  /**
   * Value for the prop key used to the  specify the install type as agent
   */
  public final static String INSTALL_TYPE_AGENT = "agent";

  /**
   * Value for the prop key used to the  specify the install type as dbconsole
   */
  public final static String INSTALL_TYPE_DBCONSOLE = "dbconsole";

  /**
   * Value for the prop key used to the  specify the install type as iasconsole
   */
  public final static String INSTALL_TYPE_IASCONSOLE = "iasconsole";

  /**
   * Get the client version.
   *
   * @return client version in string form
   */
  public String getClientVersion();

  /**
   * Get the server version for a given request URL. As different servers (in
   * repository case) could be in different versions, server version has to be
   * identified using request URL.
   *
   * @param reqUrl request URL
   * @return server version in string form
   */
  public String getServerVersion(String reqUrl);

  /**
   * Get the server key value for the given request URL.
   */
  public String getServerKey(String reqUrl);

  /**
   * Set the server's version that corresponds to the server's URL reqUrl.
   *
   * @param reqUrl request URL
   * @param version server's version
   */
  public void setServerVersion(String reqUrl, String version);

  /**
   * Called to resolve a key mismatch with the server
   */
  public String resolveKeyMismatch(String key);

}
