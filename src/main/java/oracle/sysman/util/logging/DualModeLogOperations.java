package oracle.sysman.util.logging;

import java.util.Properties;

import oracle.sysman.emSDK.util.logging.Level;

import org.apache.log4j.Category;

/**
 * Fans each logging call out to a log4j Category and a java.util.logging Logger, both held by one
 * DualModeLogger. Every Object logger argument must be a DualModeLogger and every level argument a
 * DualModeLevel, or the casts throw ClassCastException. Handler and configuration calls go only to
 * the java side.
 */
class DualModeLogOperations implements LogOperations
{
  private DualModeLogOperations()
  {
    // Singleton; obtain through getInstance()
  }

  public DualModeLogger getImplementingLogger(final String loggerName,
                                              final String resourceBundleName)
  {
    return DualModeLogger.getLogger(loggerName, resourceBundleName);
  }

  public DualModeLevel getImplementingLevel(final oracle.sysman.emSDK.util.logging.Level level)
  {
    return DualModeLevel.getLevel(level);
  }

  public void entering(final Object logger, final String sourceClass,
                       final String sourceMethod, final Object[] params)
  {
    DualModeLogger     dmLogger     = (DualModeLogger)logger;
    Category           apacheLogger = dmLogger.getLog4jCategory();
    java.util.logging.Logger javaLogger   = dmLogger.getJavaLogger();

    // log into both the loggers
    m_apacheOps.entering(apacheLogger, sourceClass, sourceMethod, params);
    m_jsdkOps.entering(javaLogger, sourceClass, sourceMethod, params);
  }

  public void exiting(final Object logger, final String sourceClass,
                      final String sourceMethod, final Object result)
  {
    DualModeLogger     dmLogger     = (DualModeLogger)logger;
    Category           apacheLogger = dmLogger.getLog4jCategory();
    java.util.logging.Logger javaLogger   = dmLogger.getJavaLogger();

    // log into both the loggers
    m_apacheOps.exiting(apacheLogger, sourceClass, sourceMethod, result);
    m_jsdkOps.exiting(javaLogger, sourceClass, sourceMethod, result);
  }

  /**
   * Combines the two levels into one. If neither logger has its own level set, the result is null.
   * If only one has a level, the other walks up its parents to find an inherited level. When that
   * walk also finds nothing, the level that was set is returned alone. Otherwise the level with
   * the smaller intValue wins.
   */
  public oracle.sysman.emSDK.util.logging.Level getEmLevel(final Object logger)
  {
    DualModeLogger     dmLogger     = (DualModeLogger)logger;
    java.util.logging.Logger javaLogger   = dmLogger.getJavaLogger();

    Level
          javaLevel = m_jsdkOps.getLevel(javaLogger.getLevel());

    Category apacheLogger        = dmLogger.getLog4jCategory();

    Level
          apacheLevel = m_apacheOps.getLevel(apacheLogger.getPriority());

    // Only the loggers' own levels are checked here, so ancestors are never consulted when both
    // are unset.
    if(javaLevel == null && apacheLevel == null)
      return null;

    if(javaLevel != null && apacheLevel == null)
    {
      // Get nearest ancestor for apacheLogger..it is never null
      while((apacheLogger.getPriority() == null) && 
            !apacheLogger.getName().equals("root"))
      {
        apacheLogger = apacheLogger.getParent();
      } // if apache priority not set
      if(apacheLogger.getPriority() != null)
        apacheLevel = m_apacheOps.getLevel(apacheLogger.getPriority());
      if( apacheLevel == null)
        return javaLevel;
    } // if java level set but apache not
    else if(apacheLevel != null && javaLevel == null)
    {
      // Get nearest ancestor for javaLogger..it is never null
      while((javaLogger.getLevel() == null) && 
            !javaLogger.getName().equals(""))
      {
        javaLogger = javaLogger.getParent();
      } // if java level not set
      if(javaLogger.getLevel() != null)
        javaLevel = m_jsdkOps.getLevel(javaLogger.getLevel());
      if( javaLevel == null)
        return apacheLevel;
    } // if apache level set but java not

    // at this point both are not null..
    if(javaLevel.intValue() < apacheLevel.intValue())
      return javaLevel;
    else
      return apacheLevel;
  }

