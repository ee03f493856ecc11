package oracle.sysman.emSDK.emd.credentials;

import java.io.File;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import oracle.sysman.emd.fetchlets.FetchletWrapper;

import org.apache.log4j.Category;

/*
This class enables communication between agent or agent commands and the credential providers. 
It is the wrapper that starts off with the credential provider class name.  
 */
public class CredentialsWrapper {
	// markers enclosing a property value that spans multiple lines.
	static String START_PROP = "__BeginProp__";

	static String END_PROP = "__EndProp__";

	static String CRED_CLASSNAME_PROPERTY = "EMD_CRED_CLASSNAME";

	static String CRED_PROPERTY_PREFIX = "EMD_CRED_";

	static String CRED_PROPERTY_ERROR = "EMD_CRED_ERROR";

	static String CRED_PROPERTY_NULL = "EMD_CRED_NULL";

	// the delimiter separating one key/value pair from another.
	static String CRED_PROPERTY_DELIMITER = "\n";

	private static PrintStream s_stdout = System.out;

	private static final String SYSMAN = "sysman";

	private static final String EMD_PROPERTY = SYSMAN + File.separator
			+ "config" + File.separator + "emd.properties";

	private static final String AGENT_VER_PROP = "agentVersion";

	private static final String KEY_DIR_PROP = "emdWalletDest";
	
	private static final Category s_log = Category.getInstance("emd.credentials");
	
	
	  static Hashtable m_credentialsInstances = new Hashtable();

	  /**
	   * Keeps one provider instance per class name for the life of the process. Being
	   * synchronized, concurrent first calls for one name create only one instance. Load failures
	   * are logged at debug and rethrown without the cause.
	   */
	  static synchronized CredentialsProvider getCredentialsProviderInstance(String name)
		 throws CredentialsException
		  {
		    CredentialsProvider  credProvider = (CredentialsProvider)m_credentialsInstances.get(name);
		    if (credProvider == null) 
		    {
			try 
		    {
				credProvider = (CredentialsProvider)Class.forName(name).newInstance();
				m_credentialsInstances.put(name, credProvider);
			}
			catch (Exception e) 
			{
				s_log.debug(e);
				throw new CredentialsException("Could not create instance of credentials provider : " + name);
			}
	    }
	
		  return credProvider;
	}

		  
	
	// used to convert the string representation of properties into Properties object.
	static Properties getProperties(String s) throws Exception {
		String returnString = "";
		// StringTokenizer merges consecutive newlines, so blank lines are skipped, including blank
		// lines inside a multi-line value.
		StringTokenizer st = new StringTokenizer(s, CRED_PROPERTY_DELIMITER);
		Properties p = new Properties();

		s_log.debug("Entering CredentialsWrapper.getProperties()\n");

		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			// Splits at the first '=', so a value may itself contain '='. A line with no '=' makes
			// substring throw, which getCredentials reports as an internal error.
			int seperator = line.indexOf("=");
			String key = line.substring(0, seperator);
			String value = line.substring(seperator + 1, line.length());

			// A multi-line value runs up to the END_PROP line, and each line gets a trailing
			// newline. For example, "k=__BeginProp__", "a", "b", "__EndProp__" gives k = "a\nb\n".
			if (value.equals(START_PROP)) {
				StringBuffer extendedProp = new StringBuffer("");

				while (st.hasMoreTokens()) {
					line = st.nextToken();
					if (line.equals(END_PROP)) {
						break;
					}
					extendedProp = extendedProp.append(line);
					extendedProp = extendedProp.append("\n");
				}
				value = extendedProp.toString();
			}

			p.put(key, value);
		}

		return p;
	}

	// used to convert the Properties object into the string representation of
	// properties.
	static String getResultString(Properties properties) throws Exception {
		// Inverse of getProperties. Values containing a newline are wrapped in START_PROP and
		// END_PROP lines. A round trip of "a\nb" comes back as "a\nb\n".
		StringBuffer sb = new StringBuffer();
		Enumeration pn = properties.propertyNames();

		while (pn.hasMoreElements()) {
			String key;
			try {
				key = pn.nextElement().toString();
			} catch (NullPointerException ne) {
				continue;
			}

			sb.append(key);
			sb.append("=");

			// A non-String value yields null here, and the indexOf call then throws.
			// getCredentials turns that into its fixed error line.
			String value = properties.getProperty(key);

			if (value.indexOf(CRED_PROPERTY_DELIMITER) >= 0) {
				sb.append(START_PROP);
				sb.append(CRED_PROPERTY_DELIMITER);
				sb.append(value);
				sb.append(CRED_PROPERTY_DELIMITER);
				sb.append(END_PROP);
			} else {
				sb.append(value);
			}

			sb.append(CRED_PROPERTY_DELIMITER);
		}

		return sb.toString();

	}
	
	// returns the result string on a successful completion of the credential retrieval
	// or returns the exception string if it failed to retrieve the credentials successfully.
	static String getCredentials(String properties, String agentStateDir) {
		Properties res = null;
		CredentialsException credException = null;
		String className = "";

		// we initialize the wallet systems. The second parameter is true which signals that we are in the 
		// agent.
		FetchletWrapper.initSystems(agentStateDir, true);

		// Code run by a provider may load classes through the context class loader. A thread
		// without one gets the system loader.
		if (Thread.currentThread().getContextClassLoader() == null) {
			Thread.currentThread().setContextClassLoader(
					ClassLoader.getSystemClassLoader());
		}

		try {
			Properties props = getProperties(properties);

			// A missing EMD_CRED_CLASSNAME throws here and is reported as an internal error with
			// an empty class name.
			className = props.get(CRED_CLASSNAME_PROPERTY).toString();

			// remove the EMD_CRED_CLASSNAME
			props.remove(CRED_CLASSNAME_PROPERTY);

			CredentialsProvider credProvider = getCredentialsProviderInstance(className);
			
			res = credProvider.lookupCredentials(props);
			
			if (res == null) {
				res = new Properties();
			}

			// EMD_CRED_ERROR is always present in the result. EMD_CRED_NULL means success, while a
			// non-empty value from the provider is passed through unchanged.
			if (res.get(CRED_PROPERTY_ERROR) == null
					|| res.get(CRED_PROPERTY_ERROR).toString().equals("")) {
				res.put(CRED_PROPERTY_ERROR, CRED_PROPERTY_NULL);
			}

		} catch (Throwable e) {
			// Any other throwable, Errors included, becomes a generic message, and the original is
			// not kept.
			if (e instanceof CredentialsException) {
				credException = (CredentialsException) e;
			} else {
				credException = new CredentialsException(
						"Couldn't obtain the credentials due to some internal error in class :"
								+ className);
			}

			// Keeps any properties the provider already returned, then adds the error text.
			if (res == null) {
				res = new Properties();
			}

			res.put(CRED_PROPERTY_ERROR, credException.toString());
		}

		String outputString;

		try {
			outputString = getResultString(res);
		} catch (Exception e) {
			// Last resort: a single error line, so the caller always receives something parseable.
			outputString = new String(
					CRED_PROPERTY_ERROR
							+ "=Error occured when trying to convert the credentials to output string in CredentialsWrapper class.");
		}

		return outputString;
	}
}
