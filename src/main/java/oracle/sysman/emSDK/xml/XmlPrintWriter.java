package oracle.sysman.emSDK.xml;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.PatternSyntaxException;

import oracle.sysman.emSDK.util.jdk.VersionUtil;

import org.apache.log4j.Category;

/**
 * XmlPrintWriter is an extension of PrintWriter that provides methods
 * for writing Xml documents.  It maintains an indentation count and
 * provides methods to modify this. <br><br>
 *
 * It also defines methods to print elements and their attributes.
 * This helps in standardizing the XML produced by various
 * components.
 */
public class XmlPrintWriter extends PrintWriter 
{
    // for logging
    private static final Category m_log = Category.getInstance("emSDK.xml");

	private int m_indent = 0;
	private boolean m_dontEncrypt = false;

	private String m_serverVer = null;


	private static final String CDATA_START = "<![CDATA[";
	private static final String CDATA_END = "]]>";
	private static final String CDATA_END_REPLACEMENT = "]]&gt;";

	/**
	 * Constructor for the XmlPrintWriter.
	 * @param out the OutputStream to wrap around
	 */
	public XmlPrintWriter(OutputStream out) 
    	{
    		super(getOST(out));
		}

	/**
	 * Constructor for the XmlPrintWriter with flush for each line.
	 * @param out the OutputStream to wrap around
	 * @param autoFlush whether to flush after each line.
	 */
	public XmlPrintWriter(OutputStream out, boolean autoFlush)
	{
		super(getOST(out), autoFlush);
	}

	/**
	 * Creates a writer with utf-8 encoding
	 * @param os OutputStream
	 * @return utf-8 writer
	 */
	private static OutputStreamWriter getOST(OutputStream os)
	{
		OutputStreamWriter ost = null;
			try
			{
    			ost = new OutputStreamWriter(os, "UTF8");
			}
			catch(UnsupportedEncodingException uee)
			{
	    		// fall back to the platform default encoding
	    		m_log.warn("Could not create a output stream with UTF8 encoding");
	    		ost = new OutputStreamWriter(os);
			}
		return ost;
	}
	
	/**
	 * Constructor fo the XmlPrintWriter.
	 * @param out the Writer to wrap around.
	 */
	public XmlPrintWriter(Writer out)
	{
		super(out);
	}

	/**
	 * Constructor for the XmlPrintWriter with flush for each line.
	 * @param out the Writer to wrap around.
	 * @param autoFlush whether to flush after each line.
	 */
	public XmlPrintWriter(Writer out, boolean autoFlush)
	{
		super(out, autoFlush);
	}

	/**
	 * indents in by one level.  Increments the indent count.
	 */
	public void indentIn()
	{
		m_indent++;
	}

	/**
	 * indents out by one level.  Decrements the indent count.
	 */
	public void indentOut()
	{
		m_indent--;
	}

	/**
	 * Set to not encrypt passwords prints passwords in clear text.
	 * @param dontEncrypt if set to true will print password in clear text.
	 */
	public void setDontEncrypt(boolean dontEncrypt)
	{
		m_dontEncrypt = dontEncrypt;
	}

	/**
     * Check if password only in clear text.
     * @return true if passwords should be printed in clear text.
     */
	public boolean shouldNotEncrypt()
	{
		return m_dontEncrypt;
	}
	
	/**
	 * Sets the server version
	 * @param serverVer the server version
	 */
	public void setServerVer(String serverVer)
	{
		m_serverVer = serverVer;
	}
	
	/**
	 * @return Returns the server version.
	 */
	public String getServerVer()
	{
		return m_serverVer;
	}
	
	/**
	 * Compares the server version with the version passed. 
	 * Return true if the server version is above or same as the version
	 * passed, or if no server version is set.
	 * 
	 * @return true if the version is greater or same , false otherwise
	 */
	public boolean compareServerVersion(String ver)
	{
		boolean ret=true; 
		
		if (m_serverVer != null && 
				( VersionUtil.compareVersions(m_serverVer, ver) < 0)) 
			ret=false;
		
		return ret;		
	}

