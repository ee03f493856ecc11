package oracle.sysman.emd.targetIntg;

/**
 * An integration method failed; the reason is the exception it threw and the
 * reason code says why (1 unless the method gives its own).
 */
public class OperationFailedException extends Exception
{
  private Throwable m_reason;
  private int m_reasonCode = 1;

  public OperationFailedException(String msg)
  {
    super(msg);
  }

  public OperationFailedException(String msg, Throwable reason, int reasonCode)
  {
    super(msg, reason);
    m_reason = reason;
    m_reasonCode = reasonCode;
  }

  public Throwable getReason()
  {
    return m_reason;
  }

  public int getReasonCode()
  {
    return m_reasonCode;
  }
}
