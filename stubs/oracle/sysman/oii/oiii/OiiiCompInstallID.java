/*
 * Stand-in for the installer's (OUI) component id, the type of OiiiInstallCompInvEntry.getCompInstallID():
 * the component's internal name.
 */
package oracle.sysman.oii.oiii;

public class OiiiCompInstallID
{
  private final String name;

  public OiiiCompInstallID(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }
}