	/**
	 * Prints as many tab characters as the indent.
	 */
	public void printIndent()
	{
		for(int i = 0; i < m_indent; i++)
		{
			print('\t');
		}
	}

	private void printAttribute(String name, String value)
	{
		print(' ');
		print(name);
		print("=\"");
		print(value);
		print('"');
	}

	/**
	 * Prints an attribute if the value is non null and not of zero length.
	 * If it is null, the attribute is not printed.
	 * @param name name of the attribute
	 * @param value value of the attribute
	 */
	public void printAttr(String name, String value)
	{
    	if(value == null || value.length() == 0)
		{
			return;
		}

		value = encodeChars(value);
		printAttribute(name, value);
	}

	/**
	 * Prints an attribute if the value is non null and either not empty
	 * or printIfEmpty is true.
	 * 
	 * @param name name of the attribute
	 * @param value value of the attribute
	 * @param printIfEmpty if true, print the attribute even if the value is empty
	 */
	public void printAttr(String name, String value, boolean printIfEmpty)
	{
    	if(value == null || (!printIfEmpty && value.length() == 0))
		{
			return;
		}

		value = encodeChars(value);
		printAttribute(name, value);
	}

	/**
	 * Prints a long attribute.
 	 * @param name name of the attribute
	 * @param value value of the attribute
	 */
	public void printAttr(String name, long value)
	{
		printAttribute(name, String.valueOf(value));
	}

	/**
	 * Prints an int attribute.
 	 * @param name name of the attribute
	 * @param value value of the attribute
	 */
	public void printAttr(String name, int value)
	{
		printAttribute(name, String.valueOf(value));
	}

	/**
	 * Prints a boolean attribute.
 	 * @param name name of the attribute
	 * @param value value of the attribute
	 */
	public void printAttr(String name, boolean value)
	{
   		printAttribute(name, value?"TRUE":"FALSE");
	}

	/**
	 * Prints a boolean attribute.
	 * If the value is the same as the default value, then it is not printed.
	 * @param name name of the attribute
	 * @param value value to print.
	 * @param defVal default value.
	 */
	public void printAttr(String name, boolean value, boolean defVal)
	{
    	if(value != defVal)
		{
       		printAttribute(name, value?"TRUE":"FALSE");
		}
	}

	/**
	 * Prints strings in XML format.
	 * @param value String to output in XML format
	 */
	public void printPCData(String value)
	{
		printPCData(value, false);
	}

	/**
	 * Prints strings in XML format.
	 * @param value String to output in XML format
	 * @param preserveCR if set to true encodes Carriage Return characters
	 * as &amp;#x0D;
	 */
	public void printPCData(String value, boolean preserveCR)
	{			
		value = getPCData(value, preserveCR);
		if(value != null)
		{
			print(value);
		}
	}

	/**
	 * Prints strings in XML format, truncated to the size specified.
	 * @param value String to output in XML format
	 * @param len the size to truncate to.
	 */
	public void printPCData(String value, int len)
	{
		printPCData(substring(value, len));
	}

	/**
	 * Prints the value element with the corresponding tag name, truncated to the
	 * size specified.
	 * @param tag the element name 
	 * @param value the element value
     * @param len the size to truncate to.
	 */
	public void printTagValue(String tag, String value, int len)
	{
		printTagValue(tag, substring(value, len));
	}

	/**
	 * Prints the value element with the corresponding tag name.
	 * @param tag the element name 
	 * @param value the element value
	 */
	public void printTagValue(String tag, String value)
	{
		printIndent();
		startTag(tag);
		printPCData(value);
		endTag(tag);
	}

	/**
	 * Prints the value element with the corresponding tag name.
	 * @param tag the element name 
	 * @param value the element value
	 */
	public void printTagValue(String tag, int value)
	{
		printIndent();
		startTag(tag);
		print(value);
		endTag(tag);
	}

	/**
	 * Utility method to truncate strings to the size specified.
	 * @param value String to output in XML format
	 * @param size the size to truncate to.
	 * @return truncated string.
	 */
	public static String substring(String value, int size) 
	{ 
		if(value != null && value.length() > size)
		{
			return value.substring(0, size);
		}
		return value;
	}

