/*
 * Builds the package's logging configuration once, when the class loads, and hands out the log
 * implementation it selects. Building the single instance runs _init. _init finds a properties
 * file through system properties and reads the mode, caller-info, resource-bundle and tracing
 * settings into static fields. It then prepares a trace directory and opens an append-mode trace
 * file, lets a system property override the mode, and falls back to log4j_mode when the
 * java.util.logging implementation class cannot be loaded. getLogImplementation later maps the
 * chosen mode to a class name and loads that class reflectively, while the print methods write to
 * the shared trace stream only while tracing is enabled.
 */
package oracle.sysman.util.logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Holds the logging configuration and the tracing state shared by the
 * log implementations of this package.
 */
public class LogUtil {

    /**
     * Only reached once, through the static m_singleton initializer; _init reads and writes the
     * static fields, so those fields must already hold their declared defaults at that point.
     */
    private LogUtil()
    {
        _init();
    }


    /**
     * Get the log implementation matching the configured logging mode.
     *
     * @return log implementation if everything is all right
     */

    public LogOperations getLogImplementation()
    {
        // Resolves the implementation on the first call, using double-checked locking on the class
        // object; the mode is fixed by _init, so every later call returns the same instance.
        if (m_logImpl == null)
        {
            synchronized(LogUtil.class) {
                if (m_logImpl == null)
                {
                    // Dual mode implementation unless a single mode is configured
                    String impl_class="oracle.sysman.util.logging.DualModeLogOperations";
                    // Mode-to-class mapping: log4j_mode loads ApacheLogOperations, jsdk_mode loads
                    // JavaSdkLogOperations, and dual_mode (or any other string) keeps
                    // DualModeLogOperations.
                    if (m_em_log_sdk_mode.equals(ORG_APACHE_LOG4J_MODE))
                    {
                        impl_class = "oracle.sysman.util.logging.ApacheLogOperations";
                    }
                    else if(m_em_log_sdk_mode.equals(JAVA_UTIL_LOGGING_MODE))
                    {
                        impl_class="oracle.sysman.util.logging.JavaSdkLogOperations";
                    }
                    try
                    {
                        // The implementation class must expose a public static no-argument
                        // getInstance method; because that method is static, the receiver passed
                        // to invoke is ignored.
                        final Class impl_cls = Class.forName(impl_class);
                        final Method getInstance = impl_cls.getMethod("getInstance",(Class[])null);
                        m_logImpl = (LogOperations)getInstance.invoke(impl_cls,(Object[])null);
                    }
                    catch(Exception e)
                    {
                        // Any failure (class missing, no getInstance, invocation error, or a
                        // result that is not a LogOperations) is printed to standard error and
                        // rethrown unchecked with only the exception's text, so callers get a
                        // RuntimeException rather than a null implementation.
                        e.printStackTrace(System.err);
                        throw new RuntimeException(e.toString());
                    }
                }
            }
        }

        return m_logImpl;
    }

    /**
     * True only after initTraceDirectory opened the trace file, so a true result also means m_ps
     * is non-null.
     */
    public boolean isTraceEnabled() {
        return m_em_log_sdk_trace_enabled;
    }

    /**
     * Null unless the trace file was opened during initialization.
     */
    public PrintStream getTraceStream() {
        return m_ps;
    }

    /**
     * Prefixes the message with a bracketed timestamp: two-digit year, month, day, unpadded
     * 24-hour hour, minutes, seconds and milliseconds; a new formatter per call means no
     * SimpleDateFormat instance is shared between threads.
     */
    public void printWithTimestamp(final String msg) {

        // We should abort if tracing is not enabled
        if (!isTraceEnabled())
        {
            return;
        }

        SimpleDateFormat formatter
                = new SimpleDateFormat ("yy/MM/dd H:mm:ss:SSS");

        m_ps.print("["+ formatter.format(new Date()) + "] ");
        m_ps.println(msg);
    }

