package oracle.sysman.emSDK.emd.dtd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlCondParseable;
import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A representation of an individual row of values that make up an individual column
 * of a table.
 * <P>
 * A ValueRow uses the <CODE>m_values</CODE> vector hold MetricValue objects which 
 * represent the row. The <CODE>m_result</CODE> field is used to point back to the parent
 * MetricResult object so that access by column names can be done.
 */
public class ValueRow implements XmlPrintable, XmlParseable, XmlParseable2, XmlCondParseable
{
	static final String TAGNAME = "ValueRow";

	// Attribute names
	private static final String ATTR_ROW_TIMESTAMP 	= "ROW_TIMESTAMP";
	
	// Date formatting
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * SimpleDateFormat is not thread-safe, and this one instance is shared by every row, so each
	 * parse and format locks on it.
	 */
	private static final SimpleDateFormat formatter 
		= new SimpleDateFormat(DATE_FORMAT);
	
	/**
	 * Stays null when ROW_TIMESTAMP is absent, empty or unparseable; printXml then leaves the
	 * attribute out.
	 */
	private Date m_rowTimestamp = null;
	
	private Vector m_values = null;
	/**
	 * Every lookup by column name goes through this parent's type header. Until it is set,
	 * name-based setters do nothing and name-based getters see position -1.
	 */
	private MetricResult m_result = null;
	
	private static final Category m_log = 
		Category.getInstance("emSDK.metric");
	
	private boolean m_nested = false;

	/**
	 * Constructor.
	 */
	public ValueRow()
	{
		m_values = new Vector();
	}
	
	/**
	 * Reads ROW_TIMESTAMP in the DATE_FORMAT pattern. A value that does not parse is only logged,
	 * and the previous timestamp is kept.
	 */
	public void init(Attributes atts)
	{
		String dateStr = atts.getValue(ATTR_ROW_TIMESTAMP);
		if ((dateStr != null) && (dateStr.length() > 0))
		{
			try
			{
				synchronized (formatter)
				{
					this.m_rowTimestamp = formatter.parse(dateStr);
				}
			}
			catch (ParseException pe)
			{
				m_log.warn("Unable to parse date string : " 
					+ dateStr);
			}
		}
	}
	
	public boolean isNested() { return m_nested; }
	public void setNested(boolean nested) { m_nested = nested; }
	
	/**
	 * Constructor.
	 * 
	 * @param size the initial size the values Vector that is used to hold the MetricValue
	 * objects.
	 */
	public ValueRow(int size)
	{
		// setSize fills slots 0..size-1 with nulls, so the positional setters work at once;
		// addValue appends after these slots, not into them.
		m_values = new Vector(size);
		m_values.setSize(size);
	}
	
	/**
	 * Obtain the timestamp of this row.
	 * 
	 * @return the timestamp of this row. Can return null.
	 */
	public Date getRowTimestamp() { return m_rowTimestamp; }
 
	/**
	 * Set the timestamp of this row.
	 * 
	 * @param date the timestamp of this row. Should not be null
	 */
	public void setRowTimestamp(Date date) { m_rowTimestamp = date; }
	
	/**
	 * Associate a parent MetricResult with this ValueRow
	 * 
	 * @param result the parent MetricResul. Should not be null.
	 */
	public void setResult(MetricResult result) { m_result = result; }
	
	/**
	 * Add a new MetricValue to this ValueRow. 
	 * <P>
	 * Using this method requires that each ValueRow in a MetricResult be adding to same 
	 * column number. No consistency checking is done.
	 * 
	 * @param val the new MetricValue. Should not be null.
	 */
	public void addValue(MetricValue val)
	{
		m_values.addElement(val);
	}
	
	/**
	 * Sets the specified position position in the value row with a null value.
	 * 
	 * @param pos the position in the row to set the value.
	 */
	public void setValue(int pos)
	{
		// Growing first stops setElementAt from throwing. With size 2 and pos 4 the size becomes
		// 5, and slots 2 and 3 stay null.
		if (pos >= m_values.size())
			m_values.setSize(pos+1);
		m_values.setElementAt(new MetricValue(), pos);
	}
	
	/**
	 * Sets the specified position position in the value row with the specified string value.
	 * 
	 * @param pos the position in the row to set the value.
	 * @param strVal the string value to use.
	 */
	public void setValue(int pos, String strVal)
	{
		if (pos >= m_values.size())
			m_values.setSize(pos+1);
		m_values.setElementAt(new MetricValue(strVal), pos);
	}

