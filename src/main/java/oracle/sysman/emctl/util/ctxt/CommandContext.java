package oracle.sysman.emctl.util.ctxt;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import oracle.sysman.emctl.util.passwd.Password;
import oracle.sysman.emctl.util.passwd.PasswordException;

import org.apache.log4j.Category;
import org.apache.log4j.PropertyConfigurator;

/**
 * This class is used as command context object. Various actions can be 
 * performed with this context object, such as processing command line
 * options, holding parameter, password and environment values, and
 * setting up logging for a program.
 */

public class CommandContext
{
	/**
	 * Three separate maps: plain options, environment values and Password objects. A name in one
	 * map is not seen by the getters of the others.
	 */
	private HashMap m_cmdParams = null;
	private HashMap m_envParams = null;
	private HashMap m_sensitiveParams = null;
	private static final Category m_log = Category.getInstance( "emctl.util.ctxt.CommandContext" );

	/**
	 * Constructor for this object which will initialize the member variables
	 */
	public CommandContext()
	{
		m_cmdParams = new HashMap();
		m_envParams = new HashMap();
		m_sensitiveParams = new HashMap();
	}

	/**
	 * This static method is used to return a command context object which contain
	 * all the parameters passed on command line. A validation method should be called
	 * on the returned object before using it.
	 *
	 */
	public static CommandContext processArguments(ArrayList validArgs,
												  String[] inputArgs) throws
			CommandContextException
	{
		String argName = null;
		String argVal = null;
		String argType = null;
		String argValType = null;
		String argCard = null;
		CommandArgument cmdArg = null;
		CommandContext cmdCtxt = new CommandContext();
		int argIndex = 0;

		// Both lists are checked before any token is read, so a null list fails at once instead of
		// part way through the loop.
		if (inputArgs == null || validArgs == null)
		{
			trace("List of valid arguments and arguments to processed cannot be null");
			throw new CommandContextException(
					"List of valid arguments and arguments to processed cannot be null");
		}

		trace("Starting processing of arguments");

		// argIndex is also advanced inside the loop when an option takes a value, so each value
		// token is used once and never checked as an option itself.
		for (argIndex = 0; argIndex < inputArgs.length; argIndex++)
		{
			argName = inputArgs[argIndex];

			// Ignore null entries
			if (argName == null)
				continue;

			// Check if there are any invalid input defined
			// process only options
			if (!argName.startsWith("-"))
			{
				// Every token in an option position must start with '-'. A bare word is accepted
				// only as the value of the option just before it.
				trace("Invalid input: " + inputArgs[argIndex]);
				throw new CommandContextException(
						"Invalid input: " + inputArgs[argIndex]);
			}

			// skip the '-'
			argName = argName.substring(1);

			// Names must match exactly and are case-sensitive. If validArgs holds a name twice,
			// the first entry wins.
			cmdArg = getCmdArg(validArgs, argName);

			// if cmdArg is null then this option is not valid
			if (cmdArg == null)
			{
				trace("Unknown option: " + inputArgs[argIndex]);
				throw new CommandContextException(
						"Unknown option: " + inputArgs[argIndex]);
			}

			// get the type of the value of this argument
			argValType = cmdArg.getArgValType();

			// get the cardinality of this argument
			argCard = cmdArg.getArgCardinality();

			// A "noarg" option never takes the next token. It stores the string "true", which
			// getBooleanParameter reads back as true.
			if (argCard.equals( "noarg" ))
			{
				trace("Option " + argName + " entered");
				cmdCtxt.setParameter(argName, "true");
				continue;
			}
			else if (argIndex == inputArgs.length - 1)
			{
				// The option is at the end of the command line and
				// it's value is not specified
				trace("Option " + argName
					  +
					  " is at the end of command line and a value is not specified for it");
				throw new CommandContextException(
						"Value not specified for option: " + argName);
			}

			// This token is known to exist because the check above ruled out the last position.
			argVal = inputArgs[argIndex + 1];

			// Increment the counter so that value for this
			// option is not overriden in next loop iteration
			argIndex = argIndex + 1;

			// verify if the value is not the next option
			if (argVal.startsWith("-"))
			{
				trace("Value missing for option " + argName);
				throw new CommandContextException(
						"Value not specified for option: " + argName);
			}

			// the next token should be the value of the current option
			if (argValType.equals( "password" ))
			{
				trace("Password option " + argName + " specified");

				try
				{
					// create a new Password object from password string
					Password pwdObj = new Password(argVal.toCharArray());

					// Passwords go only into the sensitive map, so getParameter returns null for a
					// password option.
					cmdCtxt.setSensitiveParam(argName, pwdObj);
				}
				catch (PasswordException pe)
				{
					throw new CommandContextException(
							"PasswordException caught while setting password param: " +
							argName + ". Message=" + pe.getMessage());
				}
			}
			else
			{
				trace("Value of option " + argName + " specified as " +
					  argVal);
				// Giving the same option twice keeps the later value.
				cmdCtxt.setParameter(argName, argVal);
			}
		}

		// Next, every mandatory plain option must be present, and missing mandatory passwords are
		// read from the console. So this call may block for user input.
		trace("Done processing options passed on command line");

		// check if any mandatory params are missing i.e not passed on command line
		getMissingMandatoryParams(cmdCtxt, validArgs);
		return cmdCtxt;
	}

