/*
 * A checked exception for discovery failures that holds a message, a separately stored nested
 * exception and an integer error code. printEx writes the code in angle brackets ahead of the
 * toString text.
 */
package oracle.sysman.emSDK.emd.disc;

import java.io.PrintWriter;

/**
 * Exception raised by discovery.
 */
public class DiscoveryException extends Exception {
	
	// Fields
	private Throwable nestedException;
	
	public static final int INTERNAL_ERR = -1;
	/**
	 * The code stays -1 unless setErrCode changes it; printEx is its only reader.
	 */
	private int m_errCode = INTERNAL_ERR;
	
	public DiscoveryException(String message, Throwable nestedException)
	{
		super(message);
		this.nestedException = nestedException;
	}

	public DiscoveryException()
	{
		this(null, null);
	}

	public DiscoveryException(String message)
	{
		this(message, null);
	}

	public DiscoveryException(Throwable nestedException)
	{
		this(null, nestedException);
	}

	// Methods
	public Throwable getNestedException()
	{
		return nestedException;
	}
	public void setNestedException(Throwable exception)
	{
		nestedException = exception;
	}

	public void setErrCode (int errCode) {
		m_errCode = errCode;
	}

	public String toString()
	{
		String s = getClass().getName();
		String thisMessage = getMessage();
		if (thisMessage != null)
			s += ": " + thisMessage;
		Throwable thisNestedException = getNestedException();
		if (thisNestedException != null)
			s += ": " + thisNestedException;
		return s;
	}

	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof DiscoveryException))
		{
			return false;
		}
		DiscoveryException that = (DiscoveryException) o;
		String thisMessage = getMessage();
		// The error code takes no part in equality, and a null message or nested exception on this
		// side is not compared.
		if (thisMessage!=null && !thisMessage.equals(that.getMessage()))
		{
			return false;
		}
		Throwable thisNestedException = getNestedException();
		if (thisNestedException!=null && !thisNestedException.equals(that.getNestedException()))
		{
			return false;
		}
		return true;
	}

	public void printEx (PrintWriter pw) {
		// For example, code 3 and message "no host" print
		// "<3>oracle.sysman.emSDK.emd.disc.DiscoveryException: no host".
		pw.println ("<"+m_errCode+">" + toString()); 
	}

}
