package oracle.sysman.emSDK.util.logging;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import oracle.sysman.util.logging.CallingFrame;
import oracle.sysman.util.logging.LogOperations;
import oracle.sysman.util.logging.LogUtil;

/**
 * Enterprise Manager base logger class. Delegates logging to the
 * implementation supplied by LogUtil.
 * 
 */
public final class Logger
{
  /**
   * This is the name of the EM root logger. It is also the prefix that _getLogger tests every
   * requested name against.
   */
  public static final String EM_LOGGER_ROOT  = "oracle.sysman";


  /**
   * This system property is read before ORACLE_HOME_ALT.
   */
  private static final String ORACLE_HOME     = "ORACLE_HOME";
  private static final String ORACLE_HOME_ALT = "oracle.home";
  /**
   * This is the root name plus a dot. It is prepended to names that fall outside the root.
   */
  private static final String EM_LOGGER_PREFIX   = "oracle.sysman.";


  /**
   * Gets a Logger for the calling class.
   * @param className name of the class requesting a Logger.
   * @return Logger object.
   */
  public static Logger getLogger(Class className)
  { if (className != null)
      return _getLogger (className.getName (), null);
    else
      return _getLogger (null, null);
  }


  /**
   * Gets a logger with the given name.
   * @param name name of the logger.
   * @return Logger object.
   */
  public static Logger getLogger(String name)
  {   return _getLogger (name, null);  }


  /**
   * Gets a logger for the calling class.
   * @param className name of the class requesting a Logger.
   * @param resourceBundleName name of the resource bundle for the logger.
   * @return Logger object.
   */
  public static Logger getLogger(Class className, String resourceBundleName)
  { if (className != null)
      return _getLogger (className.getName (), resourceBundleName);
    else
      return _getLogger (null, resourceBundleName);
  }


  /**
   * Gets a logger with the given name.
   * @param name name of the logger.
   * @param resourceBundleName name of the resource bundle for the logger.
   * @return Logger object.
   */
  public static Logger getLogger(String name, String resourceBundleName)
  {   return _getLogger (name, resourceBundleName);  }


  /**
   * Method indicating method entry, without a supporting message. No parameters.
   * 
   * @param sourceClass  class name in which method entry occurred.
   * @param sourceMethod method name of method which is being entered.
   */
  public void entering(String sourceClass, String sourceMethod)
  { entering(sourceClass, sourceMethod, (Object[]) null); }


  /**
   * Method indicating method entry, without a supporting message. With specified parameter.
   * 
   * @param sourceClass  class name in which method entry occurred.
   * @param sourceMethod method name of method which is being entered.
   * @param param1       parameter object (the object version of first parameter of the method). 
   */
  public void entering(String sourceClass, String sourceMethod, Object param1)
  { entering(sourceClass, sourceMethod, new Object[] { param1 }); }


  /**
   * Method indicating method entry, without a supporting message. With specified parameters.
   * 
   * @param sourceClass  class name in which method entry occurred.
   * @param sourceMethod method name of method which is being entered.
   * @param params       parameter object array (the object versions of all parameters of the method). 
   */
  public void entering(String sourceClass, String sourceMethod, Object[] params)
  { m_logImpl.entering(m_implementingLogger, sourceClass, sourceMethod, params); }


  /**
   * Method indicating method exit, without a supporting message.
   * 
   * @param sourceClass  class name from which the exit from the method occurred.
   * @param sourceMethod method name of method which is being exited.
   */
  public void exiting(String sourceClass, String sourceMethod)
  { exiting(sourceClass, sourceMethod, (Object) null); }


  /**
   * Method indicating method exit, without a supporting message.
   * 
   * @param sourceClass  class name from which the exit from the method occurred.
   * @param sourceMethod method name of method which is being exited.
   * @param result       descriptive details that logger should record about the method exit. Optional.
   */
  public void exiting(String sourceClass, String sourceMethod, Object result)
  { m_logImpl.exiting(m_implementingLogger, sourceClass, sourceMethod, result); }


  /**
   * Get the log Level of this logger.
   * @return the level for this Logger.
   */
  public Level getLevel()
  { return m_logImpl.getEmLevel(m_implementingLogger); }


  /**
   * Get name of this logger.
   * @return the String name of this Logger.
   */
  public String getName()
  { return m_name; }


  /**
   * Set the log Level for this logger. A null newLevel is passed on to the
   * implementing logger as null.
   * 
   * @param newLevel new log level.
   */
  public void setLevel(Level newLevel)
  {
    // A null level is passed on as is, so the implementing logger decides what that means.
    if (newLevel == null)
      m_logImpl.setImplementingLoggerLevel (m_implementingLogger, null);
    else
      m_logImpl.setImplementingLoggerLevel (m_implementingLogger, newLevel.getImplementingLevel());
  }


