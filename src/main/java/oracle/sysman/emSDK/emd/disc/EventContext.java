/*
 * Holds a named list of ContextValue objects and moves it to and from XML. During parsing, init
 * takes the name from the NAME attribute, childTypes maps the ContextValue tag to its class, and
 * addSubElement appends each built child in document order. printXml writes the name as an
 * attribute of the opening tag, then each value, then the closing tag.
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
 * Named list of ContextValue objects
 */
public class EventContext implements
    XmlPrintable,
    XmlParseable2
{
    public static final String TAGNAME = "EventContext";
    private static final String ATTR_NAME = "NAME";

    private List m_contextValues = null;
    private String m_name = null;
    private static final Log4jLogger m_log =
        Log4jLogger.getLogger("emSDK.disc");

    public EventContext()
    {
        m_contextValues = new ArrayList();
    }

    /*
     * XmlParseable2 interface methods
     */
    public void init(Attributes atts)
        throws SAXException
    {
        // Under SAX rules, getValue returns null when NAME is absent, so m_name stays null in that
        // case.
        m_name = atts.getValue(ATTR_NAME);
    }

    // ************************************************************************
    // Getter/Setter
    // ************************************************************************

    /** List of ContextValue objects */
    public List getContextValues()
    {
        return m_contextValues;
    }

    public void setContextValues(List contextValues)
    {
        // Replaces the list outright; a null list makes later addContextValue calls throw
        // NullPointerException.
        m_contextValues = contextValues;
    }

    public void addContextValue(ContextValue contextValue)
    {
        m_contextValues.add(contextValue);
    }

    /*
   * XmlPrintable interface methods
   */

    /**
     * serialize me to xml
     */
    public void printXml(XmlPrintWriter pw)
    {
        // The opening tag is written piece by piece so NAME can sit inside it before the closing
        // '>'.
        pw.print('<');
        pw.print(TAGNAME);
        pw.printAttr(ATTR_NAME, m_name);
        pw.print('>');
        pw.printXmlList(m_contextValues);
        pw.endTag(TAGNAME);
    }

    public String getTagName()
    {
        return TAGNAME;
    }

    public Map childTypes()
    {
        HashMap ctmap = new HashMap();
        ctmap.put("ContextValue",
                  "oracle.sysman.emSDK.emd.disc.ContextValue");
        return ctmap;
    }

    public void addSubElement(XmlParseable2 child)
        throws SAXException
    {
        if (child instanceof ContextValue)
        {
            addContextValue((ContextValue)child);
        }
        else
        {
            // Children of any other type are logged and dropped, and parsing goes on.
            m_log.warn("Cannot add object of type " +
                       child.getClass().getName() +
                       " under " + TAGNAME);
        }
    }

    /**
     * Text inside the element is ignored; all data comes from the attribute and child elements.
     */
    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
    }
}
