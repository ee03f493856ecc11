package oracle.sysman.emSDK.emd.dtd;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class reads and writes the AltSkipCondition XML element.
 */
public class AltSkipCondition
            implements XmlPrintable, XmlParseable, XmlParseable2
{
    /**
     * XML elem names
     */
    final static String TAGNAME             = "AltSkipCondition";

    /**
     * Attribute names
     */
    private static final String ATTR_METRIC = "METRIC";
    private static final String ATTR_COLUMN = "COLUMN";
    private static final String ATTR_ASSOCTARGET = "ASSOC_TARGET";

    /**
     * Internal, derived data.
     */
    private String m_metric = null;
    private String m_column = null;
    private String m_assocTarget = null;

    /**
     * Element/Object (re-)initializer -- reset data
     */
    public void init(Attributes attribs) throws SAXException
    {
	// METRIC and COLUMN are required: a missing or empty value throws SAXException and stops the
	// parse. ASSOC_TARGET is optional and may stay null.
	m_metric = attribs.getValue(ATTR_METRIC);
	if (m_metric == null || m_metric.equals(""))
            throw new SAXException("AltSkipCondition given null attribute value for METRIC");
	m_column = attribs.getValue(ATTR_COLUMN);
	if (m_column == null || m_column.equals(""))
            throw new SAXException("AltSkipCondition given null attribute value for COLUMN");
	m_assocTarget = attribs.getValue(ATTR_ASSOCTARGET);

    }

    /**
     * Get the AltSkipCondition metric name.
     * @return String The metric name associated with this alternate skip condition.
     */
    public String getMetric(){
	return m_metric;
    }

    /**
     * Get the AltSkipCondition column name.
     * @return String The column name associated with this alternate skip condition.
     */
    public String getColumn(){
	return m_column;
    }

    /**
     * Get the associated target, if set.
     * @return String The associated target.
     */
    public String getAssocTarget(){
	return m_assocTarget;
    }

    /*-------------------------------------------------------------------------
    // Methods as required by XmlPrintable
    //-----------------------------------------------------------------------*/

    /**
     * Method to print itself to the XmlPrintWriter.
     * The associated target is only written for 10.2 servers.
     */
    public void printXml(XmlPrintWriter pw)
    {
	// The version check decides whether ASSOC_TARGET is written at all. When
	// pw.compareServerVersion("10.2") is false, the attribute is left out even if it is set.
	boolean is102server = pw.compareServerVersion("10.2");
	pw.printIndent();
	pw.print('<');
	pw.print(TAGNAME);
	pw.printAttr(ATTR_METRIC, m_metric);
	pw.printAttr(ATTR_COLUMN, m_column);
	if (is102server)
	    pw.printAttr(ATTR_ASSOCTARGET, m_assocTarget);
	// The element is self-closing because it has no children or text.
	pw.println("/>");
    }


    /*-------------------------------------------------------------------------
    // Methods as required by XmlParseable2
    //-----------------------------------------------------------------------*/

    /**
     * Obtain XML tag name for the element that this one represents.
     */
    public String getTagName() {
	return TAGNAME;
    }

    /**
     * Obtain list of child element classes.
     */
    public Map childTypes() {
	// Returns null because no child elements are expected.
	return null;
    }

    /**
     * Add a sub element.  For this class, a no-op since this has no childen.
     */
    public void addSubElement(XmlParseable2 child) throws SAXException {
    }


    /**
     * Method to receive notification of characters.
     * This element has no character content, so this is a no-op.
     */
    public void characters(char[] ch, int start, int length)
        throws SAXException
    {

    }
}
