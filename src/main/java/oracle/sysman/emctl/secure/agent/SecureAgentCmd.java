/*
 * Secures a monitoring agent against its OMS from the command line. main reads EMSTATE, logs to a
 * file under it, and gets the registration password from the arguments or a prompt. secureAgent
 * then runs a fixed sequence over emd.properties: it queries the OMS for its HTTPS port, runs an
 * INIT/AUTH exchange, stores the derived agent key and downloads the wallet and certificates. Next
 * it checks that the HTTPS upload URL answers, reads the server certificate's CN, and rewrites
 * emd.properties for HTTPS after taking a timestamped backup. Any step that fails throws, and main
 * turns that into exit code 1.
 */
package oracle.sysman.emctl.secure.agent;

import HTTPClient.CookieModule;
import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.NVPair;
import HTTPClient.ParseException;
import HTTPClient.URI;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

import oracle.sysman.emSDK.util.jdk.EmdProperties;
import oracle.sysman.emctl.util.ctxt.CommandContext;
import oracle.sysman.emctl.util.passwd.Password;
import oracle.sysman.util.crypt.Crypt;
import oracle.sysman.util.crypt.Verifier;
import oracle.sysman.util.jdk.HTTPProxyUtil;
import oracle.sysman.util.jdk.StringUtil;

import org.apache.log4j.Category;

/**
 * Secures the agent against the OMS.
 *
 * Usage:
 *   SecureAgentCmd [-emdWalletSrcUrl <url>] [<agent registration password>]
 *
 * The EMSTATE system property must point to the agent state directory.
 * If no password is given on the command line, it is prompted for.
 */

public class SecureAgentCmd 
{  
  private static final Category s_log = Category.getInstance("emctl.secure.agent.SecureAgentCmd");

  public static final String PROPERTIES_FILE = "propertiesFile";
  public static final String DEBUG = "debug";
  /**
   * Takes exactly one following argument, the wallet source URL; when given it replaces the
   * emdWalletSrcUrl property as the source of the OMS host and port.
   */
  public static final String WALLETS_URL_OPTION = "-emdWalletSrcUrl" ;
 
  /**
   * Equals what the HTTPClient URI returns from getPort when a URL has no port. getOMSSecurePort
   * also returns it when the OMS reply is not a number.
   */
  public static final int UNDEFINED_PORT = -1;
  
  /**
   * In milliseconds, passed to setTimeout on the connections that openPage, checkUpload and
   * getIssuerName open.
   */
  public static final int DEFAULT_TIMEOUT = 180000; // 3min
  public static final String LOGNAME = "secure.log";
  public static final String PROMPT = "Enter Agent Registration Password : ";
  
  private static final String INVALID_OPTIONS = "Invalid options specified";
  private static final String GET_OMS_SEC_PORT_MSG = "Requesting an HTTPS Upload URL from the OMS";
  private static final String OMS_NOT_SECURE_MSG = "The OMS is not set up for Enterprise Manager Security.";
  private static final String GET_WALLET_MSG = "Requesting an Oracle Wallet and Agent Key from the OMS...";
  private static final String INIT_FAILED_MSG = "INIT operation failed";
  private static final String AUTH_FAILED_MSG = "AUTH operation failed";
  private static final String DNLD_FAILED_MSG = "DOWNLOAD operation failed";
  private static final String CHECK_UPLOAD_ACCESSIBLE_MSG = "Check if HTTPS Upload URL is accessible from the agent...";
  private static final String UPLOAD_ACCESSIBLE_MSG = "Upload URL is accessible";
  private static final String UPLOAD_NOT_ACCESSIBLE_MSG = "Upload URL is not accessible";
  private static final String GET_ISSUER_NAME_MSG = "Checking issuer hostname in the certificate...";
  private static final String CONFIGURE_AGENT_MSG = "Configuring Agent for HTTPS";
  private static final String RESPONSE_NOT_OK_MSG = "Didn't get a OK response from OMS";
  
  /**
   * Process exit codes that main passes to System.exit.
   */
  public static final int SUCCESS = 0;
  public static final int FAILURE = 1;
    
