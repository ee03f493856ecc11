package oracle.sysman.util.logging;

/**
 * The settings of one logger.&lt;id&gt;.* group of the logging configuration
 * file. A null logger name means the root logger.
 */
public class LoggerConfiguration
{
  /**
   * @param identifier the &lt;id&gt; of the group; the logger's name is set apart
   */
  public LoggerConfiguration(String identifier)
  {
  }

  public String getLoggerName()
  {
    return m_loggerName;
  }

  public void setLoggerName(String loggerName)
  {
    m_loggerName = loggerName;
  }

  public String getLevel()
  {
    return m_level;
  }

  public void setLevel(String level)
  {
    m_level = level;
  }

  public boolean getAdditivity()
  {
    return m_additivity;
  }

  public void setAdditivity(boolean additivity)
  {
    m_additivity = additivity;
  }

  private String  m_loggerName = null;
  private String  m_level      = null;
  private boolean m_additivity = JavaSdkLogOperations.DEFAULT_ADDITIVITY;
}
