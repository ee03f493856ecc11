package oracle.sysman.eml.sec.emd;

import HTTPClient.CookieModule;
import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.ModuleException;
import HTTPClient.ParseException;
import HTTPClient.ProtocolNotSuppException;
import HTTPClient.URI;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.Properties;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

import oracle.sysman.emSDK.util.jdk.EmdProperties;
import oracle.sysman.emctl.secure.agent.EMDTrustManager;
import oracle.sysman.eml.sec.util.SecConstants;
import oracle.sysman.eml.sec.util.SecUtil;
import oracle.sysman.util.jdk.HTTPProxyUtil;

import org.apache.log4j.Category;

/** This class verifies whether a URL is available or not by means of HTTP
 * connecting to that URL & analysing the returned status.
 * <p>
 * Typical usages of it would be to ensure that there are no connectivity
 * problems in accessing a servlet or page ...
 *
 * <p>Usage 1: From java:<br>
 * <pre>
 *  String url = "http://localhost:9625/em/upload/";
 *  CheckURLAvailability cua = new CheckURLAvailability(
 *                    url);
 *  m_log.debug(cua.getOutput());
 *  int status = cua.getStatus();
 *
 * </pre></p>
 *
 * <p>Usage 2: From command line<br>
 * <pre>
 *  $OMS_HOME/bin/emctl java -classpath $CLASSPATH:$OMS_HOME/lib/sec.jar
 *  oracle.sysman.eml.sec.emd.CheckURLAvailability url_to_check
 *
 *  Return code: returns a 0 or 1 exit code: 0 on success and non-zero
 *  on failure
 * </pre></p>
 */
public class CheckURLAvailability implements SecConstants
{
  /** Time-out for HTTP connection in milliseconds (60 seconds) */
  private static final int DEFAULT_TIMEOUT = 60000;  // 60 secs

  /** A boolean flag indicating whether the URL is available */
  private boolean m_isURLAvailable;

  /** URL to verify */
  private String m_urlName;

  /** The log4j category for logging */
  public final static Category m_log =
    Category.getInstance("sec.CheckURLAvailability");