    public void println(final String msg) {
        // We should abort if tracing is not enabled
        if (!isTraceEnabled())
        {
            return;
        }

        m_ps.println(msg);
    }

    public void print(final String msg) {
        // We should abort if tracing is not enabled
        if (!isTraceEnabled())
        {
            return;
        }

        m_ps.print(msg);
    }

    /**
     * Sends the stack trace into the trace file rather than standard error, and writes nothing
     * when tracing is off.
     */
    public void printStackTrace(final Throwable thrown) {
        // We should abort if tracing is not enabled
        if (!isTraceEnabled())
        {
            return;
        }

        thrown.printStackTrace(m_ps);
    }

    public String getLoggingMode() {
        return m_em_log_sdk_mode;
    }

    /**
     * False unless the configuration file sets enforce_rb_requirement to true, and forced back to
     * false by _init when no Oracle home is known.
     */
    public boolean enforceRbRequirement() {
        return m_enforce_rb_requirement;
    }

    /**
     * True when either caller-info flag is set; _init clears the flag of the implementation not in
     * use, so in log4j_mode only the log4j flag counts and in jsdk_mode only the java.util.logging
     * flag.
     */
    public boolean printCallerInfo() {
        return (m_print_jsdk_caller_info || m_print_log4j_caller_info);
    }

    /**
     * Sets both flags to the same value and, being static, affects every user of the singleton,
     * including the flag _init cleared for the mode in use.
     */
    public static void setPrintCallerInfo(boolean printCallerInfo) {
        m_print_jsdk_caller_info = printCallerInfo;
        m_print_log4j_caller_info = printCallerInfo;
    }

    /**
     * Get an instance of this class.<p>
     *
     * @return instance of this class
     */
    public static LogUtil getInstance()
    {
        // The field is assigned by the static initializer, so this is non-null once LogUtil has
        // loaded.
        return m_singleton;
    }

    public CallingFrame getCallingFrame()
    {
        // Start time for the cost statistics below; capturing a stack trace through a new
        // Throwable is the work being measured.
        final long st = System.nanoTime();
        final Throwable t = new Throwable();
        final StackTraceElement[] elements = t.getStackTrace();
        // Index 0 of the trace is this method and index 1 its direct caller, so the search starts
        // at 2 and then skips every frame of the emSDK Logger or of the logging package, stopping
        // at the first frame outside them.
        int callingFrame = 2;

        // Skip the frames belonging to the logging classes themselves
        while (callingFrame < elements.length &&
                (elements[callingFrame].getClassName().equals("oracle.sysman.emSDK.util.logging.Logger") ||
                elements[callingFrame].getClassName().startsWith("oracle.sysman.util.logging.") ||
                elements[callingFrame].getClassName().startsWith("oracle.sysman.util.logging.log4j."))
                )
        {
            callingFrame++;
        }

        if (getInstance().isTraceEnabled())
        {
            // Statistics are only kept while tracing, since they are only ever reported to the
            // trace file.
            m_throwable_time_taken += System.nanoTime()-st;
            m_throwable_counter++;

            // Every 4096th call reports the accumulated nanoseconds divided by 1,000,000; for
            // example 2,500,000,000 ns over 4096 calls prints 2500 milli seconds.
            if (m_throwable_counter%4096 == 0)
            {
                getInstance().printWithTimestamp("getCallingFrame(): Time Taken for " +
                        m_throwable_counter + " Calls: " + (m_throwable_time_taken/1000000) +
                        " milli seconds");

                // The count is reset once it reaches 1048576 (256 reports of 4096 calls), reusing
                // the trace-file size limit as the threshold, so the totals cover at most that
                // many calls.
                if (m_throwable_counter >= (EM_SDK_MAX_TRC_FILE_SIZE))
                {
                    getInstance().printWithTimestamp("getCallingFrame(): Resetting the counter to 0");
                    m_throwable_counter=0;
                    m_throwable_time_taken=0;
                }
            }
        }

        if (callingFrame<elements.length)
        {
            // The line number becomes a string; a stack element without line information gives a
            // negative number, which is kept as text such as -1.
            return new CallingFrame(elements[callingFrame].getClassName(),
                          elements[callingFrame].getMethodName(),
                          elements[callingFrame].getLineNumber()+"");
        }
        else
        {
            // An invalid stack!!
            getInstance().printWithTimestamp("Invalid Stack Detected");
            getInstance().printStackTrace(t);
            // When every frame belongs to the logging classes, the whole stack is dumped to the
            // trace file and a frame built from a single null is returned instead of throwing.
            return new CallingFrame(null);
        }
    }

