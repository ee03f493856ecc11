package oracle.sysman.util.logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import oracle.sysman.emSDK.util.logging.HandlerException;
import oracle.sysman.emSDK.util.logging.LogConfigurator;
import oracle.sysman.emSDK.util.logging.MessageType;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;
import org.apache.log4j.FileAppender;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.Priority;

/**
 * This is a singleton class used to perform Log operations on  the Java SDK platform
 * <em>do not use directly</em>
 */

class JavaSdkLogOperations implements LogOperations
{
    //  INCIDENT_ERROR
    private static Level INCIDENT_ERROR = Level.parse(Integer.toString(Level.SEVERE.intValue() + 100));

    // Highest level at which stack traces are logged
    private static Level m_stack_trace_upper_bound = null;

    // Singleton LogOperations Object
    private static JavaSdkLogOperations m_singleton = new JavaSdkLogOperations();

    // Default log directory below the OC4J instance path
    private static String DEFAULT_OMS_LOG_ROOT = "sysman"  + File.separator + "log";

    private static final String EMOMS_LOG_FILE     = "emoms.log";
    private static final String EMOMS_TRC_FILE     = "emoms.trc";
    private static final String EMOMS_LOG_CFG_FILE = "sysman" + File.separator + "config" + File.separator + "emodllogging.properties";

    // Configuration File params

    private static final String CONFIG_FILE_PROP         = "oracle.sysman.util.logging.config";
    private static final String ORACLE_HOME              = "ORACLE_HOME";
    private static final String ORACLE_HOME_ALT          = "oracle.home";
    private static final String ORACLE_INSTANCE_HOME     = "oracle.instance";

    /**
     * Set true only by initLoggingSystem when the config file gives oracle.sysman a level, and
     * never reset.
     */
    private static boolean      m_external_root_level_setting = false;

    // java.util.logging holds loggers weakly: keep the configured ones
    private static final Set m_configuredLoggers = new HashSet();


    // SDK parameters /defaults

    public static final String  DEFAULT_LOG_FILE = "em.log";
    public static final boolean DEFAULT_ADDITIVITY = true;
    public static final boolean DEFAULT_STDOUT_STREAMING = false;
    public static final String  ODL_XML            = "ODL-XML";
    public static final String  ODL_TEXT           = "ODL-Text";
    /**
     * Sizes in MB, multiplied by 1024*1024 where handlers are built.
     */
    public static final long    DEFAULT_MAX_FILE_SIZE_MB = 10;
    public static final long    DEFAULT_MAX_DIR_SIZE_MB =  200;

    // Constants/ properties required for the SDK config file
    private static final String JAVASDK_ROOT_LOGGER    = "";
    private static final String NAMESPACE_SEPERATOR    = ".";

    private static final String LOGGER_PREFIX        = "logger."; // followed by name of logger

    private static final String HANDLER_PREFIX        = "handler."; // followed by name of the handler


    // default Logging Init status - whether the default init
    // is through log4j or not

    private boolean m_defaultInitStatus = false;


        // Hide The Constructor

    private JavaSdkLogOperations()
    {
    }

    /**
     * Defer Logger Creation to Platform specific implementation
     *
     * @param name name of the logger
     * @param resourceBundleName   name of the resource bundle
     * @return implementing logger object
     */

    public Object getImplementingLogger(String name, String resourceBundleName)
    {
        // Logger.getLogger with a bundle name throws IllegalArgumentException if the logger
        // already has a different bundle.
        if (resourceBundleName == null)
            return Logger.getLogger( name );
        else
        return Logger.getLogger( name, resourceBundleName );

    }

    /**
     * @param level EM level
     * @return equivalent java.util.logging level
     */
    public Object getImplementingLevel(oracle.sysman.emSDK.util.logging.Level level)
    {
        return getJavaLevel(level);
    }


    /**
     * Log a method entry
     *
     *  param logger : implementing logger object
     *  param sourceClass name of the class
     *  param sourceMethod name of the method
     *  param params any parameters passed
     */
    public void entering(Object logger, String sourceClass, String sourceMethod, Object [] params)
    {
       // The logger must come from getImplementingLogger; anything else fails this cast, as in the
       // other methods.
       Logger javaLogger = (Logger) logger;

       // log the method entry
       javaLogger.entering(sourceClass, sourceMethod, params);
    }

    /**
     * Log method exit
     *
     * @param logger implementing logger object
     *  param sourceClass name of the class
     *  param sourceMethod name of the method
     *  param result the result of the method
     */
    public void exiting(Object logger, String sourceClass, String sourceMethod, Object result)
    {
       Logger javaLogger = (Logger) logger;

       // add method return exit value
       javaLogger.exiting(sourceClass, sourceMethod, result);
    }

    /**
     * @param logger implementing logger
     * @return the logger level
     */
    public oracle.sysman.emSDK.util.logging.Level getEmLevel(Object  logger)
    {
        // get native level and return EM Level
        Logger  javaLogger = (Logger) logger;

        // Logger.getLevel reports only a level set on this logger, so an inheriting logger yields
        // null.
        return getLevel(javaLogger.getLevel());
    }


    /**
     * @param newLevel new Level
     * @param logger   the logger object
     */
    public void  setImplementingLoggerLevel(Object logger, Object newLevel)
    {
        // now set the level of the logger with implementing logger
        Level level        = (Level) newLevel;
        Logger  javaLogger = (Logger) logger;


        javaLogger.setLevel(level);

    }


    /**
     * Check whether a message will be logged at a certain level
     * @param logger the implementing logger
     * @param l      the implementing level
     * @return true if the message will be logged
     */
    public boolean isLoggable(Object logger, Object l)
    {
        // now we have the level will check if it is loggable ...
        Level level        = (Level) l;
        Logger  javaLogger = (Logger) logger;

        return javaLogger.isLoggable(level);
    }


