package oracle.sysman.emSDK.emd.disc;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Holds one plugin name, read from and written back as the NAME attribute of a Plugin element; it
 * takes no child elements.
 */
public class Plugin implements XmlPrintable, XmlParseable2
{
    public static final String TAGNAME = "Plugin";

    // attribute names
    private static final String ATTR_NAME = "NAME";

    // default constructor
    public Plugin()
    {
        // empty
    }

    // constructor
    public Plugin(String name)
    {
        this();

        // set values
        m_name = name;
    }

    // XmlParseable2 methods
    public void init(Attributes atts) throws SAXException
    {
        // SAX returns null for an absent attribute, so m_name stays null when NAME is missing.
        m_name = atts.getValue(ATTR_NAME);
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public void printXml(XmlPrintWriter pw)
    {
        // The element is written by hand: open tag, NAME attribute, then the closing tag, with no
        // body between.
        pw.print('<');
        pw.print(TAGNAME);
        pw.printAttr(ATTR_NAME, m_name);
        pw.print('>');
        pw.endTag(TAGNAME);
    }

    public String getTagName()
    {
        return TAGNAME;
    }

    // ----------------------------------------------------------------
    /** Gets the child types for this instance. <br>
     *
     * A value of <code>null</code> indicates no direct child types. <br>
     *
     * The <code>Map</code> maps the child tag names to child class names
     * (if <code>String</code>) or <code>Class</code> objects (if <code>Class</code>).
     * If the child is a simple type (String or Integer, etc) specify the class name
     * as the empty string i.e. ""
     * <pre>
     *
     *     Map result = new HashMap();
     *
     *     result.put( "tag1", "" ); //- signals a simple type
     *     result.put( "tag2", "com.company.ChildClass1" );
     *     result.put( "tag3", ChildClass2.class);
     *     return result;
     *
     * </pre>
     * <br>
     *
     * NOTE: The above is a pseudo interface. <br>
     * NOTE: The use of <code>Class<code> objects allows the use of <as name=class mapping>
     *
     * @return The registered child types
     */
    public Map childTypes()
    {
        // No child element types are registered here, so Plugin maps no nested tags to classes.
        return null;
    }

    // ----------------------------------------------------------------
    /** Add sub-element <br>
     * 
     * Can skip down as only contains simple types
     * 
     * @param   child   The child element to add
     * @throws  SAXException
     */
    public void addSubElement(XmlParseable2 child) throws SAXException
    {
        // no-op
    }

    // ----------------------------------------------------------------
    /** SAX parser characters received handler
     * 
     * Can skip down as only contains simple types
     * 
     * @param ch The characters from the XML document.
     * @param start The start position in the array.
     * @param length The number of characters to read from the array.
     */
    public void characters(char[] ch, int start, int length)
            throws SAXException
    {
        // no-op
    }
  
    // member variables
    private String m_name = null;
}