    /**
     * Package-private accessor for the raw log4j flag, unlike printCallerInfo, which combines both
     * flags.
     */
    boolean printLog4jCallerInfo() {
        return m_print_log4j_caller_info;
    }

    /**
     * Synchronized and guarded by m_isInitialized, so the static configuration is built at most
     * once.
     */
    private synchronized void _init() {
        if (m_isInitialized) {
            return;
        }

        // All inputs are Java system properties; ORACLE_HOME is read as a system property of that
        // name, falling back to oracle.home, not from the environment.
        String instance_home = System.getProperty("oracle.instance",null);
        String oracle_home = System.getProperty(ORACLE_HOME,null);
        String component_type = System.getProperty("oracle.component.type",null);
        String oc4j_instance_name = System.getProperty("oracle.oc4j.instancename",null);

        if (oracle_home == null)
        {
            oracle_home = System.getProperty(ORACLE_HOME_ALT, null);
        }

        String oc4j_instance_path = null;

        // All three properties are needed for the instance path; for example, instance_home /i,
        // component_type C and name N give /i/C/N, whose configuration file is
        // /i/C/N/sysman/config/emodl.properties.
        if (instance_home != null && component_type != null && oc4j_instance_name != null)
        {
            oc4j_instance_path = instance_home+File.separator+
                                 component_type+File.separator+
                                 oc4j_instance_name;
        }

        // File precedence: the explicit system property is used as given, then the instance-path
        // file, then the Oracle-home file. The two derived candidates are dropped unless they are
        // existing, readable regular files, while an explicit path is checked later inside
        // readSdkTraceConfiguration.
        String sdk_trc_config_file = System.getProperty(SDK_CONFIG_FILE_PROP, null);

        if (sdk_trc_config_file == null && oc4j_instance_path != null)
        {
            sdk_trc_config_file = oc4j_instance_path+File.separator+
                                  EM_SDK_TRC_CFG_FILE;

            File configFile = new File(sdk_trc_config_file);

            if (!(configFile.exists() && configFile.isFile() && configFile.canRead()))
            {
                sdk_trc_config_file = null;
            }
        }

        if (sdk_trc_config_file == null && oracle_home != null)
        {
            sdk_trc_config_file = oracle_home+File.separator+
                                  EM_SDK_TRC_CFG_FILE;

            File configFile = new File(sdk_trc_config_file);

            if (!(configFile.exists() && configFile.isFile() && configFile.canRead()))
            {
                sdk_trc_config_file = null;
            }
        }

        if (sdk_trc_config_file != null)
        {
            // Read the SDK Trace configuration file
            readSdkTraceConfiguration(sdk_trc_config_file);
        }

        // Now Create a directory for the trace output...
        initTraceDirectory(oc4j_instance_path);

        // The Java system property overrides the mode from the configuration file
        final String property = System.getProperty(SDK_MODE_PROP, null);

        // A value naming a known mode, in any letter case, replaces whatever the file set; an
        // unrecognized value is reported and the file's mode (or null) stays.
        if (property != null)
        {
            if (property.toLowerCase().equals(DUAL_MODE))
            {
                m_em_log_sdk_mode = DUAL_MODE;
            }
            else if (property.toLowerCase().equals(ORG_APACHE_LOG4J_MODE))
            {
                m_em_log_sdk_mode = ORG_APACHE_LOG4J_MODE;
            }
            else if (property.toLowerCase().equals(JAVA_UTIL_LOGGING_MODE)) {
                m_em_log_sdk_mode = JAVA_UTIL_LOGGING_MODE;
            }
            else
            {
                System.err.println("Invalid SDK Mode ["+property+
                        "] specified via Java System Property ["+
                        SDK_MODE_PROP+"]");
            }
        }



        // If a mode needing the java.util.logging implementation is chosen but
        // that implementation is missing, fall back to log4j_mode
        if (m_em_log_sdk_mode != null && (m_em_log_sdk_mode.equals(JAVA_UTIL_LOGGING_MODE) || m_em_log_sdk_mode.equals(DUAL_MODE)) &&
                !javaSdkModeClassPresent())
        {
            // This check runs before the default below, so an explicitly chosen jsdk_mode or
            // dual_mode gets an error message, while the default choice switches silently.
            System.err.println("ERROR: Implementation classes for sdk mode ["+
                    m_em_log_sdk_mode+"] not present");
            System.err.println("Setting the sdk mode to "+ORG_APACHE_LOG4J_MODE);
            m_em_log_sdk_mode=ORG_APACHE_LOG4J_MODE;
        }

        // With no mode from file or property, dual_mode is chosen when the java.util.logging
        // implementation loads, otherwise log4j_mode; after this step the mode is never null,
        // which getLogImplementation relies on.
        if (m_em_log_sdk_mode == null)
        {
            // choose the default value from seeing if the java.util.logging
            // based class is present.. If not.. choose log4j mode
            if (javaSdkModeClassPresent())
            {
                m_em_log_sdk_mode = DUAL_MODE;
            }
            else
            {
                // Default = log4j mode
                m_em_log_sdk_mode=ORG_APACHE_LOG4J_MODE;
            }
        }

        // Turn off caller info logging for the implementation not in use
        if (m_em_log_sdk_mode.equals(ORG_APACHE_LOG4J_MODE))
        {
            // Dual mode leaves both caller-info flags as configured.
            m_print_jsdk_caller_info = false;
        }
        else if (m_em_log_sdk_mode.equals(JAVA_UTIL_LOGGING_MODE))
        {
            m_print_log4j_caller_info = false;
        }

        // The settings dump runs after initTraceDirectory and the mode resolution, so it records
        // the final resolved values.
        if (m_em_log_sdk_trace_enabled)
        {
            printWithTimestamp("New Instance Started\n");
            printWithTimestamp("instance_home = "+instance_home);
            printWithTimestamp("component_type = "+component_type);
            printWithTimestamp("oc4j_instance_name = "+oc4j_instance_name);
            printWithTimestamp("oc4j_instance_path = "+oc4j_instance_path);
            printWithTimestamp("oracle_home = "+oracle_home);
            printWithTimestamp("sdk_trc_config_file = "+sdk_trc_config_file);
            printWithTimestamp("m_trace_em_log_sdk_dir = "+m_trace_em_log_sdk_dir);
            printWithTimestamp("m_em_log_sdk_mode = "+m_em_log_sdk_mode);
            printWithTimestamp("m_enforce_rb_requirement = "+m_enforce_rb_requirement);
            printWithTimestamp("m_print_log4j_caller_info = "+m_print_log4j_caller_info);
            printWithTimestamp("m_print_jsdk_caller_info = "+m_print_jsdk_caller_info);

            // Print System Properties
            printSystemProperties();
        }

        // println writes only when tracing is on, so this notice is silent otherwise.
        if (oracle_home == null && m_enforce_rb_requirement == true) {
		// Without an oracle_home the resource bundle requirement is not enforced
		m_enforce_rb_requirement = false;
		println("Running without ORACLE_HOME: Turned off m_enforce_rb_requirement");
	}
        m_isInitialized = true;
    }

