package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.emSDK.emd.comm.UnsupportedAPIException;
import oracle.sysman.emSDK.util.jdk.ObjUtil;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
@ignore
the class for condition parsing.
*/
public class Condition implements Cloneable, XmlPrintable, XmlParseable2
{
	private static final Category m_log = Category.getInstance("emd.collector");

	//for parser
	static final String TAGNAME = "Condition";
	private static final String ATTR_CRITICAL = "CRITICAL";
	private static final String ATTR_WARNING = "WARNING";
	private static final String ATTR_OPERATOR = "OPERATOR";
	private static final String ATTR_OCCURENCES = "OCCURRENCES";
	private static final String ATTR_MESSAGE = "MESSAGE";
	private static final String ATTR_MESSAGE_NLSID = "MESSAGE_NLSID";
	private static final String ATTR_COLUMN_NAME = "COLUMN_NAME";
	private static final String ATTR_PUSH = "PUSH";
	private static final String ATTR_GEN_INIT_CLEAR = "GENERATE_INIT_CLEAR";
	private static final String ATTR_ALERT_CONTEXT = "ALERT_CONTEXT";
	private static final String ATTR_CLEAR_MESSAGE = "CLEAR_MESSAGE";
	private static final String ATTR_CLEAR_MESSAGE_NLSID = "CLEAR_MESSAGE_NLSID";

	//Severity level
	/** An object's severity level was undefined. */
	public static final int SEVERITY_UNDEFINED  = -1;

	/** An object was cleared. */
	public static final int SEVERITY_CLEAR    = 15;

	/** An object was an informational event only. */
	public static final int SEVERITY_INFO     = 18;

	/** An object was the cause of a warning. */
	public static final int SEVERITY_WARNING  = 20;

	/** An object was the cause of a critial error. */
	public static final int SEVERITY_CRITICAL = 25;

	public static final String SEVERITY_STR_UNDEFINED = "UNDEFINED";
	public static final String SEVERITY_STR_CLEAR = "CLEAR";
	public static final String SEVERITY_STR_INFO = "INFO";
	public static final String SEVERITY_STR_WARNING = "WARNING";
	public static final String SEVERITY_STR_CRITICAL = "CRITICAL";

	//constants for operator
	public static final int INVALID_OPERATOR = -1;
	public static final int GT = 0;
	public static final int EQ = 1;
	public static final int LT = 2;
	public static final int LE = 3;
	public static final int GE = 4;
	public static final int CONTAINS = 5;
	public static final int NE = 6;  // Not Equal
	public static final int MATCH = 7;

	/**
	 * Each entry's index equals its operator constant (GT=0 through MATCH=7), and setOperator(int)
	 * indexes this array directly, so reordering or inserting entries changes which string each
	 * constant maps to.
	 */
	public static final String[] OPERATORS = { "GT", "EQ", "LT", "LE", "GE", "CONTAINS", "NE", "MATCH"};

	//condition  properties
	private String m_critical = "";
	/**
	 * Unlike the other strings this one may stay null. getWarning and getOverRideValue return ""
	 * for it, but printXml passes the raw field.
	 */
	private String m_warning = null;
	/**
	 * Stays -1 until an operator is set; checkValid rejects a condition still holding -1.
	 */
	private int m_operator = -1;
	private int m_occurrence = 1;
	private String m_message = "";
	private String m_message_nlsid = "";
        private String m_clear_message = "";
        private String m_clear_message_nlsid = "";
	private String m_strOperator = "";
	private String m_alert_context = "";
	private String[] m_columnNames = null;
	private boolean m_push = false;
	private boolean m_genInitClear = false;

	//the column mapping result
	private int m_condColumnId = 0;
	/**
	 * Set to a real type by checkValid or setCondColumnType; -1 until then.
	 */
	private int m_condColumnType = -1;
	private String m_columnName = null;
	private Vector  m_keyColumns = null;

	//save the assigned event levels
	private int m_nAlert = 0;
	private int m_nWarning = 0;