  /** Constructor which accepts the URL to verify
   * @param urlName a String containing the URL
   */
  public CheckURLAvailability(String urlName)
  {
    // Starts as down so that every failure path below leaves getStatus() at 1.
    m_isURLAvailable = false;
    m_urlName        = urlName;

    // Retrive the property file name in the command line
    String propertyFileName1 = (String) System.getProperties()
                                   .get("propertiesFile");

    // An empty property set stands in when the file can't be read, so proxy lookup and the
    // emdRootCertLoc lookup still get a non-null Properties.
    Properties prop1 =  new EmdProperties();
    FileInputStream         fs = null;
    HTTPConnection          conn = null;
    HTTPResponse            rsp = null;
    URI                     url = null;
    String                  reqPath = null;
    String                  emdRootCertLoc = null;
    X509Certificate[]       certList = null;
    HTTPProxyUtil           hpUtil ;

    try
    {
      // When the propertiesFile system property is unset, File throws NullPointerException here;
      // the catch below logs it and the check goes on with empty properties.
      File propfile = new File(propertyFileName1);

      fs = new FileInputStream(propfile);

      prop1 = new EmdProperties();
      prop1.load(fs);

      fs.close();
    }

    catch(Exception e)
    {

      m_log.error("caught Exception " + e.toString());
      if (m_log.isDebugEnabled())
        m_log.debug("caught Exception " + e.toString(), e);

    }
    finally
    {
      try
      {
        if (fs != null)
          fs.close();
      }
      catch(IOException ioe)
      {
        m_log.error("caught IOException " + ioe.toString());
        if (m_log.isDebugEnabled())
          m_log.debug("caught Exception " + ioe.toString(), ioe);
      }
    }

  // Proxy settings come from whatever was loaded above, which may be nothing.
  hpUtil = SecUtil.getProxyInfo(prop1);

    try
    {
      url = new URI(m_urlName);
      reqPath = url.getPath();
      url = new URI(SecUtil.getBaseOMSUrl(m_urlName));
     conn = new HTTPConnection(url);
     // Stops an authentication challenge from prompting for input during the check.
     conn.setAllowUserInteraction(false);
      CookieModule.setCookiePolicyHandler(null);

      // The connection timeout is 60000 ms (60 seconds).
      conn.setTimeout(DEFAULT_TIMEOUT);
     // The proxy must be set before connect() or Get() below opens the socket.
     HTTPProxyUtil.setProxyInfo(hpUtil);

    // For https, connect with the configured root certificates and log
    // whether the OMS presented peer certificates in the SSL session.
    if(url.getScheme().equalsIgnoreCase("https"))
    {
     // Null when the property file failed to load or has no emdRootCertLoc entry.
     emdRootCertLoc =  (String) prop1.get("emdRootCertLoc");
     certList = EMDTrustManager.getCertificateList(emdRootCertLoc); 

     // With no root certificates, no custom socket factory is set and the request below uses the
     // connection's default SSL handling.
     if(certList != null && certList.length > 0) 
     {                                                       
        SSLContext ctx = SSLContext.getInstance("SSL");
        ctx.init(null,  new TrustManager[] {new EMDTrustManager(certList)}, null);

        conn.setSSLSocketFactory(ctx.getSocketFactory());
        // Connects explicitly so that an SSL session exists before getSSLSession() is called.
        conn.connect();

        SSLSession session = conn.getSSLSession();

        // Peer certificates are only logged; they don't change the availability result.
        java.security.cert.Certificate[] peerCerts = session.getPeerCertificates();

        if ((peerCerts == null) || (peerCerts.length <= 0)) 
        {
          if (m_log.isDebugEnabled()) 
          {
            m_log.debug("peerCerts is null: OMS is in unsecure state ");
          }        
        } 
        else 
        {
          if (m_log.isDebugEnabled()) 
          {
            m_log.debug("peerCerts is not null: OMS is in secure state");
          }        
        }        
       }
      } 

      rsp = conn.Get(reqPath);

      // Any status of 300 or above, redirects included, counts as down, and the response body is
      // logged.
      if (rsp.getStatusCode() >= 300)
      {
        m_isURLAvailable = false;
        m_log.error ("caught HTTP error " + rsp.getReasonLine());
        m_log.error (rsp.getText());
      }
      else
        m_isURLAvailable = true;

    }

    catch(InterruptedIOException iie)
    {
      // Every catch below only logs, so the URL stays marked as down.
      m_log.error ("caught InterruptedIOException 1 " + iie.toString());
      if (m_log.isDebugEnabled())
        m_log.debug ("caught InterruptedIOException 1 " + iie.toString(), iie);
    }

    catch(ProtocolNotSuppException pnse)
    {
      m_log.error("caught ProtocolNotSuppException " + pnse.toString());
      if (m_log.isDebugEnabled())
        m_log.debug("caught ProtocolNotSuppException " + pnse.toString(), pnse);
    }

    catch(java.security.NoSuchAlgorithmException nsae)
    {
      m_log.error("caught java.security.NoSuchAlgorithmException "
                    + nsae.toString());
      if (m_log.isDebugEnabled())
        m_log.debug("caught NoSuchAlgorithmException " + nsae.toString(),nsae);
    }

    catch(java.security.KeyManagementException kme)
    {
      m_log.error("caught java.security.KeyManagementException "
                    + kme.toString());
      if (m_log.isDebugEnabled())
        m_log.debug("caught KeyManagementException " + kme.toString(),kme);
    }

    catch (ParseException pe)
    {
      m_log.error("caught ParseException " + pe.toString());
      if (m_log.isDebugEnabled())
        m_log.debug("caught ParseException " + pe.toString(), pe);
    }

    catch (ModuleException me)
    {
      m_log.error("caught ModuleException " + me.toString());
      if (m_log.isDebugEnabled())
        m_log.debug("caught ModuleException " + me.toString(), me);
    }

    catch (IOException ioe)
    {
      m_log.error("caught IOException 1 " + ioe.toString());
      if (m_log.isDebugEnabled())
        m_log.debug("caught IOException 1 " + ioe.toString(), ioe);
    }

    catch (Exception e)
    {
      m_log.error("caught Exception " + e.toString());
      if (m_log.isDebugEnabled())
        m_log.debug("caught Exception " + e.toString(), e);
    }
    
    finally
    {
      try
      {
        // Closes the response stream whether or not the body was read.
        if((rsp != null) && (rsp.getInputStream() != null))
            rsp.getInputStream().close();
      }
      catch(IOException ioe1)
        { m_log.error("caught IOException 2 " + ioe1.toString());
          if (m_log.isDebugEnabled())
            m_log.debug("caught IOException 2 " + ioe1.toString(), ioe1);
        }
      catch(ModuleException me1)
        { m_log.error("caught ModuleException 2 " + me1.toString());
          if (m_log.isDebugEnabled())
            m_log.debug("caught ModuleException 2 " + me1.toString(), me1);
        }
    }
  }

  /** Returns an exit code: 0 on success, non-zero on failure */
  public int getStatus(){
    // 0 means up and 1 means down, which main passes to System.exit.
    return m_isURLAvailable?0:1;
  }

  /** Returns an output string (URL is up or down message) */

  public String getOutput(){
    return m_urlName+" is "+(m_isURLAvailable?"up":"down");
  }

  /** Main method for execution from command-line */
  public static void main(String[] args)
  {

    SecUtil.initLogging();

    int status = 1;

    // With no URL argument the exit code stays 1.
    if(args.length>0){
      CheckURLAvailability cua = new CheckURLAvailability(args[0]);

      // The up/down message is logged at debug level only and is never printed to stdout.
      m_log.debug(cua.getOutput());

      status = cua.getStatus();
    }
 
    System.exit(status);
  }

}
