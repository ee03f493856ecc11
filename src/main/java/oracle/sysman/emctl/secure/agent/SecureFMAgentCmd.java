package oracle.sysman.emctl.secure.agent;

import HTTPClient.CookieModule;
import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.ParseException;
import HTTPClient.URI;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.TabularDataSupport;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

import oracle.security.crypto.util.Utils;
import oracle.security.pki.OracleWallet;
import oracle.sysman.emSDK.util.jdk.EmdProperties;
import oracle.sysman.emctl.util.ctxt.CommandArgument;
import oracle.sysman.emctl.util.ctxt.CommandContext;
import oracle.sysman.emctl.util.ctxt.CommandContextException;
import oracle.sysman.emctl.util.passwd.Password;
import oracle.sysman.util.crypt.Crypt;
import oracle.sysman.util.crypt.Verifier;
import oracle.sysman.util.jdk.HTTPProxyUtil;
import oracle.sysman.util.jdk.StringUtil;

import org.apache.log4j.Category;
import org.apache.log4j.PropertyConfigurator;

/**
 * This is the main class. It basically will perform the following tasks:- 1. Register the agent through the admin
 * server. 2. Download certificates 3. Set up agent for HTTPS upload.
 * 
 */
public class SecureFMAgentCmd
{
  // Names of the command arguments and environment parameters.
  public static final String EMD_HOME         = "EMSTATE";
  public static final String ADMIN_HOST       = "admin_host";                                      // name of the host
                                                                                                    // on which admin
                                                                                                    // server is running
  public static final String ADMIN_PORT       = "admin_port";                                      // port of the admin
                                                                                                    // server
  public static final String ADMIN_USER       = "admin_user";                                      // the admin user for
                                                                                                    // the admin server
  public static final String ADMIN_PWD        = "admin_pwd";                                       // password for
                                                                                                    // admin_user

  // directory and file names
  private static final String SYSMAN             = "sysman";
  private static final String CONFIG_DIRNAME     = "config";
  private static final String EMD_PROPS_FILENAME = "emd.properties";
  private static final String AGENT_KEY          = "commKey";
  private static final String REPOCONN_ORA_FILENAME = "repoconn.ora";
  private static final String LOG_DIRNAME        = "log";
  private static final String SECURE_LOGNAME     = "secure.log";
  /**
   * The 12 in doSecure equals this name's length plus one separator.
   */
  private static final String EWALLET_P12        = "ewallet.p12";

  private static final String EM                 = "em";
  private static final String UPLOAD             = "upload";

  private static final String CERT_START         = "-----BEGIN CERTIFICATE-----";
  private static final String CERT_END           = "-----END CERTIFICATE-----";

  /**
   * Used as the HTTP timeout in milliseconds in checkUpload.
   */
  private static final int    DEFAULT_TIMEOUT    = 180000;

  // properties in emd.properties
  private static final String EMD_URL                 = "EMD_URL";
  private static final String AGENT_SEED_PROP         = "agentSeed";                               // agentSeed
  private static final String AGENT_VERSION           = "agentVersion";
  private static final String INT_TRUST_CERT_FILE     = "internetCertLoc";                         // internetCertLoc
                                                                                                   // Internet Trust
                                                                                                   // Cert Dest
  private static final String LOCAL_TRUST_CERT_FILE   = "emdRootCertLoc";                          // emdRootCertLoc
  private static final String WALLET_DEST             = "emdWalletDest";
  private static final String REP_PROXY_HOST          = "REPOSITORY_PROXYHOST";                    // the proxy host
                                                                                                   // name
  private static final String REP_PROXY_PORT          = "REPOSITORY_PROXYPORT";                    // the proxy port
  private static final String REP_PROXY_REALM         = "REPOSITORY_PROXYREALM";                   // the proxy realm
  private static final String REP_PROXY_USER          = "REPOSITORY_PROXYUSER";                    // the proxy user
  private static final String REP_PROXY_PWD           = "REPOSITORY_PROXYPWD";                     // the proxy
                                                                                                   // password set in
                                                                                                   // emd.properties
                                                                                                   // (not obfuscated)
  private static final String REP_PROXY_USER_OBF      = "REPOSITORY_PROXYUSER_OBF";                // the proxy user
                                                                                                   // in the obfuscated
                                                                                                   // format
  private static final String REP_PROXY_PWD_OBF       = "REPOSITORY_PROXYPWD_OBF";                 // the proxy
                                                                                                   // password in the
                                                                                                   // obfuscated format
  private static final String REPOSITORY_URL          = "REPOSITORY_URL";

  private static final String T3_PROTOCOL             = "t3";

  private static final String JNDI_ROOT               = "/jndi/";

  private static final String DOMAIN_RUNTIME_MBEANSERVER = "weblogic.management.mbeanservers.domainruntime";

