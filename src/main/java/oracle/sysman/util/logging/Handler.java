package oracle.sysman.util.logging;

import java.io.File;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.ErrorManager;
import java.util.logging.Filter;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

import oracle.sysman.emSDK.util.logging.HandlerException;
import oracle.sysman.emSDK.util.logging.Level;

/**
* Wrapper for the ODLHandler, which is pretty much just a FileHandler
* with the ability to pick it's Formatter.
*/
public class Handler extends java.util.logging.Handler implements oracle.sysman.emSDK.util.logging.Handler
{
	// ---------------------------------------------------------------------
	// Constants
	// ---------------------------------------------------------------------

	public static final String DEFAULT_FILE_FORMAT = "UTF-8";

	// ---------------------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------------------

	/**
	 * Create an instance of a Handler of type specified in the provided properties.
	 * @param logDestName Fully qualified name of the file to use for this Logger
	 * @param maxFileSize Maximum size of a file within the Logger's serial set
	 * @param maxLogSize Maximum size of all files in the Logger's serial set
	 * @param fileFormat Encoding of the log file
	 * @param locale Overriding locale for this Handler
	 * @param level Max level to log for this Handler
	 * @param isText Should the ODL text formatter be used instead of the ODL XML one?
	 */
	public Handler(String logDestName, long maxFileSize, long maxLogSize, String fileFormat, 
						Locale locale, Level level, boolean isText) 
	throws HandlerException 
	{
		// With no destination, the log goes to em.log in the working directory, e.g.
		// <user.dir>/em.log.
		if (logDestName == null)
			logDestName = System.getProperty("user.dir") + File.separator + "em.log";

		if (fileFormat == null)
			fileFormat = DEFAULT_FILE_FORMAT;

		try
		{
			// Any negative size selects the default, converted from megabytes to bytes. For
			// example, a default of 10 gives 10 * 1024 * 1024 = 10485760 bytes. Zero is passed
			// through unchanged.
			if (maxFileSize < 0)
				maxFileSize = JavaSdkLogOperations.DEFAULT_MAX_FILE_SIZE_MB * 1024 * 1024;

			if (maxLogSize < 0)
				maxLogSize = JavaSdkLogOperations.DEFAULT_MAX_DIR_SIZE_MB * 1024 * 1024;

			File logfile = new File(logDestName);
			// These checks turn unusable paths into a HandlerException before the ODL handler is
			// built. That exception is rethrown, unlike every other failure here.
			if (logfile.exists())
			{
				if (!logfile.isFile())
					throw new HandlerException("Error: " + logDestName + " is not a file");

				if (!logfile.canWrite())
					throw new HandlerException("Error: " + logDestName + " not writeable");
			}
			else
			{
				File directory = logfile.getParentFile();

				// A bare name such as "em.log" has no parent component, so getParentFile returns
				// null and the name is rejected. A name without a directory is accepted only if
				// that file already exists.
				if (directory == null)
					throw new HandlerException("Error: " + logDestName + " has invalid directory specified");

				if (directory.exists())
				{
					if (!directory.canWrite())
						throw new HandlerException("Error: directory for " + logDestName + " not writeable");
				}
				else
				{
					if (!directory.mkdirs())
					   throw new HandlerException("Error: Unable to create directory for " + logDestName);
				}
			}

			// The ODL classes are loaded by name, so the library is needed only at runtime. If a
			// class, constructor or method is absent, the generic catch leaves m_handler null and
			// this Handler drops every record.
			Class odlHandlerClass = Class.forName("oracle.core.ojdl.logging.ODLHandler");
			Class odlLogFormatterClass = Class.forName("oracle.core.ojdl.LogFormatter");
			
			Class formatterImplClass = null;
			if (!isText)
				formatterImplClass = Class.forName("oracle.core.ojdl.ODL11Formatter");
			else
				formatterImplClass = Class.forName("oracle.core.ojdl.ODLTextFormatter");

			Class[] constParams = { odlLogFormatterClass, String.class, long.class, long.class, String.class };
			Constructor myConst = odlHandlerClass.getConstructor(constParams);
			Object[] instanceParams = { formatterImplClass.newInstance(), logDestName, new Long(maxFileSize),
			                            new Long(maxLogSize), fileFormat };
			m_handler = (java.util.logging.Handler) myConst.newInstance(instanceParams);

			// The same arrays are reused for each reflective call. setLocale swaps slot 0 to a
			// Locale, so it must run after the two boolean setters.
			Class[] methodParams = { boolean.class };
			Object[] paramValues = { Boolean.TRUE };
			Method myMethod = odlHandlerClass.getMethod("setUseSourceClassAndMethod", methodParams);
			myMethod.invoke(m_handler, paramValues);

			myMethod = odlHandlerClass.getMethod("setUseThreadName", methodParams);
			myMethod.invoke(m_handler, paramValues);

			if (locale != null)
			{
				methodParams[0] = Locale.class;
				paramValues[0] = locale;
				myMethod = odlHandlerClass.getMethod("setLocale", methodParams);
				myMethod.invoke(m_handler, paramValues);
			}

			// The locale was given to the ODL handler itself, so no override is kept here and
			// publish passes records straight through.
			_init(null, level);
		}
		catch (HandlerException he)
		{
			throw he;
		}
		catch (Exception e)
		{
			// No exception escapes for these failures, and every delegating method checks
			// m_handler for null.
			m_handler = null;
		}
	}

