package oracle.sysman.emd.targetIntg;

import java.io.IOException;

/**
 * The ORACLE_HOME to work on cannot be found or does not exist.
 */
public class InvalidOraHomeException extends IOException
{
  /**
   * An IOException, so callers that catch IOException also catch this.
   */
  public InvalidOraHomeException(String msg)
  {
    super(msg);
  }
}