  private static final String PROTOCOL_PROVIDER_PKG   = "weblogic.management.remote";
  private static final String TIMEOUT_PROP            = "jmx.remote.x.request.waiting.timeout";

  /**
   * The object name of the MBean that doSecure invokes to register the agent.
   */
  private static final String REGISTER_AGENT_OBJNAME  = "EMDomain:Location=AdminServer,name=register_emagent,type=EMIntegration,Application=em";
  private static final String REGISTER_AGENT_MTHD     = "registerAgent";

  // keys of the data in the returned compositedata
  private static final String KEY_OP_STATUS           = "opStatus";                                // exit status: 0 =
                                                                                                   // SUCCESS
  private static final String KEY_OP_MSG              = "opMessage";
  private static final String KEY_AGENT_KEY           = "agentKey";
  private static final String KEY_AGENT_WALLET        = "agentWallet";
  private static final String KEY_CA_CERT             = "caCertB64";
  private static final String KEY_SSL_PORT            = "sslPort";

  // Exit success code
  private static final String SUCCESS_CODE            = "0";

  // java types for mbean registration
  private static final String TYPE_JAVA_LANG_STRING   = "java.lang.String";
  private static final String TYPE_JAVA_LANG_INTEGER  = "java.lang.Integer";
  private static final String TYPE_JAVA_LANG_OBJECT   = "java.lang.Object";

  // complex java types
  private static final String TYPE_COMPOSITE_DATA     = "javax.management.openmbean.CompositeData";

  /**
   * Request waiting timeout for JMX calls, in milliseconds.
   */
  private static final int    MBEAN_DEFAULT_TIMEOUT   = 10000;

  // method signature to register agent
  private static final String[] REGISTER_AGENT_MTHD_SIG = { TYPE_JAVA_LANG_STRING,                 // agent host
      TYPE_JAVA_LANG_INTEGER,                                                                      // agent port
      TYPE_JAVA_LANG_STRING                                                                        // Agent Version
                                                                                                   // String
                                                                                                    };

  // messages
  private static final String ADMIN_PWD_PROMPT        = "Enter Admin user's password: ";
  private static final String INVALID_EMD_HOME_MSG    = "Invalid EMD Home";
  private static final String FAILED_TO_CREATE_LOG_DIR_MSG = "Failed to create log directory";
  private static final String INVALID_OPTIONS         = "Invalid options specified";
  private static final String FMC_NOT_SECURE_MSG      = "FMConsole is not set up for Enterprise Manager Security";
  private static final String CHECK_UPLOAD_ACCESSIBLE_MSG = "Checking if HTTPS Upload URL is accessible from the agent";
  private static final String UPLOAD_ACCESSIBLE_MSG       = "Upload URL is accessible";
  private static final String UPLOAD_NOT_ACCESSIBLE_MSG   = "Upload URL is not accessible";
  private static final String CONFIGURE_AGENT_MSG         = "Configuring Agent for HTTPS";
  private static final String REGISTER_AGT_FAILED_MSG     = "Failed to register the Agent";
  private static final String REGISTER_AGT_SUCCESS_MSG    = "Successfully registered the Agent";
  private static final String RSP_MISSING_STATUS_MSG      = "OpStatus missing in jmx response";
  private static final String RSP_MISSING_AGENT_KEY_MSG   = "Agent Key missing in jmx response";
  private static final String RSP_MISSING_WALLET_MSG      = "Wallet missing in jmx response";
  private static final String RSP_MISSING_CA_CERT_MSG     = "CA Certificate missing in jmx response";
  private static final String RSP_MISSING_SSL_PORT_MSG    = "HTTPS port is missing in jmx response";

  public static final int    SUCCESS                      = 0;
  public static final int    FAILURE                      = 1;
  public static final int    INVALID_INPUT                = 2;

  private static final Category s_log                     = Category.getInstance("secure.agent.SecureFMAgent");

