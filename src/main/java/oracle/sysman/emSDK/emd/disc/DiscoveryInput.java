/*
 * Models the DiscoveryInput XML element: an optional scope, method config, signature and hints, a
 * list of event inputs, and the COMMHASH attribute. On input, init reads the attribute, childTypes
 * maps each child tag name to its class name, and addSubElement routes each built child by its
 * type. printXml writes the same parts back out in a fixed order.
 */
package oracle.sysman.emSDK.emd.disc;

import java.util.ArrayList;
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
 * DiscoveryInput XML element.
 * 
 */
public class DiscoveryInput implements XmlPrintable, XmlParseable2
{
    // XML
    public static final String TAGNAME = "DiscoveryInput";
    // XML attributes
    private static final String ATTR_COMMHASH = "COMMHASH";

    // Logging
    private static final Log4jLogger m_log =
        Log4jLogger.getLogger("emSDK.disc");


    /**
     * The four single-valued children are set through their setters, so a second element of the
     * same type replaces the first.
     */
    private DiscoveryScope m_scope = null;
    private MethodConfig m_config = null;
    private DiscoverySignature m_sigs = null;
    private DiscoveryHints m_hints = null;
    private List m_events = null;
    private String m_commHash = null;

    /**
     * Construct an empty input block
     *
     */
    public DiscoveryInput()
    {
        // The list starts empty so that addEventInput can append without a null check.
        m_events = new ArrayList();
    }

    // Bean method for discovery scope.
    public DiscoveryScope getDiscoveryScope() { return m_scope; }
    public void setDiscoveryScope(DiscoveryScope scope) { m_scope = scope; } 
    // Bean method for method config.
    public MethodConfig getMethodConfig() { return m_config; }
    public void setMethodConfig(MethodConfig config) { m_config = config; } 
    // Bean method for discovery signature.
    public DiscoverySignature getDiscoverySignature() { return m_sigs; }
    public void setDiscoverySignature(DiscoverySignature sigs) { m_sigs = sigs; } 
    // Bean method for discovery hints.
    public DiscoveryHints getDiscoveryHints() { return m_hints; }
    public void setDiscoveryHints(DiscoveryHints hints) { m_hints = hints; } 
    // Bean method for EventInput per plugin
    public List getEventInput() { return m_events; }
    /**
     * The list passed in is used as given; if it is null, a later addEventInput call throws
     * NullPointerException.
     */
    public void setEventInput(List events) { m_events = events; } 
    public void addEventInput(EventInput event) { m_events.add(event); } 

    public void printXml(XmlPrintWriter pw)
    {
        pw.print('<');
        pw.print(TAGNAME);
        // print attributes
        pw.printAttr(ATTR_COMMHASH, m_commHash);
        pw.print('>');
        // The children are written as scope, config, signature, hints and then every event input.
        // This order follows the fields, not the order in which the children were parsed.
        pw.printXml(m_scope);
        pw.printXml(m_config);
        pw.printXml(m_sigs);
        pw.printXml(m_hints);
        pw.printXmlList(m_events);
        pw.endTag(TAGNAME);
    }

    public String getTagName()
    {
        return TAGNAME;
    }

    /**
     * COMMHASH is the only attribute read; any other attribute on the element is ignored.
     */
    public void init(Attributes atts) throws SAXException
    {
        // read in the attributes
        m_commHash = atts.getValue(ATTR_COMMHASH);
    }

    /**
     * The hash comes either from the COMMHASH attribute or from setCommHash, never from a child
     * element.
     */
    public String getCommHash(){ return m_commHash;}

    /**
     * @param commHash the hash string of the communication secret key
     */
    public void setCommHash(String commHash){ m_commHash = commHash;}

    public Map childTypes()
    {
        HashMap  ctmap = new HashMap();
        ctmap.put("DiscoveryScope", DiscoveryScope.class.getName());
        ctmap.put("MethodConfig", MethodConfig.class.getName());
        ctmap.put("DiscoverySignature",
                  DiscoverySignature.class.getName());
        // This key uses DiscoveryHints.TAGNAME, whose value "DiscoveryHints" matches the literal
        // tag names used for the other keys.
        ctmap.put(DiscoveryHints.TAGNAME, DiscoveryHints.class.getName());
        ctmap.put("EventInput", EventInput.class.getName());
        return ctmap;
    }

    public void addSubElement(XmlParseable2 child)
            throws SAXException
    {
        // The type checks run in turn; a child of any other type is logged as a warning and
        // dropped, and parsing goes on without an exception.
        if(child instanceof DiscoveryScope){
            setDiscoveryScope((DiscoveryScope)child);
        }
        else if(child instanceof MethodConfig){
            setMethodConfig((MethodConfig)child);
        }
        else if(child instanceof DiscoverySignature){
            setDiscoverySignature((DiscoverySignature)child);
        }
        else if(child instanceof DiscoveryHints){
            setDiscoveryHints((DiscoveryHints)child);
        }
        else if(child instanceof EventInput){
            // Unlike the other children, event inputs accumulate, one list entry for each
            // EventInput element, in arrival order.
            addEventInput((EventInput)child);
        }
        else
            m_log.warn("Cannot add object of type "
                    +child.getClass().getName()
                    + " under "+ TAGNAME);
    }

    // no op.  no characters.  no finishTag().
    public void characters( char[] ch,int st,int le) throws SAXException
    {
    }

}
