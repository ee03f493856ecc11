/*
 * Stand-in for the installer's (OUI) install area, oracle.sysman.oii.oiii.OiiiInstallAreaControl:
 * hands on the central inventory that the session read.
 */
package oracle.sysman.oii.oiii;

public class OiiiInstallAreaControl
{
  private final OiiiInstallInventory inventory;

  public OiiiInstallAreaControl(OiiiInstallInventory inventory)
  {
    this.inventory = inventory;
  }

  public OiiiInstallInventory getInstallInventory()
  {
    return inventory;
  }
}