    /**
     * Fields change only for keys that are present; boolean keys become true only for the text
     * true in any case, so a value such as yes sets them false.
     */
    private static void readSdkTraceConfiguration(final String sdk_trc_config_file)
    {
        File file = new File(sdk_trc_config_file);

        if (!file.exists())
        {
            System.err.println("ERROR: "+sdk_trc_config_file+
                    "file does not exist");
            return;
        }

        if (!file.isFile())
        {
            System.err.println("ERROR: "+sdk_trc_config_file+
                    "is not a file");
            return;
        }

        if (!file.canRead()) {
            System.err.println("ERROR: can not read "+sdk_trc_config_file);
            return;
        }

        final Properties props = new Properties();

        try
        {
            final FileInputStream fIn = new FileInputStream(sdk_trc_config_file);

            props.load(fIn);
        }
        catch(Exception e)
        {
            System.err.println("ERROR: unable to parse file: "+sdk_trc_config_file);
            e.printStackTrace(System.err);
            return;
        }

        // Modes are matched case-insensitively; for example, LOG4J_MODE selects log4j_mode.
        String property = props.getProperty("em_log_sdk_mode");

        if (property != null)
        {
            if (property.toLowerCase().equals(DUAL_MODE))
            {
                m_em_log_sdk_mode = DUAL_MODE;
            }
            else if (property.toLowerCase().equals(ORG_APACHE_LOG4J_MODE))
            {
               m_em_log_sdk_mode = ORG_APACHE_LOG4J_MODE;
            }
            else if (property.toLowerCase().equals(JAVA_UTIL_LOGGING_MODE))
            {
               m_em_log_sdk_mode = JAVA_UTIL_LOGGING_MODE;
            }
            else
            {
                System.err.println("Invalid SDK Mode ["+property+
                        "] in "+sdk_trc_config_file);
            }
        }

        property = props.getProperty("print_jsdk_caller_info");

        if (property != null)
        {
            m_print_jsdk_caller_info = property.toLowerCase().equals("true");
        }

        property = props.getProperty("print_log4j_caller_info");

        if (property != null)
        {
            m_print_log4j_caller_info = property.toLowerCase().equals("true");
        }

        property = props.getProperty("enforce_rb_requirement");

        if (property != null)
        {
            m_enforce_rb_requirement = property.toLowerCase().equals("true");
        }

        property = props.getProperty("enable_em_log_sdk_tracing");

        if (property != null)
        {
            m_trace_em_log_sdk = property.toLowerCase().equals("true");
        }

        // With tracing turned off, em_odl_directory is ignored and the trace directory stays null,
        // so initTraceDirectory opens no file.
        if (!m_trace_em_log_sdk)
        {
            return;
        }

        property = props.getProperty("em_odl_directory");

        if (property != null)
        {
            m_trace_em_log_sdk_dir = property;
        }
    }

