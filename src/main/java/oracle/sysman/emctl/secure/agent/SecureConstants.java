/*
 * Holds the string keys and values that the agent security commands share. These are property
 * names read from emd.properties, request parameter names and values sent to the management
 * service servlets, and file names inside the wallet folder.
 */
package oracle.sysman.emctl.secure.agent;

/**
 * Constants shared by the agent security commands.
 */

public class SecureConstants
{
  public static final String EMD_PROPERTIES = "emd.properties";
  /**
   * Used both as the JVM system property that gives the state directory and as the CommandContext
   * environment key under which AddTrustedCertToWallet stores that directory.
   */
  public static final String EMSTATE = "EMSTATE";
  public static final String EMD_URL = "EMD_URL";
  public static final String AGENT_SEED_PROP = "agentSeed";
  public static final String AGENT_VERSION = "agentVersion";
  public static final String INT_TRUST_CERT_FILE = "internetCertLoc";
  public static final String LOCAL_TRUST_CERT_FILE = "emdRootCertLoc";
  public static final String WALLET_URL = "emdWalletSrcUrl";
  /**
   * Read from the agent properties as either the wallet folder or the path of ewallet.p12 within
   * it.
   */
  public static final String WALLET_DEST = "emdWalletDest";
  public static final String REP_PROXY_HOST="REPOSITORY_PROXYHOST";
  public static final String REP_PROXY_PORT="REPOSITORY_PROXYPORT";
  public static final String REP_PROXY_REALM="REPOSITORY_PROXYREALM";
  public static final String REP_PROXY_USER="REPOSITORY_PROXYUSER";
  public static final String REP_PROXY_PWD="REPOSITORY_PROXYPWD";
  public static final String REP_PROXY_USER_OBF="REPOSITORY_PROXYUSER_OBF";
  public static final String REP_PROXY_PWD_OBF="REPOSITORY_PROXYPWD_OBF";
  public static final String REPOSITORY_URL="REPOSITORY_URL";
  public static final String EM = "em";
  /**
   * Appended to the service base URL to form the servlet address that GetUnsecPort posts to.
   */
  public static final String GEN_WALLET_SERVLET_NAME = "genwallet";
  public static final String WALLET_DISPATCH_SERVLET_NAME = "wallets";
  public static final String AGENT_SEED_PARAM = "agentseed";
  public static final String PORT_PARAM = "port";
  public static final String AGENT_AUTH_PARAM = "agentAuth";
  /**
   * Sent with the value QUERY when only asking the service for information, as GetUnsecPort does
   * together with QUERY_PROTOCOL set to http.
   */
  public static final String REQUEST_STATUS_PARAM="reqstatus";
  public static final String REQUEST_AGENT_SEC_VER="reqAgentSecVer";
  public static final String IPW_PARAM="pwdSelect";
  public static final String HOST_PARAM="host";
  /**
   * repoconn.ora in the wallet folder is a properties file whose AGENT_KEY entry holds the wallet
   * password in stored form.
   */
  public static final String REPOCONN_ORA = "repoconn.ora";
  public static final String AGENT_KEY = "commKey";
  /**
   * Its 11 characters, plus one separator, are what AddTrustedCertToWallet strips from a wallet
   * path that ends in this name.
   */
  public static final String EWALLET_P12 = "ewallet.p12";
  public static final String B64_LOCAL_TRUST_CERT = "b64LocalCertificate.txt";
  public static final String B64_INTERNET_TRUST_CERT = "b64InternetCertificate.txt";
  public static final String QUERY = "query";
  public static final String INIT = "init";
  public static final String AUTH = "auth";
  public static final String DOWNLOAD = "download";
  public static final String QUERY_PROTOCOL = "protocol";
  public static final String REQUEST_DOWNLOAD_FILE = "reqDownloadFile";
  public static final String AUTHOK = "AUTHOK";
  public static final String AUTHERROR = "AUTHERROR";
  public static final String ERROR = "ERROR";
  public static final String OK = "OK";
  public static final String RESPONSE_STATUS = "responseStatus";
  public static final String UPLOAD = "upload";

}