	/**
	 * Sets the specified position position in the value row with the specified float value.
	 * 
	 * @param pos the position in the row to set the value.
	 * @param numVal the float value to use.
	 */
	public void setValue(int pos, float numVal)
	{
		if (pos >= m_values.size())
			m_values.setSize(pos+1);
		m_values.setElementAt(new MetricValue(numVal), pos);
	}
	
	public void setValue(int pos, double numVal)
	{
		if (pos >= m_values.size())
			m_values.setSize(pos+1);
		m_values.setElementAt(new MetricValue(numVal), pos);
	}

	/**
	 * Sets the specified position position in the value row to be a MetricValue that 
	 * holds a vector of ValueRow objects.
	 * 
	 * @see #getNestedValues(int)
	 * @param pos the position in the row to set the value.
	 * @param valueRows a vector of nested ValueRow objects. 
	 */
	public void setValue(int pos, Vector valueRows)
	{
		if (pos >= m_values.size())
			m_values.setSize(pos+1);
		m_values.setElementAt(new MetricValue(valueRows), pos);
	}
	
	/**
	 * An unknown column name is ignored without error, as in the other name-based setters.
	 */
	public void setValue(String colName)
	{
		int pos = findColPos(colName);
		if (pos != -1)
		{
			if (pos >= m_values.size())
				m_values.setSize(pos+1);
			m_values.setElementAt(new MetricValue(), pos);
		}
	}

	public void setValue(String colName, String strVal)
	{
		int pos = findColPos(colName);
		if (pos != -1)
			setValue(pos, strVal);
	}

	public void setValue(String colName, float numVal)
	{
		int pos = findColPos(colName);
		if (pos != -1)
			setValue(pos, numVal);
	}

	public void setValue(String colName, double numVal)
	{
		int pos = findColPos(colName);
		if (pos != -1)
			setValue(pos, numVal);
	}

	/**
	 * 
	 * @see #setValue(int, Vector)
	 * @param colName
	 * @param valueRows
	 */
	public void setValue(String colName, Vector valueRows)
	{
		int pos = findColPos(colName);
		if (pos != -1)
			setValue(pos, valueRows);
	}

	/**
	 * Obtain the vector of values held in this ValueRow
	 */
	public Vector getValues() { return m_values; }

	/**
	 * Get the MetricValue object at the specified position in the row.
	 * 
	 * @param pos the position in the row.
	 * @return the requested MetricValue.
	 */
	public MetricValue getMValue(int pos)
	{
		// Any position outside the vector, including the -1 from a failed name lookup, gives null
		// rather than an exception.
		MetricValue mv = null;
		int numEls = m_values.size();
		if ((pos >= 0) && (pos < numEls))
			mv = (MetricValue) m_values.elementAt(pos);
		return mv;
	}

	/**
	 * Get the string value held in the specified position in the row.
	 * 
	 * @param pos the position in the row.
	 * @return the requested string value. Can be null.
	 */
	public String getValue(int pos)
	{
		String value = null;
		
		MetricValue mv = getMValue(pos);
		if (mv != null)
			value = mv.getContents();
		
		return value;
	}
	
	/**
	 * Get the float value held in the specified position in the row.
	 * 
	 * @param pos the position in the row.
	 * @return the requested float value. 
	 * @throws NumberFormatException if the value at the position was null, of zero length, 
	 * cannot be represented as a float value.
	 */
	public float getNumValue(int pos) throws NumberFormatException
	{
		// An out-of-range position or a null slot makes mv null here, so this call throws
		// NullPointerException rather than NumberFormatException.
		MetricValue mv = getMValue(pos);
		return mv.getFloatContent();
	}
	
	public double getNumValueEx(int pos) throws NumberFormatException
	{
		MetricValue mv = getMValue(pos);
		return mv.getDoubleContent();
	}

	/**
	 * Get the vector of nested ValueRow objects held within the specified position in the row.
	 * <p>
	 * Note that the calling method should cast the objects in this vector to correct type.
	 * 
	 * @param pos the position in the row
	 * @return the requested vector. Can be <code>null</code>.
	 */
	public Vector getNestedValues(int pos)
	{
		Vector valueRows = null;

		MetricValue mv = getMValue(pos);
		if (mv != null)
			valueRows = mv.getNestedRows();

		return valueRows;
	}

	/**
	 * 
	 * @see #getValue(int)
	 * @param colName
	 * @return
	 */
	public String getValue(String colName)
	{
		// An unknown name becomes position -1, which getValue(int) turns into null.
		return getValue(findColPos(colName));
	}
	