	private FixitJob m_fixitJob = null;


	public void setFixitJob(FixitJob fixitJob)
	{
		m_fixitJob = fixitJob;
	}

	public FixitJob getFixitJob()
	{
		return m_fixitJob;
	}

	/**
	returns the condition operator
	*/
	public int getOperator()
	{
		return m_operator;
	}

	/**
	set the operator for condition

	@param operator the value of operator
	@throws SAXException if operator value is not valid.
	*/
	public void setOperator(int operator)
		throws SAXException
	{
		if (operator <0 || operator>= OPERATORS.length)
		{
			throw new SAXException("Invalid operator :"+operator);
		}

		// The numeric and string forms are always set together. printXml writes the string and
		// equals compares the number.
		m_operator = operator;
		m_strOperator = OPERATORS[operator];
	}

	/**
	set the operator for condition

	@param operator the operator string
	@throws SAXException if operator is not valid.
	*/
	public void setOperator(String strOperator)
		throws SAXException
	{
		// A missing or empty OPERATOR attribute defaults to GT. Other names must match an entry
		// exactly and case-sensitively, so "gt" is rejected.
		if (strOperator == null|| strOperator.equals("")) strOperator = "GT";

		for (int i=0; i<OPERATORS.length; i++)
		{
			if (OPERATORS[i].equals(strOperator))
			{
				setOperator(i);
				return;
			}
		}

		throw new SAXException("Invalid operator : "+strOperator);
	}

	
	/**
	get if this condition is pushd

	@return true if this condition is pushd
	*/
	public boolean isPushCondition()
	{
		return m_push;
	}

	/**
	set push for condition

	@param push
	*/
	public void setIsPushCondition(boolean push)
		throws SAXException
	{
		m_push = push;
	}	

	/**
		Returns the GENERATE_INIT_CLEAR flag of the condition.
		@return true if an initial clear is to be generated for the condition.
	 */
	public boolean shouldGenerateInitClear()
	{
		return m_genInitClear;
	}

	/**
		Sets the GENERATE_INIT_CLEAR flag of the condition.
		@param genInitClear	set to true if an initial clear is to be generated for the condition.
	 */
	public void setGenerateInitClear(boolean genInitClear)
	{
		m_genInitClear = genInitClear;
	}

	/**
	returns the critical string

	@return the critical string
	*/
	public String getCritical() { return m_critical; }

	/**
	set the critial string

	@param the critial string
	*/
	public void setCritical(String critical)
		throws SAXException
	{
		m_critical = critical;
	}

	/**
	returns the warning string

	@return the warning string
	*/
	public String getWarning()
	{
		return m_warning== null?"":m_warning;
	}

	/**
	set the warning string

	@param warning
	*/
	public void setWarning(String warning)
	{
			m_warning = warning;
	}

	/**
	returns the occurrence

	@return the occurrence
	*/
	public int getOccurrence() { return m_occurrence; }

	/**
	set the occurrence count

	@param occurrence
	*/
	public void setOccurrence(int occurrence)
		throws SAXException
	{
		// At least one occurrence is required.
		if (occurrence < 1)
		{
			throw new SAXException("Occurrence could not be smaller than 1");
		}

		m_occurrence = occurrence;
	}

	/**
	set the occurrence string

	@param occurrence the occurrence string
	*/
	public void setOccurrence(String occurrence)
		throws SAXException
	{
		// Null or empty means 1. A number such as "3" gives 3, while "0" or "-2" fail in
		// setOccurrence(int) and "x" fails parsing, all with a SAXException.
		if (occurrence == null||occurrence.equals("")) setOccurrence(1);
		else
		{
			try {setOccurrence(Integer.parseInt(occurrence));}
			catch (NumberFormatException e)
			{
				throw new SAXException("Invalid occurrence value :"+occurrence);
			}
		}
	}

        public void setCondColumnType(int columnType)
        {
	    m_condColumnType = columnType;
        }

