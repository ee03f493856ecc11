/*
 * Holds one string value of a list, read from and written back as an XML element with a single
 * VALUE attribute and no children. A parser fills it through init and printXml writes it out
 * again; the text and child callbacks do nothing, so any nested content is dropped.
 */
package oracle.sysman.emSDK.emd.disc;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ListElem implements XmlPrintable, XmlParseable2
{

	public static final String TAGNAME = "ListElem";
	private static final String ATTR_VALUE = "VALUE";

	private String m_value;

	public ListElem()
	{
		m_value = null;
	}

	public ListElem(String value)
	{
		this();
		m_value = value;
	}

	/**
	 * An element without a VALUE attribute leaves m_value null, because SAX getValue returns null
	 * for an attribute that is not present.
	 */
	public void init(Attributes atts) throws SAXException
	{
		m_value = atts.getValue(ATTR_VALUE);
	}

	public String getValue()
	{
		return m_value;
	}

	public void setValue(String value)
	{
		m_value = value;
	}

	public void printXml(XmlPrintWriter pw)
	{
		pw.print('<');
		pw.print(TAGNAME);
		pw.printAttr(ATTR_VALUE, m_value);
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
		// list element has no children
	}

	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// list element has no children
	}
}