	/**
	 * 
	 * @see #getNumValue(int)
	 * @param colName
	 * @return
	 * @throws NumberFormatException
	 */
	public float getNumValue(String colName)
		throws NumberFormatException
	{
		return getNumValue(findColPos(colName));
	}
	
	/**
	 *  
	 * @see #getNumValueEx(int)
	 * @param colName
	 * @return
	 * @throws NumberFormatException
	 */
	public double getNumValueEx(String colName)
		throws NumberFormatException
	{
		return getNumValueEx(findColPos(colName));
	}
	
	/**
	 * 
	 * @see #getNestedValues(int)
	 * @param colName
	 * @return
	 */
	public Vector getNestedValues(String colName)
	{
		return getNestedValues(findColPos(colName));
	}
	
	/**
	 * Find column position by looking up the <CODE>m_result</CODE> field.
	 * 
	 * @param colName the name of the column to find
	 * @return an integer index in the range >= 0, else <CODE>-1</CODE> if the index
	 * cannot be found.
	 */
	private int findColPos(String colName)
	{
		// -1 when there is no parent result or it has no type header; otherwise the header's
		// answer is returned unchanged.
		int colPos = -1;
		TypeHeader header = null;
		
		if ((m_result != null) 
				&& ((header = m_result.getTypeHdr()) != null))
		{
			colPos = header.getColTypePos(colName);
		}
		
		return colPos;
	}

	public void printXml(XmlPrintWriter pw)
	{
    	pw.print('<');
    	pw.print(TAGNAME);
    	// The attribute is written only when a timestamp is set, using the same shared and locked
    	// formatter as init.
    	if (m_rowTimestamp != null)
		{
			synchronized (formatter)
			{
				pw.printAttr(ATTR_ROW_TIMESTAMP,
						formatter.format(m_rowTimestamp));
			}
		}
    	pw.println('>');

		if (m_values == null)
			pw.printXml(new MetricValue());
		else
			pw.printXml(m_values);

		pw.endTag(TAGNAME);
	}
    /**
     * Only the values are compared, slot by slot; a null slot matches only a null slot. Timestamp,
     * parent and nesting flag are ignored.
     */
    public boolean equals(Object o)
    {
		if (!(o instanceof ValueRow))
	    	return false;
		ValueRow row = (ValueRow) o;
		int nvals = m_values.size();
		if (nvals != row.m_values.size())
	    	return false;
		for (int i = 0; i < nvals; i++)
    	{
			Object v = m_values.elementAt(i);
			if (v == null)
	    	{
				if (row.m_values.elementAt(i) != null)
		    		return false;
	    	}
			else if (!v.equals(row.m_values.elementAt(i)))
	    		return false;
    	}
		return true;
	}
	
    /////////////////////////////////////////////////////////////////////////
    // methods required by the XmlParseable2 interface
    /////////////////////////////////////////////////////////////////////////
    
    public String getTagName()
    {
        return TAGNAME;
    }

    /////////////////////////////////////////////////////////////////////////

    public Map childTypes()
    {
        // MetricValue is the only child element declared for a row.
        HashMap ctmap = new HashMap();
        ctmap.put("MetricValue", "oracle.sysman.emSDK.emd.dtd.MetricValue");
        return ctmap;
    }
    
    /////////////////////////////////////////////////////////////////////////
    
    public void addSubElement(XmlParseable2 child)
            throws org.xml.sax.SAXException
    {
        // Other child types are logged and dropped, so parsing carries on.
        if (child instanceof MetricValue)
            addValue((MetricValue)child);
        else
            m_log.warn("Cannot add object of type " + child.getClass().getName() + "under " + TAGNAME);
    }
    
    /**
     * Text inside the element is ignored; a row's content comes only from MetricValue children.
     */
    public void characters(char[] ch, int start, int length) throws SAXException
    {
    }
    
    /////////////////////////////////////////////////////////////////////////
    // methods required by the XmlCondParseable interface
    /////////////////////////////////////////////////////////////////////////
    
    public void setParentElem(XmlParseable2 parent) throws SAXException
    {
        // One level of nesting is allowed. A row inside a MetricValue is marked nested, and if
        // that MetricValue already sits in a nested row, parsing fails.
        if (parent instanceof MetricValue)
        {
            MetricValue mv = (MetricValue)parent;
            if (mv.isNested())
                throw new org.xml.sax.SAXException("Further nesting of value rows not allowed");
            setNested(true);
        }
    }
    
    /////////////////////////////////////////////////////////////////////////
}