	/**
	returns the message

	@return the message
	*/
	public String getMessage()
	{
		return m_message == null?"":m_message;

	}

	/**
	set the message

	@param the message
	*/
	public void setMessage(String message)
	{
		m_message =  message;
	}

        /**
	returns the message nlsid

	@return the message nlsid
	*/
	public String getMessageNLSID()
	{
		return m_message_nlsid == null? "":m_message_nlsid;

	}

	/**
	set the message nlsid 
        @param the message nlsid
	*/
	public void setMessageNLSID(String messageNLSID)
	{
		m_message_nlsid =  messageNLSID;
	}

	public String getClearMessage()
	{
		return m_clear_message== null?"":m_clear_message;
	}
    
	public void setClearMessage(String clearMessage)
	{
		if(clearMessage == null){
                   m_clear_message = "";
		}else{
                   m_clear_message =  clearMessage; 
		}
	}

	
	public String getClearMessageNLSID()
	{
		return m_clear_message_nlsid== null?"":m_clear_message_nlsid;
	}
    
	public void setClearMessageNLSID(String clearMessageNLSID)
	{
		if(clearMessageNLSID == null){
                   m_clear_message_nlsid = "";
		}else{
                   m_clear_message_nlsid =  clearMessageNLSID; 
		}
	}

	/**
	returns the column name

	@return the column name
	*/
	public String getColumnName()
	{
		return m_columnName;
	}

	/**
	set the column name

	@param the column name
	*/
	public void setColumnName(String columnName)
	{
		m_columnName = columnName;
	}

	/**
	returns the key columns

	@return the key columns
	*/
	public  Vector getKeyColumns()
	{
		return m_keyColumns;
	}

	public  Vector getCategoryValues()
	{
		return m_catValues;
	}

	/**
	add a key column to key columns

	@param the key column
	*/
	public void addKeyColumn(KeyColumn keyColumn)
	{
		if (keyColumn != null)
		{
			// Created lazily, so a null vector means "no key columns". printXml relies on this to
			// emit a self-closing tag. Null arguments are dropped here but are kept by
			// addCategoryValue.
			if (m_keyColumns == null) m_keyColumns = new Vector();

			m_keyColumns.add(keyColumn);
		}
	}

	public void addCategoryValue(CategoryValue catVal)
	{
		if (m_catValues == null) m_catValues = new Vector();
		m_catValues.add(catVal);
	}

	/**
	check if two conditions are same

	@param o the other condition object to compare
	@return true if two conditions are same.
	*/
	public boolean equals(Object o)
	{
		if (!(o instanceof Condition)) return false;
		Condition t = (Condition)  o;

		// Only operator, occurrences, column name, thresholds, fixit job, key columns and
		// NO_CLEAR_ON_NULL are compared. Messages, NLS ids, push, init-clear, alert context and
		// category values do not affect equality.
		if (m_operator != t.m_operator)
		{
			m_log.debug("Conditions differ in OPERATOR");
			return false;
		}

		if (m_occurrence != t.m_occurrence)
		{
			m_log.debug("Conditions differ in OCCURRENCES");
			return false;
		}

		if (! ObjUtil.equals(m_columnName, t.m_columnName))
		{
			m_log.debug("Conditions differ in COLUMNNAME : "+m_columnName+" Vs "+t.m_columnName);
			return false;
		}

		// empty and null thresholds are treated as equal
		if (! ObjUtil.equals(checkNullThreshold(m_critical), checkNullThreshold(t.m_critical)))
		{
			m_log.debug("Conditions differ in CRITICAL");
			return false;
		}

		if (! ObjUtil.equals(checkNullThreshold(m_warning), checkNullThreshold(t.m_warning)))
		{
			m_log.debug("Conditions differ in WARNING"+" : \""+m_warning+"\" Vs \""+t.m_warning+"\"");
			return false;
		}

		if (! ObjUtil.equals(m_fixitJob, t.m_fixitJob))
		{
			m_log.debug("Conditions differ in FIXITJOB");
			return false;
		}

		if (!ObjUtil.equals(m_keyColumns, t.m_keyColumns))
		{
			m_log.debug("Conditions differ in KEYCOLUMNS");
			return false;
		}

		if (m_noClearOnNull != t.m_noClearOnNull)
		{
			m_log.debug("Conditions diff in NO_CLEAR_ON_NULL");
			return false;
		}		
		return true;
	}
	
