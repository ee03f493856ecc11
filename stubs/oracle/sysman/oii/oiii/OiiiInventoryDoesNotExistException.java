/*
 * Stand-in for the installer's (OUI) oracle.sysman.oii.oiii.OiiiInventoryDoesNotExistException:
 * thrown when the inventory pointer file or the central inventory is missing.
 */
package oracle.sysman.oii.oiii;

public class OiiiInventoryDoesNotExistException extends Exception
{
  public OiiiInventoryDoesNotExistException()
  {
  }
}