  /**
   * Check if a message of the given level would actually be logged by this Logger.
   * (Precise definition depends on the underlying log implementation.)    
   * 
   * @param level - message logging level. 
   * @return true if a message of the given level would be logged.
   */
  public boolean isLoggable(Level level)
  {
    // The level must not be null here. Unlike logp, this method does not substitute a level, and
    // calling getImplementingLevel on null throws NullPointerException.
    return m_logImpl.isLoggable(m_implementingLogger, level.getImplementingLevel());
  }


  /**
   * Check if a message of CONFIG level would be logged by this Logger.
   * 
   * @return true if CONFIG messages would be logged.
   */
  public boolean isConfigEnabled()
  { return isLoggable(Level.CONFIG); }


  /**
   * Check if a message of FINE level would be logged by this Logger.
   * 
   * @return true if FINE messages would be logged.
   */
  public boolean isFineEnabled()
  { return isLoggable(Level.FINE); }


  /**
   * Check if a message of FINER level would be logged by this Logger.
   *   
   * @return true if FINER messages would be logged.
   */
  public boolean isFinerEnabled()
  { return isLoggable(Level.FINER); }
  
  
  /**
   * Check if a message of FINEST level would be logged by this Logger.
   *   
   * @return true if FINEST messages would be logged.
   */
  public boolean isFinestEnabled()
  { return isLoggable(Level.FINEST); }
  
  
  // Logging methods using global Level
  /**
   * Log a message at the specified level.
   * Message key is considered to identify some constant message
   * in a resource bundle.
   */
  public void log(Level level, String msg)
  { logp(level, null, null, msg, (Object[]) null, null); }
  /**
   * Log a message at the specified level with a related Throwable.
   * Message key is considered to identify some constant message
   * in a resource bundle.
   */
  public void log(Level level, String msg, Throwable thrown)
  { logp(level, null, null, msg, (Object[]) null, thrown); }
  /**
   * Log a message at the specified level.
   * Message key, considered to act jointly with the associated parameter, identifies dynamic message
   * in a resource bundle. E.g. message key suggests the system raised SQL error, respective Object identifies the SQL error code.
   */
  public void log(Level level, String msg, Object param1)
  { logp(level, null, null, msg, new Object[] { param1 }, null); }
  /**
   * Log a message at the specified level with a related Throwable.
   * Message key, considered to act jointly with the associated parameter, identifies dynamic message
   * in a resource bundle. E.g. message key suggests the system raised SQL error, respective Object identifies the SQL error code.
   */
  public void log(Level level, String msg, Object param1, Throwable thrown)
  { logp(level, null, null, msg, new Object[] { param1 }, thrown); }
  /**
   * Log a message at the specified level.
   * Message key, considered to act jointly with the associated parameters, identifies dynamic message
   * in a resource bundle. E.g. message key suggests the system raised SQL error, respective Object identifies the SQL error code.
   */
  public void log(Level level, String msg, Object[] params)
  { logp(level, null, null, msg, params, null); }
  /**
   * Log a message at the specified level with a related Throwable.
   * Message key, considered to act jointly with the associated parameters, identifies dynamic message
   * in a resource bundle. E.g. message key suggests the system raised SQL error, respective Object identifies the SQL error code.
   */
  public void log(Level level, String msg, Object[] params, Throwable thrown)
  { logp(level, null, null, msg, params, thrown); }