  /**
   * Every path ends in System.exit, so exceptions never escape. Any failure is logged and gives
   * exit code 1.
   */
  public static void main(String[] args) 
  {
    // set default exit code to FAILURE
    int exitCode = FAILURE;
    
    String walletsUrl = null;
    String regPwd = null;
    
    try
    {
      boolean debugMode = false;
      String debug = System.getProperty(DEBUG);
      if(debug != null && debug.equalsIgnoreCase("true"))
      {        
        debugMode = true;
      }
      
      // EMSTATE is the root of every path used here: the log, emd.properties and the wallet
      // directory. Nothing checks that it is set.
      String emState = System.getProperty("EMSTATE");
      String logLoc = getLogLoc(emState);
      // Logging is set up before argument parsing so that a bad command line is also written to
      // secure.log.
      CommandContext.initLogging(logLoc, debugMode);
      
      if(args != null)
      {
        // At most three arguments make sense: the option, its URL and a password. A fourth is
        // rejected before any parsing.
        if(args.length > 3)
        {
          throw new Exception(INVALID_OPTIONS);
        }
        else
        {
          for(int i=0; i < args.length; i++)
          {
            String arg = args[i];
            if(arg.equals(WALLETS_URL_OPTION))
            {
              // Rejects the option when it is the last argument. For three arguments, an option at
              // index 2 gives 2 > 1 and throws, while index 1 gives 1 > 1, which is false, so it
              // is accepted.
              if(i > (args.length -2))
              {
                throw new Exception(INVALID_OPTIONS);
              }
              walletsUrl = args[i+1];
              // Skips the URL value so that it is not later taken as the password.
              i++;
            }
            else if(arg.startsWith("-"))
            {
              throw new Exception(INVALID_OPTIONS);
            }
            else
            {
              // Any argument without a dash is the password. If there are two, the later one wins.
              regPwd = arg;
            }
          }
        }
      }
      
      String emdPropsLoc  = getEmdPropsLoc(emState);
      
      // Only prompts when no password came on the command line, so scripted runs never block on
      // input.
      if( regPwd == null)
      {
        //prompt for the agent registration password
        Password regPwdObj = Password.readPassword(PROMPT);
        regPwd = new String(regPwdObj.getPassword());
      }
      
      String walletDirStr = emState + File.separator + "sysman" + File.separator + "config" + File.separator + "server";
      File walletDir = new File(walletDirStr);
      // Creates the wallet directory beforehand, because the downloads and the repoconn.ora write
      // open files there and do not create folders.
      walletDir.mkdirs();
      // Secure the Agent
      secureAgent(emdPropsLoc, walletsUrl, regPwd);
      s_log.info("Successfully secured the Agent.");
      exitCode = SUCCESS;
    }
    catch(Exception e)
    {
      s_log.error("Failed to secure the Agent:", e);
      exitCode = FAILURE;
    }
    System.exit(exitCode);
  }
  
  /**
   * Runs the whole securing sequence. The OMS must report an HTTPS port first, and the wallet and
   * certificates must be downloaded before the HTTPS checks, because those checks load
   * certificates from internetCertLoc. emd.properties is rewritten only after every network step
   * has succeeded, so a failure leaves it untouched.
   */
  private static void secureAgent(String emdPropsLoc, String walletsUrl, String regPwd)
                                                         throws Exception
  {    
    EmdProperties emdProps = getEmdProperties(emdPropsLoc); 
    String agentVer = (String)emdProps.get("agentVersion");
    
    // Retrieve the host and port from emd.properties
    String[] agenttHostPort = getAgentHostPort(emdProps);
    String agentHost = agenttHostPort[0];
    String agentPort = agenttHostPort[1];

    // Step 0: Obtain the HTTPS Base URL from the OMS
    s_log.info(GET_OMS_SEC_PORT_MSG);
    int omsSecurePort = getOMSSecurePort(emdProps, walletsUrl);
    // UNDEFINED_PORT here means the query reply was not numeric, which this code treats as an OMS
    // without security set up.
    if(omsSecurePort == UNDEFINED_PORT)
    {
      s_log.error(OMS_NOT_SECURE_MSG);
      throw new Exception(OMS_NOT_SECURE_MSG);
    }
    
    String uploadUrl = null;
    
    // The command-line URL takes priority over emdWalletSrcUrl, which matches the choice made in
    // secureAgentWithOMS and getOMSSecurePort.
    if(walletsUrl != null)
    {
      uploadUrl = getUploadUrl(walletsUrl, omsSecurePort);
    }
    else
    {
      uploadUrl = getUploadUrl(emdProps, omsSecurePort);
    }
    
    // Step 1: Download the Wallet & Agent Key from the OMS
    s_log.info(GET_WALLET_MSG);
    // This must come before checkUpload and getIssuerName, which trust only the certificates that
    // this step writes to internetCertLoc.
    secureAgentWithOMS(emdProps, walletsUrl, regPwd);
    
    // Check if the OMS HTTPS upload URL is accessible
    s_log.info(CHECK_UPLOAD_ACCESSIBLE_MSG);
    boolean uploadUrlAccessible = checkUpload(emdProps, uploadUrl);
    if(uploadUrlAccessible)
    {
      s_log.info(UPLOAD_ACCESSIBLE_MSG);
    }
    else
    {
      throw new Exception(UPLOAD_NOT_ACCESSIBLE_MSG);
    }
    
    // Check issuer hostname of the certificate
    s_log.info(GET_ISSUER_NAME_MSG);
    // Returns the CN of the server certificate's subject, or null when the upload URL is not https
    // or no certificates could be loaded.
    String caName = getIssuerName(emdProps, uploadUrl);
    
    // Issuer name is also the repository_host
    String repositoryUrl = "https://" + caName + ":" + omsSecurePort + "/em/upload";
    s_log.debug("REPOSITORY_URL: " + repositoryUrl);

    // Step 2: Configuring the agent for HTTPS
    s_log.info(CONFIGURE_AGENT_MSG);
    // emdPropsLoc is passed again, not the loaded properties, because updateEmdProps edits the
    // file text line by line.
    updateEmdProps(emdPropsLoc, walletsUrl, repositoryUrl);    
  }
  
