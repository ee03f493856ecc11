/*
 * Stand-in for the installer's (OUI) home entry, oracle.sysman.oii.oiii.OiiiOracleHomeInfo:
 * a HOME of the central inventory, its LOC and IDX.
 */
package oracle.sysman.oii.oiii;

public class OiiiOracleHomeInfo
{
  private final String location;
  private final int index;

  public OiiiOracleHomeInfo(String location, int index)
  {
    this.location = location;
    this.index = index;
  }

  public String getLocation()
  {
    return location;
  }

  public int getIndex()
  {
    return index;
  }
}