  // Logging methods using source specific Level
  /**
   * Log a message at the specified level specifying explicit source class name and method name.
   * Message key is considered to identify some constant message
   * in a resource bundle.
   */
  public void logp(Level level, String sourceClass, String sourceMethod, String msg)
  { logp(level, sourceClass, sourceMethod, msg, null, null); }
  /**
   * Log a message at the specified level specifying explicit source class name and method name,
   * with a related Throwable.
   * Message key is considered to identify some constant message
   * in a resource bundle.
   */
  public void logp(Level level, String sourceClass, String sourceMethod, String msg, Throwable thrown)
  { logp(level, sourceClass, sourceMethod, msg, null, thrown); }
  /**
   * Log a message at the specified level specifying explicit source class name and method name.
   * Message key, considered to act jointly with the associated parameter, identifies dynamic message
   * in a resource bundle. E.g. message key suggests the system raised SQL error, respective Object identifies the SQL error code.
   */
  public void logp(Level level, String sourceClass, String sourceMethod, String msg, Object param1)
  { logp(level, sourceClass, sourceMethod, msg, new Object[] { param1 }, null); }
  /**
   * Log a message at the specified level specifying explicit source class name and method name,
   * with a related Throwable.
   * Message key, considered to act jointly with the associated parameter, identifies dynamic message
   * in a resource bundle. E.g. message key suggests the system raised SQL error, respective Object identifies the SQL error code.
   */
  public void logp(Level level, String sourceClass, String sourceMethod, String msg, Object param1, Throwable thrown)
  { logp(level, sourceClass, sourceMethod, msg, new Object[] { param1 }, thrown); }
  /**
   * Log a message at the specified level specifying explicit source class name and method name.
   * Message key, considered to act jointly with the associated parameters, identifies dynamic message
   * in a resource bundle. E.g. message key suggests the system raised SQL error, respective Object identifies the SQL error code.
   */
  public void logp(Level level, String sourceClass, String sourceMethod, String msg, Object[] params)
  { logp(level, sourceClass, sourceMethod, msg, params, null); }
  /**
   * Log a message at the specified level specifying explicit source class name and method name,
   * with a related Throwable.
   * Message key, considered to act jointly with the associated parameters, identifies dynamic message
   * in a resource bundle. E.g. message key suggests the system raised SQL error, respective Object identifies the SQL error code.
   */
  public void logp(Level level, String sourceClass, String sourceMethod, String msg,
                                   Object[]  params,      Throwable thrown)
  { if(level==null) level = Level.parse("UNKNOWN:1");

    // Level copying happens at most once per JVM, and only after the EM root logger has been
    // configured. The flag is cleared before copyLogLevels runs, so later calls skip this block.
    // If the root logger is not configured yet, the copy is put off to a later logp call rather
    // than done against an unconfigured hierarchy.
    if( m_copy_log4j_levels == true && LogConfigurator.isEmRootLoggerConfigured() ) {
      m_copy_log4j_levels = false;
      m_logImpl.copyLogLevels();
    }

    // The level test comes before the resource bundle check and the calling-frame lookup, so a
    // message that will not be logged pays for neither. The test uses the substituted level when
    // the caller passed null.
    if(! m_logImpl.isLoggable(m_implementingLogger, level.getImplementingLevel())) return;

    // Message keys of CONFIG and higher level messages are checked against the resource bundle.
    if( level.intValue() >= Level.CONFIG.intValue() && m_logUtil.enforceRbRequirement() )
      checkResourceBundle( msg );

    // Log Caller Info
    if( sourceClass==null && sourceMethod==null && m_logUtil.printCallerInfo()) {
       // Caller information is filled in only when both sourceClass and sourceMethod are null. If
       // no frame is found, both stay null and are passed on unchanged.
       CallingFrame element = m_logUtil.getCallingFrame();
       if(element != null) {
         sourceClass = element.getClassName();
         sourceMethod =  element.getMethodName() + "." + element.getLineNumber();
       }
    }
    // Delegate to the implementing logger.
    m_logImpl.logp(m_implementingLogger, level.getImplementingLevel(), sourceClass, sourceMethod, msg, params, thrown); 
  }

 
  /**
   * Indicate this logger that a Throwable was caught.
   * 
   * @param sourceClass class name which has caught the Throwable.
   * @param sourceMethod method name in which the Throwable was caught.
   * @param thrown caught Throwable object.
   */
  public void throwing(String sourceClass, String sourceMethod, Throwable thrown)
  { m_logImpl.throwing(m_implementingLogger, sourceClass, sourceMethod, thrown); }


  /**
   * Log an INCIDENT message.
   * Incident message is considered to identify some constant message in a resource bundle.
   * 
   * @param msg message key identifying a constant message in a resource bundle.
   */
  public void incident(String msg)
  { log(Level.INCIDENT, msg, null, null); }


  /**
   * Log an INCIDENT message and indicate a related Throwable object (e.g. exception).
   * Incident message is considered to identify some constant message in a resource bundle.
   * 
   * @param msg message key identifying a constant message in a resource bundle.
   * @param thrown Throwable object related to the incident.
   */
  public void incident(String msg, Throwable thrown)
  { log(Level.INCIDENT, msg, null, thrown); }


  /**
   * Log an INCIDENT message.  Incident message is considered to
   * identify some constant message in a resource bundle along with the associated object.
   * E.g. message suggests the system raised "unexpected error for instance", the second
   * argument gives the actual instance.
   * 
   * @param msg       message key identifying a constant message in a resource bundle.
   * @param param1    parameter object (object version of first parameter).
   */
  public void incident(String msg, Object param1)
  { log(Level.INCIDENT, msg, param1, null); }


  /**
   * Log an INCIDENT message and indicate a related Throwable object (e.g. exception).
   * Incident message is considered to identify some constant message in a resource bundle
   * along with the associated object.
   * E.g. message suggests the system raised "unexpected error for instance", the second
   * argument gives the actual instance.
   * 
   * @param msg       message key identifying a constant message in a resource bundle.
   * @param param1    parameter object (object version of first parameter). 
   * @param thrown    Throwable object related to the incident.
   */
  public void incident(String msg, Object param1, Throwable thrown)
  { log(Level.INCIDENT, msg, param1, thrown); }


  /**
   * Log an INCIDENT message.  
   * Incident message is considered to identify some constant message in a resource bundle
   * along with the associated objects.
   * E.g. message suggests the system raised "unexpected error for instance: [string1]", the second
   * argument gives the actual string1.
   * 
   * @param msg       message key identifying a constant message in a resource bundle.
   * @param params    parameter object array (object versions of all parameters). 
   */
  public void incident(String msg, Object[] params)
  { log(Level.INCIDENT, msg, params); }