  public static void main(String[] args)
  {
    String emdHome = System.getProperty("EMSTATE");

    int exitCode = FAILURE;
    ArrayList validArgs = null;
    try
    {
      // check validity of emdHome first
      String sysmanLoc = getSysmanLoc(emdHome);
      String emdPropsLoc = getEmdPropsLoc(emdHome);
      // Path building before this check cannot throw, because string concatenation turns a null
      // emdHome into "null".
      if (emdHome == null || !new File(emdHome).exists() || !(new File(emdPropsLoc)).exists())
      {
        throw new CommandContextException(INVALID_EMD_HOME_MSG);
      }

      String secureLog = getSecureLogLoc(sysmanLoc);
      File parentDir = (new File(secureLog)).getParentFile();
      // The result of mkdirs is ignored. The existence check below also accepts a directory that
      // was already there.
      parentDir.mkdirs();

      if (!parentDir.exists() || !parentDir.isDirectory())
      {
        throw new IOException(FAILED_TO_CREATE_LOG_DIR_MSG);
      }
      // Logging is configured before the arguments are parsed, so an invalid-input error is
      // written to secure.log.
      initLogging(secureLog);

      validArgs = getValidArgs();
      CommandContext cmdCtxt = CommandContext.processArguments(validArgs, args);
      cmdCtxt.setEnvParameter(EMD_HOME, emdHome);
      cmdCtxt.validateAndSetDfltVals(validArgs);
      exitCode = doSecure(cmdCtxt);
    }
    catch (CommandContextException cce)
    {
      // Invalid arguments and an invalid EMD home both map to exit code 2. Every other failure
      // maps to 1.
      s_log.error("Invalid input passed: ", cce);
      exitCode = INVALID_INPUT;
    }
    catch (Exception e)
    {
      s_log.error("Exception occured while securing Agent : ", e);
      exitCode = FAILURE;
    }
    catch (Throwable t)
    {
      s_log.error("Error occured while securing Agent: ", t);
      t.printStackTrace(System.out);
      exitCode = FAILURE;
    }
    System.exit(exitCode);
  }