	// Returns null for an empty threshold
	private String checkNullThreshold(String thresh)
	{
		if(thresh != null)
		{
			int length = thresh.length();
			if(length == 0)
			{
				return null;
			}
		}
		return thresh;
	}

	public Condition()
	{
	}

	public void init(Attributes attribs)
		throws SAXException
	{
		 setCritical(attribs.getValue(ATTR_CRITICAL));
		 setWarning(attribs.getValue(ATTR_WARNING));
		 // Throws for an unknown operator, so the attributes after it are not applied.
		 setOperator(attribs.getValue(ATTR_OPERATOR));
		 setOccurrence(attribs.getValue(ATTR_OCCURENCES));
		 setMessage(attribs.getValue(ATTR_MESSAGE));
		 setMessageNLSID(attribs.getValue(ATTR_MESSAGE_NLSID));
		 setColumnName(attribs.getValue(ATTR_COLUMN_NAME));
		 // Boolean.valueOf gives true only for "true" in any case; a missing attribute (null)
		 // gives false.
		 m_push =  Boolean.valueOf(attribs.getValue(ATTR_PUSH)).booleanValue();
		 m_genInitClear =  Boolean.valueOf(attribs.getValue(ATTR_GEN_INIT_CLEAR)).booleanValue();
		 // A null ALERT_CONTEXT leaves the alert context "" but keeps any earlier column names.
		 setAlertContext(attribs.getValue(ATTR_ALERT_CONTEXT));
		 m_noClearOnNull =  Boolean.valueOf(attribs.getValue(ATTR_NO_CLEAR_ON_NULL)).booleanValue();
		 setClearMessage(attribs.getValue(ATTR_CLEAR_MESSAGE));                
		 setClearMessageNLSID(attribs.getValue(ATTR_CLEAR_MESSAGE_NLSID));        
	}

	//implement XmlPrintable
	public void printXml(XmlPrintWriter pw)
	{
	    boolean is102agent = pw.compareServerVersion("10.2");
	    //if the server version check fails and any of the 10.2 attributes are used, then throw an exception
	    if (!is102agent && (!m_alert_context.equals("") ||  !m_clear_message.equals("") || 
		!m_clear_message_nlsid.equals("") ))
	    {
		//get the attributes which are used
		String attrs = new String();
		// Builds a space-separated list of the offending attributes, e.g. "ALERT_CONTEXT
		// CLEAR_MESSAGE ", for the exception text.
		if (!m_alert_context.equals("") )
		{
		    attrs = attrs + "ALERT_CONTEXT ";
		}
		if (!m_clear_message.equals("") )
		{  
		    attrs = attrs + "CLEAR_MESSAGE ";
		}
		if (!m_clear_message_nlsid.equals("") )
		{  
		    attrs = attrs + "CLEAR_MESSAGE_NLSID ";
		}
		throw new UnsupportedAPIException("10.2", pw.getServerVer(), "attributes "+ attrs 
						  + "for Condition");
	    }

		pw.printIndent();
		pw.print('<');
		pw.print(TAGNAME);

		pw.printAttr(ATTR_COLUMN_NAME, m_columnName);
		pw.printAttr(ATTR_CRITICAL, m_critical);
		pw.printAttr(ATTR_WARNING, m_warning);
		pw.printAttr(ATTR_OPERATOR, m_strOperator);
		pw.printAttr(ATTR_OCCURENCES, m_occurrence);
		pw.printAttr(ATTR_MESSAGE, m_message);
		pw.printAttr(ATTR_MESSAGE_NLSID, m_message_nlsid);
		pw.printAttr(ATTR_PUSH, m_push, false);
		pw.printAttr(ATTR_GEN_INIT_CLEAR, m_genInitClear, false);
		pw.printAttr(ATTR_NO_CLEAR_ON_NULL, m_noClearOnNull, false);
		
		pw.printAttr(ATTR_ALERT_CONTEXT, m_alert_context);
           
		pw.printAttr(ATTR_CLEAR_MESSAGE, m_clear_message);

		pw.printAttr(ATTR_CLEAR_MESSAGE_NLSID, m_clear_message_nlsid);


		// With no children the element is self-closed. Otherwise children are written as category
		// values, then key columns, then the fixit job.
		if ( (m_keyColumns == null) && (m_fixitJob == null) && (m_catValues == null) )
		{
			pw.println("/>");
		}
		else
		{
			pw.println('>');

			pw.indentIn();

			pw.printXml(m_catValues);
			pw.printXml(m_keyColumns);
			pw.printXml(m_fixitJob);

			pw.indentOut();
			pw.printIndent();
			pw.endTag(TAGNAME);
		}
	}

