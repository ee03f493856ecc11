package oracle.sysman.emd.fetchlets;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import oracle.sysman.emSDK.util.jdk.EmdProperties;
import oracle.sysman.eml.sec.util.SecConstants;

import org.apache.log4j.Category;

/**
 * The agent's entry to the Java fetchlets.
 */
public class FetchletWrapper
{
  private static final Category s_log = Category.getInstance("emd.fetchlets");

  private static boolean s_initDone = false;

  /**
   * Initializes the wallet systems once: publishes the agent's wallet
   * location (emdWalletDest) and version (agentVersion) from
   * &lt;agentStateDir&gt;/sysman/config/emd.properties as system properties,
   * unless they are already set. A missing file leaves them as they are.
   * @param agentStateDir the agent's state directory
   * @param inAgent true when called inside the agent
   */
  public static synchronized void initSystems(String agentStateDir, boolean inAgent)
  {
    if (s_initDone)
      return;
    s_initDone = true;
    if (agentStateDir == null)
      return;
    File f = new File(agentStateDir, "sysman" + File.separator + "config"
                      + File.separator + "emd.properties");
    if (!f.isFile())
    {
      s_log.debug("initSystems: no " + f + " (inAgent=" + inAgent + ")");
      return;
    }
    EmdProperties props = new EmdProperties();
    try
    {
      InputStream in = new FileInputStream(f);
      try
      {
        props.load(in);
      }
      finally
      {
        in.close();
      }
    }
    catch (Exception e)
    {
      s_log.warn("initSystems: cannot read " + f + ": " + e);
      return;
    }
    String[] keys = { SecConstants.WALLET_DEST, SecConstants.AGENT_VERSION };
    for (int i = 0; i < keys.length; i++)
    {
      String v = props.getProperty(keys[i]);
      if (v != null && System.getProperty(keys[i]) == null)
        System.setProperty(keys[i], v);
    }
  }
}
