package oracle.sysman.emSDK.emd.disc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetProperties;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.SAXException;

/**
 * 
 * This class will do the Import of Manually added targets by the user.<br>
 * Each record is a comma separated line; lines starting with "#@" are annotations
 * that define the target type and the property list for the following records.
 */
public class ImportTargets
{
	// Contains the imported targets
	private Vector								m_importedTargets							= null;

	// List of Attributes
	private static final String					ATTR_TARGET_TYPE							= "type";
	private static final String					ATTR_TARGET_PROP_LIST						= "props_list";

	// DEFINITIONS
	private static final String					VAL_UNDEFINED								= "%undef";

	// these are only escape characters and cannot be a part of the
	// comma, equals, backslash in the properties to be imported
	private static final String					STR_COMMA									= "\\__C__";
	/**
	 * Every placeholder is exactly six characters long, and replaceWithOriginalChars compares
	 * exactly six characters, so a new placeholder must keep that length.
	 */
	private static final String					STR_EQUAL									= "\\__E__";
	private static final String					STR_BACKSLASH								= "\\__B__";

	// log instance variable to dump the error/warning messages
	private static final Log4jLogger			s_log										= Log4jLogger.getLogger("emSDK.config");

	/**
	 * This function should return the imported targets.
	 * 
	 * @return Vector List of Target Instances
	 */
	public Vector getImportedTargets()
	{
		return m_importedTargets;
	}


	/**
	 * This function sets the ImportedTargets. A null argument is ignored.
	 * 
	 * @param tgtInsts Vector of Target Instances
	 */	
	public void setImportedTargets(Vector tgtInsts)
	{
		if (null != tgtInsts)
			m_importedTargets = tgtInsts;
		return;

	}

	

	/*
	 * this method will replace the escaped characters (backslash, comma, equals)
	 * with placeholder sequences, so that they are not interpreted as separators.
	 * 
	 * This method expects all the escape character to be escaped. If there are any 
	 * unescaped escape characters, it would be difficult for it to determine if those
	 * characters are just literals or are trying to escape the next character
	 * 
	 */

	private String replaceEscapeChars(String inputString)
	{
		if (null == inputString)
		{
			return null;
		}

		// Store the line in a String Buffer to enable in-place replacement
		StringBuffer strBuf = new StringBuffer(inputString);

		// Only a backslash can start an escape; a line without one is returned unchanged.
		int index = strBuf.indexOf("\\");

		// replace every escaped character; an unescaped backslash
		// makes the whole input string invalid
		while (index >= 0 && index < strBuf.length())
		{

			// check for all escape characters
			if (index + 1 < strBuf.length() && strBuf.charAt(index + 1) == '\\')
			{
				// Replace the escaped character with its placeholder
				strBuf.delete(index, index + 2);
				strBuf.insert(index, STR_BACKSLASH);
			}
			else if (index + 1 < strBuf.length() && strBuf.charAt(index + 1) == ',')
			{
				// Replace the escaped character with its placeholder
				strBuf.delete(index, index + 2);
				strBuf.insert(index, STR_COMMA);
			}
			else if (index + 1 < strBuf.length() && strBuf.charAt(index + 1) == '=')
			{
				// Replace the escaped character with its placeholder
				strBuf.delete(index, index + 2);
				strBuf.insert(index, STR_EQUAL);
			}

			else
			{
				// This is an error. Unescaped Escape Character
				s_log.error("ERROR : The input target parameters have a \\ that was not escaped. Ignoring the Input String : "
										+ inputString);
				// A trailing backslash, or one before any other character, rejects the whole line;
				// the caller skips a line when this returns null.
				return null;
			}

			// The placeholder just inserted holds only its leading backslash, so searching from
			// index + 1 moves past it.
			index = strBuf.indexOf("\\", index + 1);
		}

		return strBuf.toString();

	}

	
//this method will replace the Escape sequences used for Comma, Equals and Backslash
//with their actual characters		
	
	private String replaceWithOriginalChars(String covertedString)
	{
		if (null == covertedString)
		{
			return null;
		}

		// Store the line in a String Buffer to enable in-place replacement
		StringBuffer strBuf = new StringBuffer(covertedString);

		int index = strBuf.indexOf("\\__");

		while (index >= 0 && index < strBuf.length())
		{
			// index + 5 < length makes sure six characters are left to compare. A "\__" that
			// matches no placeholder is left as it is.
			if (index + 5 < strBuf.length() && strBuf.substring(index, index + 6).equals(STR_COMMA))
			{
				strBuf.delete(index, index + 6);
				strBuf.insert(index, ',');
			}
			else if (index + 5 < strBuf.length() && strBuf.substring(index, index + 6).equals(STR_EQUAL))
			{
				strBuf.delete(index, index + 6);
				strBuf.insert(index, '=');
			}
			else if (index + 5 < strBuf.length() && strBuf.substring(index, index + 6).equals(STR_BACKSLASH))
			{
				strBuf.delete(index, index + 6);
				strBuf.insert(index, '\\');
			}
				
			// The restored character sits at index, so the search resumes after it. A restored
			// backslash is therefore not read again as the start of a placeholder.
			index = strBuf.indexOf("\\__", index + 1);
		}
		return strBuf.toString();
	}

