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
 * holds a list of named signatures (Sig objects); each signature carries
 * values set per plugin.
 */
public class DiscoverySignature implements
    XmlParseable2,
    XmlPrintable
{
    public static final String TAGNAME = "DiscoverySignature";

    private static final Log4jLogger m_log =
        Log4jLogger.getLogger("emSDK.disc");

    /** list of Sig objects */
    private List m_sigs = null;

    /**
     * constructor
     */
    public DiscoverySignature()
    {
        // Starts empty. setSigs may later replace it, even with null, which findSig treats as no
        // signatures.
        m_sigs = new ArrayList();
    }

    /**
     * get the value for given signature name as set by given plugin
     *
     * @param signame signature name
     * @param plugin plugin name
     * @return sig value or null if not found
     */
    public String getValue(String signame, String plugin)
    {
        // Two-step lookup: first the signature by name, then the value that plugin set in it. The
        // result is null when no signature has that name.
        String retval = null;

        Sig sig = findSig(signame);
        if (sig != null)
        {
            retval = sig.getPluginSig(plugin);
        }

        return retval;
    }

    /**
     * get the list of string values for given signature name as set by given plugin
     *
     * @param signame signature name
     * @param plugin plugin name
     * @return sig list or null if not found
     */
    public List getValues(String signame, String plugin)
    {
        // Same lookup as getValue, but returns the plugin's list form of the value.
        List retval = null;

        Sig sig = findSig(signame);
        if (sig != null)
        {
            retval = sig.getPluginListSig(plugin);
        }

        return retval;
    }

    /**
     * get the value object for given signature name as set by given plugin
     *
     * @param signame signature name
     * @param plugin plugin name
     * @return ValueObj sig value or null if not found
     */
    public ValueObj getValueObj(String signame, String plugin)
    {
        // Same lookup as getValue, but returns the plugin's ValueObj form.
        ValueObj retval = null;

        Sig sig = findSig(signame);
        if (sig != null)
        {
            retval = sig.getPluginObjSig(plugin);
        }

        return retval;
    }

    /**
     * find the sig for given signature name
     *
     * @param signame signature name
     * @return sig object or null
     */
    private Sig findSig(String signame)
    {
        // A null list from setSigs matches nothing instead of throwing.
        if (m_sigs == null)
        {
            return null;
        }

        Sig retval = null;
        Iterator si = m_sigs.iterator();
        while (si.hasNext())
        {
            Sig sig = (Sig)si.next();
            // The first match wins, so with duplicate names the later Sig is never returned. A
            // null signame matches nothing, but a Sig whose name is null throws
            // NullPointerException here.
            if (sig.getName().equals(signame))
            {
                retval = sig;
                break;
            }
        }
        return retval;
    }

    /** GETTERS/SETTERS **/

    /** List of Sig objects */
    public List getSigs()
    {
        return m_sigs;
    }

    public void setSigs(List sigs)
    {
        m_sigs = sigs;
    }

    public void addSig(Sig sig)
    {
        // The name is not checked against existing entries, so a duplicate is kept but is
        // unreachable through findSig.
        m_sigs.add(sig);
    }

    // XmlPrintable implementation
    // ============================================

    /**
     * serialize me to xml
     */
    public void printXml(XmlPrintWriter pw)
    {
        pw.beginTag(TAGNAME);
        pw.printXmlList(m_sigs);
        pw.endTag(TAGNAME);
    }

    // XmlParseable2 implementation
    // ============================================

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
        ctmap.put("Sig",
                  "oracle.sysman.emSDK.emd.disc.Sig");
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
        if (child instanceof Sig)
        {
            addSig((Sig)child);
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
