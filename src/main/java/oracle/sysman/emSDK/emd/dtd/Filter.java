/*
 * Represents a Filter element: a column name, a comparison operator stored as an index into
 * Condition.OPERATORS, a value taken from the element text, and an AFTER_SEVERITY_CHECKING flag.
 * init reads the attributes and characters sets the value. checkValid then resolves the column
 * against a Metric and rejects MATCH or CONTAINS on number columns. printXml writes the filter
 * back out, with the operator as its name.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Map;

import oracle.sysman.emSDK.util.jdk.ObjUtil;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Filter implements Cloneable, XmlPrintable, XmlParseable2
{

  private static final Category m_log   = Category.getInstance("emd.collector");

  public final static String TAGNAME = "Filter"; //No I18N

  // Attribute names
  private static final String ATTR_COLUMN_NAME         = "COLUMN_NAME"; //No I18N
  private static final String ATTR_OPERATOR            = "OPERATOR"; //No I18N
  private static final String ATTR_AFTER_SEVERITY_CHECKING="AFTER_SEVERITY_CHECKING"; //No I18N


  /**
   * Column index found by checkValid. It stays 0 until checkValid runs.
   */
  private int         m_filterColumnId=0;
  /**
   * Column type from the metric. It stays -1 until checkValid runs.
   */
  private int         m_filterColumnType=-1;
  /**
   * Index into Condition.OPERATORS. It stays -1 until an operator is set.
   */
  private int         m_operator=-1;

  private boolean	  m_after_severity_checking = false;

  private String      m_columnName = null;
  private String      m_value = null;

  public void init(Attributes attribs) throws SAXException
  {
    setColumnName(attribs.getValue(ATTR_COLUMN_NAME));
    setOperator(attribs.getValue(ATTR_OPERATOR));

    // Boolean.valueOf is true only for "true" in any case, so a missing attribute gives false.
    m_after_severity_checking  = Boolean.valueOf(attribs.getValue(ATTR_AFTER_SEVERITY_CHECKING)).booleanValue();

  }

  /**
   * A null or empty name throws, so any Filter that got through init has a column name.
   */
  public void setColumnName(String name) throws SAXException
  {
		if(name!=null && !name.equals("")) { //No I18N
	  	m_columnName = name;
		}
		else {
	  	throw new SAXException("Filter can't be null attribute value of "+ATTR_COLUMN_NAME);
		}
  }

  public void setOperator(int operator) throws SAXException
  {
    // The range check lets checkValid and printXml index OPERATORS directly.
    if (operator < 0 || operator >= Condition.OPERATORS.length) {
      throw new SAXException("Invalid operator :" + operator);
    }
    m_operator = operator;
  }

  /**
   * A missing or empty operator defaults to OPERATORS[1]. Otherwise the string must equal an entry
   * exactly, including case. For example, a string equal to OPERATORS[3] sets m_operator to 3.
   */
  public void setOperator(String strOperator) throws SAXException
  {
    if(strOperator==null || strOperator.equals("")){
      strOperator=Condition.OPERATORS[1];
      m_log.info("In setOperator. operator is null.hence defaulting to " + Condition.OPERATORS[1]);
    }

		for (int op = 0; op < Condition.OPERATORS.length; op++)
		{
			if (Condition.OPERATORS[op].equals(strOperator))
			{
			  setOperator(op);
			  return;
			}
		}
		throw new SAXException("Invalid operator :" + strOperator);
  }

  public String getColumnName()
  {
    return m_columnName;
  }

  public int getOperator()
  {
    return m_operator;
  }

  public String getValue()
  {
    return m_value;
  }

  public void setValue(String value)
  {
    m_value = value;
  }


	/**
	 * Looks up the column in the metric and stores its index and type as side effects. A negative
	 * index means the column was not found, which throws.
	 */
	void checkValid(Metric metric) throws SAXException
  {
  	if(metric==null) {
    	throw new SAXException("no metric defined for this condition");
  	}

		if(m_columnName!=null && !m_columnName.equals("")) {
			m_filterColumnId= metric.findColumnId(m_columnName);

			//m_filterColumnType is decided based on metric column type
			if(m_filterColumnId<0) {
			  throw new SAXException(m_columnName + " is not valid column");
			}

			m_filterColumnType = metric.getColumnType(m_filterColumnId);

			// MATCH and CONTAINS are rejected on columns of type TYPEID_NUMBER.
			if(m_filterColumnType==Metric.TYPEID_NUMBER &&
			   (m_operator==Condition.MATCH || m_operator==Condition.CONTAINS)) {
			  throw new SAXException(Condition.OPERATORS[m_operator] +
			                          " not a valid operator on "+m_columnName);
			}
		}
		else {
	  	throw new SAXException(ATTR_COLUMN_NAME+ " can't not be null");
		}
  }

  /**
   * Returns shallow clone object
   */
  protected Object clone() throws CloneNotSupportedException
  {
    //No deep cloning required. return shallow clone
    return super.clone();
  }

  /**
   *  Defines equality
   */
  public boolean equals(Object o)
  {
    //Properties
    if (!(o instanceof Filter)) return false;
    // Column index and type are not compared, only the parsed column name, operator, value and
    // flag.
    Filter t = (Filter)o;
    if (!ObjUtil.equals(m_columnName, t.m_columnName))return false;
    if (m_operator != t.m_operator) return false;
    if (!ObjUtil.equals(m_value, t.m_value))return false;
    if (t.m_after_severity_checking != m_after_severity_checking)return false;

    return true;
  }

  /**
   * Print in XML
   */
  public void printXml(XmlPrintWriter pw)
  {
    pw.printIndent();
    pw.print('<');
    pw.print(TAGNAME);

    pw.printAttr(ATTR_COLUMN_NAME, getColumnName());
    // The operator is written by name, the form setOperator(String) reads back.
    pw.printAttr(ATTR_OPERATOR, Condition.OPERATORS[m_operator]);
    // The flag is omitted when false, and init reads its absence back as false.
    if (m_after_severity_checking) {
      pw.printAttr(ATTR_AFTER_SEVERITY_CHECKING, m_after_severity_checking);
    }
    pw.print('>');
    pw.printPCData(m_value);
    pw.endTag(TAGNAME);
  }


  public String getTagName()
  {
    return TAGNAME;
  }

  /**
   * Returns mapping from tag names (child node names) to the class names of
   * the objects represented by the nodes that can occur under this element.
   * @return mapping from child tag names to full package-qualified class
   * names; null, as this element has no children objects.
   */
  public Map childTypes()
  {
    return null;
  }

  /**
   * Method unparsed CharData
   */
  public void characters( char[] ch, int start, int length )
       throws SAXException
  {
    // Each call replaces the value instead of appending to it.
    setValue(new String(ch, start, length));
  }

  /**
   * Adds the child object for the given tag just parsed
   */
  public void addSubElement(XmlParseable2 child) throws SAXException
  {
  }
}