	/**
	 * This method check if all the mandatory params are passed or not
	 * and throws an exception if a mandatory value is not passed.
	 * Missing mandatory passwords are read from the user.
	 *
	 */
	private static void getMissingMandatoryParams(CommandContext cmdCtxt,
			  ArrayList validArgs) throws CommandContextException
	{
		String argName = null;
		String argVal = null;
		String argType = null;
		String argValType = null;
		String argCard = null;
		String promptStr = null;

		CommandArgument cmdArg = null;
		trace("Checking if mandatory params are passed.");

		if (cmdCtxt == null || validArgs == null)
			throw new CommandContextException(
					"CommandContext and list of valid arguments should not be null");

		// Check for all mandatory parameter in the list of valid arguments
		for (int i = 0; i < validArgs.size(); i++)
		{
			cmdArg = (CommandArgument) validArgs.get(i);

			argName = cmdArg.getArgName();
			argType = cmdArg.getArgType();
			argValType = cmdArg.getArgValType();
			argCard = cmdArg.getArgCardinality();
			promptStr = cmdArg.getPromptStr();

			// Mandatory passwords are skipped in this pass because they can still be prompted for
			// below.
			if ("mandatory".equals(argType) && !"password".equals(argValType))
			{
				// if the mandatory option is not specified => Error
				// check if the value of the mandatory argument is
				// stored in cmdCtxt
				argVal = cmdCtxt.getParameter(argName);

				// A mandatory "noarg" option that was not given is also null here, so it counts as
				// missing.
				if (argVal == null)
				{
					trace("Mandatory option " + argName +
						  " not specified on command line");
					throw new CommandContextException(
							"Mandatory option " + argName +
							" not specified on command line");
				}
			}
		}

		// Once the mandatory params have been checked, check for missing password options
		// and prompt the user for them
		for (int i = 0; i < validArgs.size(); i++)
		{
			// This second pass runs only after every mandatory plain option has been found, so the
			// user is never prompted for a password when the command line will fail anyway.
			cmdArg = (CommandArgument) validArgs.get(i);

			argName = cmdArg.getArgName();
			argType = cmdArg.getArgType();
			argValType = cmdArg.getArgValType();
			promptStr = cmdArg.getPromptStr();

			if ("mandatory".equals(argType))
			{
				// if the mandatory password is not specified => prompt for it
				if ("password".equals(argValType))
				{
					Password pwdObj = cmdCtxt.getSensitiveParam(argName);

					if (pwdObj == null)
					{
						try
						{
							trace("Reading value of password option " +
									argName);
							// The prompt text comes from the argument definition. A failure to
							// read becomes a CommandContextException.
							pwdObj = Password.readPassword(promptStr);
							cmdCtxt.setSensitiveParam(argName, pwdObj);
						}
						catch (PasswordException pe)
						{
							trace("PasswordException caught. Message: " +
									pe.getMessage());
							throw new CommandContextException(
									"PasswordException caught. Message: " +
									pe.getMessage());
						}
					}
				}
			}
		}
	}

	/**
	 * This private method returns the argument object given the
	 * arg name
	 *
	 */
	private static CommandArgument getCmdArg(ArrayList validArgs,
			  String argName)
	{
		// Linear scan over validArgs. Returns the first entry whose name matches, or null.
		CommandArgument cmdArg = null;
		boolean found = false;

		for (int i = 0; i < validArgs.size(); i++)
		{
			cmdArg = (CommandArgument) validArgs.get(i);

			if ((cmdArg.getArgName()).equals(argName))
			{
				found = true;
				break;
			}
		}

		// if found then return the matching argument
		if (found)
			return cmdArg;
		// else if not found return null
		else
			return null;
	}