    /**
     * Resolves the trace directory in stages: the configured directory, then
     * instance-path/sysman/log when that is unset or failed, then removal of an oversized trace
     * file, and finally opening em_log_sdk.trc there. A null directory at any stage leaves tracing
     * off.
     */
    private static void initTraceDirectory(String oc4j_instance_path)
    {
        boolean overRidingDefaultFailed=false;

        if (m_trace_em_log_sdk_dir != null)
        {
            File check_path = new File(m_trace_em_log_sdk_dir);

            // An existing configured directory is accepted without a write check, unlike the
            // default directory below.
            if (check_path.exists())
            {
                if (!check_path.isDirectory())
                {
                    System.err.println("ERROR: "+m_trace_em_log_sdk_dir+
                    		"is not a directory");
                    overRidingDefaultFailed=true;
                }
            }
            else if (!check_path.mkdirs())
            {
                System.err.println("ERROR: Failed to create directory: "+m_trace_em_log_sdk_dir);
                overRidingDefaultFailed=true;
            }
        }

        // Try a default directory if there is no trace directory config directory set
        // or it failed already
        if ((m_trace_em_log_sdk_dir == null || overRidingDefaultFailed) &&
            m_trace_em_log_sdk && oc4j_instance_path != null)
        {
            // The default is tried only while tracing is wanted and an instance path exists; it
            // must be a writable directory or be creatable, otherwise the directory is cleared.
            m_trace_em_log_sdk_dir = oc4j_instance_path+
                                     File.separator+
                                     DEFAULT_EM_SDK_TRC_ROOT;

            File check_path = new File(m_trace_em_log_sdk_dir);

            if (check_path.exists())
            {
                if (!check_path.isDirectory() || !check_path.canWrite())
                {
                    m_trace_em_log_sdk_dir = null;
                }
            }
            else if (!check_path.mkdirs())
            {
                m_trace_em_log_sdk_dir=null;
            }
        }

        // Now if emSDK trace file is beyond size, then delete it
        if (m_trace_em_log_sdk_dir != null)
        {
            // Size is compared in bytes against 1048576: a file of 1048577 bytes is deleted and
            // recreated empty by the append open below, while one of exactly 1048576 bytes is
            // kept.
            final String trcFileName= m_trace_em_log_sdk_dir+
                                      File.separator+
                                      EM_SDK_TRC_FILE;
            final File trcFile = new File(trcFileName);

            if (trcFile.exists())
            {
                boolean isFile=true;
                boolean fileDeleteFailed=false;

                if (trcFile.isFile())
                {
                    // if length of file is greater than 1 MB, delete it
                    if (trcFile.length() > EM_SDK_MAX_TRC_FILE_SIZE)
                    {
                        if (!trcFile.delete())
                        {
                            fileDeleteFailed = true;
                        }
                    }
                }
                else
                {
                    isFile = false;
                }

                // A directory in place of the trace file, or an oversized file that cannot be
                // deleted, disables tracing by clearing the directory so the open step is skipped.
                if (!isFile || fileDeleteFailed)
                {
                    m_em_log_sdk_trace_enabled = false;
                    m_trace_em_log_sdk_dir = null;

                    if (!isFile)
                    {
                        System.err.println("ERROR: "+trcFileName+
                                " is not a regular File, turning off emSDK log api tracing.");
                    }
                    else if (fileDeleteFailed)
                    {
                        System.err.println("ERROR: Failed to delete "+
                                trcFileName+" , turning off emSDK log api tracing.");
                    }
                }
            }
        }


        // Now initialize the tracing to the em_log_sdk.trc file
        if (m_trace_em_log_sdk_dir != null)
        {
            final String trcFileName= m_trace_em_log_sdk_dir+
                                      File.separator+
                                      EM_SDK_TRC_FILE;

            try
            {
                // Append mode keeps output from earlier runs until the size check removes the file
                // at a later start; tracing is switched on only if this open succeeds.
                m_ps = new PrintStream(new FileOutputStream(trcFileName,true));

                m_em_log_sdk_trace_enabled = true;
            }
            catch(Exception e)
            {
                // Can't trace this err message as the trace file cant be opened
                System.err.println("Unable to open emLogger trace file: "+
                                   trcFileName+", ERROR: "+e.toString());
                e.printStackTrace(System.err);
            }
        }
    }