  /**
   * Registers the agent and configures it for HTTPS upload.
   * 
   * @param cmdCtxt :
   *          the command context holding the parsed arguments and the EMD home
   * @return exit code
   * @throws Exception
   */
  public static int doSecure(CommandContext cmdCtxt) throws Exception
  {
    // These checks repeat main's home and log checks, so a context built elsewhere gets the same
    // validation. The context must carry EMSTATE as an env parameter.
    String emdHome = cmdCtxt.getEnvParameter(EMD_HOME);
    String sysmanLoc = getSysmanLoc(emdHome);
    String emdPropsLoc = getEmdPropsLoc(emdHome);

    if (emdHome == null || !new File(emdHome).exists() || !(new File(emdPropsLoc)).exists())
    {
      throw new CommandContextException(INVALID_EMD_HOME_MSG);
    }

    String secureLog = getSecureLogLoc(sysmanLoc);
    File parentDir = (new File(secureLog)).getParentFile();
    parentDir.mkdirs();

    if (!parentDir.exists() || !parentDir.isDirectory())
    {
      throw new IOException(FAILED_TO_CREATE_LOG_DIR_MSG);
    }
    initLogging(secureLog);
    s_log.info("Securing FMAgent ... started");
    ArrayList validArgs = getValidArgs();
    cmdCtxt.validateAndSetDfltVals(validArgs);
    // Read the arguments and log them for debugging purpose.
    String adminHost = cmdCtxt.getParameter(ADMIN_HOST);
    String adminPortStr = cmdCtxt.getParameter(ADMIN_PORT);
    // ADMIN_PORT is declared as an integer argument with the default "-1".
    int adminPort = Integer.parseInt(adminPortStr);
    String adminUser = cmdCtxt.getParameter(ADMIN_USER);
    Password adminPwd = cmdCtxt.getSensitiveParam(ADMIN_PWD);

    s_log.info("Admin Host: " + adminHost);
    s_log.info("Admin Port: " + adminPort);
    s_log.info("Admin User: " + adminUser);

    // read from the emd.properties
    EmdProperties emdProps = getEmdProperties(emdPropsLoc);

    String agentVer = (String) emdProps.get(AGENT_VERSION);
    String[] agenttHostPort = getAgentHostPort(emdProps);
    String agentHost = agenttHostPort[0];
    String agentPort = agenttHostPort[1];
    Integer agentPortInt = Integer.parseInt(agentPort);
    String walletDest = (String) emdProps.get(WALLET_DEST);
    // "ewallet.p12" is 11 characters, so cutting 12 also drops the separator before it. For
    // example "/st/sysman/config/server/ewallet.p12" gives "/st/sysman/config/server". A value not
    // ending in that name is taken to be the directory itself.
    String walletDir = null;
    // strip the wallet file name together with the preceding separator
    if (walletDest.endsWith(EWALLET_P12))
      walletDir = walletDest.substring(0 , walletDest.length() - 12);
    else
      walletDir = walletDest;
    String localTrustCertDest = (String) emdProps.get(LOCAL_TRUST_CERT_FILE);
    String internetTrustCertDest = (String) emdProps.get(INT_TRUST_CERT_FILE);

    s_log.info("Agent Hostname: " + agentHost);
    s_log.info("Agent Port: " + agentPort);
    s_log.info("Agent Version: " + agentVer);
    s_log.info("Wallet dest: " + walletDest);
    s_log.info("Local Trust dest: " + localTrustCertDest);
    s_log.info("Internet Trust dest: " + internetTrustCertDest);

    // get the mbean server connection from the admin server
    s_log.info("Getting mbean connection");
    MBeanServerConnection conn = getMBeanServerConn(adminHost, adminPort,
        adminUser, adminPwd.getPassword(), DOMAIN_RUNTIME_MBEANSERVER);
    // call the register mbean method
    ObjectName registerAgentObj = new ObjectName(REGISTER_AGENT_OBJNAME);
    s_log.info("Invoking operation to register the agent");
    // The argument array must follow the order of REGISTER_AGENT_MTHD_SIG: host String, port
    // Integer, version String. agentPortInt is boxed so that its type matches java.lang.Integer.
    TabularDataSupport tds = (TabularDataSupport) conn.invoke(registerAgentObj, REGISTER_AGENT_MTHD,
        new Object[]{agentHost, agentPortInt, agentVer}, REGISTER_AGENT_MTHD_SIG);
    s_log.info("Reading the response");
    // read the response
    String opStatus = null;
    String opMsg = null;
    String agentKey = null;
    String walletStr = null;
    String b64LocalCert = null;
    String fmcSecurePortStr = null;

    // Get the opStatus
    CompositeData cd = tds.get(new String[] { KEY_OP_STATUS });
    // Each row of the table is looked up by its single key, and its "value" item is read. A
    // missing row and a null value both count as missing.
    Object o = cd == null ? null : cd.get("value");
    if (o == null)
    {
      throw new Exception(RSP_MISSING_STATUS_MSG);
    }
    opStatus = (String) o;

    // Get the opMessage if any
    cd = tds.get(new String[] { KEY_OP_MSG });
    o = cd == null ? null : cd.get("value");
    if (o != null)
    {
      opMsg = (String) o;
    }
    s_log.info("Operation Status: " + opStatus);
    s_log.info("Message: " + opMsg);

    // The status is compared as the string "0", not as a number. Any other value is logged
    // together with opMsg and aborts the run.
    if (!SUCCESS_CODE.equals(opStatus))
    {
      s_log.error("Registering the agent failed with code: " + opStatus);
      s_log.error(REGISTER_AGT_FAILED_MSG + " : " + opMsg);
      throw new Exception(REGISTER_AGT_FAILED_MSG);
    }

    // get the agentKey
    cd = tds.get(new String[] { KEY_AGENT_KEY });
    o = cd == null ? null : cd.get("value");
    if (o == null)
    {
      throw new Exception(RSP_MISSING_AGENT_KEY_MSG);
    }
    agentKey = (String) o;

    // get the wallet
    cd = tds.get(new String[] { KEY_AGENT_WALLET });
    o = cd == null ? null : cd.get("value");
    if (o == null)
    {
      throw new Exception(RSP_MISSING_WALLET_MSG);
    }
    walletStr = (String) o;
    byte[] agentWallet = Utils.fromBase64(walletStr);

    // get the ca cert
    cd = tds.get(new String[] { KEY_CA_CERT });
    o = cd == null ? null : cd.get("value");
    if (o == null)
    {
      throw new Exception(RSP_MISSING_CA_CERT_MSG);
    }
    b64LocalCert = (String) o;
    // The response holds only the bare base64 body. Wrapping it in BEGIN/END markers turns it into
    // a PEM certificate for the trust files. trim removes whitespace around the body before
    // wrapping.
    b64LocalCert = CERT_START + "\n" + b64LocalCert.trim() + "\n" + CERT_END;

    // get the port for HTTPS URL
    cd = tds.get(new String[] { KEY_SSL_PORT });
    o = cd == null ? null : cd.get("value");
    if (o == null)
    {
      throw new Exception(RSP_MISSING_SSL_PORT_MSG);
    }
    fmcSecurePortStr = (String) o;
    int fmcSecurePort = Integer.parseInt(fmcSecurePortStr);

    // Write to the files
    // write the wallet to walletDest
    s_log.info("Saving wallet to file: " + walletDest);
    // The wallet is opened and saved with the agent key as its password. Nothing is written to
    // disk before this point, so a failed registration or an incomplete response leaves the
    // existing files untouched.
    writeWalletToFile(walletDest, agentKey.toCharArray(), agentWallet);

    // write the obfuscated agent key to repoconn.ora file
    s_log.info("Generating " + getRepoConnOraLoc(walletDir));
    writeAgentKeyToFile(getRepoConnOraLoc(walletDir), agentKey);

    s_log.info("Writing certs to file system");
    // write the CA cert to the trust certs dir
    writeToFile(localTrustCertDest, b64LocalCert);

    // update internet cert with the new CA cert
    prependToFile(b64LocalCert, internetTrustCertDest);

    // check if upload url works
    s_log.info(CHECK_UPLOAD_ACCESSIBLE_MSG);
    String uploadUrl = getUploadUrl(emdProps, fmcSecurePort);
    s_log.info("Upload URL is: " + uploadUrl);

    boolean isUploadUrlAccessible = checkUpload(emdProps, uploadUrl);
    if (!isUploadUrlAccessible)
    {
      s_log.error(UPLOAD_NOT_ACCESSIBLE_MSG);
      throw new Exception(UPLOAD_NOT_ACCESSIBLE_MSG);
    }
    s_log.info(UPLOAD_ACCESSIBLE_MSG);

    s_log.info(CONFIGURE_AGENT_MSG);
    // configure emd.properties
    updateEmdProps(emdPropsLoc, uploadUrl);

    s_log.info("Securing Agent ... completed");

    return SUCCESS;
  }