	/**
	 * This method is used to validate the passed command context based on the given
	 * arguments. This method return void if there is no error
	 * else it throw CommandContextException. This method should be called before using
	 * the command context for any practical purpose.
	 *
	 */
	public void validateAndSetDfltVals(ArrayList validArgs) throws
			CommandContextException
	{
		// Mandatory passwords are required here and are never prompted for. Integer options are
		// only checked; their values stay stored as strings.
		String argName = null;
		String argVal = null;
		String argType = null;
		String argValType = null;
		String argCard = null;
		String dfltVal = null;
		CommandArgument cmdArg = null;

		trace("Validating CommandContext and setting default values");

		for (int i = 0; i < validArgs.size(); i++)
		{
			cmdArg = (CommandArgument) validArgs.get(i);

			argName = cmdArg.getArgName();
			argType = cmdArg.getArgType();
			argValType = cmdArg.getArgValType();
			argCard = cmdArg.getArgCardinality();
			dfltVal = cmdArg.getDefaultVal();

			if ("mandatory".equals(argType))
			{
				// if the mandatory option is not specified => Error
				if ("password".equals(argValType))
				{
					Password pwdObj = getSensitiveParam(argName);

					if (pwdObj == null)
					{
						trace("Mandatory password " + argName +
							  "not specified");
						throw new CommandContextException(
								"Mandatory password " + argName +
								" not specified");
					}
				}
				else
				{
					argVal = getParameter(argName);

					if (argVal == null)
					{
						trace("Mandatory option " + argName +
							  " not specified");
						throw new CommandContextException(
								"Mandatory option " + argName +
								" not specified");
					}
					else if (argValType.equals( "integer" ))
					{
						try
						{
							// try parsing the value to integer
							int argValInt = Integer.parseInt(argVal);
						}
						catch (NumberFormatException nfe)
						{
							throw new CommandContextException(
									"Invalid value specified for option: " +
									argName + ". Message=" +
									nfe.getMessage());
						}
					}
				}
			}
			else if ("optional".equals(argType))
			{
				if (!"password".equals(argValType))
				{
					argVal = getParameter(argName);

					if (argVal == null)
					{
						trace("Setting optional parameter " + argName +
							  " to default value " + dfltVal);

						// set default values for optional parameters
						setParameter(argName, dfltVal);
						// The default goes through the same integer check as a value from the
						// command line.
						argVal = dfltVal;
					}

					// if it is an integer try parsing it to integer
					if (argValType.equals( "integer" ))
					{
						try
						{
							// With no value and a null default, parseInt receives null and the
							// option is reported as invalid.
							int argValInt = Integer.parseInt(argVal);
						}
						catch (NumberFormatException nfe)
						{
							throw new CommandContextException(
									"Invalid value specified for option: " +
									argName + ". Message=" +
									nfe.getMessage());
						}
					} // end of 'if (valType.equals( "integer" ))'
				}
				else
				{

					try
					{
						Password pwdObj = getSensitiveParam(argName);

						if (pwdObj == null)
						{
							// An optional password that was not given is filled from the
							// argument's default value.
							pwdObj = new Password(dfltVal.toCharArray());
							setSensitiveParam(argName, pwdObj);
						}
					}
					catch (PasswordException pe)
					{
						throw new CommandContextException(
								"PasswordException caught while setting password param: " +
								argName + ". Message=" + pe.getMessage());
					}
				} // end of 'else' for 'if (!"password".equals(argValType))'
			} // end of 'else if ("optional".equals(argType))'
		} // end of 'for (int i = 0; i < validArgs.size(); i++)'
	}

	/**
	 * This method will return string value of the given parameter
	 * name.
	 */
	public String getParameter( String paramName )
	{
		// get the string value from command parameter array
		return ((String) m_cmdParams.get( paramName ));
	}

	/**
	 * Sets a string parameter with the name and value passed to the function
	 */
	public void setParameter( String argName,
							  String argVal ) throws CommandContextException
	{
		// Unlike setSensitiveParam and setEnvParameter, this method has no null check. A null
		// value reads back the same as an absent one.
		m_cmdParams.put( argName, argVal );
	}

	/**
	 * Method used to remove a string type parameter from the this context
	 * object. Note that this method will not do anything if the parameter
	 * with "paramName" does not exist oris of different type (say sensitive etc)
	 *
	 */
	public void removeParam( String paramName )
	{
		m_cmdParams.remove( paramName );
	}

	/**
	 * This method will return boolean value of the given parameter
	 * name.
	 */
	public boolean getBooleanParameter( String paramName )
	{
		// new Boolean(String) is true only for "true", ignoring case. An absent parameter, "yes"
		// or "1" all give false.
		Boolean boolObj = null;
		boolean ret;

		// get the Boolean string value from command parameter array
		boolObj = new Boolean((String) m_cmdParams.get( paramName ));

		// get the boolean value from Boolean object
		ret = boolObj.booleanValue();

		return ret;
	}

	/**
	 * Method used to return the password for the given argument
	 * name or password option name. Note that this method will return
	 * null if there is no such password in the context.
	 *
	 */
	public Password getSensitiveParam( String paramName )
	{
		return ((Password) m_sensitiveParams.get( paramName ));
	}

