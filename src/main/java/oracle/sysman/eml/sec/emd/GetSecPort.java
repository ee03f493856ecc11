/*
 * Finds the HTTPS port of an OMS and prints it, either as a bare number or as an upload URL. The
 * constructor needs the propertiesFile system property. It reads agentVersion from that file
 * first. When an OMS URL is given, it loads proxy settings, cuts the URL down to its "em/" prefix
 * and queries the genwallet servlet through SecUtil.requestServer. Without a URL, the port comes
 * from a console property or from a servlet URL built from emdWalletSrcUrl. getSecurePortForReturn
 * turns the stored text into an int, and main maps that result to an exit code.
 */
package oracle.sysman.eml.sec.emd;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import oracle.sysman.emSDK.util.jdk.EmdProperties;
import oracle.sysman.eml.sec.util.SecConstants;
import oracle.sysman.eml.sec.util.SecUtil;
import oracle.sysman.eml.sec.util.StrPair;
import oracle.sysman.util.jdk.HTTPProxyUtil;

import org.apache.log4j.Category;

public class GetSecPort implements SecConstants
{

  /**
   * Raw port text from whichever lookup ran; it is null when the lookup failed or found nothing,
   * and is parsed only in getSecurePortForReturn.
   */
  String sslPortFromOMS =  null;
  HTTPProxyUtil m_proxyInfo =  null;
  String servletURL     =  null;
  /**
   * Set only by getSecurePortByAgentPoperties, so getSecureURLForReturn depends on the constructor
   * having taken that path.
   */
  String walletURL      =  null;

  private static String LOCAL_OMS = "-localOMS";
  private static String DISPLAY_URL = "-displayURL";
  private String  secAgentVersion = null;
  
  public final static Category m_log =
    Category.getInstance("sec.GetSecPort");


  public GetSecPort(String omsURL, boolean localOMS) throws Exception
  {

    String propertyFileName1 = (String) System.getProperties().get("propertiesFile");
    // A missing or empty property stops construction before any file read or network request.
    if(propertyFileName1 == null || propertyFileName1.length() <= 0)
      throw new Exception("GetSecPort: missing propertiesFile");
    // Retrive sec version from property file
      secAgentVersion = getSecAgentVersion(propertyFileName1);
    // secAgentVersion is already set at this point, which matters because constructQueryURL puts
    // it into the query.
    if(omsURL != null)
    {
      //Populate this m_proxyInfo with proxy information read from property file.
      initProxyProperties(propertyFileName1);
      servletURL = constructServletURL(omsURL);
      sslPortFromOMS = getSecurePort(servletURL);
    }
    else
    {
      // With no URL, localOMS picks the console's HTTPS port key instead of asking the OMS named
      // in the agent properties.
      if(localOMS)
        sslPortFromOMS = getSecurePortByConsolePoperties(propertyFileName1);
      else
        sslPortFromOMS = getSecurePortByAgentPoperties(propertyFileName1);
    }

  }
  public GetSecPort() throws Exception {
    this(null, false);
  }
  /**
   * Only URLs containing "em/" are queried; any other URL yields null. Failures are logged and
   * turned into null rather than thrown.
   */
  public String getSecurePort(String svtURL) throws IOException
  {
    String szRes = null ;
    try
    {
      int nIndex = svtURL.indexOf("em/");
      if (nIndex != -1)
      {
        svtURL = constructQueryURL(svtURL);
        szRes = SecUtil.requestServer(svtURL, m_proxyInfo);
      }

    }
    catch(Exception e)
    {
      m_log.error("getSecurePort Error: " + e.getMessage());
      if (m_log.isDebugEnabled())
        m_log.debug("caught Exception " + e.toString(), e);
     szRes = null ;
    }
    return szRes;
  }
  /**
   * Any IOException is logged and rethrown, so the constructor fails and the OMS is never queried.
   */
  private void initProxyProperties(String propertiesFile) throws IOException {
    FileInputStream         fs = null;
    try{

      File propfile = new File(propertiesFile);

      fs = new FileInputStream(propfile);

      Properties prop = new EmdProperties();
      prop.load(fs);
      // The stream is closed here and again in finally; a second close of a FileInputStream has no
      // effect.
      fs.close();
      m_proxyInfo = SecUtil.getProxyInfo(prop);
    }catch(IOException ioe){
      m_log.error("caught IOException " + ioe.toString());
      if (m_log.isDebugEnabled())
        m_log.debug("caught IOException " + ioe.toString(), ioe);
      throw ioe;
    }finally{
      try{
        if (fs != null)
          fs.close();
      }catch(IOException ioe){
        throw ioe;
      }
    }
  }

  public String getSecurePortByConsolePoperties(String propertiesFile) throws IOException
  {
    String ret =  null;
    FileInputStream         fs = null;
    try{

      File propfile = new File(propertiesFile);

      fs = new FileInputStream(propfile);

      Properties prop = new EmdProperties();
      prop.load(fs);
      fs.close();

      // Returns null when the key is absent, which later parses to -1.
      ret = (String)prop.get("oracle.sysman.emSDK.svlt.ConsoleServerHTTPSPort");
    }catch(IOException ioe){
      m_log.error("caught IOException " + ioe.toString());
      if (m_log.isDebugEnabled())
        m_log.debug("caught IOException " + ioe.toString(), ioe);
      throw ioe;
    }finally{
      try{
        if (fs != null)
          fs.close();
      }catch(IOException ioe){
        throw ioe;
      }
    }

    return ret;
  }
  /*
   *  Retrive sec version from property file
   */
  public String getSecAgentVersion(String propertiesFile) throws IOException
  {
    String ret =  null;
    FileInputStream         fs = null;
    try{

      File propfile = new File(propertiesFile);

      fs = new FileInputStream(propfile);

      Properties prop = new EmdProperties();
      prop.load(fs);
      fs.close();

                 // Null when absent; it is still sent as the reqAgentSecVer value.
                 ret = (String)prop.get("agentVersion");
    }catch(IOException ioe){
      m_log.error("caught IOException " + ioe.toString());
      if (m_log.isDebugEnabled())
        m_log.debug("caught IOException " + ioe.toString(), ioe);
      throw ioe;
    }finally{
      try{
        if (fs != null)
          fs.close();
      }catch(IOException ioe){
        throw ioe;
      }
    }

    return ret;
  }


