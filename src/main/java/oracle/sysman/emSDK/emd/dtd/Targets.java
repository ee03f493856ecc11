package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * In-memory representation of the Targets DTD.
 *
 */
public class Targets implements XmlPrintable, XmlParseable, XmlParseable2
{

    /**
     * The tag name in the DTD.
     */
    public static final String TAGNAME = "Targets";

    private static final Category M_LOG = Category.getInstance("emd.targets");

    /**
     * The agent seed attribute name.
     */
    private static final String ATTR_AGENT_SEED = "AGENT_SEED";

    /**
     * The agent token attribute name.
     */
    private static final String ATTR_AGENT_TOKEN = "AGENT_TOKEN";

    /**
     * Agent seed.
     */
    private String m_agentSeed = null;

    private String m_agentToken = null;

    /**
     * List of targets as TargetInstance's.
     */
    private Vector m_targets = new Vector();



    /**
     * SAX parsing constructor.
     */
    public void init(Attributes attribs) throws SAXException
    {
        // Either attribute may be missing. When both are present the token wins and the seed is
        // dropped.
        m_agentSeed = attribs.getValue(ATTR_AGENT_SEED);
        m_agentToken = attribs.getValue(ATTR_AGENT_TOKEN);
        /*
         * A Targets document can contain at most one of agent-seed or agent-token.
         */
        if ((null != m_agentToken)) {
            m_agentSeed = null;
        }
    }

    /**
     * @return The agentSeed value in this XML document.
     */
    public String getAgentSeed() {
        return m_agentSeed;
    }

    /**
     *
     * @return Agent-token stored in this XML document.
     */
    public String getAgentToken() {
      return m_agentToken;
    }

    /**
     * Add a TargetInstance.
     */
    public void addTarget(TargetInstance target) {
        m_targets.addElement(target);
    }

    /**
     * @return The list of TargetInstance members of this class.
     */
    public Vector getTargets()
    {
        // Returns the internal Vector, not a copy, so callers' changes alter this document.
        return m_targets;
    }



    public void printXml(XmlPrintWriter pw)
    {
        pw.print('<');
        pw.print(TAGNAME);
	/*
	 * Targets can contain either the agent-seed atribute, or the agent-token attribute,
	 * but never both at the same time.
	 */
        pw.printAttr(ATTR_AGENT_TOKEN, m_agentToken);
        pw.printAttr(ATTR_AGENT_SEED, m_agentSeed);
        pw.println('>');
        pw.indentIn();
        // Targets are nested one indent level inside the root tag.
        pw.printXml(m_targets);
        pw.indentOut();
        pw.endTag(TAGNAME);
    }



    /**
     * Implementation of XmlParseable.
     */
    public String getTagName()
    {
        return TAGNAME;
    }

    /**
     * Implementation of XmlParseable.
     */
    public Map childTypes()
    {
        HashMap ctmap = new HashMap();
        // Only Target children are declared. The value is a fully qualified class name, so moving
        // or renaming TargetInstance must update this string.
        ctmap.put("Target", "oracle.sysman.emSDK.emd.dtd.TargetInstance");

        return ctmap;
    }

    /**
     * Implementation of XmlParseable.
     */
    public void addSubElement(XmlParseable2 child) throws SAXException
    {
        // Children of any other type are logged and dropped rather than failing the parse.
        if (child instanceof TargetInstance)
            addTarget((TargetInstance)child);
        else
            M_LOG.warn("Cannot add object of type " + child.getClass().getName() + "under " + TAGNAME);

    }

    /**
     * Implementation of XmlParseable.
     */
    public void characters(char[] ch, int start, int len)  throws SAXException
    {
        // Do nothing
    }

}
