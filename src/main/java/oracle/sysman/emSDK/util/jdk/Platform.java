package oracle.sysman.emSDK.util.jdk;

/**
 * The platform the agent runs on.
 */
public class Platform
{
  /** Platform id of Windows. */
  public static final int WINDOWS = 912;
  /** Platform id used here for every other system. */
  public static final int OTHER = 0;

  /**
   * @return 912 on Windows, another id elsewhere
   */
  public static int getCurPlatform()
  {
    String os = System.getProperty("os.name", "");
    return os.startsWith("Windows") ? WINDOWS : OTHER;
  }
}
