/*
 * Holds the WHERE string of one discovery location, parsed from and printed as an XML element with
 * that single attribute. There are no children: childTypes returns null, and nested text or
 * elements are ignored.
 */
package oracle.sysman.emSDK.emd.disc;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Class representing a Location element found by reading a JC discovery job.
 */
public class Location implements XmlPrintable, XmlParseable2
{

	public static final String TAGNAME = "Location";
	private static final String ATTR_WHERE = "WHERE";

	private String m_where;

	public Location()
	{
		m_where = null;
	}

	public Location(String where)
	{
		this();
		m_where = where;
	}

	public void init(Attributes atts) throws SAXException
	{
		// A missing WHERE attribute sets m_where to null, replacing anything passed to the
		// constructor.
		m_where = atts.getValue(ATTR_WHERE);
	}

	public String where()
	{
		return m_where;
	}

	public void setWhere(String where)
	{
		m_where = where;
	}

	/**
	 * The start tag is written piece by piece so the attribute lands inside it, and endTag then
	 * closes the element.
	 */
	public void printXml(XmlPrintWriter pw)
	{
		pw.print('<');
		pw.print(TAGNAME);
		pw.printAttr(ATTR_WHERE, m_where);
		pw.print('>');
		pw.endTag(TAGNAME);
	}

	public String getTagName()
	{
		return TAGNAME;
	}

	public Map childTypes()
	{
		return null;
	}

	public void addSubElement(XmlParseable2 child) throws SAXException
	{
		// Location element has no children
	}

	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// Location element has no chidren
	}
}
