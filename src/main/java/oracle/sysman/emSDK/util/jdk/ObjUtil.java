package oracle.sysman.emSDK.util.jdk;

/**
 * Object helpers.
 */
public class ObjUtil
{
  /**
   * Null-safe equals: true if both are null, false if only one is.
   */
  public static boolean equals(Object a, Object b)
  {
    return (a == null) ? (b == null) : a.equals(b);
  }
}
