package oracle.sysman.emSDK.emd.comm;

/**
 * Thrown by the agent when the target (or target type) is not known to it.
 */
public class NoSuchTargetException extends AgentXmlException
{
  /**
   * Element name under which the agent sends this error.
   */
  public static final String TAGNAME = "NoSuchTargetException";

  public NoSuchTargetException()
  {
  }

  public NoSuchTargetException(String msg)
  {
    super(msg);
  }

  /**
   * Matched against the element the agent sends, so it must equal TAGNAME.
   */
  public String getTagName()
  {
    return TAGNAME;
  }
}