  /**
   * Registers the agent with the OMS in two requests to the genwallet page. INIT returns the OMS
   * seed, and AUTH proves knowledge of the password by sending a digest of the password hash and
   * that seed. The agent key is then derived and stored, and three files are downloaded. Every
   * request carries pwdSelect, the hash of the hash, so the plain password never goes over the
   * wire.
   */
  private static void secureAgentWithOMS(EmdProperties emdProps, String walletsUrl, String regPwd)
                                                           throws Exception
  {
    // Get the proxy information
    HTTPProxyUtil proxyInfo = getProxyInfo(emdProps);
    
    // Setup default host stuff such as port values here
    String agentVer = (String)emdProps.get("agentVersion");
    String[] agenttHostPort = getAgentHostPort(emdProps);
    String agentHost = agenttHostPort[0];
    String agentPort = agenttHostPort[1];
    
    // Obtain pwdSelect from the agent expecting the OMS to generate the same
    // from the OMS side as well.
    String pwdHash = getMD5(regPwd);
    // getMD5 returns null for a null or empty input, so an empty password gives null for both
    // pwdHash and pwdDblHash.
    String pwdDblHash = getMD5(pwdHash);
    
    String omsBaseUrl = null;
    if(walletsUrl != null)
    {
      omsBaseUrl = getOMSBaseUrl(walletsUrl);
    }
    else
    {
      omsBaseUrl = getOMSBaseUrl(emdProps);
    }
    
    String genWalletBaseUrl = omsBaseUrl + "/" + "genwallet";
    String dnldServletBaseURL = omsBaseUrl + "/" + "wallets" + "/agent." + agentHost;
    
    String walletDest        = (String)emdProps.get("emdWalletDest");
    // Removes twelve characters, the eleven of ewallet.p12 plus the separator before it. For
    // example, /st/sysman/config/server/ewallet.p12 becomes /st/sysman/config/server.
    if(walletDest.endsWith("ewallet.p12"))
    {
      // strip the wallet file name to get the wallet directory
      walletDest = walletDest.substring(0, walletDest.length()-12);
    }
    String localTrustCertDest   = (String)emdProps.get("emdRootCertLoc");
    String internetTrustCertDest   = (String)emdProps.get("internetCertLoc");
    
    // The same agent seed is sent in INIT and in AUTH and later feeds generateAgtKey, so it must
    // not be regenerated between the steps.
    String agtSeed = Verifier.generateSeedStr();
    String omsSeed;
    NVPair[] initHeader = null;
    
    // Perform INIT
    s_log.info("Performing INIT");
    
    s_log.debug("Agent Host: " + agentHost);
    s_log.debug("Agent Port: " + agentPort);
    s_log.debug("Agent Version: " + agentVer);
    Vector initFormVec = new Vector();
    initFormVec.addElement(new NVPair("host", agentHost));
    initFormVec.addElement(new NVPair("port", agentPort));
    initFormVec.addElement(new NVPair("pwdSelect", pwdDblHash));
    initFormVec.addElement(new NVPair("reqAgentSecVer", agentVer));
    initFormVec.addElement(new NVPair("agentseed", agtSeed));
    initFormVec.addElement(new NVPair("reqstatus", "init"));
    
    NVPair[] initFormData = new NVPair[initFormVec.size()];
    initFormVec.copyInto(initFormData);
    // When successful, the response body is the OMS seed. openPage returns the responseStatus
    // header instead when that header is present and not OK.
    omsSeed = openPage(genWalletBaseUrl, initFormData, initHeader, proxyInfo);
    // A reply starting with ERROR, an empty reply or no reply stops the run before AUTH.
    if (omsSeed == null || omsSeed.equals("") || omsSeed.startsWith("ERROR"))
    {
      s_log.error(INIT_FAILED_MSG + ": " + omsSeed);
      throw new Exception(INIT_FAILED_MSG);
    }
    s_log.info("INIT operation succeded");

    // The proof sent in AUTH, built from the single password hash followed by the OMS seed. The
    // OMS can only match it if it holds the same password.
    String agentID = getMD5(pwdHash + omsSeed);

    // Perform AUTH

    s_log.info("Performing AUTH");
    Vector authFormVec = new Vector();
    authFormVec.addElement(new NVPair("host", agentHost));
    authFormVec.addElement(new NVPair("port", agentPort));
    authFormVec.addElement(new NVPair("pwdSelect", pwdDblHash));
    authFormVec.addElement(new NVPair("reqAgentSecVer", agentVer));
    authFormVec.addElement(new NVPair("agentseed", agtSeed));
    authFormVec.addElement(new NVPair("reqstatus", "auth"));
    authFormVec.addElement(new NVPair("agentAuth", agentID));
    
    NVPair[] authFormData = new NVPair[authFormVec.size()];
    authFormVec.copyInto(authFormData);
    
    NVPair[] authHeader = null;
    
    String authResponse = openPage(genWalletBaseUrl, authFormData, authHeader, proxyInfo);
    // Only the exact body AUTHOK counts as success. Anything else, including a non-OK
    // responseStatus header that openPage returns in place of the body, fails.
    if (authResponse == null || !authResponse.equals("AUTHOK"))
    {
      s_log.error(AUTH_FAILED_MSG + ": " + authResponse);
      throw new Exception(AUTH_FAILED_MSG);
    }
    s_log.info("AUTH operation succeded");
    // Generate Agent Key
    String agentKey = Verifier.generateAgtKey(agtSeed, omsSeed, pwdHash);
    String repoConnOraLoc = walletDest + File.separator + "repoconn.ora";

    // Store Agent Key
    storeAgentKey(repoConnOraLoc, agentKey);
    
    // Download Wallet
    String ewalletSrcUrl = dnldServletBaseURL + "/" + "ewallet.p12";
    String ewalletDest = walletDest + File.separator + "ewallet.p12";
    String localCertSrcUrl = dnldServletBaseURL + "/" + "b64LocalCertificate.txt";;
    String internetCertSrcUrl = dnldServletBaseURL + "/" + "b64InternetCertificate.txt";
   
    s_log.debug("Downloading from " + ewalletSrcUrl + " to " + ewalletDest);
    // The three downloads run in order, and the first failure throws, so a later file is not
    // fetched if an earlier one fails. A file already written stays in place.
    downloadFile(ewalletSrcUrl, agentVer, "download", agentPort, pwdDblHash, ewalletDest, proxyInfo);
    s_log.debug("Downloading from " + localCertSrcUrl + " to " + localTrustCertDest);
    downloadFile(localCertSrcUrl, agentVer, "download", agentPort, pwdDblHash, localTrustCertDest, proxyInfo);
    s_log.debug("Downloading from " + internetCertSrcUrl + " to " + internetTrustCertDest);
    downloadFile(internetCertSrcUrl, agentVer, "download", agentPort, pwdDblHash, internetTrustCertDest, proxyInfo);    
  }
  
