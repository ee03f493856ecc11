/*
 * Stand-in for the installer's (OUI) inventory session, oracle.sysman.oii.oiic.OiicStandardInventorySession.
 * It finds the central inventory through the pointer file (property oracle.installer.invPtrLoc, else
 * /etc/oraInst.loc, else /var/opt/oracle/oraInst.loc; key inventory_loc) and reads
 * <inventory_loc>/ContentsXML/inventory.xml from disk.
 */
package oracle.sysman.oii.oiic;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInventoryDoesNotExistException;

public class OiicStandardInventorySession
{
  private OiiiInstallAreaControl areaControl;

  public OiicStandardInventorySession(String app, String version)
  {
  }

  /** Reads the pointer file anew at each call: callers change the property between sessions. */
  public void initSession(int mode) throws OiiiInventoryDoesNotExistException, IOException
  {
    String ptr = System.getProperty("oracle.installer.invPtrLoc");
    File ptrFile = new File(ptr != null ? ptr : "/etc/oraInst.loc");
    if (ptr == null && !ptrFile.exists())
      ptrFile = new File("/var/opt/oracle/oraInst.loc");
    if (!ptrFile.isFile())
      throw new OiiiInventoryDoesNotExistException();
    Properties p = new Properties();
    try (InputStream in = new FileInputStream(ptrFile))
    {
      p.load(in);
    }
    String loc = p.getProperty("inventory_loc");
    File inventoryXml = new File(loc == null ? "" : loc.trim(), "ContentsXML/inventory.xml");
    if (loc == null || !inventoryXml.isFile())
      throw new OiiiInventoryDoesNotExistException();
    areaControl = new OiiiInstallAreaControl(new OiiiInstallInventory(inventoryXml));
  }

  public OiiiInstallAreaControl getInstallAreaControl()
  {
    return areaControl;
  }

  /** The inventory is read whole at init, so there is nothing to release. */
  public void endSession()
  {
  }
}
