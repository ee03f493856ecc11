/*
 * Stand-in for the installer's (OUI) component entry, oracle.sysman.oii.oiii.OiiiInstallCompInvEntry:
 * a COMP of a home's comps.xml, its NAME and VER.
 */
package oracle.sysman.oii.oiii;

public class OiiiInstallCompInvEntry
{
  private final OiiiCompInstallID id;
  private final String version;

  public OiiiInstallCompInvEntry(String name, String version)
  {
    this.id = new OiiiCompInstallID(name);
    this.version = version;
  }

  public OiiiCompInstallID getCompInstallID()
  {
    return id;
  }

  public OiiiVersion getVersion()
  {
    return new OiiiVersion(version);
  }
}
