/*
 * Holds the settings for one named handler as plain mutable state: strings for directory, loggers,
 * file name, level, locale and log4j format, flags for XML and stdout output, and two size limits
 * in megabytes. Each string setter trims its argument and ignores null, so a null never clears a
 * value that is already set. The flags and sizes are stored exactly as given, with no checks.
 */
package oracle.sysman.util.logging;

public class HandlerConfiguration 
{
	/**
	 * A null name leaves m_name null until setName is later called with a non-null value.
	 */
	public  HandlerConfiguration(String name)
	{
		if (name != null)
			m_name = name.trim();
	}

	public String getName()
	{
		return m_name;
	}

	public String getDirectory()
	{
		return m_directory;
	}

	public String getLoggers()
	{
		return m_loggers;
	}

	public String getFileName()
	{
		return m_fileName;
	}

	public boolean isXml()
	{
		return m_isXml;
	}

	public String getLevel()
	{
		return m_level;
	}

	public long getMaxDirSizeInMB()
	{
		return m_maxDirSizeInMB;
	}

	public long getMaxFileSizeInMB()
	{
		return m_maxFileSizeInMB;
	}

	public boolean isStdoutEnabled()
	{
		return m_stdoutEnabled;
	}

	public String getLocale()
	{
		return m_locale;
	}

	public String getLog4jFormat()
	{
		return m_log4jFormat;
	}

	/**
	 * Like every string setter here, a blank argument becomes the empty string after trimming,
	 * while null is ignored and the old value stays.
	 */
	public void setName(String name)
	{
		if (name != null)
			m_name = name.trim();
	}

	public void setDirectory(String directory)
	{
		if (directory != null)
			m_directory = directory.trim();
	}

	public void setLoggers(String loggers)
	{
		if (loggers != null)
			m_loggers = loggers.trim();
	}

	public void setFileName(String fileName)
	{
		if (fileName != null)
			m_fileName = fileName.trim();
	}

	public void setXml(boolean isXml)
	{
		m_isXml = isXml;
	}

	public void setLevel(String level)
	{
		if (level != null)
			m_level = level.trim();
	}

	public void setMaxDirSizeInMB(long maxDirSizeInMB)
	{
		m_maxDirSizeInMB = maxDirSizeInMB;
	}

	public void setMaxFileSizeInMB(long maxFileSizeInMB)
	{
		m_maxFileSizeInMB = maxFileSizeInMB;
	}

	public void setStdoutEnabled(boolean stdoutEnabled)
	{
		m_stdoutEnabled = stdoutEnabled;
	}

	public void setLocale(String locale)
	{
		if (locale != null)
			m_locale = locale.trim();
	}

	public void setLog4jFormat(String log4jFormat)
	{
		if (log4jFormat != null)
			m_log4jFormat = log4jFormat.trim();
	}

	private String m_name          = null;
	private String m_directory     = null;
	private String m_loggers       = null;
	private String m_fileName      = null;
	private boolean m_isXml        = false;
	private String m_level         = null;
	private String m_locale        = null;
	/**
	 * Both size limits start at -1 and stay there until a setter is called; nothing here checks
	 * their range, so negative values pass through unchanged.
	 */
	private long m_maxDirSizeInMB  = -1;
	private long m_maxFileSizeInMB = -1;
	private boolean m_stdoutEnabled = false;
	private String m_log4jFormat   = null;
}