  /**
   * This method returns the MBeanServerConnection from the admin server MBeanServer.
   * 
   * @param serverName
   *            : name of the admin server (can be an ip address also)
   * @param port
   *            : port on which the admin server is running
   * @param userName
   *            : admin user name
   * @param pwd
   *            : admin password
   * @param mbeanName 
   * 			: mbean server name 
   */
  private static MBeanServerConnection getMBeanServerConn(String serverName,
      int port, String userName, char[] pwd, String mbeanName) throws 
      MalformedURLException, IOException
  {
    // create a JMXServiceUrl: We are using T3 protocol here.
    JMXServiceURL serviceURL = new JMXServiceURL(T3_PROTOCOL, serverName, port, JNDI_ROOT
        + mbeanName);
    // Get auhentication credentials: Create a Hashtable and store the username
    // and password in it
    Hashtable h = new Hashtable();
    // The char[] password is turned into a String here because the JNDI credentials entry takes an
    // object value.
    h.put(Context.SECURITY_PRINCIPAL, userName);
    h.put(Context.SECURITY_CREDENTIALS, new String(pwd));
    // Tell JMX about the protocol handler package for remote communication.
    h.put(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES, PROTOCOL_PROVIDER_PKG);

    // request waiting timeout
    h.put(TIMEOUT_PROP, new Long(MBEAN_DEFAULT_TIMEOUT));
    // The timeout is 10000 ms per request. The connector is not closed here, and the returned
    // connection depends on it.
    JMXConnector connector = JMXConnectorFactory.connect(serviceURL, h);
    MBeanServerConnection conn = connector.getMBeanServerConnection();
    return conn;
  }

  /**
   * This function backs up emd.properties, switches the EMD_URL property to https and sets the REPOSITORY_URL
   * property to the given upload URL.
   */
  private static void updateEmdProps(String emdPropsLoc, String repositoryUrl)
      throws Exception
  {
    BufferedOutputStream dest = null;
    FileOutputStream fos = null;
    BufferedReader br = null;
    FileReader fr = null;
    try
    {
      // create a back up
      String bakFilename = createBackup(emdPropsLoc);

      // The backup is the source and the original file is rewritten in place. Opening the output
      // truncates emd.properties, so it must not be read after this line.
      fr = new FileReader(bakFilename);
      br = new BufferedReader(fr);
      fos = new FileOutputStream(emdPropsLoc);
      dest = new BufferedOutputStream(fos, 2048);

      String line;
      while ((line = br.readLine()) != null)
      {
        // Lines starting with "#" after trimming are copied through unchanged.
        if (!line.trim().startsWith("#"))
        {
          // make the EMD_URL https
          if (line.indexOf(EMD_URL + "=http:") != -1)
          {
            // Only the exact text "EMD_URL=http:" matches. A line with spaces around "=" is left
            // as it is.
            line = line.replaceAll(EMD_URL + "=http:", EMD_URL + "=https:");
          }

          // replace the repository URL
          if (line.indexOf(REPOSITORY_URL + "=") != -1)
          {
            // Any non-comment line containing "REPOSITORY_URL=" is replaced as a whole line.
            line = REPOSITORY_URL + "=" + repositoryUrl;
          }
        }

        // Lines are encoded in the platform default charset and always end with "\n", whatever
        // line endings the original used.
        byte[] data = line.getBytes();
        dest.write(data, 0, data.length);
        dest.write("\n".getBytes(), 0, 1);
      }
      dest.flush();
      dest.close();
      br.close();
      fos.close();
    }
    finally
    {
      if (dest != null)
      {
        dest.close();
      }
      if (br != null)
      {
        br.close();
      }
    }
  }

