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
 * This class defines the data structure for discovery scope. It contains a list
 * of plugins and a list of locations for discovery.
 */
public class DiscoveryScope implements
    XmlPrintable,
    XmlParseable2
{
    public static final String TAGNAME = "DiscoveryScope";
    private static final Log4jLogger m_log =
        Log4jLogger.getLogger("emSDK.disc");
    private List m_plugins = null;
    private List m_locations = null;

    /**
     * constructor
     */
    public DiscoveryScope()
    {
        // Both lists start empty. The setters later replace them with the caller's list as given,
        // and the add methods then write into that list.
        m_plugins = new ArrayList();
        m_locations = new ArrayList();
    }

    // ************************************************************************
    // Getters and Setters
    // ************************************************************************

    /** List of Plugin objects */
    public List getPlugins()
    {
        return m_plugins;
    }

    public void setPlugins(List plugins)
    {
        // A null list is stored as is. getPluginTypes then returns an empty list, but addPlugin
        // would throw NullPointerException.
        m_plugins = plugins;
    }

    public void addPlugin(Plugin plugin)
    {
        m_plugins.add(plugin);
    }

    public void addPlugin(String plug)
    {
        // The name is wrapped in a new Plugin object.
        addPlugin(new Plugin(plug));
    }

    /** List of Location objects */
    public List getLocations()
    {
        return m_locations;
    }

    public void setLocations(List locations)
    {
        m_locations = locations;
    }

    public void addLocation(Location location)
    {
        m_locations.add(location);
    }

    public void addLocation(String loc)
    {
        addLocation(new Location(loc));
    }

    /**
     * get plugin types corresponding to all the plugins added to me.  This builds
     * an intermediary list
     *
     * @return list of plugins as string objects
     */
    public List getPluginTypes()
    {
        // A new list is built on each call, so changing it does not affect m_plugins. A null
        // plugin list gives an empty result. Every entry must be a Plugin or the cast throws.
        ArrayList types = new ArrayList();
        if (m_plugins != null)
        {
            Iterator pi = m_plugins.iterator();
            while (pi.hasNext())
            {
                Plugin plugin = (Plugin)pi.next();
                types.add(plugin.getName());
            }
        }
        return types;
    }

    /**
     * get all the location strings for the locations added to me
     *
     * @return list of Location objects as string objects
     */
    public List getLocationStrs()
    {
        // Same as getPluginTypes: a fresh list of where() results, empty when m_locations is null.
        ArrayList locs = new ArrayList();
        if (m_locations != null)
        {
            Iterator li = m_locations.iterator();
            while (li.hasNext())
            {
                Location loc = (Location)li.next();
                locs.add(loc.where());
            }
        }
        return locs;
    }

    // ************************************************************************
    // XmlPrintable interface methods
    // ************************************************************************

    /**
     * serialize me to xml
     */
    public void printXml(XmlPrintWriter pw)
    {
        pw.beginTag(TAGNAME);
        // Plugins are always written before locations, whatever order they were added in.
        pw.printXmlList(m_plugins);
        pw.printXmlList(m_locations);
        pw.endTag(TAGNAME);
    }

    // ************************************************************************
    // XmlParseable2 interface methods
    // ************************************************************************

    /**
     * get the name of the XML tag for this class as it appears in DTD files
     * @return the XML tag name
     */
    public String getTagName()
    {
        return TAGNAME;
    }

    /**
     * callback to handle attributes
     *
     * @param atts object with all the attributes as they appear in the DTD file
     */
    public void init(Attributes atts)
        throws SAXException
    {
    }

    /**
     * get all possible sub elements of this DTD class called during parsing.
     *
     * @return map of possible sub elements.  key is XML tag name and value is
     * Java class name
     */
    public Map childTypes()
    {
        HashMap ctmap = new HashMap();
        ctmap.put("Plugin",
                  "oracle.sysman.emSDK.emd.disc.Plugin");
        ctmap.put("Location",
                  "oracle.sysman.emSDK.emd.disc.Location");
        return ctmap;
    }

    /**
     * pass me a child (object of class from childTypes()) that was
     * successfully created for me during parsing.
     *
     * @param child sub element object
     */
    public void addSubElement(XmlParseable2 child)
        throws SAXException
    {
        if (child instanceof Plugin)
        {
            addPlugin((Plugin)child);
        }
        else if (child instanceof Location)
        {
            addLocation((Location)child);
        }
        else
        {
            // Unknown children are logged and dropped, and parsing continues.
            m_log.warn("Cannot add object of type " +
                       child.getClass().getName() +
                       " under " + TAGNAME);
        }
    }

    /**
     * @param ch the element character data
     * @param start the starting position in the array
     * @param length the number of characters to use from the array
     */
    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
    }
}