	/**
	 * Method used to set the value of sensitive parameter. The parameter name
	 * can be an option name or argument name.
	 */
	public void setSensitiveParam( String argName,
								   Password pwdObj ) throws
			CommandContextException
	{
		if ((argName == null) || (pwdObj == null))
		{
			throw new CommandContextException(
					"Password option name and it's value cannot be null");
		}

		m_sensitiveParams.put( argName, pwdObj );
	}

	/**
	 * Remove all passwords from the context.
	 */
	public void removeAllSensitiveParams()
	{
		// Entries are removed through the iterator so the key set is not changed behind it.
		// clearPassword is called on each entry before it is dropped.
		Collection coll = m_sensitiveParams.keySet();
		Iterator i = coll.iterator();
		Password pwdObj = null;

		while (i.hasNext() == true)
		{
			pwdObj = getSensitiveParam( (String) i.next() );
			pwdObj.clearPassword();
			i.remove();
		}

		m_sensitiveParams.clear();
		m_sensitiveParams = null;
		// The sensitive map is replaced with a fresh instance, so later setSensitiveParam calls
		// start empty.
		m_sensitiveParams = new HashMap();
	}

	/**
	 * Method used to remove a password from the this context
	 * object. Note that this method will not do anything if the parameter
	 * with "paramName" does not exist
	 *
	 */
	public void removeSensitiveParam( String paramName )
	{
		// remove returns the removed value, so clearPassword runs only when an entry existed.
		Password pwdObj = (Password) m_sensitiveParams.remove( paramName );
		if (pwdObj != null)
			pwdObj.clearPassword();
	}

	/**
	 * The getEnvParameter will return the value of the passed environment
	 * parameter (paramName) from the command context
	 */
	public String getEnvParameter( String paramName )
	{
		return ((String) m_envParams.get( paramName ));
	}

	/**
	 * The setEnvParameter will set the value of the environment
	 * parameter (paramName)
	 */
	public void setEnvParameter( String paramName,
								 String paramVal ) throws
			CommandContextException
	{
		if ((paramName == null) || (paramVal == null))
		{
			throw new CommandContextException(
					"Env parameter and it's value cannot be null");
		}

		m_envParams.put( paramName, paramVal );
	}

	/**
	 * Method used to remove an environment parameter from the this
	 * context object. Note that this method will not do anything
	 * if the environment parameter with "paramName" does not exist
	 *
	 */
	public void removeEnvParameter( String paramName )
	{
		m_envParams.remove( paramName );
	}

	/**
	 * A function to print out traces
	 */
	private static void trace( String msg )
	{
		// Traces are logged at DEBUG. Under the INFO level set by initLogging(logDir,
		// logFilename), they are dropped.
		m_log.debug( msg );
	}

	/**
	 * Method used to initialize the logging to the file logFilename in
	 * the given log directory, at INFO level.
	 */
	public static void initLogging( String logDir,
									String logFilename ) throws
			CommandContextException
	{
		// File joins the two parts with the platform separator, e.g. "logs" and "emctl.log" become
		// "logs/emctl.log" on Unix.
		String logFile = new File( logDir, logFilename ).getPath();
		CommandContext.initLogging( logFile, false );
	}

	/**
	 * Method used to initialize the logging using log4j API. Traces are
	 * sent to a RollingFileAppender writing to the given log file, at
	 * DEBUG level if debug is set and INFO level otherwise.
	 */
	public static void initLogging( String logLoc, boolean debug )
	{
		// PropertyConfigurator configures the root category globally, so every call replaces the
		// previous logging setup.
		Properties logProp = new Properties();
		logProp
				.setProperty( "log4j.appender.logAppender",
							  "org.apache.log4j.RollingFileAppender" );

		// set the name of the log file
		logProp.setProperty( "log4j.appender.logAppender.File", logLoc );

		// append to an existing log file
		logProp.setProperty( "log4j.appender.logAppender.Append", "true" );

		// set the layout for the logging
		logProp
				.setProperty( "log4j.appender.logAppender.layout",
							  "org.apache.log4j.PatternLayout" );
		// Date, thread, level padded to 5, the last two parts of the category, method, line and
		// message. For example, "emctl.util.ctxt.CommandContext" prints as "ctxt.CommandContext".
		logProp
				.setProperty( "log4j.appender.logAppender.layout.ConversionPattern",
							  "%d [%t] %-5p %c{2} %M.%L - %m\n" );

		// set the root category
		if (debug)
			logProp.put( "log4j.rootCategory", "DEBUG, logAppender" );
		else
			logProp.put( "log4j.rootCategory", "INFO, logAppender" );

		// configure the log4j properties now
		PropertyConfigurator.configure( logProp );
	}
}