  /**
   * A null newLevel clears the level on both sides, so each logger inherits from its parent again.
   */
  public void setImplementingLoggerLevel(final Object logger, Object newLevel)
  {
    DualModeLogger     dmLogger     = (DualModeLogger)logger;
    DualModeLevel      dmLevel      = (DualModeLevel)newLevel;

    Category           apacheLogger = dmLogger.getLog4jCategory();
    java.util.logging.Logger javaLogger   = dmLogger.getJavaLogger();

    // Propagate both the levels
    apacheLogger.setPriority(dmLevel == null ? null : dmLevel.getPriority());
    javaLogger.setLevel(dmLevel == null ? null : dmLevel.getJavaLevel());
  }

  /**
   * level must not be null, because it is dereferenced for both sides. The apache check runs only
   * when java refuses, so a true answer may come from either side.
   */
  public boolean isLoggable(final Object logger, final Object level)
  {
    DualModeLogger     dmLogger     = (DualModeLogger)logger;
    DualModeLevel      dmLevel      = (DualModeLevel)level;

    Category           apacheLogger = dmLogger.getLog4jCategory();
    java.util.logging.Logger javaLogger   = dmLogger.getJavaLogger();

    boolean result = false;

    // Return TRUE if either java or apache implementations claim
    // that it is loggable

    // First check with java logger
    result = javaLogger.isLoggable(dmLevel.getJavaLevel());

    // If java did not claim.. check apache logger
    if(!result)
    {
      result = apacheLogger.isEnabledFor(dmLevel.getPriority());
    } // if java logger did not log

    return result;
  }

  /**
   * Both sides are always called, and each one decides by its own level whether to emit. A message
   * can therefore appear in one backend and not in the other.
   */
  public void logp(final Object logger, final Object level,
               final String sourceClass, final String sourceMethod,
               final String msg, final Object[] params,
               final Throwable thrown)
  {
    DualModeLogger     dmLogger     = (DualModeLogger)logger;
    DualModeLevel      dmLevel      = (DualModeLevel)level;

    Category           apacheLogger = dmLogger.getLog4jCategory();
    java.util.logging.Logger javaLogger   = dmLogger.getJavaLogger();

    // log into both the loggers
    m_apacheOps.logp(apacheLogger, dmLevel.getPriority(), 
                     sourceClass, sourceMethod, msg, params, thrown);
    m_jsdkOps.logp(javaLogger, dmLevel.getJavaLevel(), 
                   sourceClass, sourceMethod, msg, params, thrown);
  }

  public void throwing(final Object logger, final String sourceClass,
                       final String sourceMethod, final Throwable thrown)
  {
    DualModeLogger     dmLogger     = (DualModeLogger)logger;
    Category           apacheLogger = dmLogger.getLog4jCategory();
    java.util.logging.Logger javaLogger   = dmLogger.getJavaLogger();

    // log into both the loggers
    m_apacheOps.throwing(apacheLogger, sourceClass, sourceMethod, thrown);
    m_jsdkOps.throwing(javaLogger, sourceClass, sourceMethod, thrown);
  }

  public void addHandler(final Object logger, final oracle.sysman.emSDK.util.logging.Handler handler) 
  {
    DualModeLogger     dmLogger     = (DualModeLogger)logger;
    java.util.logging.Logger javaLogger   = dmLogger.getJavaLogger();

    // Add handler only to java logger...there is no direct
    // notion of handlers in apache logger api
    m_jsdkOps.addHandler(javaLogger, handler);
  }

  public void removeHandler(final Object logger, final oracle.sysman.emSDK.util.logging.Handler handler)
  {
    DualModeLogger     dmLogger     = (DualModeLogger)logger;
    java.util.logging.Logger javaLogger   = dmLogger.getJavaLogger();

    // Remove handler only from java logger...there is no direct
    // notion of handlers in apache logger api
    m_jsdkOps.removeHandler(javaLogger, handler);
  }

  public void removeAllHandlers(final Object logger) 
  {
    DualModeLogger     dmLogger     = (DualModeLogger)logger;
    java.util.logging.Logger javaLogger   = dmLogger.getJavaLogger();

    // Remove only from java logger...there is no direct
    // notion of handlers in apache logger api
    m_jsdkOps.removeAllHandlers(javaLogger);
  }

  public oracle.sysman.emSDK.util.logging.Handler[] getHandlers(final Object logger)
  {
    DualModeLogger     dmLogger     = (DualModeLogger)logger;
    java.util.logging.Logger javaLogger   = dmLogger.getJavaLogger();

    // Get only java logger handlers...there is no direct
    // notion of handlers in apache logger api
    return m_jsdkOps.getHandlers(javaLogger);
  }

