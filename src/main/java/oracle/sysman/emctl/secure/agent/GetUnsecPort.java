/*
 * Command-line tool that asks the management service for its plain-HTTP port and prints that
 * number on standard output. main takes the wallet source URL as its only argument, loads the
 * agent properties from the EMSTATE directory and calls getOMSUnsecurePort. That method posts a
 * query to the genwallet servlet with the agent version and protocol http, then parses the reply
 * as an integer. The exit code is 0 once a number, possibly -1, has been printed, and 1 on any
 * exception.
 */
package oracle.sysman.emctl.secure.agent;

import HTTPClient.NVPair;

import java.util.Vector;

import oracle.sysman.emSDK.util.jdk.EmdProperties;
import oracle.sysman.emctl.util.ctxt.CommandContext;

import org.apache.log4j.Category;

/* 
  Finds the unsecure port of OMS registered with agent
*/

public class GetUnsecPort
{
  private static final int SUCCESS = 0;
  private static final int FAILURE = 1;

  private static final Category s_log = Category.getInstance("emctl.secure.agent.GetUnsecPort");

  public static void main(String[] args)
  {
    int exitCode = FAILURE;
    String unsecPort = null;

    try
    {
      boolean debugMode = false;
      String debug = System.getProperty("debug");
      if(debug != null)
      {
        if(debug.equalsIgnoreCase("true"))
          debugMode = true;
      }

      String emState = System.getProperty("EMSTATE");
      String logLoc = SecureAgentCmd.getLogLoc(emState);
      CommandContext.initLogging(logLoc, debugMode);

      // Exactly one argument is accepted; anything else fails before any request is made.
      if((args == null)||(args.length != 1))
      {
        s_log.error("One arg needs to be passed to GetUnsecPort");
        throw new Exception("One arg needs to be passed to GetUnsecPort");
      }
      String walletsUrl = args[0];

      String emdPropsLoc = SecureAgentCmd.getEmdPropsLoc(emState);
      EmdProperties emdProps = SecureAgentCmd.getEmdProperties(emdPropsLoc);
      int omsUnsecurePort = getOMSUnsecurePort(emdProps, walletsUrl);

      System.out.print(omsUnsecurePort);
      exitCode = SUCCESS;  
    }
    catch (Exception e)
    {
      s_log.error("Failed to find unsecure port of OMS:", e);
      exitCode = FAILURE;
    }

    System.exit(exitCode);
  }

  private static int getOMSUnsecurePort(EmdProperties emdProps, String walletSrcUrl)
    throws Exception
  {
    String agentVer = (String)emdProps.get(SecureConstants.AGENT_VERSION);
    // The servlet address is the base that SecureAgentCmd.getOMSBaseUrl derives from the wallet
    // URL, followed by /genwallet.
    String genWalletBaseUrl = SecureAgentCmd.getOMSBaseUrl(walletSrcUrl)
      + "/" + SecureConstants.GEN_WALLET_SERVLET_NAME;
    
    // Prepare Form Data
    Vector qeuryFormVec = new Vector();
    qeuryFormVec.addElement(new NVPair(SecureConstants.REQUEST_AGENT_SEC_VER,
                           agentVer));
    qeuryFormVec.addElement(new NVPair(SecureConstants.REQUEST_STATUS_PARAM,
                           SecureConstants.QUERY));
    qeuryFormVec.addElement(new NVPair(SecureConstants.QUERY_PROTOCOL,
                           "http"));
    NVPair[] queryFormData = new NVPair[qeuryFormVec.size()];
    qeuryFormVec.copyInto(queryFormData);

    NVPair[] queryHeader = null;

    String omsUnsecPort =  SecureAgentCmd.openPage(genWalletBaseUrl,
     queryFormData, queryHeader,  SecureAgentCmd.getProxyInfo(emdProps));

    // A reply that is not a plain whole number, including one with surrounding spaces or a null
    // reply, yields -1 rather than an error, and main still prints it and exits with 0.
    int omsUnsecPortRet = -1;
    try
    {
      omsUnsecPortRet = Integer.parseInt(omsUnsecPort);
    } catch (NumberFormatException nfe)
    {
      s_log.debug("Non-numeric response obtained: " + omsUnsecPort); 
    }

    s_log.debug("OMS Secure Port:  " + omsUnsecPortRet);
    return omsUnsecPortRet;
  }
}