    /**
     * log the message and/or the exception at a certain level
     * @param logger logger object
     * @param l      level
     * @param sourceClass source class
     * @param sourceMethod source method
     * @param msg message to be logged
     * @param params params to substitute if message is parametrized.
     * @param thrown Exception thrown
     */

    public void logp(Object logger, Object l, String sourceClass, String sourceMethod,
                                      String msg, Object [] params, Throwable thrown)
    {
        // Requires initLoggingSystem to have run. m_stack_trace_upper_bound is null until then and
        // is dereferenced whenever a throwable is passed.
        Level level        = (Level) l;
        Logger  javaLogger = (Logger) logger;

        // With a throwable above FINE, the message (with params applied) and the stack trace go
        // out as two records. The trace record is never more severe than
        // m_stack_trace_upper_bound, so it only shows when the logger admits that lower level. At
        // FINE and below, only the record carrying the throwable is written, and params are not
        // applied.
        if (thrown != null )
        {
            // For Java level > FINE:
            // For Fine and lower levels StackTrace at the
            // level required only

            if (level.intValue() > Level.FINE.intValue())
            {
                // Log the message and/or Exception
                javaLogger.logp(level, sourceClass, sourceMethod, msg, params);
            }

            // now log the stack trace

            if (level.intValue() > m_stack_trace_upper_bound.intValue())
            {

               // The trace of a warning or error is demoted to the bound, keeping stack traces out
               // of logs running at less verbose levels.
               javaLogger.logp(m_stack_trace_upper_bound, sourceClass, sourceMethod,
                       msg, thrown);
            }
            else
            {
               javaLogger.logp(level, sourceClass, sourceMethod,
               msg, thrown);
            }

        } //  thrown != null
        else
        {
            javaLogger.logp(level, sourceClass, sourceMethod, msg, params);

        }

    }

    /**
     *
     * @param logger logger object specific to the platform
     * @param sourceClass source Class
     * @param sourceMethod source Method
     * @param thrown the exception thrown
     */
    public void  throwing(Object logger, String sourceClass, String sourceMethod, Throwable thrown)
    {
          Logger javaLogger = (Logger) logger;

          // use existing mechanism
          javaLogger.throwing(sourceClass, sourceMethod, thrown);

     }

    /**
     * Add A handler to a logger
     * @param logger logger object to which the handler is to be added
     * @param handler handler  object
     */
    public void  addHandler(Object logger, oracle.sysman.emSDK.util.logging.Handler handler)
    {
        Logger javaLogger = (Logger) logger;

        javaLogger.addHandler((java.util.logging.Handler) handler);

    }

    /**
     * remove a handler from a logger
     * @param logger logger object
     * @param handler handler to be removed
     */
    public void  removeHandler(Object logger, oracle.sysman.emSDK.util.logging.Handler handler)
    {
       Logger javaLogger = (Logger) logger;

       javaLogger.removeHandler((java.util.logging.Handler) handler);

    }

    /**
     * remove all handlers from a logger
     * This is useful when there is  a Handler that had some initalization failure
     *
     * @param logger
     */
    public void removeAllHandlers(Object logger)
    {
        Logger javaLogger = (Logger) logger;
        // getHandlers returns an array, so removing handlers does not disturb this loop.
        java.util.logging.Handler  [] handlers = javaLogger.getHandlers();
        if (handlers.length > 0)
        {
            for (int i = 0; i < handlers.length; i++)
            {
                javaLogger.removeHandler(handlers[i]);
            }
        }

    }

    /**
     * @param logger  logger object from which handlers need to be retrieved
     * @return Handler[] The handlers added to this logger
     */
    public oracle.sysman.emSDK.util.logging.Handler [] getHandlers(Object logger)
    {
        Logger javaLogger = (Logger) logger;
        java.util.logging.Handler [] handlers =  javaLogger.getHandlers();
        int    odlHandlerCount = 0;

        // Two passes, counting then copying, so the array is exactly sized. Handlers that do not
        // implement the EM Handler interface are left out, and a logger with none gives an empty
        // array.
        for (int i = 0; i < handlers.length; i++)
        {
           if (handlers[i] instanceof oracle.sysman.emSDK.util.logging.Handler)
              odlHandlerCount++;
        }

        oracle.sysman.emSDK.util.logging.Handler [] odlHandlers =
        new oracle.sysman.emSDK.util.logging.Handler [odlHandlerCount];
        if (odlHandlerCount > 0 )
        {
            int index = 0;
            for (int i = 0; i < handlers.length; i++)
            {
                if (handlers[i] instanceof oracle.sysman.emSDK.util.logging.Handler)
                {
                    odlHandlers[index++] = (oracle.sysman.emSDK.util.logging.Handler) handlers[i];
                }
            }
        }
        return odlHandlers;
     }

    /**
     * @param useParentHandlers
     * @param logger implementing logger
     */
    public void setUseParentHandlers(Object logger, boolean useParentHandlers)
    {
        // set the useParents handler for the loggeer
        Logger javaLogger = (Logger) logger;

        javaLogger.setUseParentHandlers(useParentHandlers);

    }

    /**
     * get whether parenthandlers are used or not
     * @param logger  implementing logger object
     * @return true or false
     */

    public boolean getUseParentHandlers(Object logger)
    {
        Logger javaLogger = (Logger) logger;
        return javaLogger.getUseParentHandlers();

    }

    /**
     * Initialize the SDK
     */

