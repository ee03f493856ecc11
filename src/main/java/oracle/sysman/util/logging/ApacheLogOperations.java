package oracle.sysman.util.logging;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sysman.emSDK.util.logging.Level;
import oracle.sysman.util.logging.log4j.Log4jLevel;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;

/**
 * The log4j implementation of the EM logging API (log4j_mode), and the log4j
 * half of dual_mode. Implementing loggers are log4j categories, implementing
 * levels log4j levels. There is no notion of handlers or of a configuration
 * file here: log4j is configured the log4j way.
 */
class ApacheLogOperations implements LogOperations
{
  private static final String LOG4J_PREFIX = "LOG4J_";

  private static final ApacheLogOperations m_singleton = new ApacheLogOperations();

  private ApacheLogOperations()
  {
  }

  /**
   * LogUtil finds the implementation of a mode through this method.
   */
  public static ApacheLogOperations getInstance()
  {
    return m_singleton;
  }

  /**
   * @return the EM level of a log4j priority (a Log4jLevel), or null for null
   */
  static Level getLevel(Priority priority)
  {
    return priority == null ? null : Log4jLevel.toPriority(priority.toString());
  }

  public Object getImplementingLogger(String name, String resourceBundleName)
  {
    Category category = Category.getInstance(name);
    if (resourceBundleName != null)
      category.setResourceBundle(ResourceBundle.getBundle(resourceBundleName));
    return category;
  }

  /**
   * A Log4jLevel (named LOG4J_x) is the log4j level x; other levels map by
   * their message type.
   */
  public Object getImplementingLevel(Level level)
  {
    String name = level.toString();
    if (name.startsWith(LOG4J_PREFIX))
      return org.apache.log4j.Level.toLevel(name.substring(LOG4J_PREFIX.length()));

    switch (level.getMessageType())
    {
      case INCIDENT_ERROR: return org.apache.log4j.Level.FATAL;
      case ERROR:          return org.apache.log4j.Level.ERROR;
      case WARNING:        return org.apache.log4j.Level.WARN;
      case NOTIFICATION:   return org.apache.log4j.Level.INFO;
      default:             return org.apache.log4j.Level.DEBUG;
    }
  }

  public void entering(Object logger, String sourceClass, String sourceMethod, Object[] params)
  {
    ((Category) logger).log(org.apache.log4j.Level.DEBUG, sourceClass + "." + sourceMethod + " ENTRY", null);
  }

  public void exiting(Object logger, String sourceClass, String sourceMethod, Object result)
  {
    ((Category) logger).log(org.apache.log4j.Level.DEBUG, sourceClass + "." + sourceMethod + " RETURN", null);
  }

  public void throwing(Object logger, String sourceClass, String sourceMethod, Throwable thrown)
  {
    ((Category) logger).log(org.apache.log4j.Level.DEBUG, sourceClass + "." + sourceMethod + " THROW", thrown);
  }

  public Level getEmLevel(Object logger)
  {
    return getLevel(((Category) logger).getLevel());
  }

  public void setImplementingLoggerLevel(Object logger, Object newLevel)
  {
    ((Category) logger).setLevel((org.apache.log4j.Level) newLevel);
  }

  public boolean isLoggable(Object logger, Object level)
  {
    return ((Category) logger).isEnabledFor((Priority) level);
  }

  /**
   * With a resource bundle, msg is a key in it; params fill the pattern when
   * it names {0} to {3} (else, or when it is no pattern, the text stays as it
   * is, as in java.util.logging).
   */
  public void logp(Object logger, Object level, String sourceClass, String sourceMethod,
                   String msg, Object[] params, Throwable thrown)
  {
    Category category = (Category) logger;
    ResourceBundle bundle = category.getResourceBundle();
    String text = msg;

    if (bundle != null && msg != null && bundle.containsKey(msg))
      text = bundle.getString(msg);
    if (text != null && params != null && params.length > 0 && text.matches("(?s).*\\{[0-3].*"))
    {
      try
      {
        text = MessageFormat.format(text, params);
      }
      catch (IllegalArgumentException e)
      {
      }
    }
    if (sourceClass != null && LogUtil.getInstance().printLog4jCallerInfo())
      text = "[" + sourceClass + "." + sourceMethod + "] " + text;

    category.log((Priority) level, text, thrown);
  }

  public void addHandler(Object logger, oracle.sysman.emSDK.util.logging.Handler handler)
  {
  }

  public void removeHandler(Object logger, oracle.sysman.emSDK.util.logging.Handler handler)
  {
  }

  public void removeAllHandlers(Object logger)
  {
  }

  public oracle.sysman.emSDK.util.logging.Handler[] getHandlers(Object logger)
  {
    return new oracle.sysman.emSDK.util.logging.Handler[0];
  }

  public void setUseParentHandlers(Object logger, boolean useParentHandlers)
  {
    ((Category) logger).setAdditivity(useParentHandlers);
  }

  public boolean getUseParentHandlers(Object logger)
  {
    return ((Category) logger).getAdditivity();
  }

  public void initLoggingSystem()
  {
  }

  public void copyLogLevels()
  {
  }

  public void configure(String configFile)
  {
  }

  public oracle.sysman.emSDK.util.logging.Handler getFileHandler(String logDestination,
      long maxFileSize, long maxLogSize, Locale locale, Level level, boolean isXml,
      String log4jFormat)
  {
    return null;
  }

  public boolean getDefaultInitStatus()
  {
    return false;
  }
}
