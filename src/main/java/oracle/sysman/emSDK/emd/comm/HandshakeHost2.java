package oracle.sysman.emSDK.emd.comm;

/**
 * A HandshakeHost that also knows which agent monitors a target.
 */
public interface HandshakeHost2 extends HandshakeHost
{
  /**
   * @return the URL of the agent that monitors the target, or null if unknown
   */
  public String getEmdUrlForTarget(String targetName, String targetType);
}