	/**
	 * Create an instance of a stream Handler of type specified in the provided properties.
	 * @param stream Stream to which data should be outputted by this Log Handler
	 * @param locale Overriding locale for this Handler
	 * @param level Max level to log for this Handler
	 * @param isText Should the ODL text format be used instead of ODL XML?
	 */
	public Handler(OutputStream stream, Locale locale, Level level, boolean isText)
	{
		Class odlFormatterClass = null;
		Object odlFormatter = null;

		try
		{
			odlFormatterClass = Class.forName("oracle.core.ojdl.logging.ODLFormatter");

			Class[] constParams = { String.class };
			Constructor odlFormatterConst = odlFormatterClass.getConstructor(constParams);
			Object[] instanceParams = new Object[1];
			if (isText)
				instanceParams[0] = "ODL-Text";
			else
				instanceParams[0] = "ODL-XML";
			odlFormatter = odlFormatterConst.newInstance(instanceParams);

			// For stream handlers the locale is kept as an override and applied to each record in
			// publish.
			m_handler = new StreamHandler(stream, (Formatter)odlFormatter);
			_init(locale, level);
		}
		catch (Exception e)
		{
			m_handler = null;
		}
	}

	// ---------------------------------------------------------------------
	// Java SE Override Methods
	// ---------------------------------------------------------------------

	/**
	 * Publish a Log Record to the underlying Handler. Will handle locale override if needed.
	 * Inherited from java.util.logging.Handler class.
	 * @param rec Record to be published
	 */
	public void publish(LogRecord rec)
	{
		if (m_handler != null)
		{
			// A record goes through untouched when there is no override or the override matches
			// the JVM default locale.
			if ((m_localeOverride == null) || (Locale.getDefault().equals(m_localeOverride)))
				m_handler.publish(rec);
			else
			{
				// The record's bundle is replaced by one loaded under the same bundle name with
				// the override locale. It is put back after publishing, so callers see the record
				// unchanged. Records without a bundle are published as they are.
				ResourceBundle currentRB = rec.getResourceBundle();
				if (currentRB != null)
					rec.setResourceBundle(ResourceBundle.getBundle(rec.getResourceBundleName(), m_localeOverride));
				m_handler.publish(rec);
				if (currentRB != null)
					rec.setResourceBundle(currentRB);
			}
		}
	}

	// ---------------------------------------------------------------------
	// Other Public Methods
	// ---------------------------------------------------------------------

	/**
	 * Method to set the Handler's Locale Override.
	 * @param locale Locale used to output this Handler's entries
	 */
	public void setLocaleOverride(Locale locale)
	{
		m_localeOverride = locale;
	}

	/**
	 * Method to get the Handler's locale override, if any.
	 * @return the locale being used to override any others for this Handler
	 */
	public Locale getLocaleOverride()
	{
		return m_localeOverride;
	}

	// ---------------------------------------------------------------------
	// Methods delegated to the underlying Handler
	// ---------------------------------------------------------------------

	public void close()
	{
		if (m_handler != null)
			m_handler.close();
	}

	public void flush()
	{ 
		if (m_handler != null)
			m_handler.flush();
	}

	public java.lang.String getEncoding()
	{
		if (m_handler != null)
			return m_handler.getEncoding();

		return null;
	}

	public ErrorManager getErrorManager()
	{
		if (m_handler != null)
			return m_handler.getErrorManager();

		return null;
	}

	public Filter getFilter()
	{
		if (m_handler != null)
			return m_handler.getFilter();

		return null;
	}

	public Formatter getFormatter()
	{
		if (m_handler != null)
			return m_handler.getFormatter();

		return null;
	}

	public java.util.logging.Level getLevel()
	{
		if (m_handler != null)
			return m_handler.getLevel();

		return null;
	}

	public boolean isLoggable(LogRecord record)
	{
		if (m_handler != null)
			return m_handler.isLoggable(record);

		return false;
	}

	public void setEncoding(String encoding) throws UnsupportedEncodingException
	{
		if (m_handler != null)
			m_handler.setEncoding(encoding);
	}

	public void setErrorManager(ErrorManager em)
	{
		if (m_handler != null)
			m_handler.setErrorManager(em);
	}

	public void setFilter(Filter newFilter)
	{
		if (m_handler != null)
			m_handler.setFilter(newFilter);
	}

	public void setFormatter(Formatter newFormatter)
	{
		if (m_handler != null)
			m_handler.setFormatter(newFormatter);
	}

	public void setLevel(java.util.logging.Level newLevel)
	{
		if (m_handler != null)
			m_handler.setLevel(newLevel);
	}

	// ---------------------------------------------------------------------
	// Private Methods
	// ---------------------------------------------------------------------

	private void _init(Locale locale, Level level)
	{
		m_localeOverride = locale;

		if (m_handler != null)
		{
			// A null level makes the handler pass every level.
			if (level == null)
				level = Level.ALL;

			m_handler.setLevel(JavaSdkLogOperations.getJavaLevel(level));
		}
	}

	// ---------------------------------------------------------------------
	// Private Instance Variables
	// ---------------------------------------------------------------------

	private java.util.logging.Handler m_handler = null;
	private Locale                    m_localeOverride = null;
}
