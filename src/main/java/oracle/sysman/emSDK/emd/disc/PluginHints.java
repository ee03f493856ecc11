package oracle.sysman.emSDK.emd.disc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * All hints for one plugin, named by the PLUGIN attribute; the map getters resolve each hint
 * against a location.
 */
public class PluginHints implements XmlPrintable, XmlParseable2
{
    public static final String TAGNAME = "PluginHints";

    // default constructor
    public PluginHints()
    {
        // initialize values
        m_pluginHints = new ArrayList();
    }


    // constructor
    public PluginHints(String plugin)
    {
        this();
        
        m_plugin = plugin;
    }

    // XmlParseable2 methods
    public void init(Attributes atts) throws SAXException
    {
        m_plugin = atts.getValue(ATTR_PLUGIN);
    }


    // plugin accessors
    public String getPlugin()
    {
        return m_plugin;
    }
    
    // Gets the simple hints set for this location
    // Simple hints being defined by having a single value
    public Map getSimpleHints(String location)
    {
        // Keyed by hint name, so when two hints share a name the one later in the list replaces
        // the earlier.
        HashMap hints = new HashMap();
        // A null list, possible via setPluginHints, yields an empty map rather than null.
        if (m_pluginHints!=null)
        {
            Iterator phi = m_pluginHints.iterator();
            while (phi.hasNext())
            {
                PluginHint hint = (PluginHint)phi.next();
                if (hint.isSimpleValueForLocation(location)) // Although the hint may be a list, the override can specify a single value
                {
                    // The value is the matching override's if one exists for the location, else
                    // the hint's own.
                    hints.put(hint.getName(),hint.getValueForLocation(location));
                }
            }        
        }
        return hints;
    }
    

    public Map getListHints(String location)
    {
        HashMap hints = new HashMap();
        if (m_pluginHints!=null)
        {
            Iterator phi = m_pluginHints.iterator();
            while (phi.hasNext())
            {
                PluginHint hint = (PluginHint)phi.next();
                // The complement of getSimpleHints: for a given location each hint falls in
                // exactly one of the two maps.
                if (!hint.isSimpleValueForLocation(location))
                {
                    hints.put(hint.getName(),hint.getValuesForLocation(location));
                }
            }        
        }
        return hints;
    }
    
    
    // Gets the hints set for this location return String and List values as ValueObj
    public Map getAllHints(String location)
    {
        // Includes every hint whatever its shape; a hint with no value at all maps its name to
        // null.
        HashMap hints = new HashMap();
        if (m_pluginHints!=null)
        {
            Iterator phi = m_pluginHints.iterator();
            while (phi.hasNext())
            {
                PluginHint hint = (PluginHint)phi.next();
                // As a side effect this may create and store a ValueObj inside the hint or its
                // override.
                hints.put(hint.getName(),hint.getValueObjForLocation(location));
            }        
        }
        return hints;
    } 
    
    
    // plugin hints accessors
    public List getPluginHints()
    {
        return m_pluginHints;
    }

    public void setPluginHints(List pluginHints)
    {
        m_pluginHints = pluginHints;
    }

    public void addPluginHint(PluginHint pluginHint)
    {
        // Depends on the list from the default constructor, which PluginHints(String) also runs.
        m_pluginHints.add(pluginHint);
    }
    
    public void printXml(XmlPrintWriter pw)
    {
        pw.print('<');
        pw.print(TAGNAME);
        pw.printAttr(ATTR_PLUGIN, m_plugin);
        pw.print('>');
        pw.printXmlList(m_pluginHints);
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
     * @return The registered child element types
     */
    public Map childTypes()
    {
        HashMap ctmap = new HashMap();
        ctmap.put("PluginHint", "oracle.sysman.emSDK.emd.disc.PluginHint");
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
        if (child instanceof PluginHint)
        {
            // Hints keep document order, which decides which duplicate name wins in the map
            // getters.
            addPluginHint( (PluginHint)child );
        }
        else
        {
            m_log.warn("Cannot add object of type "+child.getClass().getName()+" under "+TAGNAME);
        }
    }

    // ----------------------------------------------------------------
    /** SAX parser characters received handler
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
    private static final String ATTR_PLUGIN = "PLUGIN";

    // member variables
    private String m_plugin = null;
    private List m_pluginHints = null;

    // log
    private static final Log4jLogger m_log =
        Log4jLogger.getLogger("emSDK.disc");
}