  /**
   * Log an INCIDENT message and indicate a related Throwable object (e.g. exception).
   * Incident message is considered to identify some constant message in a resource bundle
   * along with the associated objects.
   * E.g. message suggests the system raised "unexpected error for instance: [string1]", the second
   * argument gives the actual string1.
   * 
   * @param msg       message key identifying a constant message in a resource bundle.
   * @param params    parameter object array (object versions of all parameters). 
   * @param thrown    Throwable object related to the incident.
   */
  public void incident(String msg, Object[] params, Throwable thrown)
  { log(Level.INCIDENT, msg, params, thrown); }


  /**
   * Log a SEVERE level message.
   * Message key is considered to identify some constant message in a resource bundle
   * 
   * @param msg message key identifying a constant message in a resource bundle.
   */
  public void severe(String msg)
  { log(Level.SEVERE, msg, null, null); }


  /**
   * Log a SEVERE level message and indicate a related Throwable object (e.g. exception).
   * Message key is considered to identify some constant message in a resource bundle.
   * 
   * @param msg     message key identifying a constant message in a resource bundle.
   * @param thrown  Throwable object related to the incident.
   */
  public void severe(String msg, Throwable thrown)
  { log(Level.SEVERE, msg, null, thrown); }


  /**
   * Log a SEVERE level message.
   * Message key is considered to identify some constant message in a resource bundle
   * along with the associated objects.
   * E.g. message suggests the system raised "unexpected error for instance: [string1]", the second
   * argument gives the actual string1.
   * 
   * @param msg       message key identifying a constant message in a resource bundle.
   * @param param1    parameter object (object version of first parameter).
   */
  public void severe(String msg, Object param1)
  { log(Level.SEVERE, msg, param1, null); }


  /**
   * Log a SEVERE level message and indicate a related Throwable object (e.g. exception).
   * Message key is considered to identify some constant message in a resource bundle.
   * 
   * @param msg       message key identifying a constant message in a resource bundle.
   * @param param1    parameter object (object version of first parameter).
   * @param thrown    Throwable object related to the incident.
   */
  public void severe(String msg, Object param1, Throwable thrown)
  { log(Level.SEVERE, msg, param1, thrown); }

  
  /**
   * Log a SEVERE level message.
   * Message key is considered to identify some constant message in a resource bundle
   * along with the associated objects.
   * E.g. message suggests the system raised "unexpected error for instance: [string1]", the second
   * argument gives the actual string1.
   * 
   * @param msg       message key identifying a constant message in a resource bundle.
   * @param params    parameter object array (object versions of all parameters). 
   */
  public void severe(String msg, Object[] params)
  { log(Level.SEVERE, msg, params, null); }


  /**
   * Log a SEVERE level message and indicate a related Throwable object (e.g. exception).
   * Message key is considered to identify some constant message in a resource bundle
   * along with the associated objects.
   * E.g. message suggests the system raised "unexpected error for instance: [string1]", the second
   * argument gives the actual string1.
   * 
   * @param msg       message key identifying a constant message in a resource bundle.
   * @param params    parameter object array (object versions of all parameters). 
   * @param thrown    Throwable object related to the incident.
   */
  public void severe(String msg, Object[] params, Throwable thrown)
  { log(Level.SEVERE, msg, params, thrown); }


  /**
   * Log a WARNING level message.
   * Message key is considered to identify some constant message in a resource bundle.
   * 
   * @param msg       message key identifying a constant message in a resource bundle.
   */
  public void warning(String msg)
  { log(Level.WARNING, msg, null, null); }


  /**
   * Log a WARNING level message and indicate a related Throwable object (e.g. exception).
   * Message key is considered to identify some constant message in a resource bundle.
   * 
   * @param msg       message key identifying a constant message in a resource bundle.
   * @param thrown    Throwable object related to the incident.
   */
  public void warning(String msg, Throwable thrown)
  {  log(Level.WARNING, msg, null, thrown); }
  

  /**
   * Log a WARNING level message.
   * Message key is considered to identify some constant message in a resource bundle
   * along with the associated objects.
   * E.g. message suggests the system raised "unexpected error for instance: [string1]", the second
   * argument gives the actual string1.
   * 
   * @param msg       message key identifying a constant message in a resource bundle.
   * @param param1    parameter object (object version of first parameter).
   */
  public void warning(String msg, Object param1)
  { log(Level.WARNING, msg, param1, null); }


  /**
   * Log a WARNING level message and indicate a related Throwable object (e.g. exception).
   * Message key is considered to identify some constant message in a resource bundle.
   * 
   * @param msg       message key identifying a constant message in a resource bundle.
   * @param param1    parameter object (object version of first parameter).
   * @param thrown    Throwable object related to the incident.
   */
  public void warning(String msg, Object param1, Throwable thrown)
  { log(Level.WARNING, msg, param1, thrown); }

  
  /**
   * Log a WARNING level message.
   * Message key is considered to identify some constant message in a resource bundle
   * along with the associated objects.
   * E.g. message suggests the system raised "unexpected error for instance: [string1]", the second
   * argument gives the actual string1.
   * 
   * @param msg       message key identifying a constant message in a resource bundle.
   * @param params    parameter object array (object versions of all parameters). 
   */
  public void warning(String msg, Object[] params)
  { log(Level.WARNING, msg, params, null); }
  

