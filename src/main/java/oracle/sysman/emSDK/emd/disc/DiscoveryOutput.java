package oracle.sysman.emSDK.emd.disc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.emd.dtd.AssocTargetInstance;
import oracle.sysman.emSDK.emd.dtd.DiscoveryWarning;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * holds the targets, associations, warnings and config data reported by
 * discovery
 */
public class DiscoveryOutput implements
    DiscoveryOutputIF,
    XmlPrintable,
    XmlParseable2
{
    /** XML tag name */
    public static final String TAGNAME = "DiscoveryOutput";

    private static final Log4jLogger m_log =
        Log4jLogger.getLogger("emSDK.disc");

    /** list of TargetInstance objects */
    private List m_targets = null;

    /** list of AssocTargetInstance objects */
    private List m_assocs = null;

    /** list of DiscoveryWarning objects */
    private List m_warnings = null;

    /** list of ConfigData objects */
    private List m_configs = null;

    /**
     * constructor
     */
    public DiscoveryOutput()
    {
        // All four lists start empty and no method replaces them, so the add methods and getters
        // never see a null list.
        m_targets = new ArrayList();
        m_assocs = new ArrayList();
        m_warnings = new ArrayList();
        m_configs = new ArrayList();
    }

    /**
     * add a new target instance to the output
     *
     * @param target target instance object
     */
    public void addTarget(TargetInstance target)
    {
        m_targets.add(target);
    }

    /**
     * add all entries in given list of target instances to the output
     *
     * @param targets list with entries
     */
    public void addTargets(List targets)
    {
        // A null list adds nothing. Null entries inside the list pass the cast and are added as
        // null.
        if (targets == null)
        {
            return;
        }
        Iterator ti = targets.iterator();
        while (ti.hasNext())
        {
            // Each entry must be a TargetInstance. Any other type throws ClassCastException
            // partway through, and the entries before it stay added.
            TargetInstance target = (TargetInstance)ti.next();
            addTarget(target);
        }
    }

    /**
     * add a new association target instance to the output
     *
     * @param assoc association target instance object
     */
    public void addAssoc(AssocTargetInstance assoc)
    {
        m_assocs.add(assoc);
    }

    /**
     * add all entries in given list of association target instances to
     * the output
     *
     * @param assocs list with entries
     */
    public void addAssocs(List assocs)
    {
        if (assocs == null)
        {
            return;
        }
        Iterator ai = assocs.iterator();
        while (ai.hasNext())
        {
            AssocTargetInstance assoc = (AssocTargetInstance)ai.next();
            addAssoc(assoc);
        }
    }

    /**
     * add a new warning object to the output
     *
     * @param warning the warning
     */
    public void addWarning(DiscoveryWarning warning)
    {
        m_warnings.add(warning);
    }

    /**
     * add all entries in given list of warnings to the output
     *
     * @param warnings list with entries
     */
    public void addWarnings(List warnings)
    {
        if (warnings == null)
        {
            return;
        }
        Iterator wi = warnings.iterator();
        while (wi.hasNext())
        {
            DiscoveryWarning warning = (DiscoveryWarning)wi.next();
            addWarning(warning);
        }
    }

    /**
     * add a new config file record to the output
     */
    public void addConfigFile(ConfigData config)
    {
        m_configs.add(config);
    }

    /**
     * add a new config file record to the output
     *
     * @param name config file name
     */
    public void addConfigFile(String name)
    {
        addConfigFile(new ConfigData(name));
    }

    /**
     * add all entries in given list of ConfigData objects to the output
     *
     * @param configs list with entries
     */
    public void addConfigFiles(List configs)
    {
        if (configs == null)
        {
            return;
        }
        Iterator ci = configs.iterator();
        while (ci.hasNext())
        {
            Object config = ci.next();
            // Entries may mix String names and ConfigData objects. A string is wrapped in a new
            // ConfigData. Anything else is cast, so a wrong type throws ClassCastException, and a
            // null entry is added as null.
            if (config instanceof String)
            {
                addConfigFile((String)config);
            }
            else
            {
                addConfigFile((ConfigData)config);
            }
        }
    }


    /** GETTERS **/

    /**
     * @return return target list
     */
    public List getTargets()
    {
        // This is the live list, not a copy, so caller changes show up in this output and in
        // printXml.
        return m_targets;
    }

    /**
     * @return return assoc list
     */
    public List getAssocs()
    {
        return m_assocs;
    }

    /**
     * @return return warning list
     */
    public List getWarnings()
    {
        return m_warnings;
    }

    /**
     * @return return config list
     */
    public List getConfigs()
    {
        return m_configs;
    }

    /** XmlPrintable implementation **/

    /**
     * XML serialization method
     *
     * @param pw where to serialize to
     */
    public void printXml(XmlPrintWriter pw)
    {
        pw.beginTag(TAGNAME);
        // Children are written grouped by kind in this fixed order: targets, associations,
        // warnings, configs. Add or parse order across kinds is not kept.
        pw.printXmlList(m_targets);
        pw.printXmlList(m_assocs);
        pw.printXmlList(m_warnings);
        pw.printXmlList(m_configs);
        pw.endTag(TAGNAME);
    }

    /** XmlParseable2 implementation **/

    /**
     * @return get the name of the XML tag for this class as it appears in DTD files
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
    public void init(Attributes atts) throws SAXException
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
        // Keys must match the XML tag names, so the tag "Target" maps to TargetInstance.
        ctmap.put("Target",
                  "oracle.sysman.emSDK.emd.dtd.TargetInstance");
        ctmap.put("AssocTargetInstance",
                  "oracle.sysman.emSDK.emd.dtd.AssocTargetInstance");
        ctmap.put("DiscoveryWarning",
                  "oracle.sysman.emSDK.emd.dtd.DiscoveryWarning");
        ctmap.put("ConfigData",
                  "oracle.sysman.emSDK.emd.disc.ConfigData");
        // A Targets child is created during parsing, but addSubElement discards it, so nothing
        // from it is added here.
        ctmap.put("Targets",
                  "oracle.sysman.emSDK.emd.disc.Targets");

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
        if (child instanceof TargetInstance)
        {
            addTarget((TargetInstance)child);
        }
        else if (child instanceof AssocTargetInstance)
        {
            addAssoc((AssocTargetInstance)child);
        }
        else if (child instanceof DiscoveryWarning)
        {
            addWarning((DiscoveryWarning)child);
        }
        else if (child instanceof ConfigData)
        {
            addConfigFile((ConfigData)child);
        }
        else if (child instanceof Targets)
        {
            // Targets elements are accepted and ignored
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
