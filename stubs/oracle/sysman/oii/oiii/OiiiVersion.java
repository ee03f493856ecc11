/*
 * Stand-in for the installer's (OUI) version, oracle.sysman.oii.oiii.OiiiVersion: a dotted number such
 * as 10.2.0.1.0, compared part by part as numbers; a missing part counts as 0, and null or "" is version 0.
 */
package oracle.sysman.oii.oiii;

public class OiiiVersion
{
  private final int[] parts;

  public OiiiVersion(String version)
  {
    String[] s = version == null || version.trim().length() == 0 ? new String[0] : version.trim().split("\\.");
    parts = new int[s.length];
    for (int i = 0; i < s.length; i++)
      parts[i] = Integer.parseInt(s[i].trim());
  }

  public boolean laterThan(OiiiVersion other)
  {
    for (int i = 0; i < Math.max(parts.length, other.parts.length); i++)
      if (part(i) != other.part(i))
        return part(i) > other.part(i);
    return false;
  }

  private int part(int i)
  {
    return i < parts.length ? parts[i] : 0;
  }
}
