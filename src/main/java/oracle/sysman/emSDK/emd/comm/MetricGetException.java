package oracle.sysman.emSDK.emd.comm;

/**
 * Thrown by the agent when the value of a metric could not be collected.
 */
public class MetricGetException extends AgentXmlException
{
  public static final String TAGNAME = "MetricGetException";

  public MetricGetException()
  {
  }

  public MetricGetException(String msg)
  {
    super(msg);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