    /**
     * Tests whether JSDK mode implementation classes are present
     *
     * @return true or false.
     */
    private static boolean javaSdkModeClassPresent()
    {
        // Loading by name also initializes the class; ClassNotFoundException means absent, and any
        // other exception is reported and also treated as absent.
        boolean result=true;

        try
        {
            Class.forName("oracle.sysman.util.logging.JavaSdkLogOperations");
        }
        catch(ClassNotFoundException e)
        {
            result = false;
        }
        catch(Exception otherEx)
        {
            System.err.println("Unexpected class loading exception");
            otherEx.printStackTrace(System.err);
            result = false;
        }

        return result;
    }

    /**
     * Dumps all system properties between banner lines through Properties.list, which truncates
     * long values.
     */
    private void printSystemProperties()
    {
        if (isTraceEnabled())
        {
            final Properties sys_props = System.getProperties();

            println("++++++++++++++++++++++++++++++++");
            println("System properties are as follows");
            println("++++++++++++++++++++++++++++++++\n");
            sys_props.list(m_ps);
            println("++++ End system properties +++++\n");
        }
    }

    /***************************************************************************
     *                                                                         *
     * VARIABLES                                                               *
     *                                                                         *
     **************************************************************************/

    // Just a flag to tell whether initialization has been done
    private static boolean m_isInitialized = false;