    public void initLoggingSystem()
    {
        if (LogUtil.getInstance().isTraceEnabled())
              LogUtil.getInstance().println("\nJava SDK Configuration before initLoggingSystem()\n" + getJavaSdkConfiguration());

        // Initialize the stack trace upper bound

        m_stack_trace_upper_bound = getJavaLevel(oracle.sysman.emSDK.util.logging.Level.INFO_FINEST);

        // get root logger in sdk
        Logger rootLogger = Logger.getLogger( "oracle.sysman" );

        // now check for a config file

        String config_file = System.getProperty(CONFIG_FILE_PROP,
                                                 null);
        // OMS mode means all three of oracle.instance, oracle.component.type and
        // oracle.oc4j.instancename are set. The instance path is those three joined with the
        // separator.
        String instance_home =  System.getProperty(
                ORACLE_INSTANCE_HOME, null);

        String oracle_home     =  System.getProperty(ORACLE_HOME,null);

        String component_type =  System.getProperty("oracle.component.type", null);
        String oc4j_instance_name =  System.getProperty("oracle.oc4j.instancename", null);

        String oc4j_instance_path = null;

        if (instance_home != null && component_type != null && oc4j_instance_name != null)
        {
                    oc4j_instance_path = instance_home + File.separator + component_type + File.separator + oc4j_instance_name;
        }


        // An explicitly set config file wins; otherwise look below the
        // OC4J instance path, then below ORACLE_HOME.

        if (oracle_home  == null)
            oracle_home =  System.getProperty(ORACLE_HOME_ALT, null);

        if (config_file == null )
        {
            if (oc4j_instance_path != null)
            {
                            // The file is then sysman/config/emodllogging.properties below the
                            // instance path.
                            config_file = oc4j_instance_path + File.separator + EMOMS_LOG_CFG_FILE;
            }
            else if (oracle_home != null)
            {
                config_file = oracle_home + File.separator + EMOMS_LOG_CFG_FILE;
            }
        }

        if (config_file != null)
        {
            // sanity check on the config_file
            File cf = new File(config_file);

                     // A missing path or a directory is skipped without a message. Configuration
                     // errors are printed, and startup continues with the defaults.
                     if (cf.exists() && cf.isFile())
                         {

                               try
                               {
                                      LogConfigurator.configure(config_file);
                                      // A level on oracle.sysman after loading counts as set by
                                      // the file, and copyLogLevels then leaves it alone.
                                      if (rootLogger.getLevel() != null)
                                      {
                                          // the root level was set by the
                                          // config file

                                          m_external_root_level_setting = true;

                                      }
                               }
                                  catch(Exception e)
                            {
                                     System.err.println("Error: Unable to configure logging from " + config_file);
                               e.printStackTrace();
                            }
                          }
        }

        // Runs after the file so it only fills in a level the file left unset. It always turns off
        // parent handlers on oracle.sysman.
        setDefaultEmRootConfiguration();

        // Now Check if There is no handler attached to the root logger

        java.util.logging.Handler [] rootHandlers = rootLogger.getHandlers();

        // No handlers were configured: create the default OMS handlers

        if ((rootHandlers == null || rootHandlers.length == 0) && oc4j_instance_path != null)
        {
                // Default handlers are added only in OMS mode, and only when no handler sits on
                // oracle.sysman after configuration.
                this.initDefaultOmsHandlers(oc4j_instance_path);
        }

        if (LogUtil.getInstance().isTraceEnabled())
             LogUtil.getInstance().println("\nJava SDK Configuration after initLoggingSystem()\n" + getJavaSdkConfiguration());
    }

    private void initDefaultOmsHandlers(String oc4j_instance_path)
    {
     // Note that this is called only in OMS mode
    // Get A Root Logger for sdk

       Logger     rootLogger = Logger.getLogger( "oracle.sysman" );
       // The directory is sysman/log below the instance path, with a further odl directory in
       // dual_mode.
       String destDir = oc4j_instance_path + File.separator + DEFAULT_OMS_LOG_ROOT;

       String em_log_sdk_mode = LogUtil.getInstance().getLoggingMode();


       if (em_log_sdk_mode.equals("dual_mode"))
       {
           destDir = destDir + File.separator + "odl";
        }

       File dir = new File(destDir);

       // An existing non-directory, an unwritable directory, or a failed mkdirs leaves
       // oracle.sysman without default handlers and prints nothing.
       if (dir.exists())
       {
           if (!dir.isDirectory() || !dir.canWrite())
              return;
       }
       else
       {
           if (!dir.mkdirs() || !dir.canWrite())
              return;
       }

    try {
            // 10 MB per file and 200 MB per directory, i.e. 10485760 and 209715200 bytes, computed
            // in long. emoms.log takes CONFIG and above in text format.
            oracle.sysman.emSDK.util.logging.Handler logHandler =
              LogConfigurator.getFileHandler(destDir + File.separator  + EMOMS_LOG_FILE, DEFAULT_MAX_FILE_SIZE_MB*1024*1024,
                                       DEFAULT_MAX_DIR_SIZE_MB*1024*1024, null, oracle.sysman.emSDK.util.logging.Level.CONFIG, false);

            rootLogger.addHandler((java.util.logging.Handler) logHandler);

            // emoms.trc takes everything down to FINEST with the English locale. If this step
            // throws, emoms.log stays attached.
            oracle.sysman.emSDK.util.logging.Handler trcHandler  =
              LogConfigurator.getFileHandler(destDir + File.separator + "emoms.trc", DEFAULT_MAX_FILE_SIZE_MB*1024*1024,
                                       DEFAULT_MAX_DIR_SIZE_MB*1024*1024, Locale.ENGLISH, oracle.sysman.emSDK.util.logging.Level.FINEST, false);
            rootLogger.addHandler((java.util.logging.Handler) trcHandler);
        }
        catch (Exception e)
        {
            LogUtil.getInstance().println("ERROR: initDefaultOmsHandlers() Failed");
            LogUtil.getInstance().printStackTrace(e);
        }
     }

