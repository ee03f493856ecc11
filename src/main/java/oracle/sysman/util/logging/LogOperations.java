package oracle.sysman.util.logging;

import java.util.Locale;

import oracle.sysman.emSDK.util.logging.HandlerException;
import oracle.sysman.emSDK.util.logging.Level;

/**
 * A log implementation behind the EM Logger: java.util.logging
 * (JavaSdkLogOperations), log4j (ApacheLogOperations) or both
 * (DualModeLogOperations). LogUtil picks one by the logging mode. Loggers and
 * levels are passed as the implementation's own objects.
 */
public interface LogOperations
{
  Object getImplementingLogger(String name, String resourceBundleName);

  Object getImplementingLevel(Level level);

  void entering(Object logger, String sourceClass, String sourceMethod, Object[] params);

  void exiting(Object logger, String sourceClass, String sourceMethod, Object result);

  Level getEmLevel(Object logger);

  void setImplementingLoggerLevel(Object logger, Object newLevel);

  boolean isLoggable(Object logger, Object level);

  void logp(Object logger, Object level, String sourceClass, String sourceMethod,
            String msg, Object[] params, Throwable thrown);

  void throwing(Object logger, String sourceClass, String sourceMethod, Throwable thrown);

  void addHandler(Object logger, oracle.sysman.emSDK.util.logging.Handler handler);

  void removeHandler(Object logger, oracle.sysman.emSDK.util.logging.Handler handler);

  void removeAllHandlers(Object logger);

  oracle.sysman.emSDK.util.logging.Handler[] getHandlers(Object logger);

  void setUseParentHandlers(Object logger, boolean useParentHandlers);

  boolean getUseParentHandlers(Object logger);

  void initLoggingSystem();

  void copyLogLevels();

  void configure(String configFile) throws HandlerException;

  oracle.sysman.emSDK.util.logging.Handler getFileHandler(String logDestination,
      long maxFileSize, long maxLogSize, Locale locale, Level level, boolean isXml,
      String log4jFormat) throws HandlerException;

  /**
   * @return true while the only log4j appender is the default one that the
   *         logging system added
   */
  boolean getDefaultInitStatus();
}