  /**
  * Log a WARNING level message and indicate a related Throwable object (e.g. exception).
  * Message key is considered to identify some constant message in a resource bundle
  * along with the associated objects.
  * E.g. message suggests the system raised "unexpected error for instance: [string1]", the second
  * argument gives the actual string1.
  * 
  * @param msg       message key identifying a constant message in a resource bundle.
  * @param params    parameter object array (object versions of all parameters). 
  * @param thrown    Throwable object related to the incident.
  */
  public void warning(String msg, Object[] params, Throwable thrown)
  { log(Level.WARNING, msg, params, thrown); }


  /**
   * Log an INFO level message without associated arguments. Message key considered
   * to identify some constant message in a resource bundle.
   * 
   * @param msg       message key identifying a constant message in a resource bundle.
   */
  public void info(String msg)
  { log(Level.INFO, msg); }


  /**
   * Log an INFO level message with associated argument. Message key considered
   * to identify some constant message in a resource bundle along with the associated object.
   * E.g. message suggests the system raised "unexpected error for instance", the second
   * argument gives the actual instance.
   * 
   * @param msg       message key identifying a constant message in a resource bundle.
   * @param param1    parameter object (object version of first parameter).
   */
  public void info(String msg, Object param1)
  { log(Level.INFO, msg, param1); }


  /**
   * Log an INFO level message with associated arguments. Message key is considered to identify some
   * constant message in a resource bundle along with the associated objects.
   * E.g. message suggests the system raised "unexpected error for instance: [string1]", the second
   * argument gives the actual string1.
   * 
   * @param msg       message key identifying a constant message in a resource bundle.
   * @param params Object array with msg. Optional
   */
  public void info(String msg, Object[] params)
  { log(Level.INFO, msg, params); }

  
  /**
   * Log a configuration CONFIG message.
   * Message key is considered to identify some constant message in a resource bundle
   * along with the associated objects.
   * CONFIG level messages should not be logged from within high-volume code.
   * 
   * @param msg message key identifying a constant message in a resource bundle.
   */
  public void config(String msg)
  { log(Level.CONFIG, msg); }


  /**
   * Log a configuration CONFIG message.
   * Message key is considered to identify some constant message in a resource bundle
   * along with the associated objects.
   * E.g. message suggests the system raised "unexpected error for instance", the second
   * argument gives the actual instance.
   * CONFIG level messages should not be logged from within high-volume code.
   * 
   * @param msg message key identifying a constant message in a resource bundle.
   * @param param1 parameter object (object version of first parameter).
   */
  public void config(String msg, Object param1)
  { log(Level.CONFIG, msg, param1); }


  /**
   * Log a configuration CONFIG message.
   * Message key is considered to identify some constant message in a resource bundle
   * along with the associated objects.
   * E.g. message suggests the system raised "unexpected error for instance: [string1]", the second
   * argument gives the actual string1.
   * CONFIG level messages should not be logged from within high-volume code.
   * 
   * @param msg message key identifying a constant message in a resource bundle.
   * @param params    parameter object array (object versions of all parameters). 
   */
  public void config(String msg, Object[] params)
  { log(Level.CONFIG, msg, params); }


  /**
   * Log FINE level message.
   * Message is considered to identify some constant message in a resource bundle
   * along with the associated objects.
   * FINE level messages should not be logged from within high-volume code.
   * 
   * @param msg message key identifying a constant message in a resource bundle.
   */
  public void fine(String msg)
  { log(Level.FINE, msg); }

  
  /**
   * Log FINE level message and specified Throwable.
   * Message is considered to identify some constant message in a resource bundle
   * along with the associated objects.
   * FINE level messages should not be logged from within high-volume code.
   * 
   * @param msg message key identifying a constant message in a resource bundle.
   * @param thrown associated Throwable object.
   */
  public void fine(String msg, Throwable thrown)
  { log(Level.FINE, msg, thrown); }


  /**
   * Log FINER level message.
   * Message is considered to identify some constant message in a resource bundle
   * along with the associated objects.
   * FINER level messages should not be logged from within high-volume code.
   * 
   * @param msg message key identifying a constant message in a resource bundle.
   */
  public void finer(String msg)
  { log(Level.FINER, msg); }
  
  
  /**
   * Log FINER level message and specified Throwable.
   * Message is considered to identify some constant message in a resource bundle
   * along with the associated objects.
   * FINER level messages should not be logged from within high-volume code.
   * 
   * @param msg message key identifying a constant message in a resource bundle.
   * @param thrown associated Throwable object.
   */
  public void finer(String msg, Throwable thrown)
  { log(Level.FINER, msg, thrown); }
  
  
  /**
   * Log FINEST level message.
   * (FINEST level messages should not be logged from within high-volume code
   * such as loops.)
   * @param msg message key identifying a constant message in a resource bundle.
   */
  public void finest(String msg)
  { log(Level.FINEST, msg); }