	//implements Cloneable
	public Object clone()
		throws CloneNotSupportedException
	{
		// super.clone copies references, so only the fixit job and key columns are deep-copied
		// below. Category values and the alert-context column names stay shared between the copy
		// and the original.
		Condition new_cond = (Condition) super.clone();

		if (m_fixitJob != null)
		{
			new_cond.m_fixitJob = (FixitJob) m_fixitJob.clone();
		}

		if (m_keyColumns != null)
		{
			new_cond.m_keyColumns = new Vector(m_keyColumns.size());

			for (int i = 0; i < m_keyColumns.size(); i++)
			{
				KeyColumn col = (KeyColumn) m_keyColumns.elementAt(i);
				new_cond.m_keyColumns.addElement(col.clone());
			}
		}
		return new_cond;
	}


	//check the metric validate operator and map column
	void checkValid(Metric metric)
		throws SAXException
	{
		// Re-validates the stored operator; this throws if no operator was ever set and it is
		// still -1.
		setOperator(m_operator);
		setCritical(m_critical);
		if (metric == null)
		{

			throw new SAXException("no metric defined for this condition");
		}

		// A simple metric always maps to column 0 with the metric's own type, so COLUMN_NAME and
		// key columns are not checked in this branch.
		if (metric.isSimpleMetric())
		{
			 m_condColumnId = 0;
			 m_condColumnType = metric.getTypeId();
		}
		else
		{
			if (m_columnName == null|| m_columnName.equals(""))
			{
				throw new SAXException("COLUMN_NAME can't not be null");
			}

			// A negative id means the metric has no column of that name.
			m_condColumnId = metric.findColumnId(m_columnName);
			if (m_condColumnId < 0)
			{
				throw new SAXException(m_columnName+" is not valid column");
			}
			
			m_condColumnType = metric.getColumnType(m_condColumnId);
			if (m_keyColumns != null)
			{
				for (int i = 0; i < m_keyColumns.size(); i++)
				{
					KeyColumn key = (KeyColumn) m_keyColumns.elementAt(i);
					key.checkValid(metric);
				}
			}
		}
	}

	// Returns the value of the named attribute, or null if the name is not supported
	public String getOverRideValue(String name)
	{
		if(name == null)
		{
			return null;
		}
		else if(name.equals(ATTR_CRITICAL))
		{
			return m_critical;
		}
		else if(name.equals(ATTR_WARNING))
		{
			return getWarning();
		}
		else if(name.equals(ATTR_OPERATOR))
		{
			return m_strOperator;
		}
		else if(name.equals(ATTR_OCCURENCES))
		{
			return String.valueOf(m_occurrence);
		}
		else if(name.equals(ATTR_MESSAGE))
		{
			return getMessage();
		}
		else if(name.equals(ATTR_COLUMN_NAME))
		{
			return (m_columnName == null) ? "" : m_columnName;
		}
		else if(name.equals(ATTR_NO_CLEAR_ON_NULL))
		{
			return String.valueOf(m_noClearOnNull);
		}
		else if(name.equals(ATTR_ALERT_CONTEXT))
		{
			return m_alert_context;
		}
		else 
		{
			return null;
		}
	}
		private static final String ATTR_NO_CLEAR_ON_NULL = "NO_CLEAR_ON_NULL";
		private boolean m_noClearOnNull = false;
		
