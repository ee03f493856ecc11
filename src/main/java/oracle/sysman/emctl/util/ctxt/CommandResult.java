package oracle.sysman.emctl.util.ctxt;

import java.util.HashMap;

/**
 * This is a generic class for holding command execution result for all commands.
 * This result contains the exit code of command and a short message
 * for understanding the reason for exit code. The user of this class can also store some property
 * with name and value pairs associated with it.
 *
 */

public class CommandResult
{
	/**
	 * Exit code and message are fixed at construction. Only the property map can change
	 * afterwards.
	 */
	private String cmdMsg;
	private int cmdExitCode;
	private HashMap cmdResultProps;

	public CommandResult(int exitCode, String message)
	{
		this.cmdExitCode = exitCode;
		this.cmdMsg = message;
		this.cmdResultProps = new HashMap();
	}

	/**
	 * Method returns the exit code of performing an operation in command
	 */
	public int getExitCode()
	{
		return (this.cmdExitCode);
	}

	/**
	 * Method used to return the message of executing a command
	 */
	public String getMessage()
	{
		return (this.cmdMsg);
	}

	/**
	 * Method used to set property name and value for this CommandResult object
	 */
	public void setProperty(String propName, String propValue)
	{
		// Setting an existing name replaces its value. A null value reads back the same as an
		// unset property.
		cmdResultProps.put(propName, propValue);
	}

	/**
	 * Method used to get the value of some user defined property
	 */
	public String getProperty(String propName)
	{
		// Returns null when the property was never set or has been removed.
		return ((String) cmdResultProps.get(propName));
	}

	/**
	 * Method used to remove the property from the CommandResult object
	 */
	public void removeProperty(String propName)
	{
		cmdResultProps.remove(propName);
	}
}