  /**
   * Log FINEST level message and specified Throwable.
   * Message is considered to identify some constant message in a resource bundle
   * along with the associated objects.
   * FINEST level messages should not be logged from within high-volume code.
   * 
   * @param msg message key identifying a constant message in a resource bundle.
   * @param thrown associated Throwable object.
   */
  public void finest(String msg, Throwable thrown)
  { log(Level.FINEST, msg, thrown); }


  /**
   * Add a Handler to this Logger. A null handler is ignored.
   * @param handler - logging handler.
   */
  public void addHandler(Handler handler)
  { if(handler != null)
      m_logImpl.addHandler(m_implementingLogger, handler);
  }


  /**
   * Remove a logging Handler from the logger. A null handler is ignored.
   * @param handler - logging handler.
   */
  public void removeHandler(Handler handler)
  { if(handler != null)
      m_logImpl.removeHandler(m_implementingLogger, handler);
  }


  /**
   * Remove all registered logging Handlers.
   */
  public void removeAllHandlers()
  { m_logImpl.removeAllHandlers(m_implementingLogger); }


  /**
   * Get the Handlers associated with this Logger.
   * @return - an array of Handlers associated with this logger.
   */
  public Handler[] getHandlers()
  { return m_logImpl.getHandlers(m_implementingLogger); }
  

  /**
   * Specify whether or not this logger should send its output to its
   * parent's Handlers.
   * @param useParentHandlers - true if this logger should send output
   * to its parent's logging Handlers.
   */
  public void setUseParentHandlers(boolean useParentHandlers)
  { m_logImpl.setUseParentHandlers(m_implementingLogger, useParentHandlers); }


  /**
   * Get true if this logger should send its output to its parent's Handlers.
   * @return - true if logging output should also be sent to parent logger's
   * handlers.
   */
  public boolean getUseParentHandlers()
  { return m_logImpl.getUseParentHandlers(m_implementingLogger); }

  
  /**
   * Get the EM root logger.
   * @return the root logger.
   */
  public static Logger getEmRootLogger()
  { return getLogger(EM_LOGGER_ROOT); }

  
  /*
   * Get the name of the resource bundle associated with this logger.
   * Return null if the resource bundle name is not set.
   */
  public String getResourceBundleName()
  { return m_resourceBundleName; }
  
  /**
   * This returns null when no bundle name was given or when loading the bundle failed.
   */
  public ResourceBundle getResourceBundle()
  { return m_resourceBundle; }


  /**
   * This returns null for a null Throwable or when nothing was printed. Otherwise it returns the
   * full trace text, using the platform default charset.
   */
  static String getStackTrace(Throwable thrown)
  { String result = null;
    if( thrown != null)
    { ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      PrintStream ps = new PrintStream(byteArrayOutputStream);
      thrown.printStackTrace( ps );
      // If nothing was written, the result stays null rather than an empty string.
      if(byteArrayOutputStream.size() > 0)
        result = byteArrayOutputStream.toString();
    }
    return result;
  }


  /**
   * Every name is placed under the EM root. A null name maps to "oracle.sysman", and a name not
   * starting with "oracle.sysman" gets "oracle.sysman." in front, so "foo.Bar" becomes
   * "oracle.sysman.foo.Bar". The test has no trailing dot, so a name such as "oracle.sysmanX" is
   * kept as it is.
   */
  private static Logger _getLogger(String name, String resourceBundleName)
  { if (!m_isInitialized)
      _init ();

    // A null logger name implies root logger
    if (name == null)
      name = EM_LOGGER_ROOT;
    else if (! name.startsWith (EM_LOGGER_ROOT))
      name  = EM_LOGGER_PREFIX + name;

    // The cache key is the prefixed name, a comma and the bundle name, so a logger requested
    // without a bundle is keyed as "oracle.sysman.foo.Bar,null". The same name with two different
    // bundles gives two separate Logger instances.
    Logger logger = null;
    if (!m_loggers.isEmpty ())
      logger = (Logger) m_loggers.get (name + "," + resourceBundleName);

    if (logger != null)
    { return logger; }
    else
    { // Create a new instance of logger
      // The constructor registers the new instance in m_loggers, so a later request with the same
      // name and bundle returns it.
      logger = new Logger(name, resourceBundleName);
      return logger;
    }
  } 
  
  
  