		public boolean getNoClearOnNull()
		{
			return m_noClearOnNull;
		}
		
		public void setNoClearOnNull(boolean flag)
		{
			m_noClearOnNull = flag;
		}

	private Vector m_catValues = null;

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public String[] getAlertContext()
	{
		return m_columnNames;
	}
	
	public void setAlertContext(String[] columnNames)
	{	
		m_columnNames = columnNames;
		//Set the alert context by joining the column names with ';'
		StringBuffer tmp = new StringBuffer("");
		// The array must be non-null and non-empty, since element 0 is read unconditionally.
		// {"a","b"} becomes "a;b".
		tmp.append(columnNames[0]);
		for(int i=1; i < columnNames.length; ++i)
		{
			tmp.append(";");
			tmp.append(columnNames[i]);
		}
		String context = new String(tmp);
		m_alert_context = context;
	}
		
	//Sets the alert context and splits it into the ';' separated column names
	public void setAlertContext(String alertContext)
	{
		if(alertContext == null)
		{
			m_alert_context = "";
		}
		else
		{
			m_alert_context = alertContext;
			// StringTokenizer skips empty tokens and each name is trimmed, so " a ;; b " gives
			// {"a","b"} and an empty string gives an empty array.
			StringTokenizer s = new StringTokenizer(m_alert_context, ";");
			int i  = 0;
			int num = s.countTokens();
			m_columnNames = new String[num];
			while (s.hasMoreElements()) 
			{
                               	String columnName = s.nextToken();
				if(columnName != null)
				{
					m_columnNames[i] = columnName.trim();
					i++;
				}
			}
		}
	}

	/**
	* @return the name of this element
	*/
	public String getTagName()
	{
		return TAGNAME;
	}

	/**
	 * Return a <code>Map</code>, whose keys describe all the
	 * child elements (tag names) of the current element, and the values
	 * are class names that should be instantiated when these child elements
	 * are encountered.
	*/
	public Map childTypes()
	{
		// A new map is built on each call, keyed by child tag name with the class to instantiate
		// as the value.
		HashMap ctmap = new HashMap();
		ctmap.put("CategoryValue", "oracle.sysman.emSDK.emd.dtd.CategoryValue");
		ctmap.put("KeyColumn", "oracle.sysman.emSDK.emd.dtd.KeyColumn");
		ctmap.put("FixitJob", "oracle.sysman.emSDK.emd.dtd.FixitJob");

		return ctmap;
	}

	/**
	*  Assign a subelement parsed from the file to this Condition
	* @param child The subelement parsed from the file
	* @exception SAXException if an error occurs
	*/
	public void addSubElement(XmlParseable2 child)
		throws SAXException
	{
		if (child instanceof CategoryValue)
		{
			addCategoryValue((CategoryValue) child);
		}
		else if (child instanceof KeyColumn)
		{
			addKeyColumn( (KeyColumn) child);
		}
		else if (child instanceof FixitJob)
		{
			setFixitJob((FixitJob) child);
		}
		else
		{
			// Unknown child types are logged and dropped rather than failing the parse.
			m_log.warn("Cannot add object of type "+child.getClass().getName()+ "under "+this.getTagName());
		}
	}

	/**
	*  Receive notification of character data inside an element.
	* @param ch A character array
	* @param start Start position in the array
	* @param length end position in the array
	* @exception SAXException if an error occurs
	*/
	public void characters(char ch[], int start, int length)
        throws SAXException
    	{
		// Conditions don't have any character data, so just ignore it
    	}
}
