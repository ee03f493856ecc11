package oracle.sysman.emSDK.emd.comm;

/**
 * Thrown by the agent when the metric is not known for the target.
 */
public class NoSuchMetricException extends AgentXmlException
{
  /**
   * Element name under which the agent sends this error.
   */
  public static final String TAGNAME = "NoSuchMetricException";

  public NoSuchMetricException()
  {
  }

  public NoSuchMetricException(String msg)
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
