package oracle.sysman.emSDK.emd.comm;

/**
 * The agent refused a request for a time in its future: the clocks of the
 * agent and of the caller are skewed. The agent reports it as an
 * OperationException whose message is the OE_CLOCKSKEW text followed by
 * " : " and the agent time (yyyy-MM-dd HH:mm:ss).
 */
public class AgentClockSkewException extends OperationException
{
  public static final String TAGNAME = "AgentClockSkewException";
  private static final String TIME_SEP = " : ";

  public AgentClockSkewException(String agentTimeStr)
  {
    super(getClockSkewText() + TIME_SEP + agentTimeStr);
  }

  /** The agent time in a clock-skew message, else null. */
  public static String getClockSkewTimeStr(String errMsg)
  {
    if (errMsg == null || !errMsg.startsWith(getClockSkewText()))
      return null;
    int pos = errMsg.lastIndexOf(TIME_SEP);
    if (pos < 0)
      return null;
    return errMsg.substring(pos + TIME_SEP.length()).trim();
  }

  private static String getClockSkewText()
  {
    return new AgentErrorResourceBundle().getString(AgentErrorResourceBundleID.OE_CLOCKSKEW);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