  public void setUseParentHandlers(final Object logger,final  boolean useParentHandlers)
  {
    DualModeLogger     dmLogger     = (DualModeLogger)logger;
    Category           apacheLogger = dmLogger.getLog4jCategory();
    java.util.logging.Logger javaLogger   = dmLogger.getJavaLogger();

    m_apacheOps.setUseParentHandlers(apacheLogger, useParentHandlers);
    m_jsdkOps.setUseParentHandlers(javaLogger, useParentHandlers);
  }

  /**
   * The setter writes both sides, but this getter reports true if either side uses parent
   * handlers.
   */
  public boolean getUseParentHandlers(final Object logger)
  {
    DualModeLogger     dmLogger     = (DualModeLogger)logger;
    Category           apacheLogger = dmLogger.getLog4jCategory();
    java.util.logging.Logger javaLogger   = dmLogger.getJavaLogger();

    boolean    result       = false;

    // Return TRUE if either java or apache implementations return TRUE

    // Check with apache logger
    result = m_apacheOps.getUseParentHandlers(apacheLogger);

    // If apache did not return TRUE check java
    if(!result)
    {
      result = m_jsdkOps.getUseParentHandlers(javaLogger);
    }

    return result;
  }

  public void initLoggingSystem()
  {
    // There is no corresponding init functionality in apache logger api
    m_jsdkOps.initLoggingSystem();
  }

  public void copyLogLevels()
  {
    // There is no corresponding copyLogLevels functionality in apache
    // logger api
    m_jsdkOps.copyLogLevels();
  }

  public void configure(String configFile) throws oracle.sysman.emSDK.util.logging.HandlerException
  {
    // There is no corresponding configure functionality in apache logger api
    m_jsdkOps.configure(configFile);
  } 

  public void configure(Properties props) throws oracle.sysman.emSDK.util.logging.HandlerException
  {
    // There is no corresponding configure functionality in apache logger api
    m_jsdkOps.configure(props);
  } // configure()

  /**
   * log4jFormat is passed on to the java side, and the log4j side is not given this stream.
   */
  public void configureStream(final oracle.sysman.emSDK.util.logging.Level handlerLevel,
                              final oracle.sysman.emSDK.util.logging.Logger logger,
                              final java.io.OutputStream stream,
                              final boolean isXml, final String log4jFormat)
  {
    // There is no corresponding configureStream functionality in apache
    // logger api
    m_jsdkOps.configureStream(handlerLevel, logger, stream, isXml, log4jFormat);
  }

  public oracle.sysman.emSDK.util.logging.Handler getFileHandler(final String logDestination,
                       final long maxFileSize, final long maxLogSize,
                       final java.util.Locale locale,
                       final oracle.sysman.emSDK.util.logging.Level level, final boolean isXml,
                       final String log4jFormat)
                       throws oracle.sysman.emSDK.util.logging.HandlerException
  {
    // There is no corresponding getFileHandler functionality in apache
    // logger api
    return m_jsdkOps.getFileHandler(logDestination, maxFileSize, maxLogSize,
                                    locale, level, isXml, log4jFormat);
  }

  public oracle.sysman.emSDK.util.logging.Handler getStreamHandler(
                       final oracle.sysman.emSDK.util.logging.Level level,
                       final boolean isXml,
                       final java.io.OutputStream stream, final String log4jFormat)
  {
    // There is no corresponding getStreamHandler functionality in apache
    // logger api
    return m_jsdkOps.getStreamHandler(level, 
           isXml, stream, log4jFormat);
  }

  public boolean getDefaultInitStatus()
  {
    // There is no corresponding getDefaultInitStatus functionality in 
    // apache logger api
    return m_jsdkOps.getDefaultInitStatus();
  }

  public void setDefaultInitStatus(final boolean defaultInitStatus)
  {
    // There is no corresponding setDefaultInitStatus functionality in
    // apache logger api
    m_jsdkOps.setDefaultInitStatus(defaultInitStatus);
  }

  public static DualModeLogOperations getInstance()
  {
    return m_singleton;
  }

  // Member variables --------------------------------------------------------

  private static JavaSdkLogOperations m_jsdkOps = 
                                          JavaSdkLogOperations.getInstance();

  private static ApacheLogOperations m_apacheOps = 
                                          ApacheLogOperations.getInstance();

  /**
   * Created once when the class loads, and every getInstance call returns this same object.
   */
  private static DualModeLogOperations m_singleton = new DualModeLogOperations();
}
