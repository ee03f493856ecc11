package oracle.sysman.emSDK.emd.disc;

import java.util.HashMap;
import java.util.Map;

import oracle.sysman.emSDK.emd.dtd.DiscoveryWarning;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.xml.XmlCondParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** <pre>
 * 
 * Representation of the Targets tag.
 * <br/>
 * 
 * The Targets tag is just a container for a group of targets
 * and is automatically stripped out of the target hierarchy
 * during the addSubElement method call.
 * 
 * i.e.
 * 
 * ...&lt;/DEFAULT_PROPERTIES&gt 
 * 
 * &lt;Targets&gt; &lt;--- skipped (stripped during addSubElement)
 *     &lt;Target
 *        TargetName="target1" ...&gt;
 *          ...
 *          ...
 *     &lt;/Target&gt;
 * 
 *     &lt;Target
 *        TargetName="target2" ...&gt;
 *          ...
 *          ...
 *     &lt;/Target&gt;
 * 
 * &lt;/Targets&gt; &lt;--- skipped (stripped during addSubElement)
 * 
 * Alternatively, this tag also permits a group of warnings
 * to be assigned as well.  (the child warning will be added
 * directly to the target output object--see addSubElement)
 * 
 * i.e.
 * 
 * ...&lt;/DEFAULT_PROPERTIES&gt 
 * 
 * &lt;Targets&gt; &lt;--- skipped (stripped during addSubElement)
 *      &lt;DiscoveryWarning
 *        TargetType="target_type"
 *       TargetName="target_name"
 *        WarningMessageID="wrn_msg_id"/&gt;
 * 
 *      &lt;DiscoveryWarning
 *        TargetType="target_type"
 *       TargetName="target_name"
 *        WarningMessageID="wrn_msg_id"/&gt;
 * 
 * &lt;/Targets&gt; &lt;--- skipped (stripped during addSubElement)
 * 
 * </pre>
 */
public class Targets implements XmlCondParseable, XmlParseable2 {

    
    // === Static Constants ===
    
    // xml tag
    public static final String TAGNAME = "Targets";
    
    
    // === Constructor ===
    
    // default constructor
    public Targets() {
        // nothing to do here
    }
    
    
    /** Add a target (skip hier)
     *  
     * @param   target  The target to add
     * @throws  SAXException
     */
    public void addTarget( TargetInstance target ) throws SAXException {

        // Targets are not kept here; they go straight to the DiscoveryOutput, which flattens this
        // tag out of the hierarchy.
        if (m_doref != null) {
            m_doref.addTarget(target);
        }
        else {
            // Parsing aborts if setParentElem did not receive a DiscoveryOutput before the first
            // child arrives.
            throw new SAXException("Parent ref not set");
        }
    }


    /** Add a warning (skip hier)
     *  
     *  Redirect into main output object.
     *  
     * @param   warning  The warning to add
     * @throws  SAXException
     */
    public void addWarning( DiscoveryWarning warning ) throws SAXException {

        if (m_doref != null) {
            // Warnings go to the same DiscoveryOutput as targets.
            m_doref.addWarning(warning);
        } else {
            throw new SAXException("Parent ref not set");
        }
    }


    // --- XmlParseable Interface ---


    /** Gets the tag name of this class */
    public String getTagName() {
        return TAGNAME;
    }

    public void init( Attributes atts) throws SAXException {
        // nothing to do here
    }

    
    /** Gets the child types */
    public Map childTypes() {
        
        HashMap ctmap = new HashMap();
        // The Target tag maps to TargetInstance, so addSubElement tests the class rather than the
        // tag name.
        ctmap.put("Target", "oracle.sysman.emSDK.emd.dtd.TargetInstance");
        ctmap.put("DiscoveryWarning", "oracle.sysman.emSDK.emd.dtd.DiscoveryWarning");
        return ctmap;
    }


    /** Add sub-element <br>
     * 
     * @param   child   The child element to add
     * @throws  SAXException
     */
    public void addSubElement(XmlParseable2 child) throws SAXException {
        
        if (child instanceof TargetInstance) {
            addTarget( (TargetInstance)child );
        }
        else if (child instanceof DiscoveryWarning) {
            addWarning( (DiscoveryWarning)child );
        }
        else {
            // Other children are logged and dropped.
            m_log.warn("Cannot add object of type "+child.getClass().getName()+" under "+TAGNAME);
        }
    }


    // ----------------------------------------------------------------
    /** Add parent element (only applies to internal/sub objects) <br>
     * 
     *  Skip out to target output object.
     * 
     *  Used expressly for requesting the addition of a target
     *  (see addSubElement method).
     * 
     * @param  parent  The parent element
     * @throws SAXException
     */
    public void setParentElem(XmlParseable2 parent) throws SAXException {
    
        // keep ref of output object for add target calls
        if (parent instanceof DiscoveryOutput) {
            // Any other parent type is ignored and m_doref stays null, so later targets or
            // warnings throw.
            m_doref = (DiscoveryOutput)parent;
        }
    }

    /** SAX parser characters received handler */
    public void characters(char[] ch, int start, int length) throws SAXException {
        // nothing to do here
    }
    

    // === Member Variables ===

    // log
    private static final Log4jLogger m_log =
        Log4jLogger.getLogger("emSDK.disc");
    
    // DiscoveryOutput object ref (to add target)
    private DiscoveryOutput m_doref = null;
}