	/**
	 * Reads the manually added targets from the given file.
	 * 
	 * @param filename The file name where the Manually Added Targets can be found.
	 * @return The function will return List of Target Instance Objects. 
	 * @exception org.xml.sax.SAXException
	 * @exception java.io.FileNotFoundException
	 * @exception java.io.IOException
	 */
	public Vector getTargetsFromFile(String filename) throws SAXException, FileNotFoundException, IOException
	{
		// A null filename is logged and returns null instead of throwing.
		if (null == filename)
		{
			s_log.error("Error : Filename cannot be null");
			return null;
		}
		
		BufferedReader input = null;
		String target_type = null;
		String property_list = null;
		boolean isTargetTypeDef = false;
		boolean isPropListDef = false;
		try
		{
			// Get the File Handler
			File inFile = new File(filename);
			input = new BufferedReader(new FileReader(inFile));
			
			
			// getTargetsFromStream appends to m_importedTargets, so targets from earlier calls on
			// this instance are kept in the result.
			m_importedTargets =  getTargetsFromStream(input);
			
		} // FileNotFoundException
		catch (FileNotFoundException ex)
		{
			s_log.error("Error : FileNotFoundException exception occured");
			throw ex;
		}
		// IOException
		catch (IOException ex)
		{
			s_log.error("Error : IOException exception occured");
			throw ex;
		}
		// SAXException
		catch (SAXException ex)
		{
			s_log.error("Error : SAXException exception occured");
			throw ex;
		}
		finally
		{
			try
			{
				if (input != null)
				{
					// An IOException from close is rethrown and replaces any exception already
					// leaving the try block.
					input.close();
				}
			} // IOException 
			catch (IOException ex)
			{
				s_log.error("Error : IOException exception occured");
				throw ex;
			}

		}

		return m_importedTargets;
	}


