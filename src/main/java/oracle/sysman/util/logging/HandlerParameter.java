/*
 * Defines a fixed set of named handler parameters, each pairing the key used in configuration text
 * with a distinct int code from 0 to 9. The int codes can serve as switch labels. valueOf maps a
 * text key back to its shared constant through a lookup table built on first use. Equality depends
 * only on the int code.
 */
package oracle.sysman.util.logging;

import java.util.HashMap;
import java.util.Map;

public class HandlerParameter
{
	// Public Constants --------------------------------------------------------

	public static final int LOGGERS_INT_VALUE        = 0;
	public static final int DIRECTORY_INT_VALUE      = 1;
	public static final int FILENAME_INT_VALUE       = 2;
	public static final int ENABLE_XML_INT_VALUE     = 3;
	public static final int ENABLE_STDOUT_INT_VALUE  = 4;
	public static final int MAX_FILE_SIZE_MB_INT_VALUE  = 5;
	public static final int MAX_DIR_SIZE_MB_INT_VALUE  = 6;
	public static final int LOCALE_INT_VALUE         = 7;
	public static final int LEVEL_INT_VALUE          = 8;
	public static final int LOG4J_FORMAT_INT_VALUE   = 9;

	/**
	 * Each constant's toString name becomes its key in the valueOf table, so renaming a string
	 * here changes which configuration keys are recognised.
	 */
	public static final HandlerParameter LOGGERS         = new HandlerParameter("loggers", LOGGERS_INT_VALUE);
	public static final HandlerParameter DIRECTORY       = new HandlerParameter("directory", DIRECTORY_INT_VALUE);
	public static final HandlerParameter FILENAME        = new HandlerParameter("filename", FILENAME_INT_VALUE);
	public static final HandlerParameter ENABLE_XML      = new HandlerParameter("enable_xml", ENABLE_XML_INT_VALUE);
	public static final HandlerParameter ENABLE_STDOUT   = new HandlerParameter("enable_stdout", ENABLE_STDOUT_INT_VALUE);
	public static final HandlerParameter MAX_FILE_SIZE_MB= new HandlerParameter("maxFileSizeMB", MAX_FILE_SIZE_MB_INT_VALUE);
	public static final HandlerParameter MAX_DIR_SIZE_MB = new HandlerParameter("maxDirSizeMB", MAX_DIR_SIZE_MB_INT_VALUE);
	public static final HandlerParameter LOCALE          = new HandlerParameter("locale", LOCALE_INT_VALUE);
	public static final HandlerParameter LEVEL           = new HandlerParameter("level", LEVEL_INT_VALUE);
	public static final HandlerParameter LOG4J_FORMAT    = new HandlerParameter("log4jFormat", LOG4J_FORMAT_INT_VALUE);

	// Member Variables --------------------------------------------------------

	private String m_name;
	private int    m_intValue;

	// Protected Methods -------------------------------------------------------

	protected HandlerParameter(String name, int intValue)
	{
		m_name = name;
		m_intValue = intValue;
	}	

	// Overrides from Object class ---------------------------------------------

	/**
	 * Returns the parameter name. 
	 * @return the parameter name
	 */
	public String toString() 
	{ 
		return m_name;
	}

	/**
	 * Returns the integer value associated with this particular HandlerParameter
	 * @return the integer value associated with this particular HandlerParameter
	 */
	public int intValue() 
	{ 
		return m_intValue;
	}

	/**
	 * Overrides equals on the Object class. Two instances of HandlerParamater are equal
	 * if and only if their associated integer values equal one another.
	 * @param obj Object to be tested for equality
	 * @return boolean indicating equality
	 */
	public boolean equals(Object obj) 
	{      
		// instanceof is false for null, so equals(null) returns false without a cast.
		if (!(obj instanceof HandlerParameter)) 
			return false;

		HandlerParameter hParam = (HandlerParameter) obj;
		return hParam.intValue() == m_intValue;
	}

	// Public methods ----------------------------------------------------------

	public static HandlerParameter valueOf(String name)
	{
		// The guard tests the untrimmed text, so an all-blank name such as "  " passes, trims to
		// "", and then finds no entry.
		if ( (name != null) && (!name.equals("")) )
		{
			// The table is filled on the first call that passes the guard, and later calls reuse
			// it.
			if (m_handlerParamsMap == null)
			{
				m_handlerParamsMap = new HashMap();
  	    	m_handlerParamsMap.put(LOGGERS.toString(), LOGGERS);
    	    m_handlerParamsMap.put(DIRECTORY.toString(), DIRECTORY);
      	  m_handlerParamsMap.put(FILENAME.toString(), FILENAME);
        	m_handlerParamsMap.put(ENABLE_XML.toString(), ENABLE_XML);
	        m_handlerParamsMap.put(ENABLE_STDOUT.toString(), ENABLE_STDOUT);
  	      m_handlerParamsMap.put(MAX_FILE_SIZE_MB.toString(), MAX_FILE_SIZE_MB);
    	    m_handlerParamsMap.put(MAX_DIR_SIZE_MB.toString(), MAX_DIR_SIZE_MB);
      	  m_handlerParamsMap.put(LOCALE.toString(), LOCALE);
        	m_handlerParamsMap.put(LEVEL.toString(), LEVEL);
        	m_handlerParamsMap.put(LOG4J_FORMAT.toString(), LOG4J_FORMAT);
			}
			
			// Lookup is exact after trimming: " level " finds LEVEL, but "Level" or
			// "maxfilesizemb" find nothing. Any unknown key returns null.
			return (HandlerParameter)m_handlerParamsMap.get(name.trim());
		}
		
		return null;
	}

	// Private Instance Variables-----------------------------------------------

	private static Map m_handlerParamsMap = null;
}