	/**
	 * Utility method to remove all zero character as well as any 
	 * characters after it from the string.
	 * This is because XML 1.0 does not allow Unicode zero 
	 * characters in XML files
	 * @param s String to process
	 * @return String with zero characters and all that follows replaced
	 * with ""
	 */
    private static String checkCharRange(String s)
    {
    	int index = s.indexOf(0);
    	if (-1 == index)
    	{
    		return s;
    	}
    	else
    	{
    		return s.substring(0, index);
    	}
    }    
	
	
	/**
	 * Utility method to encode characters to XML PCData.
	 * @param str String to encode
	 * @return XML PCData encoded string
	 */
	public static String getPCData(String str)
	{
		return getPCData(str, false);
	}

	/**
	 * Utility method to encode characters to XML PCData.
	 * @param str String to encode
	 * @param preserveCR if set to true encodes Carriage Return 
	 * characters as &amp;#x0D;
	 * @return XML PCData encoded string
	 */
	public static String getPCData(String str, boolean preserveCR)
	{
		if(str == null || str.length() == 0) 
		{
			return null;
		}

		boolean isCRAvail = false;
		
		str = checkCharRange(str);		
		
	    if(str.indexOf(0x0D) != -1) // 0D is Carriage Return in HEX
		{
			isCRAvail = true;
		}
	    
		
		// No markup characters, no ]]> and no CR to encode: return the string as is
		if((str.indexOf('<') == -1) && (str.indexOf('&') == -1) && (str.indexOf(CDATA_END) == -1) && !(isCRAvail && preserveCR)) 
		{
			return str;
		}
		else
		{
			// wrap in CDATA, splitting the section at each ]]>
			int lastIndex = 0;
			int currentIndex = 0;
			StringBuffer result = new StringBuffer(CDATA_START);
			while ((currentIndex = str.indexOf(CDATA_END, lastIndex)) != -1)
			{
				// get CDATA since last ]]>
				result.append(str.substring(lastIndex, currentIndex));
				result.append(CDATA_END);
				// replace the ]]> by the replacement String
				result.append(CDATA_END_REPLACEMENT);
				// reopen the CDATA section
				result.append(CDATA_START);
				// continue searching after this ]]>
				lastIndex = currentIndex + CDATA_END.length();
			}
			result.append(str.substring(lastIndex, str.length()));
			result.append(CDATA_END);
			str = result.toString();

			if(isCRAvail && preserveCR)
			{
				try
				{
					// a character reference is read as one only outside CDATA
					str = str.replaceAll("\r", CDATA_END + encodeCRs("\r") + CDATA_START);
				}
				catch(PatternSyntaxException pse)
				{
					m_log.error(pse.getMessage());	
				}
			}
			return str;
		}
	}

	
	/**
	 * Replaces "\r" with "&#x0D;"
	 * @param str String to modify CR characters
	 * @return modified String with "\r" s replaced with "&#x0D;"
	 */
	public static String encodeCRs(String str)
	{
		String regEx = "\r";
		String replaceStr = "&#x0D;";
		String encodedStr = null;
		encodedStr = str.replaceAll(regEx, replaceStr);
		return encodedStr;
	}
	
	/**
	 * Utility method to encode characters for XML format.
	 * @param str String to encode
	 * @return XML encoded string
	 */
	public static String encodeChars(String str) 
	{
		if (str == null || str.length() == 0)
		{
			return str;
       	}
    	StringBuffer sbuf = null;

    	for(int i = 0; i < str.length(); i++)
    	{
       		char c = str.charAt(i);
       		String escape = null;
       		switch(c)
       		{
	  			case '<':
	     			escape = "&lt;";
         			break;

            	case '&':
               		escape = "&amp;";
                  	break;
				case '"':
 	           		escape = "&quot;";
    	          	break;
                case '\'':
                    escape = "&#39;";
                    break;
                // as character references, which attribute normalization keeps
                case '\t':
                    escape = "&#9;";
                    break;
                case '\n':
                    escape = "&#10;";
                    break;
                case '\r':
                    escape = "&#13;";
                    break;
       		}
       		if(escape != null && sbuf == null)
       		{
          		sbuf = new StringBuffer(str.substring(0, i));
       		}

       		if(sbuf != null)
       		{
          		if(escape != null)
          		{
             		sbuf.append(escape);
          		}
          		else
          		{
            		sbuf.append(c);
          		}
       		}
    	}
    	if(sbuf != null)
    	{
       		return sbuf.toString();
      	}
      	return str;
	}

