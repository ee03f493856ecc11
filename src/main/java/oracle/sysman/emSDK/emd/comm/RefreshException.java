package oracle.sysman.emSDK.emd.comm;

/**
 * An error the agent met while refreshing its subsystems.
 */
public class RefreshException extends AgentXmlException
{
  public static final String TAGNAME = "RefreshException";

  public RefreshException()
  {
  }

  public RefreshException(String msg)
  {
    super(msg);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
