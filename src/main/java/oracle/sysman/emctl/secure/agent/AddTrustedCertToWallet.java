/*
 * Command-line tool that reads a file of PEM certificates and writes each one into the agent's
 * ewallet.p12 wallet as a trusted certificate. main sets up logging from the state directory given
 * by the EMSTATE system property, parses the required trust_certs_loc argument into a
 * CommandContext and calls addExternalCerts, then prints one message and exits with 0 on success
 * or 1 on any failure. addExternalCerts finds the wallet folder from the agent properties and
 * reads the wallet password through getWalletPwd. It then hands each complete certificate block to
 * addTrustCertToWallet, which replaces any trust point with the same subject and saves the wallet.
 */
package oracle.sysman.emctl.secure.agent;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Properties;

import javax.security.auth.x500.X500Principal;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import oracle.security.crypto.util.Utils;
import oracle.security.pki.OracleWallet;
import oracle.sysman.emSDK.util.jdk.EmdProperties;
import oracle.sysman.emctl.util.ctxt.CommandArgument;
import oracle.sysman.emctl.util.ctxt.CommandContext;
import oracle.sysman.emctl.util.ctxt.CommandContextException;
import oracle.sysman.util.crypt.Verifier;

import org.apache.log4j.Category;

/**
* Imports the trusted certificates contained in the given file into the
* wallet of the agent.
*/

public class AddTrustedCertToWallet
{
  private static final String INVALID_INPUT_MSG
    = "One file containing trusted certs needs to be passed";
  private static final String EMSTATE_NOT_EXISTS_MSG
    = "State directory doesn't exist";
  private static final String CERTS_FILE_NOT_EXISTS_MSG
    = "Certificates file doesn't exist";
  private static final String IMPORT_SUCCESS_MSG
    = "Successfully imported the external certificates into wallet.";
  private static final String IMPORT_FAILED_MSG
    = "Failed to import external certificates into wallet.";
  /**
   * Name of the single mandatory argument; getValidArgs declares it and addExternalCerts reads the
   * certificate file path from it.
   */
  private static final String CERTS_PARAM = "trust_certs_loc";
  public static final String CERT_START = "-----BEGIN CERTIFICATE-----";
  public static final String CERT_END = "-----END CERTIFICATE-----";

  private static final Category s_log = Category.getInstance("emctl.secure.agent.AddTrustedCertToWallet");

  public static void main(String[] args)
  {
    // Starts as failure, so that every exception path below leaves exit code 1; only a complete
    // run of addExternalCerts sets it to 0.
    int exitCode = 1;
    String msg = "";

    try
    {
      boolean debugMode = false;
      String debug = System.getProperty("debug");
      if(debug != null)
      {
        if(debug.equalsIgnoreCase("true"))
          debugMode = true;
      }

      String emState = System.getProperty(SecureConstants.EMSTATE);
      String logLoc = SecureAgentCmd.getLogLoc(emState);
      CommandContext.initLogging(logLoc, debugMode);

      ArrayList validArgs = getValidArgs();
      CommandContext cmdCtxt = CommandContext.processArguments(validArgs, args);
      cmdCtxt.setEnvParameter(SecureConstants.EMSTATE, emState);

      addExternalCerts(cmdCtxt);
      msg = IMPORT_SUCCESS_MSG;
      exitCode = 0;
    }
    catch (CommandContextException cce)
    {
      // Argument errors print their own message instead of the generic failure text, and they are
      // not logged as errors.
      msg = cce.getMessage();
    }
    catch (Exception e)
    {
      s_log.error("Failed to add trusted certs to wallet: ", e);
      msg = IMPORT_FAILED_MSG;
    }

    System.out.println(msg);
    System.exit(exitCode);
  }

