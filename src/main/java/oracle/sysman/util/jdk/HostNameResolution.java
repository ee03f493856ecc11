package oracle.sysman.util.jdk;

import java.net.InetAddress;

/**
 * Resolves the name of the local host.
 */
public class HostNameResolution
{
  /**
   * @return the fully qualified name of the local host, "localhost" when it
   *         can't be resolved; never null
   */
  public static String GetCanonicalHostName()
  {
    try
    {
      String name = InetAddress.getLocalHost().getCanonicalHostName();
      if (name != null)
      {
        return name;
      }
    }
    catch (Exception e)
    {
      // not resolvable: fall back below
    }
    return "localhost";
  }
}
