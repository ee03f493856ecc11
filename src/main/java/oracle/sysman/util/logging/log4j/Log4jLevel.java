package oracle.sysman.util.logging.log4j;

import oracle.sysman.emSDK.util.logging.Level;

/**
 * Maps log4j level names to Level values.
 */

public class Log4jLevel
{

	/**
	 * The DEBUG Level designates fine-grained informational events that are most useful to debug an application.
	 */
	public static final Level DEBUG  = Level.parse("TRACE:1", "LOG4J_DEBUG");

	/**
	 * The ERROR level designates error events that might still allow the application to continue running.
	 */
	public static final Level ERROR = Level.parse("NOTIFICATION:24", "LOG4J_ERROR");

	public static final Level FATAL = Level.parse("NOTIFICATION:20", "LOG4J_FATAL");

	public static final Level INFO = Level.parse("NOTIFICATION:32", "LOG4J_INFO");

	public static final Level TRACE = Level.parse("TRACE:16", "LOG4J_TRACE");

	/**
	 * The WARN level designates potentially harmful situations.
	 */
	public static final Level WARN = Level.parse("NOTIFICATION:28", "LOG4J_WARN");

	public static Level toPriority(String level)
	{
		if (level.equals("ERROR"))
			return Log4jLevel.ERROR;

		if (level.equals("FATAL"))
			return Log4jLevel.FATAL;

		if (level.equals("WARN"))
			return Log4jLevel.WARN;

		if (level.equals("INFO"))
			return Log4jLevel.INFO;

		if (level.equals("DEBUG"))
			return Log4jLevel.DEBUG;

		if (level.equals("TRACE"))
			return Log4jLevel.TRACE;

		return Log4jLevel.TRACE;
	}
}
