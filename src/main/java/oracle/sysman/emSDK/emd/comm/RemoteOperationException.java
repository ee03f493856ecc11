package oracle.sysman.emSDK.emd.comm;

/**
 * Thrown when a remote operation (command, file transfer) fails on the agent.
 */
public class RemoteOperationException extends AgentXmlException
{
  public static final String TAGNAME = "RemoteOperationException";

  public RemoteOperationException()
  {
  }

  public RemoteOperationException(String msg)
  {
    super(msg);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