  private static final boolean checkUpload(EmdProperties emdProps, String url)
      throws Exception
  {
    HTTPProxyUtil proxyInfo = null;
    HTTPConnection conn = null;
    HTTPResponse rsp = null;
    boolean isAccessible = false;
    try
    {
      // The proxy settings come from emd.properties and are installed through the static
      // HTTPProxyUtil.setProxyInfo.
      proxyInfo = getProxyInfo(emdProps);
      URI uri = new URI(url);
      String reqPath = uri.getPath();
      URI omsUri = new URI(url);
      conn = new HTTPConnection(omsUri);
      conn.setAllowUserInteraction(false);
      CookieModule.setCookiePolicyHandler(null);
      // The value is in milliseconds: 180000 ms is 3 minutes.
      conn.setTimeout(DEFAULT_TIMEOUT);
      HTTPProxyUtil.setProxyInfo(proxyInfo);
      // If server uses HTTPS
      if (omsUri.getScheme().equalsIgnoreCase("https"))
      {
        // set the SSL context using the internet trust certs
        X509Certificate[] certList = EMDTrustManager
            .getCertificateList((String) emdProps.get(INT_TRUST_CERT_FILE));
        // If the internet trust file gives no certificates, no SSL socket factory is set and the
        // connection keeps its default.
        if (certList != null && certList.length > 0)
        {
          SSLContext ctx = SSLContext.getInstance("SSL");
          ctx.init(null, new TrustManager[] { new EMDTrustManager(certList) }, null);
          conn.setSSLSocketFactory(ctx.getSocketFactory());
          conn.connect();
          SSLSession session = conn.getSSLSession();
          X509Certificate[] peerCerts = (X509Certificate[]) session.getPeerCertificates();

          // Whether peer certificates exist is only logged. It does not change the result.
          if (peerCerts != null && peerCerts.length > 0)
            s_log.info("peerCerts is not null: FMConsole is in secure state");
          else
            s_log.info("peerCerts is null: FMConsole is in unsecure state ");
        }
      }

      rsp = conn.Get(reqPath);

      // if there is an error, log it and report the URL as not accessible
      if (rsp.getStatusCode() >= 300)
      {
        isAccessible = false;
        s_log.error("Response code: " + rsp.getStatusCode());
        s_log.error("Caught HTTP error: " + rsp.getReasonLine());
        s_log.error(rsp.getText());
      }
      else
        isAccessible = true;

      s_log.info("Is upload URL " + url + " accessible: " + isAccessible);
    }
    finally
    {
      if (rsp != null && rsp.getInputStream() != null)
        rsp.getInputStream().close();
    }
    return isAccessible;
  }  

  /**
   * Converts the Oracle wallet to a byte array
   * 
   * @param wallet
   * @return byte array representation of wallet
   */
  private static byte[] convertWalletToBytes(OracleWallet wallet)
      throws IOException
  {
    ByteArrayInputStream bais = null;
    byte[] walletBytes;
    try
    {
      bais = (ByteArrayInputStream) wallet.getWalletArray(false);
      int sz = bais.available();
      walletBytes = new byte[sz];
      bais.read(walletBytes, 0, sz);
    }
    finally
    {
      if (bais != null)
      {
        bais.close();
      }
    }
    return walletBytes;
  }

  /**
   * The given password is used to de-obfuscate the walletBytes which are then converted to a wallet.
   * 
   * @param walletBytes
   *            : the wallet bytes
   * @param walletPwd
   *            : wallet password
   * @return wallet coverted from bytes
   * @throws IOException
   *             if there is a problem converting to/from string. Probably some loss of data during the conversion.
   */
  private static OracleWallet convertBytesToWallet(byte[] walletBytes,
      char[] walletPwd) throws IOException
  {
    OracleWallet wallet = new OracleWallet();
    wallet.setWalletArray(new ByteArrayInputStream(walletBytes), walletPwd);
    return wallet;
  }

  private static HTTPProxyUtil getProxyInfo(EmdProperties prop)
  {
    String proxyHost = null;
    // Port 80 is used when REPOSITORY_PROXYPORT is absent. A non-numeric value throws
    // NumberFormatException.
    int proxyPort = 80;
    String proxyRealm = null;
    String proxyUser = null;
    String proxyPwd = null;
    String proxyUserObf = null;
    String proxyPwdObf = null;
    String agentSeed = null;
    HTTPProxyUtil proxyInfo = null;

    proxyHost = (String) prop.get(REP_PROXY_HOST);
    String proxyPortStr = (String) prop.get(REP_PROXY_PORT);
    if (proxyPortStr != null)
    {
      proxyPort = Integer.parseInt(proxyPortStr);
    }

    proxyRealm = (String) prop.get(REP_PROXY_REALM);
    proxyUserObf = (String) prop.get(REP_PROXY_USER_OBF);
    proxyPwdObf = (String) prop.get(REP_PROXY_PWD_OBF);
    agentSeed = (String) prop.get(AGENT_SEED_PROP);

    if (proxyUserObf != null)
    {
      proxyUser = decryptValue(proxyUserObf, agentSeed);
      if (proxyPwdObf != null)
      {
        proxyPwd = decryptValue(proxyPwdObf, agentSeed);
      }
    }
    else
    {
      // get the proxy username and password
      proxyUser = (String) prop.get(REP_PROXY_USER);
      proxyPwd = (String) prop.get(REP_PROXY_PWD);
    }

    // The proxy host may be null when REPOSITORY_PROXYHOST is not set.
    proxyInfo = new HTTPProxyUtil(proxyHost, proxyPort, proxyRealm, proxyUser, proxyPwd);

    return proxyInfo;
  }

