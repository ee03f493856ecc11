package oracle.sysman.emSDK.emd.dtd;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Represents the time unit DTD.
 */
public abstract class TimeUnit
	implements XmlParseable, XmlPrintable, Cloneable
{

    private static final Category M_LOG = Category.getInstance("emd.scheduler");

    /**
     * Time unit attribute name.
     */
    private static final String ATTR_TIME_UNIT = "TIME_UNIT";

    /**
     * The minute value.
     */
    public static final String ATTRV_MIN      = "Min";
    /**
     * The hour value.
     */
    public static final String ATTRV_HOUR     = "Hr";
    /**
     * The day value.
     */
    public static final String ATTRV_DAY   = "Day";
    /**
     * The sec value.
     */
    public static final String ATTRV_SEC   = "Sec";
    /**
     * The time unit string.
     */
    private String   m_strTimeUnit  = ATTRV_MIN;
    /**
     * The length of the time unit.
     */
    private int      m_timeLength   = 5;
    /**
     * The length of the subclass time unit in seconds.
     */
    private int      m_unitInSec    = 60;


    /**
     * Does nothing.
     * @param length The length of this time unit.
     */
    public static void setMinimumTimeLength(int length) {}

    /**
     * The tagName is abstact, to be implemented by a subclass.
     * @return The tag name used by the subclass.
     */
    abstract String getTagName();

    /**
     * The length attribute name is abstract, to be implemented by a subclass.
     * @return The time length attribute name used by the subclass.
     */
    abstract String getLengthAttrName();
    /**
     * @return The time unit string.
     */
    public String getTimeUnit()
    {
	return m_strTimeUnit;
    }

    /**
     * @return The time length.
     */
    public int getTimeLength()
    {
	return m_timeLength;
    }

    /**
     * @return The time length in seconds.
     */
    public int getLengthInSec()
    {
	// Example: the defaults of 5 Min give 300. This is int arithmetic, so with Day units any
	// length above 24855 exceeds the int range and wraps.
	return m_unitInSec * m_timeLength;
    }

    /**
     * @param timeUnit The new time unit for this Time Unit.
     */
    public void setTimeUnit(String timeUnit) throws SAXException
    {
	if (timeUnit == null)
	    throw new SAXException("TIME_UNIT can not be null");

	// The comparison ignores case, but the caller's spelling is stored and printed as given.
	if (timeUnit.equalsIgnoreCase(ATTRV_MIN))
		m_unitInSec = 60;
	else if (timeUnit.equalsIgnoreCase(ATTRV_SEC))
		m_unitInSec = 1;
	else if (timeUnit.equalsIgnoreCase(ATTRV_HOUR))
		m_unitInSec = 3600;
	else if (timeUnit.equalsIgnoreCase(ATTRV_DAY))
		m_unitInSec = 3600 * 24;
	else
		throw new SAXException("not a valid time_unit: " + timeUnit);

	// Assigned only after validation, so a rejected unit leaves both fields unchanged.
	m_strTimeUnit	= timeUnit;
    }


    /**
     * @param len The new time length for this TimeUnit.
     */
    public void setTimeLength(int len) throws SAXException
    {
	// Zero and negative lengths are rejected; there is no upper bound.
	if (len <= 0)
		throw new SAXException("invalid time length:" + len);

	this.m_timeLength = len;
    }

    /**
     * Parse the attributes to initialize the TimeUnit. (implements XmlParseable)
     * @param attribs The attribute list to parse.
     * does not allow a value of 0, throw an exception if we get 0
     */
    public void init(Attributes attribs) throws SAXException
    {
	String tmp = attribs.getValue(getLengthAttrName());

	if (tmp == null || tmp.length() == 0)
	    throw new SAXException(getLengthAttrName() + " can't be null");
	try
	{
	    // The length is set before the unit. A non-positive number raises setTimeLength's own
	    // SAXException, not the "Invalid value" one.
	    setTimeLength(Integer.parseInt(tmp));
	}
	catch (NumberFormatException e)
	{
	    throw new SAXException("Invalid value: " + tmp);
	}

	tmp = attribs.getValue(ATTR_TIME_UNIT);

	// A missing or empty TIME_UNIT defaults to minutes.
	if (tmp == null || tmp.length() == 0)
	    tmp = ATTRV_MIN;

	setTimeUnit(tmp);
    }

    public void printXml(XmlPrintWriter pw)
    {
	pw.printIndent();
	pw.print('<');
	pw.print(getTagName());
	// Writes the length and unit as stored, not the total in seconds.
	pw.printAttr(getLengthAttrName(), this.m_timeLength);
	pw.printAttr(ATTR_TIME_UNIT, this.m_strTimeUnit);
	pw.println("/>");
    }

    public boolean equals(Object obj)
    {
	if (obj == null || !(obj instanceof TimeUnit))
	    return false;

	// Equality is by total seconds only, so 60 Sec equals 1 Min, and instances of different
	// subclasses can be equal.
	return ((TimeUnit)obj).getLengthInSec() == getLengthInSec();
    }

    /**
     * Implementation of Cloneable.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    /**
     * Implementation of XmlParseable.
     */
    public Map childTypes()
    {
        return null;
    }

    /**
     * Implementation of XmlParseable.
     * do nothing
     */
    public void addSubElement(XmlParseable2 child) throws SAXException
    {
    }

    /**
     * Implementation of XmlParseable.
     * do nothing
     */
    public void characters(char[] ch, int start, int length)
	throws SAXException
    {
    }
}