	/**
	 * This method will parse an input stream and populate the m_importedTargets<br>
	 * This method will be called from getTargetsFromFile method
	 * 
	 * @param  input This stream must contain the data in the import format
	 * @return java.util.Vector This will containg the TargetInstance objects from the input stream
	 * @exception org.xml.sax.SAXException
	 * @exception java.io.FileNotFoundException
	 * @exception java.io.IOException
	 */
	public Vector getTargetsFromStream(BufferedReader input) throws SAXException, FileNotFoundException, IOException
	{
		if (input == null)
		{
			s_log.error("Error : Got null stream to parse");
			return null;
		}
		String target_type = null;
		String property_list = null;
		boolean isTargetTypeDef = false;
		boolean isPropListDef = false;
		try
		{

			String line = null;
			// Start reading the content of the file
			while ((line = input.readLine()) != null)
			{
				// Blank lines are skipped. Lines holding only whitespace fall through both
				// branches below and add no target.
				if (line.length() <= 0)
				{
					// Ignore the Zero-length string
					continue;
				}

				// Target Instance for this line, if any
				TargetInstance targetInstance = null;
				TargetProperties tgtProps = new TargetProperties();
				
				// If the First Character is a '#', then it could be either
				// a comment OR an annotation.
				if ('#' == line.charAt(0))
				{
					// A line starting "#@" is an annotation, such as "#@type=t;props_list=a,b".
					// Pairs may be split by ';' or '@'. The settings apply to every later record
					// until "%undef" clears them. A '#' line without '@' is a comment.
					if ((line.length() > 1) && ('@' == line.charAt(1)))
					{
						// valid annotation. Start getting the attribute and value List
						String annotationStr = line.substring(2);
						StringTokenizer strTkn = new StringTokenizer(annotationStr, ";@");
						while (strTkn.hasMoreTokens())
						{
							String tokenStr = strTkn.nextToken();
							String propName = null;
							String propVal = null;
							int propEndIndex = tokenStr.indexOf('=');
							// Get the attribute and value from the annotation List
							if (-1 != propEndIndex)
							{
								// propEndIndex > 0 requires a non-empty name. Tokens without '='
								// and unknown names are ignored.
								if (propEndIndex > 0 && propEndIndex < tokenStr.length())
								{
									propName = tokenStr.substring(0, propEndIndex);
									propVal = tokenStr.substring(propEndIndex + 1);
									propName = propName.trim();
									propVal = propVal.trim();
																		
									if (propName.equalsIgnoreCase(ATTR_TARGET_TYPE))
									{
										if (propVal.equalsIgnoreCase(VAL_UNDEFINED))
										{
											// clear the target type variable
											isTargetTypeDef = false;
											target_type = null;
										}
										else
										{
											// set the target type variable
											isTargetTypeDef = true;
											target_type = propVal;
										}
									}
									else if (propName.equalsIgnoreCase(ATTR_TARGET_PROP_LIST))
									{
										if (propVal.equalsIgnoreCase(VAL_UNDEFINED))
										{
											// clear the Property list variable
											isPropListDef = false;
											property_list = null;
										}
										else
										{
											// set the property list variable
											isPropListDef = true;
											property_list = propVal;
										}
									}
								}
							}

						}// while (strTkn.hasMoreTokens())
					}
					else
					{
						// It might be a comment.
						continue;
					} // if (line.charAt(1) == '@')
				}
				else if (line.trim().length() > 0)
				{
					// The line is escaped before it is split, so escaped commas stay inside their
					// field.
					String convertedStr = replaceEscapeChars(line);
									
					if (null == convertedStr)
					{
						// some error occured. continue
						continue;
					}
					
					String[] l_tgtParams = new String[4];
					// The -1 limit keeps trailing empty fields, so "a,b,," still yields four
					// positions and later fields keep their place.
					Iterator strTkn = Arrays.asList(convertedStr.split(",", -1)).iterator();
					
					// Get the target type
					if (isTargetTypeDef && target_type != null)
					{
						l_tgtParams[0]= target_type.trim();
					}
					else if (strTkn.hasNext())
					{
						l_tgtParams[0] = ((String)strTkn.next()).trim();
					}

					// get the others
					int count = 1;
					// Positions 1 to 3 come from the next three fields. Missing fields stay null.
					while (strTkn.hasNext() && count <= 3)
					{
						l_tgtParams[count] = ((String)strTkn.next()).trim();
						count ++;
					}
					
					// With a props_list, the remaining fields are matched by position to the
					// listed names. Missing values become " " and extra fields are ignored. Names
					// from the list are not unescaped.
					if (isPropListDef)
					{
						// Get the properties List
						StringTokenizer propListTkn = new StringTokenizer(property_list, ",");
						while (propListTkn.hasMoreTokens())
						{
							// A TGT Property Name without a corresponding value gets a single space
							String tgtPropName = propListTkn.nextToken().trim();
							String tgtPropval = strTkn.hasNext() ? ((String)strTkn.next()).trim() : " ";
							
							// Add the Property to TGT Property List
							tgtProps.setValue(tgtPropName, replaceWithOriginalChars(tgtPropval));
						}
							
					}
					else
					{
						// Get the name value pair from the property information
						while (strTkn.hasNext())
						{
							// Without a props_list, each remaining field must be name=value.
							// Fields with no '=' or an empty name are dropped.
							String nameValPair = ((String)strTkn.next()).trim();
							int l_index = nameValPair.indexOf('=');

							if (-1 != l_index && l_index > 0 && l_index < nameValPair.length())
							{
								String tgtPropName = nameValPair.substring(0, l_index).trim();
								String tgtPropval = nameValPair.substring(l_index + 1).trim();

								tgtProps.setValue(replaceWithOriginalChars(tgtPropName), replaceWithOriginalChars(tgtPropval));
							}
						}
					}

					// we call the constructor only when the mandatory fields
					// (first, second and fourth) have non NULL and non-empty values
					if ((null != l_tgtParams[0] && l_tgtParams[0].length() > 0) &&
						(null != l_tgtParams[1] && l_tgtParams[1].length() > 0) &&
						(null != l_tgtParams[3] && l_tgtParams[3].length() > 0))
					{
						targetInstance = new TargetInstance(replaceWithOriginalChars(l_tgtParams[0]),
															replaceWithOriginalChars(l_tgtParams[1]),
															replaceWithOriginalChars(l_tgtParams[2]),
															null,
															replaceWithOriginalChars(l_tgtParams[3]));
						targetInstance.setProperties(tgtProps);
					}else
					{
						targetInstance = null;
					}
					
				}// else if (line.trim().length() > 0)
				
				if (targetInstance != null)
				{
					// The vector is created only when the first target is found, so the result
					// stays null if no target was ever read.
					if (m_importedTargets == null)
					{
						m_importedTargets = new Vector();
					}
					m_importedTargets.add(targetInstance);
				}
				

			}// while ((line = input.readLine()) != null)

		} // IOException
		catch (IOException ex)
		{
			s_log.error("Error : IOException exception occured");
			throw ex;
		}
		// SAXException
		catch (SAXException ex)
		{
			s_log.error("Error : SAXException exception occured");
			throw ex;
		}


		return m_importedTargets;
	}


}