    /**
     * Copy all the levels for log4j loggers to java.util.loggers
     */
    public void copyLogLevels()
    {
       String instance_home =  System.getProperty(
                                               ORACLE_INSTANCE_HOME, null);

       String component_type =  System.getProperty("oracle.component.type",
                                                    null);
       String oc4j_instance_name =  System.getProperty("oracle.oc4j.instancename", null);

       String oc4j_instance_path = null;

       if (instance_home != null && component_type != null && oc4j_instance_name != null)
       {
                oc4j_instance_path = instance_home + File.separator + component_type + File.separator + oc4j_instance_name;
       }

       // Runs only in OMS mode, judged by the same three properties as initLoggingSystem.
       if (oc4j_instance_path == null)
       {
                // not in oms mode
            return;

       }

       // Copy the levels of the oracle.sysman.* log4j categories

       Enumeration e = Category.getCurrentCategories();

       while( e.hasMoreElements() )
          {
               Category category = ( Category ) e.nextElement();

               // The trailing dot excludes oracle.sysman itself, which is handled below.
               if (category.getName().startsWith("oracle.sysman."))
               {
                Priority currentPriority = category.getPriority();
                if (currentPriority != null )
                {
                 Logger logger = Logger.getLogger( category.getName() );
                 // Only loggers without their own level take the log4j priority, so levels from
                 // the config file win.
                 if (logger.getLevel() == null)
                     logger.setLevel(getJavaLevel(ApacheLogOperations.getLevel(currentPriority)));

                }
              }
          }
       Logger sdkRootLogger = Logger.getLogger("oracle.sysman");

       // Only when the config file left oracle.sysman unset. A log4j priority here replaces the
       // NOTIFICATION:32 default.
       if (m_external_root_level_setting == false)
       {
                // now lets copy the oracle.sysman's level to rootLogger

    Category sdkRootCategory = Category.getInstance("oracle.sysman");

            if (sdkRootCategory.getPriority() != null )
            {
                sdkRootLogger.setLevel(getJavaLevel(ApacheLogOperations.getLevel(sdkRootCategory.getPriority())));
            }
            else
            {
                // Without a priority on the oracle.sysman category, the log4j root priority is
                // copied, but only if the EM root logger is configured.
                if (LogConfigurator.isEmRootLoggerConfigured())
                {
                  // if this is configured then the root /oracle.sysman levels have been set

                       sdkRootLogger.setLevel(getJavaLevel(ApacheLogOperations.getLevel(Category.getRoot().getPriority())));
                }
            }
      }

         // Printed every time, unlike the dumps in initLoggingSystem, which depend on
         // isTraceEnabled.
         LogUtil.getInstance().println("\nJava SDK Configuration after copyLogLevels()\n");

         LogUtil.getInstance().println(getJavaSdkConfiguration());


    } //  copyLogLevels


 /**
  * Configure the Java SDK via a config File
  * The config file has parameters relating to java sdk handler logger and level
  *@param configFile
  */
    public  void configure(String configFile) throws HandlerException
    {
        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream(configFile))
        {
            props.load(in);
        }
        catch(Exception e)
        {
            throw new HandlerException("Error: Unable to parse file[" + configFile + "]: " + e.getMessage());
        }
        configure(props);
    } // configure


