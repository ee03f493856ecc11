package oracle.sysman.util.logging;

import oracle.sysman.emSDK.util.logging.Level;

import org.apache.log4j.Priority;

/**
 * The implementing level of dual_mode: the log4j priority and the
 * java.util.logging level of an EM Level.
 */
class DualModeLevel
{
  private final Priority                m_priority;
  private final java.util.logging.Level m_javaLevel;

  private DualModeLevel(Priority priority, java.util.logging.Level javaLevel)
  {
    m_priority = priority;
    m_javaLevel = javaLevel;
  }

  static DualModeLevel getLevel(Level level)
  {
    return new DualModeLevel((Priority) ApacheLogOperations.getInstance().getImplementingLevel(level),
                             JavaSdkLogOperations.getJavaLevel(level));
  }

  Priority getPriority()
  {
    return m_priority;
  }

  java.util.logging.Level getJavaLevel()
  {
    return m_javaLevel;
  }
}