  /**
   * Returns true when a GET of the upload URL answers with a status below 300 and false for any
   * higher status. Connection and TLS errors are thrown, not returned as false. For https URLs
   * with certificates at internetCertLoc, the TLS handshake uses EMDTrustManager built from those
   * certificates.
   */
  private static final boolean checkUpload(EmdProperties emdProps, String url)
                               throws Exception
  {
    HTTPProxyUtil proxyInfo = null;
    HTTPConnection conn = null;
    HTTPResponse rsp = null;
    boolean isAccessible = false;
    
    try
    {
      proxyInfo = getProxyInfo(emdProps);
      
      URI omsUri = new URI(url);;
      String reqPath = omsUri.getPath();
      
      conn = new HTTPConnection(omsUri);
      conn.setAllowUserInteraction(false);
      // Together with setAllowUserInteraction(false), this keeps the request from asking the user
      // anything. With no handler, cookies are accepted without asking.
      CookieModule.setCookiePolicyHandler(null);
      conn.setTimeout(DEFAULT_TIMEOUT);
      // A static call, so the proxy settings are not bound to this connection object alone.
      HTTPProxyUtil.setProxyInfo(proxyInfo);
      
      if(omsUri.getScheme().equalsIgnoreCase("https"))
      {   
        // The certificates come from the file downloaded by secureAgentWithOMS. If that list is
        // empty, the connection is left with the library's default TLS setup.
        X509Certificate[] certList = EMDTrustManager.getCertificateList((String)emdProps.get("internetCertLoc"));
     
        if(certList != null && certList.length > 0) //secure
        {
          SSLContext ctx = SSLContext.getInstance("SSL");
          ctx.init(null, new TrustManager[]{new EMDTrustManager(certList)}, null);
          conn.setSSLSocketFactory(ctx.getSocketFactory());        
            
          // Connects explicitly so that the SSL session, and with it the peer certificates, can be
          // read before the GET.
          conn.connect();
                    
          SSLSession session = conn.getSSLSession();
          java.security.cert.Certificate[] peerCerts =
             session.getPeerCertificates();
          if (peerCerts != null && peerCerts.length > 0) 
          {
            s_log.debug("peerCerts is not null: OMS is in secure state");
          }
          else 
          {
            s_log.debug("peerCerts is null: OMS is in unsecure state ");
          }     
        }
      }
      
      // Requests only the path, such as /em/upload. Host and port come from the connection.
      rsp = conn.Get(reqPath);
      if(rsp.getStatusCode() >= 300)
      {
        isAccessible = false;
        s_log.error("Response code: " + rsp.getStatusCode());
        s_log.error("Caught HTTP error: " + rsp.getReasonLine());
        s_log.error(rsp.getText());
      }
      else
      {
        isAccessible = true;
      }
      s_log.debug("Is upload URL " + url + " accessible: " + isAccessible);
    }
    finally
    {
      // Closes the response stream whether the check passed, failed or threw.
      if (rsp != null && rsp.getInputStream() != null)
      {
        rsp.getInputStream().close();
      }
    }
    
    return isAccessible;
  }
  
  /**
   * Does the same TLS setup and connect as checkUpload but sends no GET. It reads the first peer
   * certificate, which is the server's own, and returns the CN of its subject DN through parseCN.
   * It returns null unless the scheme is https and internetCertLoc yields at least one
   * certificate.
   */
  private static final String getIssuerName(EmdProperties emdProps, String url)
                              throws Exception
  {
    HTTPProxyUtil proxyInfo = null;
    HTTPConnection conn = null;
    
    String issuerCN = null;
    
    proxyInfo = getProxyInfo(emdProps);
      
    URI omsUri = new URI(url);;
    String reqPath = omsUri.getPath();
      
    conn = new HTTPConnection(omsUri);
    conn.setAllowUserInteraction(false);
    CookieModule.setCookiePolicyHandler(null);
    conn.setTimeout(DEFAULT_TIMEOUT);
    HTTPProxyUtil.setProxyInfo(proxyInfo);
      
    if(omsUri.getScheme().equalsIgnoreCase("https"))
    {   
      X509Certificate[] certList = EMDTrustManager.getCertificateList((String)emdProps.get("internetCertLoc"));
     
      if(certList != null && certList.length > 0) //secure
      {
        SSLContext ctx = SSLContext.getInstance("SSL");
  
        ctx.init(null, new TrustManager[]{new EMDTrustManager(certList)}, null);
        conn.setSSLSocketFactory(ctx.getSocketFactory());        
              
        conn.connect();
                    
        SSLSession session = conn.getSSLSession();
        java.security.cert.Certificate[] peerCerts =
                     session.getPeerCertificates();
        if (peerCerts != null && peerCerts.length > 0) 
        {
          s_log.debug("peerCerts is not null: OMS is in secure state");
        }
        else 
        {
          s_log.debug("peerCerts is null: OMS is in unsecure state ");
        }        

        // Despite the variable name, this is the subject DN of the server certificate, not its
        // issuer.
        String issuerDN = ((X509Certificate) peerCerts[0]).getSubjectDN().getName();
        s_log.info("OMS DN: " + issuerDN);
        issuerCN = parseCN(issuerDN);
      }
    }
    s_log.info("Issuer CN: " + issuerCN);
    return issuerCN;
  }
  
