package oracle.sysman.util.logging.log4j;

import oracle.sysman.emSDK.util.logging.Logger;

/**
 * A log4j-style logger over the EM Logger: warn, error and debug log at the
 * Log4jLevel levels, which log4j receives as WARN, ERROR and DEBUG. The EM
 * Logger prefixes names with "oracle.sysman.", so "emSDK.disc" logs to the
 * log4j category oracle.sysman.emSDK.disc.
 */
public class Log4jLogger
{
  private final Logger m_logger;

  private Log4jLogger(Logger logger)
  {
    m_logger = logger;
  }

  public static Log4jLogger getLogger(String name)
  {
    return new Log4jLogger(Logger.getLogger(name));
  }

  public void warn(String msg)
  {
    m_logger.log(Log4jLevel.WARN, msg);
  }

  public void error(String msg)
  {
    m_logger.log(Log4jLevel.ERROR, msg);
  }

  public void debug(String msg)
  {
    m_logger.log(Log4jLevel.DEBUG, msg);
  }

  public boolean isDebugEnabled()
  {
    return m_logger.isLoggable(Log4jLevel.DEBUG);
  }
}