    // Tracing - printsteam
    private static PrintStream m_ps = null;

    // Tracing - whether it is enabled or not
    private static boolean m_em_log_sdk_trace_enabled = false;

    // to trace emLogger class or not
    private static boolean m_trace_em_log_sdk = true;

    // this is false by default unless specified in sysman configuration
    private static boolean m_enforce_rb_requirement = false;

    /**
     * Defaults to true and stays true unless the file sets it false or the mode resolves to
     * log4j_mode.
     */
    private static boolean m_print_jsdk_caller_info = true;

    /**
     * Defaults to false, so log4j caller info appears only when the file enables it or
     * setPrintCallerInfo is called.
     */
    private static boolean m_print_log4j_caller_info = false;

    // em log sdk trace directory
    private static String m_trace_em_log_sdk_dir = null;

    /**
     * Null until _init resolves it; afterwards always one of the three mode constants.
     */
    private static String m_em_log_sdk_mode = null;

    /**
     * The three mode constants are lowercase, which is why configured values are lowercased before
     * comparison.
     */
    public static final String ORG_APACHE_LOG4J_MODE = "log4j_mode";

    // JAVA_UTIL_LOGGING_MODE represents the usage of java.util.logging
    public static final String JAVA_UTIL_LOGGING_MODE = "jsdk_mode";

    public static final String DUAL_MODE = "dual_mode";

    /***************************************************************************
     *                                                                         *
     * CONSTANTS                                                               *
     *                                                                         *
     **************************************************************************/

    // Java System Property naming the SDK trace configuration file
    private static final String SDK_CONFIG_FILE_PROP = "oracle.sysman.util.logging.sdk.controls";

    // Java System Property selecting the SDK mode
    private static final String SDK_MODE_PROP = "oracle.sysman.util.logging.mode";

    /**
     * Used as a system property name, not read as an environment variable.
     */
    private static final String ORACLE_HOME = "ORACLE_HOME";

    private static final String ORACLE_HOME_ALT = "oracle.home";

    private static final String ORACLE_INSTANCE_HOME = "oracle.instance";

    private static final String EM_SDK_TRC_CFG_FILE = "sysman"+
                                                      File.separator+
                                                      "config"+
                                                      File.separator+
                                                      "emodl.properties";

    /**
     * Relative to the instance path, giving the default trace directory instance-path/sysman/log.
     */
    private static String DEFAULT_EM_SDK_TRC_ROOT = "sysman"+File.separator+"log";

    // Name of em sdk trace file
    private static final String EM_SDK_TRC_FILE = "em_log_sdk.trc";

    // Max trace file size
    private static final int EM_SDK_MAX_TRC_FILE_SIZE = 1048576;

    /**
     * Call count and total nanoseconds for getCallingFrame, updated only while tracing and reset
     * together after 1048576 calls.
     */
    private static int m_throwable_counter = 0;
    private static long m_throwable_time_taken = 0;

    /**
     * Declared after every other static field: static initializers run in textual order, so _init
     * sees the declared defaults and its results are not overwritten by later initializers.
     */
    private static LogUtil m_singleton = new LogUtil();
    /**
     * Filled lazily by getLogImplementation, never by _init.
     */
    private static LogOperations m_logImpl = null;
}
