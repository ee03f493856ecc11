package oracle.sysman.emSDK.conf;

/**
 * Thrown when targets or associations cannot be uploaded; the reason is the
 * exit code of the upload commands, so it is never 0.
 */
public class RepositoryUploadException extends Exception
{
  private int m_reason;

  public RepositoryUploadException(String msg)
  {
    this(1, msg);
  }

  public RepositoryUploadException(int reason, String msg)
  {
    super(msg);
    m_reason = reason;
  }

  public int getExceptionReason()
  {
    return m_reason;
  }
}