  /**
   * Returns the text after the first CN= up to the next comma, or to the end when no comma
   * follows. For example, CN=omshost,O=x gives omshost and O=x,CN=omshost gives omshost. It
   * returns null for a null DN or one without CN=, and the match ignores case.
   */
  private static String parseCN(String certDN)
  {
    String certCN = null;
    if (certDN != null)
    {
      // getting the certCN
      int cnStart = certDN.toUpperCase().indexOf("CN=");
      if (cnStart != -1)   // Contains CN, possibly it is an X500 name
      {
        int cnEnd = certDN.indexOf(",", cnStart);
        if (cnEnd != -1)   // Contains other elements. eg: C=US,O=Oracle
        {
          certCN = certDN.substring(cnStart+3, cnEnd);
        }
        else
        {
          certCN = certDN.substring(cnStart+3);
        }
      }
    }
    return certCN;
  }
  
  /**
   * Copies emd.properties to a timestamped backup, then reads the backup and writes the original
   * path anew with some lines changed. Lines that start with # after trimming are copied
   * unchanged. Every line is written back ending in a single \n, whatever ending it had.
   */
  public static void updateEmdProps
             (String emdPropsLoc,
              String walletsUrl,
              String repositoryUrl
             ) throws Exception
  {
    BufferedOutputStream dest = null;
    FileOutputStream fos = null; //write out the properties file through fos
    BufferedReader br = null;
    InputStreamReader fr = null; //read in the backup of the properties file
    
    try 
    {
      // The backup is the only input, so the original file can be truncated safely by the
      // FileOutputStream below.
      String bakFilename = createBackup(emdPropsLoc);
      
      // ISO-8859-1, the encoding of a properties file, gives every byte back as it was
      fr = new InputStreamReader(new FileInputStream(bakFilename), "ISO-8859-1");

      br = new BufferedReader(fr);
      String line;
      fos = new FileOutputStream(emdPropsLoc);
      dest = new BufferedOutputStream(fos,2048);
      
      while ((line = br.readLine()) != null)
      {
        if(!line.trim().startsWith("#"))
        {
          if(line.indexOf("EMD_URL=http:")!= -1)
          {
            line = line.replaceAll("EMD_URL=http:", "EMD_URL=https:");
          }
          
          // Replaces the whole line, so anything else on it is dropped. A key that merely contains
          // REPOSITORY_URL= also matches.
          if(line.indexOf("REPOSITORY_URL=")!= -1)
          {
            line = "REPOSITORY_URL=" + repositoryUrl;
          }
          
          if(line.indexOf("emdWalletSrcUrl=")!= -1 && walletsUrl != null)
          {
            String tmp = getOMSBaseUrl(walletsUrl);
            tmp = tmp + "/wallets/emd";
            line = "emdWalletSrcUrl=" + tmp;
          }
        }
        // Uses the same single-byte encoding as the reader, so characters the file already had are
        // written back as the same bytes.
        byte[] data = line.getBytes("ISO-8859-1"); 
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
      if(dest != null)
      {  
        dest.close();
      }
      if(br != null)
      {  
        br.close();
      }
    }
  } 
  
  /**
   * Loads the whole properties file into a fresh EmdProperties and closes the stream even when
   * load fails. A missing file raises FileNotFoundException.
   */
  public static EmdProperties getEmdProperties(String emdPropsLoc) 
                       throws IOException,  FileNotFoundException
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
      if(fs != null)
      {
        fs.close();
      }
    }
    return emdProps;
  }
  
  /**
   * Retrieve the host and port from emd.properties
   */
  private static String[] getAgentHostPort(EmdProperties prop)
                          throws ParseException
  {
    // Element 0 is the host and element 1 the port as text, both taken from EMD_URL, which must be
    // present and parseable.
    String[] ret = new String[2];
    String szUrl = (String)prop.get("EMD_URL");

    // Create a URI object with the agent url
    URI szUri = new URI(szUrl.trim());

    //Extract/Retrieve the scheme
    String protocol = szUri.getScheme();

    String agentHost = szUri.getHost();
    Integer port = new Integer(szUri.getPort());
    String agentPort = port.toString();
    
    if(szUri.getPort() == UNDEFINED_PORT) 
    {
      if(protocol.equalsIgnoreCase("http"))
      {
        agentPort = String.valueOf(80);
      }
      else if(protocol.equalsIgnoreCase("https")) 
      {
        agentPort = String.valueOf(443);
      }
    } 
    ret[0] = agentHost;
    ret[1] = agentPort;
    return ret;
  }
  
  /**
   * Obtain the BaseURL of the OMS (protocol://host:port/em) from emdWalletSrcUrl property
   */
  public static String getOMSBaseUrl(EmdProperties emdProps)
                      throws ParseException
  {
    // emdWalletSrcUrl must be present, since the overload below trims it without a null check.
    String walletsUrl = (String)emdProps.get("emdWalletSrcUrl");
    return getOMSBaseUrl(walletsUrl);
  }
    
  public static String getOMSBaseUrl(String walletsUrl)
                      throws ParseException
  {  
    // Create a URI object with the wallet source upload url
    URI uri = new URI(walletsUrl.trim());
    
    //Extract/Retrieve the scheme, host, and the port
    String protocol = uri.getScheme();
    String omsHost = uri.getHost();
    int port = uri.getPort();
    
    if(port == UNDEFINED_PORT) 
    {
      if(protocol.equalsIgnoreCase("http"))
      {
        port = 80;
      }
      else if(protocol.equalsIgnoreCase("https")) 
      {
        port = 443;
      }
    }
    
    String omsUrl = protocol + "://" + omsHost + ":" + port + "/" + "em";
    return omsUrl;
  }
  
  /**
   * Builds the upload URL from the emdWalletSrcUrl property through the String overload.
   */
  private static final String getUploadUrl(EmdProperties emdProps, int secPort)
                              throws ParseException
  {
    String walletsUrl = (String)emdProps.get("emdWalletSrcUrl");
    return getUploadUrl(walletsUrl, secPort);
  }
  
  /**
   * Obtain the upload URL of the OMS
   */
  private static final String getUploadUrl(String walletsUrl, int secPort)
                       throws ParseException
  {  
    // Create a URI object with the wallet source upload url
    URI uri = new URI(walletsUrl.trim());
    
    //Extract/Retrieve the host
    String omsHost = uri.getHost();    
    String uploadUrl = "https://" + omsHost + ":" + secPort + "/" + "em" + "/" + "upload";
    return uploadUrl;
  }
  
  /**
   * Sends a query request to genwallet with only the agent version, and parses whatever openPage
   * returns as an integer. A non-numeric reply, such as an error status taken from the
   * responseStatus header, is logged and gives UNDEFINED_PORT rather than an exception. A null
   * reply instead throws a NumberFormatException, which this catch handles too.
   */
  private static int getOMSSecurePort(EmdProperties emdProps, String walletSrcUrl)
                     throws Exception
  {
    
    String agentVer = (String)emdProps.get("agentVersion");
    String omsBaseUrl = null;
    
    if(walletSrcUrl != null)
    {
      omsBaseUrl = getOMSBaseUrl(walletSrcUrl);
    }
    else
    {
      omsBaseUrl = getOMSBaseUrl(emdProps);
    }
    String genWalletBaseUrl = omsBaseUrl + "/" + "genwallet";
    
    Vector queryFormVec = new Vector();
    queryFormVec.addElement(new NVPair("reqAgentSecVer", agentVer));
    queryFormVec.addElement(new NVPair("reqstatus", "query"));

    NVPair[] queryFormData = new NVPair[queryFormVec.size()];
    queryFormVec.copyInto(queryFormData);
    NVPair[] queryHeader = null;

    String omsSecPort = openPage(genWalletBaseUrl, queryFormData,queryHeader, getProxyInfo(emdProps));
    
    int omsSecPortRet = UNDEFINED_PORT;
    try
    {
      omsSecPortRet = Integer.parseInt(omsSecPort);
    }
    catch(NumberFormatException nfe)
    {
      s_log.debug("Non-numeric response obtained: " + omsSecPort);
    }
    s_log.debug("OMS Secure Port: " +  " " + omsSecPortRet);
    return omsSecPortRet;
  }
  
  /**
   * Sends a GET with formData as query parameters and the given headers. A status of 300 or higher
   * throws. Otherwise it returns the body when the responseStatus header is missing or OK, and
   * returns the header value itself in every other case, so callers see either data or a status
   * string.
   */
  public static String openPage(
                    String urlStr, 
                    NVPair[] formData,
                    NVPair[] headers,
                    HTTPProxyUtil proxy) throws Exception 
  {
    URI uri = null;
    HTTPConnection omsConn = null;
    HTTPResponse rsp = null;
    String response = null;
    String header = null;
    String retVal = null;
    
    try
    { 
      s_log.debug("Opening: " + urlStr);
      URI origURL = new URI(urlStr);
      uri = new URI(urlStr);
      omsConn = new HTTPConnection(uri);
      omsConn.setAllowUserInteraction(false);
      CookieModule.setCookiePolicyHandler(null);
      omsConn.setTimeout(DEFAULT_TIMEOUT);

      //Set the proxy information
      if (proxy != null)
      {
        HTTPProxyUtil.setProxyInfo(proxy);
      }
      if (origURL.getScheme().equalsIgnoreCase("https"))
      {
        SSLContext ctx = SSLContext.getInstance("SSL");
  
        // Null managers mean the default TLS key and trust setup; no certificate list is loaded
        // here.
        ctx.init(null, null, null);
        omsConn.setSSLSocketFactory(ctx.getSocketFactory());
      }
      // getPathAndQuery keeps any query already in the URL, and formData is added to it.
      rsp = omsConn.Get(origURL.getPathAndQuery(), formData, headers);
      s_log.debug("Response Status Code: " + rsp.getStatusCode());
      if (rsp.getStatusCode() >= 300)
      {
        throw new Exception(RESPONSE_NOT_OK_MSG);
      }
      else
      {
        // Get the status of the downloaded page from the response header.
        // The status will be "OK" in case of no errors
        header = rsp.getHeader("responseStatus");
        //Get the data of the response page
        response = getResponse(rsp.getInputStream());
        s_log.debug("RESPONSE_STATUS header: " + header);
        s_log.debug("Response body: " + response);
        // The body is read in every case, even when the header value is returned instead, so the
        // stream is drained before it is closed.
        if(header == null)
        {
          retVal = response;
        }
        else if(header.equals("OK"))
        {
          retVal = response;
        }
        else
        {
          retVal = header;
        }
      }
    }
    finally
    {
      if (rsp != null && rsp.getInputStream() != null)
      {
        rsp.getInputStream().close();
      }
    }
    return retVal;
  }
  
  //Gets the data of the response page
  private static String getResponse(InputStream is) throws Exception 
  {
    // Joins all lines with no separator, so a multi-line body comes back as one line. For example,
    // 48 and 89 on two lines give 4889.
    BufferedReader br = null;
    String line = null;
    StringBuffer sb = new StringBuffer();
    try
    {
      br = new BufferedReader(new InputStreamReader(is));
      if(br != null)
      {
        do
        {
          line = br.readLine();
          if(line != null)
          {
            sb.append(line);
          }
        } while(line != null);
      }
    }
    finally
    {
      if(br!=null)
      {
        br.close();
      }
    }
    return sb.toString();
  } 
    
  public static final String getLogLoc(String logDir)
  {
    // For example, EMSTATE /st gives /st/sysman/log/secure.log.
    return logDir + File.separator + "sysman" 
              + File.separator + "log"
              + File.separator + LOGNAME;
  } 
  
  public static final String getEmdPropsLoc(String emState)
  {
    // For example, EMSTATE /st gives /st/sysman/config/emd.properties.
    return emState + File.separator + "sysman" 
              + File.separator + "config"
              + File.separator + "emd.properties" ;
  }

  public static final String getMD5(String str) throws NoSuchAlgorithmException
  {
    String md5Str = null;
    
    // Returns null for null or empty input instead of hashing, so later callers see a null value.
    if(str != null && !str.equals(""))
    {
      String[] tmpArr = new String[1];
      tmpArr[0] = str;
      md5Str = Verifier.getMD5String(tmpArr);
    }
    
    return md5Str;
  }
  
  /**
   * Store the Agent Key into a file passed in as a String
   */
  public static void storeAgentKey(String filename, String key)
                     throws Exception 
  {
      PrintWriter pw = null;
      try
      {
        pw = new PrintWriter(new FileOutputStream(filename));
        // The key is passed through Verifier.cypher before being written, so the file never holds
        // the raw key as returned by generateAgtKey.
        String obfuscatedKey = Verifier.cypher(key);
        pw.println("commKey=" + obfuscatedKey);
      }
      finally
      {
        if(pw != null)
        {
          pw.close();
        }
      }
  }
  
  /**
   * Download the file from the URL to the specified local destination
   */
  private static void downloadFile(
                    String url,
                    String agentVer,
                    String reqStatus,
                    String agentPort,
                    String pwdSelector,                        
                    String destination, 
                    HTTPProxyUtil proxy) throws Exception
  {
    URI uri = null;
    HTTPConnection omsConn = null;
    HTTPResponse rsp = null;
    String type = null;
    int length = 0;
    byte[] buffer = null;
    
    try
    {
      s_log.debug("Download URL source: " + url);
      s_log.debug("Download destination: " + destination);
      // These values go as request headers, not as query parameters: paramHeader is passed as the
      // headers argument and formData is null.
      Vector paramVec = new Vector();
      paramVec.addElement(new NVPair("reqAgentSecVer", agentVer));
      paramVec.addElement(new NVPair("reqstatus", reqStatus));
      paramVec.addElement(new NVPair("port", agentPort));
      paramVec.addElement(new NVPair("pwdSelect", pwdSelector));
      NVPair[] paramHeader = new NVPair[paramVec.size()];
      paramVec.copyInto(paramHeader);
 
      NVPair[] formData = null;
 
      URI origURL = new URI(url);
      uri = new URI(url);

      omsConn = new HTTPConnection(uri);
      if (proxy != null)
      {
          HTTPProxyUtil.setProxyInfo(proxy);
      }
      
      if (origURL.getScheme().equalsIgnoreCase("https"))
      {
          SSLContext ctx = SSLContext.getInstance("SSL");

          ctx.init(null, null, null);
          omsConn.setSSLSocketFactory(ctx.getSocketFactory());
      }
      s_log.debug("download pathAndQuery "+origURL.getPathAndQuery());
      rsp = omsConn.Get(origURL.getPathAndQuery(), formData, paramHeader);
      s_log.debug("Response Status Code: " + rsp.getStatusCode());
      if (rsp.getStatusCode() >= 300)
      {
        throw new Exception(RESPONSE_NOT_OK_MSG);
      }
      else
      {
        String rspStatus = rsp.getHeader("responseStatus");
        // A missing responseStatus header is accepted. Only a present value other than OK fails.
        if(rspStatus != null && !rspStatus.equals("OK"))
        {
          throw new Exception("Download error: " + rspStatus);
        }
      }
      // Type, length and body are captured inside the try so that the stream can be closed before
      // they are checked below.
      type = rsp.getHeader("Content-Type");
      //get the bytes from the HTTP response
      length = rsp.getHeaderAsInt("Content-Length");
      buffer = rsp.getData();
    }
    catch(Exception e)
    {
      s_log.error("Exception caught while downloading: ", e);
      throw e;
    }
    finally
    {
      if (rsp != null && rsp.getInputStream() != null)
      {
        rsp.getInputStream().close();
      }
    }

    // An HTML reply or a missing Content-Type counts as failure even with a 2xx status. The file
    // is written only when the body length equals Content-Length, so a truncated download never
    // replaces the destination file.
    if ((type == null) || (type.equalsIgnoreCase("text/html")))
    {
      throw new IOException("Failed to download from " + url);
    }
    //write bytes to a file
    if((buffer != null) && (length == buffer.length))
    {
      FileOutputStream fout = null;
      try
      {
        fout = new FileOutputStream(destination);
        fout.write(buffer);
        fout.close();
      }
      finally
      {
        if(fout != null)
        {
          fout.close();
        }
      }
    }
    else
    {
      throw new IOException("Bad length for downloaded bytes : " + length);
    }
  }
  
  /**
   * Get the proxy host, port, realm, user and password from emd.properties
   */
  public static HTTPProxyUtil getProxyInfo(EmdProperties prop)
  {
    String proxyHost = null;
    // 80 is used when REPOSITORY_PROXYPORT is absent. A non-numeric value throws
    // NumberFormatException.
    int proxyPort = 80;
    String proxyRealm = null;
    String proxyUser = null;
    String proxyPwd = null;

    String proxyUserObf = null;
    String proxyPwdObf = null;
    String agentSeed = null;
    
    HTTPProxyUtil proxyInfo = null;
    
    proxyHost = (String)prop.get("REPOSITORY_PROXYHOST");
    String proxyPortStr = (String)prop.get("REPOSITORY_PROXYPORT");
    
    if (proxyPortStr != null)
    {
      proxyPort = Integer.parseInt(proxyPortStr);
    }
    proxyRealm = (String)prop.get("REPOSITORY_PROXYREALM");
    proxyUserObf = (String)prop.get("REPOSITORY_PROXYUSER_OBF");
    proxyPwdObf = (String)prop.get("REPOSITORY_PROXYPWD_OBF");
    agentSeed = (String)prop.get("agentSeed");

    // Values with the _OBF suffix are decrypted with agentSeed, which then must be set. The
    // password is decrypted only when the user value is also in that form. Otherwise both come
    // from the plain REPOSITORY_PROXYUSER and REPOSITORY_PROXYPWD.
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
        proxyUser = (String)prop.get("REPOSITORY_PROXYUSER");
        proxyPwd = (String)prop.get("REPOSITORY_PROXYPWD");
    }
    
    // Always returns an object, even when no proxy host is configured, so callers' null checks on
    // it never skip setProxyInfo.
    proxyInfo = new HTTPProxyUtil(proxyHost, proxyPort, proxyRealm, proxyUser, proxyPwd);
    
    return proxyInfo;
  }

  /**
   * Converts the stored text to bytes with StringUtil, decrypts them with the key's bytes, and
   * trims the result. encryption_key must not be null.
   */
  private static String decryptValue(String value, String encryption_key)
  {
    Crypt cryptContext = new Crypt();
    byte[] encrValArray = StringUtil.asciiStringToByteArray(value);
    byte[] decrValArray = cryptContext.decryptAsByteArray(encrValArray, encryption_key.getBytes());

    return (new String(decrValArray)).trim();
  }
  
  /**
   * Copies the file byte for byte to its own path plus a dot and a timestamp in the pattern below,
   * then returns that name. Errors on close are ignored, but read or write errors still propagate.
   */
  private static String createBackup(String srcFileLoc) throws IOException
  {
    File srcFile = null;
    String bakFilename = null;
    File bakFile = null;
    FileInputStream in = null;
    FileOutputStream out = null;
    byte[] buf = new byte[1024];
    try
    {
      String pattern = "yyyy_MM_dd_hh_mm_ss";
      SimpleDateFormat df = new SimpleDateFormat(pattern);
      Date currDate = new Date();
      
      srcFile = new File(srcFileLoc);
      // The timestamp has one-second resolution, so two backups made in the same second share a
      // name.
      bakFilename = srcFileLoc + "." + df.format(currDate);
      
      bakFile = new File(bakFilename);
      in = new FileInputStream(srcFile);
      out = new FileOutputStream(bakFile);

      int len;
      while ((len = in.read( buf )) > 0 ){
        out.write( buf, 0, len );
      }
      out.flush();
    }
    finally
    {
      if(in != null)
      {  
        try {
          in.close();
        } catch (IOException ioe) {}
      }
      if(out != null)
      {  
        try {
          out.close();
        } catch (IOException ioe) {}
      }
    }
    return bakFilename;
  }
  
  /**
   * Returns the same server directory that main builds and creates inline.
   */
  public String getWalletDir(String emState)
  {
    return  emState + File.separator + "sysman" 
    + File.separator + "config"
    + File.separator + "server";
  }
}