  public static void addExternalCerts(CommandContext cmdCtxt)
    throws Exception
  {
    String emState
      = cmdCtxt.getEnvParameter(SecureConstants.EMSTATE);
    File emStateDir = new File(emState);
    if(!emStateDir.exists() || !emStateDir.isDirectory())
      throw new Exception(EMSTATE_NOT_EXISTS_MSG);

    ArrayList validArgs = getValidArgs();
    // Runs the argument check on the context handed in, which need not come from main, before the
    // certificate path is read from it.
    cmdCtxt.validateAndSetDfltVals(validArgs);
    String trustedCertLoc = cmdCtxt.getParameter(CERTS_PARAM);
    File certFile = new File(trustedCertLoc);
    if(!certFile.exists())
      throw new Exception(CERTS_FILE_NOT_EXISTS_MSG);

    String emdPropsLoc = SecureAgentCmd.getEmdPropsLoc(emState);
    EmdProperties emdProps = SecureAgentCmd.getEmdProperties(emdPropsLoc);
    String walletLoc
      = emdProps.getProperty(SecureConstants.WALLET_DEST);
    // The stored destination may name the wallet file itself. Cutting 12 characters drops the
    // 11-character file name and the separator before it, so /st/wallet/ewallet.p12 becomes
    // /st/wallet, and both p12Loc and the repoconn.ora path are then built from the folder.
    if(walletLoc.endsWith(SecureConstants.EWALLET_P12))
      walletLoc = walletLoc.substring(0, walletLoc.length()-12);
    String p12Loc
      = walletLoc + File.separator + SecureConstants.EWALLET_P12;
    String walletPwd = getWalletPwd(walletLoc);

    s_log.info("Wallet Location: " + walletLoc);
    s_log.info("Cert to add: " + trustedCertLoc);

    BufferedReader br = null;
    try
    {
      br = new BufferedReader(new FileReader(trustedCertLoc));
      String line = "";
      String certStr = "";
      // Lines collect until one holds the end marker, and each collected block goes to the wallet
      // in file order. Any text before a BEGIN line is included in the block, and lines after the
      // last END marker are never imported.
      while((line = br.readLine()) != null)
      {
        certStr += line + "\n";
        if(line.indexOf(CERT_END) != -1)
        {
          certStr = certStr.trim();
          s_log.debug("Importing the following cert into wallet:\n" + certStr);
          addTrustCertToWallet(p12Loc, walletPwd, certStr);
          certStr = "";
        }
      }
    } finally
    {
      if(br != null)
        br.close();
    }
  }

  private static ArrayList getValidArgs()
    throws CommandContextException
  {
    ArrayList validArgs = new ArrayList();
    CommandArgument cmdArg = null;
    cmdArg = new CommandArgument(CERTS_PARAM, "mandatory",
      "string", "onearg", "");
    validArgs.add(cmdArg);

    return validArgs;
  }

  public static String getWalletPwd(String walletLoc)
    throws Exception
  {
    // The password comes from the commKey entry of repoconn.ora in the wallet folder, loaded as a
    // Java properties file and passed through Verifier.decypher.
    String repoConnOraLoc = walletLoc + File.separator
                          + SecureConstants.REPOCONN_ORA;
    String walletPwd = null;

    FileInputStream fs = null;
    try {
      Properties props = new Properties();
      fs = new FileInputStream(repoConnOraLoc);
      props.load(fs);
      String walletPwdObf = props.getProperty(SecureConstants.AGENT_KEY);
      walletPwd = Verifier.decypher(walletPwdObf);
    } finally {
      if(fs != null)
        fs.close();
    }
    return walletPwd;
  }

  private static void addTrustCertToWallet(String walletLoc, String walletPwd,
    String certStr)
    throws Exception
  {
    // Markers are stripped only to decode the certificate and read its subject; the wallet import
    // below still receives the full PEM text.
    String certStrTmp = certStr.replaceAll(CERT_START,"");
    certStrTmp = certStrTmp.replaceAll(CERT_END,"");
    certStrTmp = certStrTmp.trim();
    byte[] certBytes = Utils.fromBase64(certStrTmp);
    X509Certificate x509Cert = (X509Certificate) CertificateFactory
      .getInstance("X.509").generateCertificate(new ByteArrayInputStream(certBytes));
    String trustedDN = x509Cert.getSubjectDN().getName();
    OracleWallet wallet = new OracleWallet();
    wallet.open(walletLoc, walletPwd.toCharArray());
    // Removing any trust point with the same subject first lets a repeat import replace it. A
    // failure here is logged at debug level and the import goes on.
    try{
    wallet.removeTrustpoint(new X500Principal(trustedDN));
    }catch(Exception e){
      s_log.debug("Ignoring the exception thrown while deleting trust point: "
          + e.getMessage());
    }

    // Each certificate opens, updates and saves the wallet on its own, so certificates imported
    // before a later failure stay saved.
    wallet.importCertB64(certStr, true);
    wallet.save();
  }

}
