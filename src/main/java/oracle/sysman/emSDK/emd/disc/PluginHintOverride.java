package oracle.sysman.emSDK.emd.disc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A per-location replacement for a PluginHint value, chosen when its WHERE attribute equals the
 * requested location.
 */
public class PluginHintOverride implements XmlPrintable, XmlParseable2
{
  
    public static final String TAGNAME = "PluginHintOverride";

    // Constructor
    public PluginHintOverride()
    {
        // empty
    }
    
    // value accessors
    public String getWhere()
    {
        return m_where;
    }

    // value accessors
    public String getValue()
    {
        // A ValueObj child, if present, wins over the VALUE attribute.
        if (m_valueObj==null)
            return m_value;
        else
            return m_valueObj.getValue();
    }

    // Is this a simple value
    public boolean isSimpleValue()
    {
        if (m_valueObj==null)
            return true;
        else        
            return m_valueObj.isSimpleValue();
    }

    // Get the list of values, if it was originally a list, will return null otherwise
    public List getValues()
    {
        // Unlike getValueObj, this does not build a ValueObj from VALUE, so an override given only
        // as an attribute returns null here.
        if (m_valueObj==null)
            return null;
        else        
            return m_valueObj.getValues();
    }

    public void setValueObj(ValueObj valueObj)
    {
        m_valueObj = valueObj;
    }
        
    public ValueObj getValueObj()
    {
        // Builds and keeps a ValueObj from the VALUE attribute on first call; returns null when
        // neither is set.
        if (m_valueObj==null && m_value!=null)
        {
            // If we created it from the value attribute, create a ValueObj
            m_valueObj = new ValueObj(m_value);
        }
        return m_valueObj;
    }
    

    // XmlParseable2 methods
    public void init(Attributes atts) throws SAXException
    {
        // WHERE is the key PluginHint matches locations against; an absent attribute leaves it
        // null.
        m_where = atts.getValue(ATTR_WHERE);
        m_value = atts.getValue(ATTR_VALUE);
    }


    public void printXml(XmlPrintWriter pw)
    {
        pw.print('<');
        pw.print(TAGNAME);
        pw.printAttr(ATTR_WHERE, m_where);
        pw.printAttr(ATTR_VALUE, m_value);
        pw.print('>');
        pw.printXml(m_valueObj);
        pw.endTag(TAGNAME);
    }
    

    // ---- Implement XmlParseable interface -------
    
    // ----------------------------------------------------------------
    /** Gets the XML tag name for this class
     * 
     * @return  The tag name
     */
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
        HashMap ctmap = new HashMap();
        ctmap.put("ValueObj", "oracle.sysman.emSDK.emd.disc.ValueObj");
        return ctmap;
    }

    
    // ----------------------------------------------------------------
    /** Add sub-element <br>
     * 
     * @param   child   The child element to add
     * @throws  SAXException
     */
    public void addSubElement(XmlParseable2 child) throws SAXException
    {
        if (child instanceof ValueObj)
        {
            // Only the last ValueObj child is kept.
            setValueObj( (ValueObj)child );
        }
        else
        {
            // Other child types are logged and ignored, not fatal.
            m_log.warn("Cannot add object of type "+child.getClass().getName()+" under "+TAGNAME);
        }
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
        throws org.xml.sax.SAXException
    {
        // ignore it
    }

    // constants
    private static final String ATTR_WHERE = "WHERE";
    private static final String ATTR_VALUE = "VALUE";

    // member variables
    private String m_where = null;
    private String m_value = null;
    private ValueObj m_valueObj = null;

    // log
    private static final Log4jLogger m_log = Log4jLogger.getLogger("emSDK.disc");

}
