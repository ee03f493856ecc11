package oracle.sysman.emSDK.emd.comm;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A failure to talk with the agent. The error code is one of the COE_* and
 * CE_* ids of AgentErrorResourceBundleID: 1 bad response, 2 I/O, 3 agent
 * error, 4 operation or argument error, 5 key mismatch, 6 handshake refused,
 * 7 unknown host, 8 agent busy, 9 version update, 10 target not on this
 * agent, 90 unsupported API, 91 source and destination not both secure.
 */
public class CommException extends AgentException
{
  private static final String AGENT_RESOURCES = "oracle.sysman.emSDK.emd.comm.AgentErrorResourceBundle";
  private static final int HANDSHAKE_ERROR = 6;

  private int m_errCode = 0;

  public CommException()
  {
  }

  public CommException(String msg)
  {
    super(msg);
  }

  /** An exception with the bundle's message for the code. */
  public CommException(int errCode)
  {
    this(errCode, getBundleMessage(errCode), String.valueOf(errCode), null);
  }

  public CommException(int errCode, String msg)
  {
    super(msg);
    m_errCode = errCode;
  }

  public CommException(int errCode, String msg, String errId, String errCtxt)
  {
    this(errCode, msg);
    setErrorInfoArgs(errId, errCtxt);
  }

  private static String getBundleMessage(int errCode)
  {
    try
    {
      return ResourceBundle.getBundle(AGENT_RESOURCES).getString(String.valueOf(errCode));
    }
    catch (MissingResourceException mre)
    {
      return "Error " + errCode;
    }
  }

  public int getErrorCode()
  {
    return m_errCode;
  }

  /** True when the agent refused the request in the handshake (code 6). */
  public boolean isVersionError()
  {
    return m_errCode == HANDSHAKE_ERROR;
  }
}
