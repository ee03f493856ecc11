package oracle.sysman.util.logging;

import org.apache.log4j.Category;

/**
 * The implementing logger of dual_mode: a log4j category and a
 * java.util.logging logger of the same name. Holding the java logger keeps
 * it, and the configuration made on it, from being garbage-collected.
 */
class DualModeLogger
{
  private final Category                 m_category;
  private final java.util.logging.Logger m_javaLogger;

  private DualModeLogger(Category category, java.util.logging.Logger javaLogger)
  {
    m_category = category;
    m_javaLogger = javaLogger;
  }

  static DualModeLogger getLogger(String name, String resourceBundleName)
  {
    return new DualModeLogger(
        (Category) ApacheLogOperations.getInstance().getImplementingLogger(name, resourceBundleName),
        (java.util.logging.Logger) JavaSdkLogOperations.getInstance().getImplementingLogger(name, resourceBundleName));
  }

  Category getLog4jCategory()
  {
    return m_category;
  }

  java.util.logging.Logger getJavaLogger()
  {
    return m_javaLogger;
  }
}
