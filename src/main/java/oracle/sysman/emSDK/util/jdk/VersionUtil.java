package oracle.sysman.emSDK.util.jdk;

/**
 * Comparison of dotted version strings such as "10.2.0.4.0".
 */
public class VersionUtil
{
  /**
   * Compares the dot-separated components as numbers; a missing component
   * counts as 0 and only the leading digits of a component count.
   * @return less than, equal to or greater than 0
   */
  public static int compareVersions(String v1, String v2)
  {
    String[] a = (v1 == null ? "" : v1.trim()).split("\\.");
    String[] b = (v2 == null ? "" : v2.trim()).split("\\.");
    for (int i = 0; i < Math.max(a.length, b.length); i++)
    {
      long x = i < a.length ? leadingNumber(a[i]) : 0;
      long y = i < b.length ? leadingNumber(b[i]) : 0;
      if (x != y)
        return x < y ? -1 : 1;
    }
    return 0;
  }

  private static long leadingNumber(String s)
  {
    int end = 0;
    while (end < s.length() && end < 18 && Character.isDigit(s.charAt(end)))
      end++;
    return end == 0 ? 0 : Long.parseLong(s.substring(0, end));
  }
}