  /**
   * Performs decryption on the passed value using passed agent seed.
   */
  private static String decryptValue(String value, String encryption_key)
  {
    Crypt cryptContext = new Crypt();
    byte[] encrValArray = StringUtil.asciiStringToByteArray(value);
    // agentSeed must be set whenever REPOSITORY_PROXYUSER_OBF is set, otherwise getBytes throws
    // NullPointerException.
    byte[] decrValArray = cryptContext.decryptAsByteArray(encrValArray, encryption_key
        .getBytes());

    return new String(decrValArray).trim();
  }

  /*
   * Creates a backup of the file at srcFileLoc.
   */
  private static String createBackup(String srcFileLoc) throws IOException
  {
    File srcFile = null;
    String bakFilename = null;
    File bakFile = null;
    FileInputStream in = null;
    FileOutputStream out = null;

    byte[] buf = new byte[1024];
    int len;

    try
    {
      String pattern = "yyyy_MM_dd_hh_mm_ss";
      SimpleDateFormat df = new SimpleDateFormat(pattern);
      Date currDate = new Date();

      srcFile = new File(srcFileLoc);
      // The backup name is the source path plus a timestamp suffix with second resolution. A
      // second backup within the same second overwrites the first.
      bakFilename = srcFileLoc + "." + df.format(currDate);
      bakFile = new File(bakFilename);
      in = new FileInputStream(srcFile);
      out = new FileOutputStream(bakFile);

      // read returns -1 at end of file, which ends the copy.
      while ((len = in.read(buf)) > 0)
      {
        out.write(buf, 0, len);
      }

      out.flush();
    }
    finally
    {
      if (in != null)
      {
        try
        {
          in.close();
        }
        catch (IOException ioe)
        {}
      }

      if (out != null)
      {
        try
        {
          out.close();
        }
        catch (IOException ioe)
        {}
      }
    }

    return bakFilename;
  }

  /**
   * Opens the wallet bytes with the passed walletPwd and writes the wallet file to walletLoc
   * 
   * @throws IOException
   */
  private static void writeWalletToFile(String walletLoc, char[] walletPwd,
      byte[] walletBytes) throws IOException
  {
    OracleWallet wallet = convertBytesToWallet(walletBytes, walletPwd);
    wallet.saveAs(walletLoc);
  }

  /**
   * Writes the agent key into the file repoconn.ora
   * 
   * @throws Exception
   */
  private static void writeAgentKeyToFile(String filename, String key)
      throws Exception
  {
    String obfuscatedKey = Verifier.cypher(key);
    // The file holds a single line of the form "commKey=<cyphered key>".
    String contents = AGENT_KEY + "=" + obfuscatedKey;
    writeToFile(filename, contents);
  }

  /**
   * Writes the contents to the specified file
   * 
   * @throws FileNotFoundException
   */
  private static void writeToFile(String filename, String contents)
      throws FileNotFoundException
  {
    PrintWriter pw = null;
    try
    {
      // An existing file is overwritten, not appended to.
      pw = new PrintWriter(new FileOutputStream(filename));
      pw.println(contents);
    }
    finally
    {
      if (pw != null)
      {
        pw.close();
      }
    }
  }

  private static void prependToFile(String contentToPrepend, String fileName)
      throws IOException
  {
    StringBuffer buf = new StringBuffer();
    FileReader fr = null;
    FileWriter fw = null;
    try
    {
      // The new certificate goes first, followed by the whole old content. Running this twice adds
      // the certificate twice.
      buf.append(contentToPrepend);
      buf.append("\n");

      int c;

      // The file must already exist, otherwise FileNotFoundException is thrown before anything is
      // written.
      fr = new FileReader(new File(fileName));
      for (c = fr.read(); c != -1; c = fr.read())
      {
        buf.append((char) c);
      }
    }
    finally
    {
      if (fr != null)
      {
        fr.close();
      }
    }

    try
    {
      // The file is reopened for writing only after the read has finished, so the whole content is
      // held in memory in between.
      fw = new FileWriter(new File(fileName));
      fw.write(buf.toString());
    }
    finally
    {
      if (fw != null)
      {
        fw.close();
      }
    }
  }

  /**
   * returns the emd Properties
   * 
   * @param emdPropsLoc
   *            : the path to emd.properties
   * @return emd properties
   * @throws IOException
   * @throws FileNotFoundException
   */
  private static EmdProperties getEmdProperties(String emdPropsLoc)
      throws IOException, FileNotFoundException
  {
    EmdProperties emdProps = new EmdProperties();
    FileInputStream fs = null;
    try
    {
      emdProps = new EmdProperties();
      fs = new FileInputStream(emdPropsLoc);
      emdProps.load(fs);
    }
    finally
    {
      if (fs != null)
      {
        fs.close();
      }
    }
    return emdProps;
  }

