package oracle.sysman.emSDK.conf;

/**
 * Thrown by the TargetInstaller operations; the message says what failed.
 */
public class AgentConfigException extends Exception
{
  public AgentConfigException(String msg)
  {
    super(msg);
  }
}
