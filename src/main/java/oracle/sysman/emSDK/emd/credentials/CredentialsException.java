/*
 * A checked exception for credential lookup failures that can carry a message, a separately held
 * nested exception and a Properties set, each of which may be null. Every constructor delegates to
 * the three-argument one and passes null for the parts it omits. toString joins the message and
 * the nested exception, and equals compares all three parts.
 */
package oracle.sysman.emSDK.emd.credentials;

import java.util.Properties;

public class CredentialsException extends Exception {
	
	// Fields
	protected Throwable nestedException;
	
	protected Properties properties;
	
	// Initialization
	public CredentialsException(String message, Throwable nestedException, Properties properties){
		// Only the message goes to Exception, so the nested exception is kept in its own field and
		// the inherited getCause stays null.
		super(message);
		this.nestedException = nestedException;
		this.properties = properties;
	}

	public CredentialsException() {
		this(null, null, null);
	}

	public CredentialsException(String message) {
		this(message, null, null);
	}

	public CredentialsException(String message, Throwable nestedException) {
		this(message, nestedException, null);
	}
	
	public CredentialsException(String message, Properties properties){
		this(message, null, properties);
	}

	public CredentialsException(Throwable nestedException) {
		this(null, nestedException, null);
	}

	public CredentialsException(Properties properties){
		this(null, null, properties);
	}
	public CredentialsException(Throwable nestedException, Properties properties){
		this(null, nestedException, properties);
	}

	// Methods
	public Throwable getNestedException() {
		return nestedException;
	}
	
	public Properties getProperties() {
		return properties;
	}
	public void setNestedException(Throwable exception) {
		nestedException = exception;
	}
	
	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	public String toString() {
		// The properties are left out of the text: message "bad alias" with a nested IOException
		// gives "oracle.sysman.emSDK.emd.credentials.CredentialsException: bad alias:
		// java.io.IOException".
		String s = getClass().getName();
		String thisMessage = getMessage();

		if (thisMessage != null)
			s += ": " + thisMessage;

		Throwable thisNestedException = getNestedException();

		if (thisNestedException != null)
			s += ": " + thisNestedException;

		return s;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof CredentialsException))
			return false;

		CredentialsException that = (CredentialsException) o;

		String thisMessage = getMessage();

		// A part is compared only when it is non-null on this side, so an instance with no message
		// matches another CredentialsException whatever that one's message is.
		if (thisMessage != null && !thisMessage.equals(that.getMessage()))
			return false;

		Throwable thisNestedException = getNestedException();

		if (thisNestedException != null
				&& !thisNestedException.equals(that.getNestedException()))
			return false;
		
		Properties thisProperties = getProperties();
		
		// Hashtable equality applies here, so two property sets match when they hold the same
		// key-value entries.
		if (thisProperties != null
				&& !thisProperties.equals(that.getProperties()))
			return false;

		return true;
	}

}