  /**
   * This function extracts the host name and port on which the agent is running from the EMD_URL property in the
   * emd.properties file.
   * 
   * @param prop
   *            : the emd properties
   * @return array of agent host and agent port
   * @throws MalformedURLException
   */
  private static String[] getAgentHostPort(EmdProperties prop)
      throws MalformedURLException
  {
    String[] ret = new String[2];
    String szUrl = (String) prop.get(EMD_URL);
    // EMD_URL must be present and form a valid URL, otherwise a NullPointerException or
    // MalformedURLException is thrown.
    URL szUri = new URL(szUrl.trim());
    String protocol = szUri.getProtocol();
    String agentHost = szUri.getHost();
    Integer port = new Integer(szUri.getPort());
    String agentPort = port.toString();
    // getPort() will return -1 if the port is not explicitly specified in the
    // URL. So we need to get the port from the protocol.
    if (szUri.getPort() == -1)
    {
      if (protocol.equalsIgnoreCase("http"))
      {
        agentPort = "80";
      }
      else if (protocol.equalsIgnoreCase("https"))
      {
        agentPort = "443";
      }
    }

    ret[0] = agentHost;
    ret[1] = agentPort;
    return ret;
  }

  /**
   * Builds the path to the sysman location.
   */
  private static String getSysmanLoc(String emdHome)
  {
    return emdHome + File.separator + SYSMAN;
  }

  /**
   * Builds the path to the sysman config location.
   */
  private static String getConfigLoc(String emdHome)
  {
    return getSysmanLoc(emdHome) + File.separator + CONFIG_DIRNAME;
  }

  /**
   * Builds the path to the emd.properties file.
   */
  private static String getEmdPropsLoc(String emdHome)
  {
    return getConfigLoc(emdHome) + File.separator + EMD_PROPS_FILENAME;
  }

  /**
   * Builds the path to the agent key file repoconn.ora in the wallet directory.
   */
  private static String getRepoConnOraLoc(String walletDir)
  {
    return walletDir + File.separator + REPOCONN_ORA_FILENAME;
  }
  
  /**
   * Builds the path to the secure.log file.
   */
  private static String getSecureLogLoc(String sysmanLoc)
  {
    return sysmanLoc + File.separator + LOG_DIRNAME + File.separator
        + SECURE_LOGNAME;
  }

  private static final String getUploadUrl(EmdProperties emdProps,
      int secPort) throws ParseException, MalformedURLException
  {
    String uploadUrl = (String) emdProps.get(REPOSITORY_URL);
    // REPOSITORY_URL must be present and form a valid URL.
    URL url = new URL(uploadUrl.trim());
    String fmcHost = url.getHost();
    uploadUrl = "https" + "://" + fmcHost + ":" + secPort + "/" + EM + "/"
        + UPLOAD;
    return uploadUrl;
  }  

  private static void initLogging(String logLoc)
  {
    Properties logProp = new Properties();
    logProp.setProperty("log4j.appender.logAppender",
        "org.apache.log4j.RollingFileAppender");
    logProp.setProperty("log4j.appender.logAppender.File", logLoc);
    // The log is appended to, so secure.log keeps the output of earlier runs.
    logProp.setProperty("log4j.appender.logAppender.Append", "true");
    logProp.setProperty("log4j.appender.logAppender.layout",
        "org.apache.log4j.PatternLayout");
    logProp.setProperty("log4j.appender.logAppender.layout.ConversionPattern",
        "%d [%t] %-5p %c{2} %M.%L - %m\n");
    // The root category logs at INFO, so the info messages reach secure.log.
    logProp.put("log4j.rootCategory", "INFO, logAppender");
    PropertyConfigurator.configure(logProp);
  }

  /**
   * returns the valid argument list to emctl
   */
  private static ArrayList getValidArgs() throws CommandContextException
  {
    ArrayList validArgs = new ArrayList();
    CommandArgument cmdArg = null;

    // name of the host on which admin server is running
    cmdArg = new CommandArgument(ADMIN_HOST, "mandatory",
        "string", "onearg", null);
    validArgs.add(cmdArg);

    // port of the admin server
    cmdArg = new CommandArgument(ADMIN_PORT, "mandatory",
        "integer", "onearg", "-1");
    validArgs.add(cmdArg);

    // the admin user for the admin server
    cmdArg = new CommandArgument(ADMIN_USER, "mandatory",
        "string", "onearg", null);
    validArgs.add(cmdArg);

    // password for admin_user
    cmdArg = new CommandArgument(ADMIN_PWD, "mandatory",
        "password", "onearg", null, ADMIN_PWD_PROMPT);
    validArgs.add(cmdArg);

    return validArgs;
  }
}