	/**
	 * Prints a start tag followed by a new line.
	 * @param tag the starting tag without attributes and the trailing >
	 */
	public void beginTag(String tag)
	{
   		print('<');
		print(tag);
		println('>');
	}

	/**
	 * Use this for printing out end tags.
	 * @param tag the end tag without the < and the trailing >
	 */
	public void endTag(String tag)
	{
   		print("</");
		print(tag);
		println('>');
	}

	/**
	 * Use this for starting an element.  Prints the start tag without
	 * a trailing new line.
	 * @param tag the starting tag without attributes.
	 */
	public void startTag(String tag)
	{
   		print('<');
		print(tag);
		print('>');
	}


	/**
	 * This method prints out the elements in an array passing it to
     * printXml(XmlPrintable obj).
	 * @param array to print out
	 */
	public void printXml(XmlPrintable[] array) 
	{
		if(array == null)
		{
			return;
		}

		for(int i = 0; i < array.length; i++)
		{
			printXml(array[i]);
		}
	}

	/**
	 * This method prints out the elements in a Vector by passing it to
     * printXml(Enumeration e).
	 * @param vector to print out
	 */
	public void printXml(Vector vector)
	{
		if(vector == null)
		{
			return;
		}

		printXml(vector.elements());
	}

	/**
	 * This method prints out the elements in a List passing each
     * element to printXml(XmlPrintable obj).
	 * @param list to print out
	 */
	public void printXmlList(List list)
	{
		Iterator iter = null;

		if(list == null)
		{
			return;
		}

		iter = list.iterator();

		while(iter.hasNext())
		{
			XmlPrintable obj = (XmlPrintable)iter.next();
			printXml(obj);
		}
	}

	/**
	 * This method prints out the elements in an Enumeration passing each
     * element to printXml(XmlPrintable obj).
	 * @param e the Enumeration to print out
	 */
	public void printXml(Enumeration e)
	{
		if(e == null)
		{
			return;
		}

		while(e.hasMoreElements())
		{
			XmlPrintable obj = (XmlPrintable)e.nextElement();
			printXml(obj);
		}
	}

	/**
	 * This method prints out the element passed to it.  This
     * also checks for NULL and ignores it.
	 * @param obj to print out
	 */
	public void printXml(XmlPrintable obj)	
	{	
        if(obj != null)
        {
            obj.printXml(this);
        }
	}

	/**
	 * This method prints out the element passed to the
     * method provided it creates such a printable object
     * 
	 * @param obj XmlPrintable
     * 
	 * @return String containing the XmlPrintable object in an
     * xml format
	 */
	public static String getXmlStr(XmlPrintable obj)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		XmlPrintWriter pw = new XmlPrintWriter(baos, true);
		pw.printXml(obj);
		pw.flush();

		// fall back to the platform encoding if UTF-8 is not supported
		try
		{
			return baos.toString("UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			return baos.toString();
		}
	}

	/**
	 * This method prints out the elements of the Enumeration passed
	 * to the method.
	 * 
	 * @param theEnum the XmlPrintable elements to print
	 * 
	 * @return String containing the XmlPrintable objects in an
	 * xml format
	 */
	public static String getXmlStr(Enumeration theEnum)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		XmlPrintWriter pw = new XmlPrintWriter(baos, true);
		pw.printXml(theEnum);
		pw.flush();

		// fall back to the platform encoding if UTF-8 is not supported
		try
		{
			return baos.toString("UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			return baos.toString();
		}
	}
}