  /**
   * The order matters. The name and bundle name are set first because doRbRegistrationCheck, the
   * bundle load and getImplementingLogger all read them. The instance is added to the cache last,
   * after its implementing logger exists.
   */
  Logger(String name, String resourceBundleName)
  {
    m_name = name;
    m_resourceBundleName = resourceBundleName;

    // A null bundle name skips both the registry check and the bundle load, which leaves
    // m_resourceBundle null.
    if(m_resourceBundleName != null) {
      doRbRegistrationCheck();
    }

    // Bundles are always looked up for English, whatever the JVM default locale is.
    Locale enLocale = Locale.ENGLISH;

    if (m_resourceBundleName != null)
    { try
      { // Load the bundle in English without changing the JVM default locale.
        // If loading fails, the error is printed and m_resourceBundle stays null. The logger is
        // still created and cached, and later CONFIG-and-above messages then report a missing
        // bundle.
        m_resourceBundle   = ResourceBundle.getBundle(resourceBundleName, enLocale);
      }

      catch(Exception e)
      { m_logUtil.printWithTimestamp("ERROR: Failed to set the resource bundle for emLogHandler: " + e.toString ());
        m_logUtil.printStackTrace(e);
      }
    }

    // The returned object is an opaque handle. It is passed back on every m_logImpl call made by
    // this instance.
    m_implementingLogger = m_logImpl.getImplementingLogger(m_name, m_resourceBundleName);

    synchronized(m_loggers) {
		// Writes to the shared cache are done under its lock. The key must match the one built in
		// _getLogger, or cache lookups will miss.
		m_loggers.put (name + "," + resourceBundleName, this);
    }
  }


  /**
   * This check only prints. It never throws and never stops the message from being logged. A line
   * is also printed on every call, before the check itself.
   */
  private void checkResourceBundle(String key)
  { m_logUtil.printWithTimestamp("checkResourceBundle: logger: "+m_name+", key: " + key);
    // With no bundle, a single error is printed and the key is not looked up.
    if(m_resourceBundle == null) {
       String error = "ERROR: Missing Resource Bundle for logger " + m_name;
       m_logUtil.printWithTimestamp(error);
       return;
    }
    try {
      // The value is discarded. The call is made only so that a missing key raises
      // MissingResourceException.
      m_resourceBundle.getString(key);
    }
    catch(MissingResourceException mre) {
      String error = "ERROR: Missing Resource Bundle Key for message [" + key +
                                         "] in " + m_resourceBundleName + " for logger " + m_name;
      m_logUtil.printWithTimestamp(error);
    }
  }



  /**
   * Nothing is checked while _init is still running or when the bundle requirement is off. The
   * registry is filled only when the requirement is enforced.
   */
  private void doRbRegistrationCheck()
  { if(!m_isInitialized || ! m_logUtil.enforceRbRequirement()) { return; }

    m_logUtil.println("Do RB match check for " + m_name);
    
    // The check asks only whether the bundle was registered for some logger. It does not check
    // that it was registered for this logger's name. A miss is printed and does not stop the
    // logger from being created.
    if(m_rb_registry.get(m_resourceBundleName) == null) {
       String error = "ERROR: Resource Bundle " + m_resourceBundleName + " not registered for logger " + m_name +
                                 " in VOB level registry file located under sysman/admin/logging directory.";
       m_logUtil.println(error);
    }
    
    m_logUtil.println("Done RB match check for " + m_name);
  }

  
  /**
   * Six fixed directories under the Oracle home are scanned for *.reg files in Properties format.
   * Each entry maps a logger name to a bundle name.
   */
  private static void initResourceBundleRegistryInfo()
  { String rb_dirs[] = {
                          m_oracle_home +  File.separator + "emcore"      + File.separator + "sysman" + File.separator + "admin" + File.separator + "logging",
                          m_oracle_home +  File.separator + "emcore"      + File.separator + "source" + File.separator + "oracle" + File.separator + "sysman" + File.separator + "emSDKsamples" + File.separator + "logging",
                          m_oracle_home +  File.separator + "emdb"        + File.separator + "sysman" + File.separator + "admin"  + File.separator + "logging",
                          m_oracle_home +  File.separator + "emas"        + File.separator + "sysman" + File.separator + "admin"  + File.separator + "logging",
                          m_oracle_home +  File.separator + "emai"        + File.separator + "sysman" + File.separator + "admin"  + File.separator + "logging",
                          m_oracle_home +  File.separator + "emagent"     + File.separator + "sysman" + File.separator + "admin"  + File.separator + "logging"
      };

      
      m_logUtil.println("Enter initResourceBundleRegistryInfo()");

      String logRegistryFiles[];
      
      for(int i=0; i<rb_dirs.length; i++)
      { // Read *.reg files from directory name rb_dirs[i]
        File dir =  new File(rb_dirs[i]);
        // A missing directory is normal and only noted before moving on.
        if(! dir.isDirectory()) { m_logUtil.println("skipping " + rb_dirs[i] + " ..."); continue; }
        logRegistryFiles = dir.list();
       
        // This map is created fresh for each directory. A logger name registered twice is reported
        // only when both entries are in .reg files of the same directory, not when they are in
        // different directories.
        HashMap logger_to_rb_map = new HashMap();
       
        for(int j=0; j<logRegistryFiles.length; j++)
        { if(logRegistryFiles[j].endsWith(".reg") == false) { continue; }
          
          Properties props = new Properties();

          String logRegistryFileName = dir.getAbsolutePath() + File.separator + logRegistryFiles[j];
          
          File logRegistryFile = new File( logRegistryFileName );
          
          // An entry whose name ends in .reg but is not a regular file, such as a directory, is
          // reported and skipped.
          if(! logRegistryFile.isFile()) {
              String error = "ERROR: " + logRegistryFileName + " is not a file";
              m_logUtil.println(error);
              continue;
          }
          m_logUtil.println("reading " + logRegistryFileName);
          
          try {
            props.load(new FileInputStream( logRegistryFileName ));
            String loggerName, resourceBundle;
            Enumeration e = props.propertyNames();
            while (e.hasMoreElements()) {
              loggerName      = (String)e.nextElement();
              resourceBundle  = props.getProperty(loggerName);
              // A null bundle is reported, but the entry is still processed.
              if(resourceBundle == null) {
                String error = "ERROR: Null Resource Bundle registered for " + loggerName;
                m_logUtil.println(error);
              }

              // A duplicate is reported but not rejected. The later bundle replaces the earlier
              // one in logger_to_rb_map, and both bundle names stay in m_rb_registry.
              if(logger_to_rb_map.get(loggerName) != null) {
                String error = "ERROR: Duplicate Resource Bundle registered for " + loggerName +
                               ", old: " + logger_to_rb_map.get(loggerName) + ", new: " + resourceBundle;
                m_logUtil.println(error);
              }
              synchronized (m_rb_registry) {
                  // The registry is keyed by bundle name only, and the value is only ever tested
                  // for non-null. A null bundle from the check above is still stored, under a null
                  // key.
                  m_rb_registry.put(resourceBundle, "true");
              }
              logger_to_rb_map.put(loggerName, resourceBundle);
              m_logUtil.println("added rb " + resourceBundle + " for " + loggerName);
            }
          }
          catch(Exception e) {
            // A read or parse failure skips the rest of this file only. Other files and
            // directories are still read.
            String error = "Unable to parse the logger registration file: " + logRegistryFileName + ", ERROR: " + e.getMessage();
            m_logUtil.println(error);
          }
        } // end for j
      }// end for i

      m_logUtil.println("Exit initResourceBundleRegistryInfo()");
  }


