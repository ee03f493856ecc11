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
 * Event input: an event type and a list of EventContext objects.
 */
public class EventInput implements
    XmlPrintable,
    XmlParseable2
{
    /**
     * Event type codes. Objects made by the no-argument constructor or by parsing get
     * EVENTTYPE_METHODEND, because init reads no attributes.
     */
    public static final int EVENTTYPE_REPOSDATA = 0;
    public static final int EVENTTYPE_METHODEND = 1;

    private int m_evtType = EVENTTYPE_METHODEND;
    private List m_contexts = null;
    public static final String TAGNAME = "EventInput";

    private static final Log4jLogger m_log =
        Log4jLogger.getLogger("emSDK.disc");

    private List m_eventContexts = null;

    /**
     * constructor
     */
    public EventInput()
    {
        m_eventContexts = new ArrayList();
    }

    /**
     * constructor
     */
    public EventInput(int evtType)
    {
        m_eventContexts = new ArrayList();
        // evtType is stored without checking it against the two constants.
        m_evtType = evtType;
    }

    /**
     * Returns the event type
     */
    public int getEventType()
    {
        return m_evtType;
    }

    /**
     * Always returns null
     */
    public List getEventContextValues()
    {
        return null;
    }

    /**
     * Always returns null
     */
    public Map getEventDetails(String context)
    {
        return null;
    }

    // Getter & Setters

    /** List of EventContext objects */
    public List getEventContexts ()
    {
        return m_eventContexts ;
    }

    public void setEventContexts (List eventContexts )
    {
        // The list is stored as given. A null list makes addEventContext throw
        // NullPointerException.
        m_eventContexts  = eventContexts ;
    }

    public void addEventContext (EventContext eventContext)
    {
        m_eventContexts.add(eventContext);
    }

    // XmlPrintable interface methods

    /**
     * serialize me to xml
     */
    public void printXml(XmlPrintWriter pw)
    {
        // Only the event contexts are written, not the event type. An EventInput read back from
        // this XML therefore always has EVENTTYPE_METHODEND.
        pw.beginTag(TAGNAME);
        pw.printXmlList(m_eventContexts);
        pw.endTag(TAGNAME);
    }
    // ***********************************************************************
    // XmlParseable2 interface methods
    // ***********************************************************************
    /**
     * get the name of the XML tag for this class as it appears in DTD files
     *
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
    {}

    // ************************************************************************
    // implements XmlParseable2 interface methods
    // ************************************************************************

    /**
     * get all possible sub elements of this DTD class called during parsing.
     *
     * @return map of possible sub elements.  key is XML tag name and value is
     * Java class name
     */
    public Map childTypes()
    {
        HashMap ctmap = new HashMap();
        ctmap.put("EventContext",
                  "oracle.sysman.emSDK.emd.disc.EventContext");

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
        if (child instanceof EventContext)
        {
            addEventContext((EventContext)child);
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
     * @param ch     the element character data
     * @param start  the starting position in the array
     * @param length the number of characters to use from the array
     */
    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
    }
}
