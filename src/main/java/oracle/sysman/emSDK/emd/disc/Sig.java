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
 * A named signature holding one SigValue per plugin; the getters look up the entry whose PLUGIN
 * matches.
 */
public class Sig implements XmlPrintable, XmlParseable2
{
    public static final String TAGNAME = "Sig";
    
    // default constructor
    public Sig()
    {
        // Initialize values
        m_sigValues = new ArrayList();
    }
    
    // constructor
    public Sig(String name)
    {
        this();
        m_name = name;
    }

    // XmlParseable2 methods
    public void init(Attributes atts) throws SAXException
    {
        m_name = atts.getValue(ATTR_NAME);
    }


    // Name accessors
    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }
    
    // Value accessors

    // Gets the signature value for the given plugin
    public String getPluginSig(String plugin)
    {
        // Null both when no SigValue matches the plugin and when the match has no value.
        String value = null;
        SigValue sig = findSigForPlugin(plugin);
        if (sig!=null)
        {
            value = sig.getValue();
        }
        return value;
    }
    
    public List getPluginListSig(String plugin)
    {
        List value = null;
        SigValue sig = findSigForPlugin(plugin);
        if (sig!=null)
        {
            // Goes through SigValue.getValues, which builds a ValueObj from the VALUE attribute
            // when needed.
            value = sig.getValues();
        }
        return value;
    }
    
    public ValueObj getPluginObjSig(String plugin)
    {
        ValueObj value = null;
        SigValue sig = findSigForPlugin(plugin);
        if (sig!=null)
        {
            // May create and store a ValueObj inside the SigValue when only VALUE was given.
            value = sig.getValueObj();
        }
        return value;
    }
    
    private SigValue findSigForPlugin(String plugin)
    {
        // A null list, possible via setSigValues, means no match.
        if (m_sigValues==null)
            return null;
        SigValue retval = null;
        Iterator svi = m_sigValues.iterator();
        while (svi.hasNext())
        {
            SigValue sigval = (SigValue)svi.next();
            // Exact string match; if several entries name the same plugin, the first in list order
            // wins.
            if (sigval.getPlugin().equals(plugin))
            {
                retval=sigval;
                break;
            }
        }
        return retval;
    }
    
    // get/set for SigValues list
    
    public List getSigValues()
    {
        return m_sigValues;
    }
    
    public void setSigValues(List sigValues)
    {
        m_sigValues = sigValues;
    }
    
    public void addSigValue(SigValue sigValue)
    {
        // Uses the list from the default constructor; Sig(String) chains to it.
        m_sigValues.add(sigValue);
    }
    
    public void printXml(XmlPrintWriter pw)
    {
        pw.print('<');
        pw.print(TAGNAME);
        pw.printAttr(ATTR_NAME, m_name);
        pw.print('>');
        pw.printXmlList(m_sigValues);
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
        ctmap.put("SigValue", "oracle.sysman.emSDK.emd.disc.SigValue");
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
        if (child instanceof SigValue)
        {
            // Entries keep document order, which decides the winner among duplicates in
            // findSigForPlugin.
            addSigValue((SigValue)child);
        }
        else
        {
            // Unknown children are logged and skipped, not fatal.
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
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // ignore
    }

    // constants

    // attribute names
    private static final String ATTR_NAME = "NAME";
    
    // log
    private static final Log4jLogger m_log = Log4jLogger.getLogger("emSDK.disc");
    
    // member variables
    private String m_name = null;
    private List m_sigValues = null;
}