  // _init: init all static variables.
  private synchronized static void _init()
  { if (m_isInitialized) { return; }

    // Both statics must be set before anything else here, because every later step and every
    // Logger instance calls through them.
    m_logUtil = LogUtil.getInstance();
    m_logImpl = m_logUtil.getLogImplementation();

    // The ORACLE_HOME system property is used first, with oracle.home as the fallback. If neither
    // is set, the registry paths begin with "null" and are skipped as non-directories.
    m_oracle_home = System.getProperty(ORACLE_HOME, null);
    if(m_oracle_home == null)
       m_oracle_home = System.getProperty(ORACLE_HOME_ALT, null);

    // The registry files are read before m_isInitialized is set. Loggers built during this time
    // skip doRbRegistrationCheck.
    if(m_logUtil.enforceRbRequirement()) {
      initResourceBundleRegistryInfo();
    }

    // Just in case we have some issues with static loading.
    if(m_loggers == null) { m_logUtil.printWithTimestamp("fixing m_loggers static init failure"); m_loggers = new HashMap(); }
    // These null checks replace the shared maps if static initialization left them unset. This
    // runs before any Logger is built through _getLogger.
    if(m_rb_registry == null) { m_logUtil.printWithTimestamp("fixing m_rb_registry static init failure"); m_rb_registry = new HashMap(); }

    // A failure to start the logging system is printed and not propagated. m_isInitialized is
    // still set below, so initialization is not tried again.
    try {
      m_logImpl.initLoggingSystem();
    }
    catch(Exception e) {
      m_logUtil.println("Failed to initialize OMS Logging");
      m_logUtil.printStackTrace(e);
    }

    // Remember to set the initialized value to true!
    m_isInitialized = true;
  }


  private static String    m_oracle_home;
  /**
   * This flag is read without a lock in _getLogger and doRbRegistrationCheck. _init is
   * synchronized and tests it again, so the body runs once.
   */
  private static boolean   m_isInitialized;
  /**
   * This is true until the first logp call that finds the EM root logger configured.
   */
  private static boolean   m_copy_log4j_levels;
  /**
   * The key is "loggerName,bundleName" and the value is the Logger instance.
   */
  private static HashMap   m_loggers;
  /**
   * The key is a registered bundle name and the value is "true".
   */
  private static HashMap   m_rb_registry;
  private        String    m_name;
  private        ResourceBundle m_resourceBundle;
  private        String    m_resourceBundleName;
  /**
   * This is an opaque handle from m_logImpl. Its type depends on the logging implementation.
   */
  private        Object    m_implementingLogger;
  private static LogUtil     m_logUtil;
  private static LogOperations  m_logImpl;


  /**
   * The maps are created here. Loggers, the registry and the implementation are set up lazily by
   * _init on the first getLogger call.
   */
  static // initialize all static variables
  { m_isInitialized                = false;
    m_copy_log4j_levels            = true;	// only copy log4j levels once - before using global log level for the first time.
    m_loggers                      = new HashMap();  // Holds all the loggers to be maintained by EM Logging
    m_rb_registry                  = new HashMap();
    m_logUtil                         = null;
    m_logImpl                      = null;
  }
}