/**
 * Configure the JAVA SDK using a config property set
 * configuration Params are used to define Handler and Logger
 * @param props
  */
    public void  configure(Properties props) throws HandlerException
    {
        Map handlersMap = new HashMap();
        Map loggersMap = new HashMap();

        // Every key is parsed before anything is applied, so a bad key throws with no logger or
        // handler changed.
        Enumeration e = props.propertyNames();

        while (e.hasMoreElements())
        {
            String name = (String)e.nextElement();
            // Keys have the form prefix.identifier.property. "handler.h1.level" gives identifier
            // "h1" and property "level". Inner dots stay in the identifier, so "logger.a.b.level"
            // configures identifier "a.b".
            int firstSeperatorIndex = name.indexOf(".");
            int lastSeperatorIndex = name.lastIndexOf(".");
            // A key with fewer than two dots, or with a property part shorter than two characters,
            // is rejected. So is any key not starting with "logger." or "handler.".
            if (firstSeperatorIndex == lastSeperatorIndex ||
                    name.length() <= lastSeperatorIndex + 2)
            {
                throw new HandlerException("Error: Illegal Configuration Parameter: " + name);
            }
            String identifier = name.substring(firstSeperatorIndex + 1, lastSeperatorIndex);
            String property = name.substring(lastSeperatorIndex + 1);
            // we have a logger and a parameter

            if (name.startsWith(LOGGER_PREFIX ))
            {
                // All keys sharing an identifier fill one configuration object, so a logger's or
                // handler's properties may appear in any order.
                LoggerConfiguration loggerConfig = (LoggerConfiguration)loggersMap.get(identifier);
                if (loggerConfig == null)
                {
                    // new logger config

                    loggerConfig = new LoggerConfiguration(identifier);
                    loggersMap.put(identifier, loggerConfig);
                }
                // now check( from property) which parameter is intended for this

                LoggerParameter parameter = LoggerParameter.valueOf(property);

                if ( parameter == null)
                    throw new HandlerException("Error: Illegal Configuration Parameter: " + name);
                switch(parameter.intValue())
                {
                    case 0: // name
                        loggerConfig.setLoggerName(props.getProperty(name).trim());
                        break;
                    case 1: // level
                        loggerConfig.setLevel(props.getProperty(name).trim());
                        break;
                    case 2: // additivity
                        // Boolean.valueOf yields true only for "true", ignoring case. Any other
                        // value disables additivity.
                        loggerConfig.setAdditivity(Boolean.valueOf(props.getProperty(name).trim()).booleanValue());
                        break;
                    default:
                        throw new HandlerException("Error: Illegal Configuration Parameter: " + name);
                }
            }
            else if (name.startsWith(HANDLER_PREFIX ))
            {
                HandlerConfiguration handlerConfig =
                    (HandlerConfiguration)handlersMap.get(identifier);
                if (handlerConfig == null)
                {
                    handlerConfig = new HandlerConfiguration(identifier);
                    handlersMap.put(identifier, handlerConfig);
                }

                // now check( from property) which parameter is intended for this

                HandlerParameter parameter = HandlerParameter.valueOf(property);
                if (parameter == null)
                    throw new HandlerException("Error: Illegal Configuration Parameter: " + name);
                switch(parameter.intValue())
                {
                    case HandlerParameter.LOGGERS_INT_VALUE:
                        handlerConfig.setLoggers(props.getProperty(name).trim());
                        break;
                    case HandlerParameter.DIRECTORY_INT_VALUE:
                        handlerConfig.setDirectory(props.getProperty(name).trim());
                        break;
                    case HandlerParameter.FILENAME_INT_VALUE:
                        handlerConfig.setFileName(props.getProperty(name).trim());
                        break;
                    case HandlerParameter.ENABLE_XML_INT_VALUE:
                        // Only "true", ignoring case, selects XML. Anything else keeps text
                        // format.
                        handlerConfig.setXml(props.getProperty(name) != null &&
                                props.getProperty(name).trim() != null &&
                                props.getProperty(name).trim().equalsIgnoreCase("true"));
                        break;
                    case HandlerParameter.ENABLE_STDOUT_INT_VALUE:
                        handlerConfig.setStdoutEnabled(props.getProperty(name) != null &&
                                props.getProperty(name).trim() != null &&
                                props.getProperty(name).trim().equalsIgnoreCase("true"));
                        break;
                    case HandlerParameter.MAX_FILE_SIZE_MB_INT_VALUE:
                        // Read as an int number of megabytes. It is converted to bytes only when
                        // the handler is built.
                        handlerConfig.setMaxFileSizeInMB(new Integer(props.getProperty(name).trim()).longValue() );
                        break;
                    case HandlerParameter.MAX_DIR_SIZE_MB_INT_VALUE:
                        handlerConfig.setMaxDirSizeInMB(new Integer(props.getProperty(name).trim()).longValue() );
                        break;
                    case HandlerParameter.LOCALE_INT_VALUE:
                        handlerConfig.setLocale(props.getProperty(name).trim());
                        break;
                    case HandlerParameter.LEVEL_INT_VALUE:
                        handlerConfig.setLevel(props.getProperty(name).trim());
                        break;
                    case HandlerParameter.LOG4J_FORMAT_INT_VALUE:
                        handlerConfig.setLog4jFormat(props.getProperty(name).trim());
                        break;
                    default:
                        throw new HandlerException("Error: Illegal Configuration Parameter: " + name);
                }
            }
            else
            {
                throw new HandlerException("Error: Illegal Configuration Parameter: " + name);
            }
        } // while

        // Now Process the Loggers and Handlers . Note that
        // Loggers will be processed before Handlers

        if (!loggersMap.isEmpty())
        {
            // Loggers are all set up before any handler is attached. Within each group the HashMap
            // order is unspecified.
            Iterator it = loggersMap.keySet().iterator();
            while(it.hasNext())
            {
                String logger = (String) it.next();
                LoggerConfiguration loggerConfig = (LoggerConfiguration)loggersMap.get(logger);
                configureLogger(loggerConfig);
            }
        }

        // An exception from one handler leaves the handlers configured before it attached.
        if (!handlersMap.isEmpty())
        {
            Iterator it = handlersMap.keySet().iterator();
            while(it.hasNext())
            {
                String handler = (String) it.next();
                HandlerConfiguration  handlerConfig = (HandlerConfiguration) handlersMap.get(handler);
                configureHandler(handlerConfig);
            }
        }
    }


    /**
     * Configure log output towards a stream
     * @param handlerLevel the handler level
     * @param logger  logger to which the stream handler has to be added
     * @param stream  the output stream
     * @param isXml  specify whether ODL -Xml
     * @param log4jformat specify the format for log4j
     */

    public void configureStream(oracle.sysman.emSDK.util.logging.Level handlerLevel,
                                oracle.sysman.emSDK.util.logging.Logger logger, OutputStream stream,
                                boolean isXml, String log4jformat)
    {
        if (handlerLevel == null)
            handlerLevel = oracle.sysman.emSDK.util.logging.Level.ALL;
        if (logger == null)
            logger =  oracle.sysman.emSDK.util.logging.Logger.getEmRootLogger();
        java.util.logging.Handler  handler = (java.util.logging.Handler) getStreamHandler(handlerLevel,
                                                   isXml, stream, null);
        Logger javaLogger = Logger.getLogger(logger.getName());
        javaLogger.addHandler(handler);
    }


     /**
     * @param logDestination  destination  of the log file
     * @param maxFileSize  maximum size of the log file in bytes
     * @param maxLogSize maximum size of the directory in bytes
     * @param locale  locale to be used for logging
     * @param level   level to be used for logging
     * @param isXml   message format is XML
     * @param log4jformat  format for log4j messages
     * @return  Handler  oracle.sysman.emSDK.util.logging.Handler
     * @throws HandlerException
      */

    public oracle.sysman.emSDK.util.logging.Handler getFileHandler(String logDestination,
                                  long maxFileSize,
                                  long maxLogSize,
                                  Locale locale,
                                  oracle.sysman.emSDK.util.logging.Level level,
                                  boolean isXml,
                                  String log4jformat)
                                  throws HandlerException
    {
        // Sizes here are already in bytes. The handler takes a text-format flag, hence the
        // negation of isXml.
        oracle.sysman.emSDK.util.logging.Handler
        handler = new Handler(logDestination, maxFileSize, maxLogSize, null,
                              locale, level, !isXml);
        return handler;
    }


    /**
     * @param level   level to be used for logging
     * @param isXml   message format is XML
     * @param stream  output stream, System.out if null
     * @param log4jformat  format for log4j messages
     * @return  Handler  oracle.sysman.emSDK.util.logging.Handler
      */

    public oracle.sysman.emSDK.util.logging.Handler getStreamHandler(oracle.sysman.emSDK.util.logging.Level level,
                                 boolean isXml,
                                 OutputStream stream, String log4jformat)
    {
        // A null stream means System.out.
        if ( stream == null)
            stream  = System.out;
        oracle.sysman.emSDK.util.logging.Handler
        handler = new Handler( stream , null, level, !isXml);
        return handler;
    }

    /**
     * @return true if the default log4j setting is in effect
     */


    public boolean getDefaultInitStatus()
    {
        // Two or more root appenders means something besides the null appender exists. The flag
        // then stays false until setDefaultInitStatus sets it again.
        if (m_defaultInitStatus && getLog4jHandlerCount() >= 2 )
        {
            // more appenders than our default one: the application
            // has initialized log4j itself

            setDefaultInitStatus(false);
        }
        return m_defaultInitStatus;

    }


    /**
     * @param defaultInitStatus boolean flag , set to true if log4j setting has been default
     *        initialized
     */


    public void setDefaultInitStatus(boolean defaultInitStatus)
    {

         m_defaultInitStatus = defaultInitStatus;
    }

    /**
     * @return a description of the java.util.logging loggers and their handlers
     */

  public static String getJavaSdkConfiguration()
  {
      StringBuffer result = new StringBuffer();
      // Walk through all loggers and display their handlers
      result.append("Begin: java.util.logging configuration\n");
      Enumeration e = LogManager.getLogManager().getLoggerNames();
      while (e.hasMoreElements())
      {
           String loggerName = (String)e.nextElement();

           Logger logger = Logger.getLogger(loggerName);

           Level level = logger.getLevel();

           boolean useParentHandler = logger.getUseParentHandlers();
           // The empty name is the java.util.logging root logger, shown as Anonymous.
           if (loggerName == null || loggerName.equals(""))
           {
               result.append("Anonymous logger" + " level: " + level + ", parent handler: " + useParentHandler + "\n");
           }
           else
           {
               result.append(loggerName  + " logger" + " level: " + level + ", parent handler: " + useParentHandler + "\n");
           }
          java.util.logging.Handler  [] handlers = logger.getHandlers();
          for(int i = 0; i < handlers.length; i++)
          {
                String handlerClass = handlers[i].getClass().getName();
                if (loggerName == null || loggerName.equals(""))
                {
                    result.append("Anonymous" + " logger handler: " + handlerClass + ", " + handlers[i].getLevel() + "\n");
                }
                else
                {
                    result.append(loggerName + " logger handler[" + i + "]: " + handlerClass + ", " + handlers[i].getLevel() + "\n");
                }
          }
          if (handlers.length == 0)
          {
              if (loggerName == null || loggerName.equals(""))
              {
                  result.append("Anonymous" + " logger has no handlers\n");
              }
              else
              {
                  result.append(loggerName + " logger has no handlers\n");
              }
          }
      }
      result.append("End: java.util.logging configuration\n");
      return result.toString();
  } // getJavaSdkConfiguration


      public static JavaSdkLogOperations getInstance()
      {
          return m_singleton;
      }

  /**
      *   Get The count of log4j appenders
      * @return number of appenders on the log4j root category
      */

     static int getLog4jHandlerCount()
     {

         Enumeration e = Category.getRoot().getAllAppenders();
         int log4j_handler_count = 0;
         while (e.hasMoreElements())
         {
             log4j_handler_count ++;
             e.nextElement();
         }

         return log4j_handler_count;
     }



    /**
     * Synchronized so two callers cannot both see no appender and each add one.
     */
    static synchronized void addNullHandlertoLog4j()
    {


         // if none exist add a null appender !
        boolean log4jRootHandlerExists =  Category.getRoot().getAllAppenders().hasMoreElements();
        // Acts only when the log4j root has no appender. It gives log4j an appender whose output
        // is discarded.
        if (!log4jRootHandlerExists)
        {

            String nullDestination = "/dev/null";

            // Any separator other than "/" is treated as Windows, where NUL names the null device.
            if (! File.separator.equals("/"))
            {
                      // Non Unix Case
                 nullDestination = System.getProperty("user.dir") + File.separator + "NUL";
            }
              try
              {
                  BasicConfigurator.configure(
                                new FileAppender(new PatternLayout(), nullDestination));
              }
              catch (Exception e)
              {
                  System.err.println("Unable to add Null Handler for log4j");
              }
             // lets set the log4j default fact

             m_singleton.setDefaultInitStatus(true);
         }

    }

      /**
       * Set the default Configuration for the EMROOT Logger hierarchy.
       *  This consists of the following:
       *  - the oracle.sysman logger does not use its parents' handlers
       * - a root Java SDK level
       * - a default Log4j appender if none exist.
       */

       static void  setDefaultEmRootConfiguration()
       {
           Logger rootLogger = Logger.getLogger( "oracle.sysman" );
           m_configuredLoggers.add(rootLogger);

           rootLogger.setUseParentHandlers(false);

           // NOTIFICATION:32 maps to Java level 524, between FINE and CONFIG.
           if (rootLogger.getLevel() == null)
           {
               // root null level  i.e. may not have been explicitly
               // set even if config file exists with oracle.sysman.foo etc

               rootLogger.setLevel(getJavaLevel(oracle.sysman.emSDK.util.logging.Level.parse("NOTIFICATION:32")));
           }

            addNullHandlertoLog4j();

       } // setDefaultEmRootConfiguration


       /**
        * Convert an EM level into the equivalent java.util.logging level.
         */


       static Level getJavaLevel(oracle.sysman.emSDK.util.logging.Level sdkLevel)
       {
           // A null level gives null, which a caller passing it to setLevel turns into inheriting
           // the parent's level.
           if (sdkLevel == null) return null;
           return getJavaLevel(sdkLevel.getMessageType(),
                               sdkLevel.getMessageLevel());
       }


       /**
        * Each EM message type covers a band of Java levels. TRACE 1-15 spans FINE to FINER, 16-31
        * spans FINER to FINEST, and 32 or more is FINEST. NOTIFICATION 1-15 spans INFO to CONFIG
        * and 16 upward spans CONFIG to FINE. WARNING, ERROR and INCIDENT_ERROR step down 32
        * sub-levels from WARNING, SEVERE and 1100. Sub-level 1 of each branch gives the band's
        * upper Java level.
        */
       static Level getJavaLevel(MessageType odlMsgType, int odlLevel)
       {
                Level javaLevel = null;

               if ( odlMsgType == null)
                   return null;


           if (odlMsgType.equals(MessageType.TRACE))
           {
               // TRACE:1 is FINE(500). The step is -100/15 = -6, so TRACE:15 is 500 - 6*14 = 416.
               if (odlLevel < 16)
               {
                           javaLevel = getLevel (Level.FINE, Level.FINER, 15, odlLevel);
                 }
                   else if (odlLevel < 32)
                   {
                           // Subtracting 15 makes TRACE:16 the first slot, exactly FINER(400).
                           // TRACE:31 is 400 - 6*15 = 310.
                           javaLevel = getLevel (Level.FINER, Level.FINEST, 16, odlLevel-15);

                   }
                   else
                   {
                           javaLevel =  Level.FINEST;
                   }

           }
           else if (odlMsgType.equals(MessageType.NOTIFICATION))
           {
               if (odlLevel < 16)
               {
                   javaLevel = getLevel (Level.INFO, Level.CONFIG, 15,  odlLevel);

               }
               else
               {
                   // NOTIFICATION:16 is CONFIG(700) and NOTIFICATION:32 is 524, still above FINE.
                   // Higher sub-levels keep falling, and from 35 they land below FINE.
                   javaLevel = getLevel (Level.CONFIG, Level.FINE,  17,  odlLevel-15);
               }

           }
           else if (odlMsgType.equals(MessageType.WARNING))
           {
                        // WARNING:1 is 900. Each sub-level subtracts 3 (-100/32 truncated), so
                        // WARNING:32 is 807. ERROR runs the same way from 1000 to 907.
                        javaLevel = getLevel (Level.WARNING, Level.INFO, 32, odlLevel);

           }
           else if (odlMsgType.equals(MessageType.ERROR))
           {
                        javaLevel = getLevel (Level.SEVERE, Level.WARNING, 32, odlLevel);
           }
           else if (odlMsgType.equals(MessageType.INCIDENT_ERROR))
           {
                        // INCIDENT_ERROR is SEVERE+100 = 1100, so this band runs from 1100 down to
                        // 1007.
                        javaLevel = getLevel (INCIDENT_ERROR, Level.SEVERE, 32, odlLevel);

           }
           else
           {
                       // Any message type not listed above maps to OFF, and OFF maps back to
                       // UNKNOWN:1.
                       javaLevel =  Level.OFF;

           }

           return javaLevel;
       }

  /**
   * Inverse of getJavaLevel. It finds the band from the lowest Java level upward and recovers the
   * sub-level with getArbLevel. ALL, FINEST and anything lower give TRACE:32. Anything above 1100,
   * including OFF, gives UNKNOWN:1.
   */
  static oracle.sysman.emSDK.util.logging.Level getLevel(Level javaLevel)
   {
      if (javaLevel == null)
          return null;
      int intLevel = javaLevel.intValue();

       if (intLevel <= Level.FINEST.intValue())
       {
           return oracle.sysman.emSDK.util.logging.Level.parse(MessageType.TRACE.toString() + ":32");
       }
       else if (intLevel <= Level.FINER.intValue())
       {
           // 16 plus whole steps below FINER, so 400 gives TRACE:16, matching the forward mapping.
           return oracle.sysman.emSDK.util.logging.Level.parse(MessageType.TRACE.toString() + ":" + (16 + (getArbLevel(intLevel, Level.FINER, Level.FINEST,
                                                                                         16))));
       }
       else if (intLevel <= Level.FINE.intValue())
       {
           return oracle.sysman.emSDK.util.logging.Level.parse(MessageType.TRACE.toString() + ":" + (1 + (getArbLevel(intLevel, Level.FINE, Level.FINER, 15))));
       }
       else if (intLevel <= Level.CONFIG.intValue())
       {
           // For example, 524 gives 16+16 = NOTIFICATION:32, and 700 gives NOTIFICATION:16.
           return oracle.sysman.emSDK.util.logging.Level.parse(MessageType.NOTIFICATION.toString() + ":" + (16 + (getArbLevel(intLevel, Level.CONFIG, Level.FINE,
                                                                                 17))));
       }
       else if (intLevel <= Level.INFO.intValue())
       {
           return oracle.sysman.emSDK.util.logging.Level.parse(MessageType.NOTIFICATION.toString() + ":" + (1 + (getArbLevel(intLevel, Level.INFO, Level.CONFIG, 15))));
       }
       else if (intLevel <= Level.WARNING.intValue())
       {
           return oracle.sysman.emSDK.util.logging.Level.parse(MessageType.WARNING.toString() + ":" + (1 + (getArbLevel(intLevel, Level.WARNING, Level.INFO, 32))));
       }
       else if (intLevel <= Level.SEVERE.intValue())
       {
           return oracle.sysman.emSDK.util.logging.Level.parse(MessageType.ERROR.toString() + ":" + (1 + (getArbLevel(intLevel, Level.SEVERE, Level.WARNING, 32))));
       }
       else if (intLevel <= INCIDENT_ERROR.intValue())
       {
           return oracle.sysman.emSDK.util.logging.Level.parse(MessageType.INCIDENT_ERROR.toString() + ":" +
                                                               (1 + (getArbLevel(intLevel, INCIDENT_ERROR, Level.SEVERE, 32))));
       }

       return oracle.sysman.emSDK.util.logging.Level.parse(MessageType.UNKNOWN.toString() + ":1");

   } // getLevel

    private static void configureLogger(LoggerConfiguration config)
    {
        String loggerName = config.getLoggerName();

        oracle.sysman.emSDK.util.logging.Level level = null;

        if (config.getLevel() != null)
        level = oracle.sysman.emSDK.util.logging.Level.parse(config.getLevel());

        boolean additivity = config.getAdditivity();

        // A configuration without a name applies to the java.util.logging root logger.
        if (loggerName == null)
            loggerName = JAVASDK_ROOT_LOGGER;

        _configureLogger(loggerName, level, additivity);
        // Names outside oracle.sysman are mirrored below it. "foo" also configures
        // "oracle.sysman.foo", and the root logger "" also configures "oracle.sysman".
        if (!loggerName.startsWith("oracle.sysman") )
        {
            // configure the matching logger below oracle.sysman as well

            String sdkLoggerName;
            if ( loggerName.equals(""))
                sdkLoggerName = "oracle.sysman";
            else
                sdkLoggerName = "oracle.sysman." + loggerName;
            _configureLogger(sdkLoggerName, level, additivity);
        }
    }

    private static void _configureLogger(String loggerName,
                                         oracle.sysman.emSDK.util.logging.Level level,
                                         boolean additivity)
    {
        Logger logger = Logger.getLogger(loggerName);
        m_configuredLoggers.add(logger);
        // With no level configured this passes null, so the logger inherits its parent's level.
        logger.setLevel(getJavaLevel(level));
        // Additivity is expressed as use of the parent's handlers.
        logger.setUseParentHandlers(additivity);

    }

    private static void configureHandler(HandlerConfiguration config)
                                                               throws HandlerException
    {
        String loggersParam = config.getLoggers();

        // The handler must name at least one logger to be installed on.
        if (loggersParam == null ||
            loggersParam.equals("") ||
            loggersParam.equals(","))
        {
            // we dont have a logger in which this handler can be installed
            throw new HandlerException("Error: Illegal loggers parameter for handler: " +
                                       config.getName() );
        }

        boolean isTextFormat = !config.isXml();

        String levelParam = config.getLevel();

        oracle.sysman.emSDK.util.logging.Level level = null;

        if (levelParam != null)
            level = oracle.sysman.emSDK.util.logging.Level.parse(levelParam);

        String localeParam = config.getLocale();

        Locale locale  = null;

        // The locale is built from a language code only.
        if (localeParam != null)
            locale = new Locale(localeParam);

        java.util.logging.Handler           handler = null;

        // A stdout handler ignores directory, file name and size settings.
        if (config.isStdoutEnabled())
        {
            handler = new Handler(System.out,
                                  locale,
                                  level,
                                  isTextFormat);
        }
        else
        {
            String dirProp = config.getDirectory();

            // An empty directory falls back to the working directory, and an empty file name falls
            // back to em.log.
            if (dirProp == null || dirProp.equals(""))
            {
                dirProp = System.getProperty ("user.dir");
            }
            String fileProp = config.getFileName();
            if (fileProp == null  || fileProp.equals(""))
                fileProp = DEFAULT_LOG_FILE;

            // Sizes are configured in MB and passed in bytes, so 10 MB becomes 10485760.
            handler = new Handler (dirProp + File.separator + fileProp,
                                   config.getMaxFileSizeInMB()*1024*1024,
                                   config.getMaxDirSizeInMB()*1024*1024,
                                   null,
                                   locale,
                                   level,
                                   isTextFormat);
        }

        // One handler instance is shared by every listed logger. Trailing empty entries are
        // dropped by split. An empty entry between commas trims to "", attaching the handler to
        // the root logger and to oracle.sysman.
        String[] loggerNames = loggersParam.split(",");

        for (int i = 0; i < loggerNames.length; i++)
        {
           String loggerName = loggerNames[i].trim();

           _addHandler(loggerName, handler);

           // For example, "foo" gets the handler on both "foo" and "oracle.sysman.foo".
           if (!loggerName.startsWith("oracle.sysman") )
           {
            String sdkLoggerName;
               if ( loggerName.equals(""))
                sdkLoggerName = "oracle.sysman";
            else
                sdkLoggerName = "oracle.sysman." + loggerName;

            _addHandler(sdkLoggerName, handler);

           }
        } // for
    }

    private static void _addHandler(String loggerName, java.util.logging.Handler handler)
    {
        Logger logger = Logger.getLogger(loggerName);
        m_configuredLoggers.add(logger);
        logger.addHandler(handler);
    }

    /**
     * Get the logging level
     * @param l1 Level
     * @param l2 Level
     * @param c  Int
     * @param n  Int
     * @return Level
     */

    private static Level getLevel(Level l1, Level l2, int c, int n)
    {
        // Linear step from l1 toward l2 across c slots, where n=1 gives exactly l1. The step is
        // divided first and truncates toward zero. For CONFIG(700) to FINE(500) over 17 slots the
        // step is -200/17 = -11, so n=17 gives 700 - 11*16 = 524. An n below 1 lands beyond l1,
        // away from l2.
        int v =  l1.intValue() +  (((l2.intValue() - l1.intValue())/c) *(n-1) );

        // Level.parse on a number that matches no standard level yields a Level with that value,
        // so in-between values such as 524 still work for filtering.
        return Level.parse(Integer.toString(v));
    }

    private static final int getArbLevel(int n, Level l1, Level l2, int c)
    {
        // Inverse of the interpolation: the number of whole steps n lies from l1. With
        // CONFIG(700), FINE(500) and c=17 the step is -11, so 524 gives (524-700)/-11 = 16. That
        // maps back to NOTIFICATION:16+16 = 32.
        int val = (n - l1.intValue()) / ((l2.intValue() - l1.intValue())/c);

        // Values close to l2 come out at c or more because the step was truncated. They are
        // clamped to c-1, so the result stays the last sub-level of its band.
        return val < c? val : c-1;
    }


}