  public String getSecurePortByAgentPoperties(String propertiesFile) throws Exception
  {
    String ret =  null;
    FileInputStream         fs = null;
    try{

      File propfile = new File(propertiesFile);

      fs = new FileInputStream(propfile);

      Properties prop = new EmdProperties();
      prop.load(fs);
      fs.close();

      String[] propArr = SecUtil.getAgentHostPort(prop);

      String agentHost = propArr[0];
      String agentPort = propArr[1];

      walletURL = (String)prop.get("emdWalletSrcUrl");
      // Appends "/em/" to the base returned by SecUtil.getBaseOMSUrl, giving the form that
      // getSecurePort requires.
      servletURL = SecUtil.getBaseOMSUrl(walletURL) + "/" + "em" + "/";
 
      ret = getSecurePort(servletURL);
    }
    catch(Exception e){
      m_log.error("caught Exception " + e.toString());
      if (m_log.isDebugEnabled())
        m_log.debug("caught Exception " + e.toString(), e);
      throw e;
    }finally{
      try{
        if (fs != null)
          fs.close();
      }catch(IOException ioe){
        throw ioe;
      }
    }

    return ret;
  }

  /**
   * Returns -1 for null or non-numeric text; for example " 1159 " gives 1159 and "abc" gives -1.
   */
  public int  getSecurePortForReturn() 
  {
    int ret = -1;

    if((sslPortFromOMS != null) && (sslPortFromOMS.trim()  != null ))
    {
      sslPortFromOMS = sslPortFromOMS.trim();
      try       
      {
        ret =Integer.parseInt(sslPortFromOMS);
      }
      catch(NumberFormatException nfe)
      {
        if(m_log.isDebugEnabled())
        m_log.debug("caught NumberFormatException " + nfe.toString(), nfe);
      }
    }

    return ret;
  }

  public String  getSecureURLForReturn() 
  {
    String ret = null;
    int sslPort = getSecurePortForReturn();
    if(sslPort > 0 )
    {
      int l = walletURL.length();
      int i = walletURL.indexOf("/");
      ret =  "https:" + walletURL.substring(i,l);
      int j = ret.lastIndexOf(":");
      ret = ret.substring(0,j+1);
      ret = ret + sslPort;
      ret = ret + "/em/upload";
    }
    else
      ret = sslPort + "";

    return ret;
  }

  /**
   * Accepts -displayURL, -localOMS, an OMS URL, or no argument (agent properties). The exit code
   * is 0 on success, 2 when no valid port was found, and 1 when an exception escaped.
   */
  public static void main(String[] args)
  {
    int ret = 1;
    int portOut = -1;
    String outBuf = null;
    SecUtil.initLogging();
    try
    {
      if ( (args !=null) && (args.length >0) )
      {
        if(args[0].equalsIgnoreCase(DISPLAY_URL))
        {
          GetSecPort obj = new GetSecPort();
          portOut = obj.getSecurePortForReturn();
          outBuf = obj.getSecureURLForReturn();
        }
        else if(args[0].equalsIgnoreCase(LOCAL_OMS)) {
          GetSecPort obj = new GetSecPort(null, true);
          portOut = obj.getSecurePortForReturn();
          outBuf = portOut + "";
        }
        else {
          String  omsURL = args[0];
          GetSecPort obj = new GetSecPort(omsURL, false);
          portOut = obj.getSecurePortForReturn();
          outBuf = portOut + "";
        }

      }
      else
      {
          GetSecPort obj = new GetSecPort();
          portOut = obj.getSecurePortForReturn();
          outBuf = portOut + "";
      }

      // A port that parsed to -1 is a soft failure, so the value is still printed.
      if(portOut < 0 ) ret = 2;
      else ret = 0;
   }
    catch (Exception e_m)
    {
      m_log.error("caught Exception " + e_m.toString());
      if (m_log.isDebugEnabled())
        m_log.debug("caught Exception " + e_m.toString(), e_m);
    }

     // ret stays 1 only when construction or lookup threw an exception.
     if(ret != 1)   // echo secure port only upon success
        System.out.println(outBuf);
     System.exit(ret);
  }

  /**
   * Keeps everything up to and including "em/", adding "em".length() plus one for the slash. A URL
   * without "em/" comes back unchanged, and getSecurePort then returns null.
   */
  private String constructServletURL(String szBase)
  {
    String szURL = szBase;
    int nIndex = szBase.indexOf("em/");
    if (nIndex != -1)
    { 
      szURL = szURL.substring(0, nIndex + "em".length() + 1);
    }
    return szURL;
  }
 /**
  * Builds "<base>genwallet?" and hands the reqAgentSecVer and reqstatus=query pairs to
  * SecUtil.constructPropURL, which forms the final query string.
  */
 private String constructQueryURL(String szBase)
  {
    String szURL = szBase;
    szURL += "genwallet" + "?";
    ArrayList alStrPair = new ArrayList();
    alStrPair.add(new StrPair("reqAgentSecVer", secAgentVersion));
    alStrPair.add(new StrPair("reqstatus", "query"));

    szURL = SecUtil.constructPropURL(szURL, alStrPair);
    return szURL;
  }



}
