/*
 * Holds the alert state of one condition key: its key value, its key parts text and a severity
 * code. init reads these from the KEY_VALUE, KEY_PARTS and STATE attributes, turning the STATE
 * text into a code with Alert.getSevCodeForStr. printXml writes them back as one empty
 * CondKeyState element, turning the code back into text with Alert.getSevStrForCode.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.emd.dtd.Alert;
import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CondKeyState implements 
                       XmlParseable, XmlParseable2, XmlPrintable
{
    private static final Category m_log = 
        Category.getInstance("emSDK.comm");
    
    //---- Constants --------------------------------------------------------
    
    public static final String TAGNAME = "CondKeyState";
    
    private static final String ATTR_KEY_VALUE = "KEY_VALUE";
    private static final String ATTR_KEY_PARTS= "KEY_PARTS";
    private static final String ATTR_STATE = "STATE";
    
    //---- Members ----------------------------------------------------------

    private String m_keyValue = null;
    private String m_keyParts = null;
    /**
     * Stays Alert.SEVCODE_UNDEFINED until init reads a STATE attribute.
     */
    private int m_state = Alert.SEVCODE_UNDEFINED;
    //---- Constructors -----------------------------------------------------

    public CondKeyState() { 
    }

    /**
     * Sets only the key value; key parts stay null and the state stays undefined.
     */
    public CondKeyState(String keyValue) {
        this();
        m_keyValue = keyValue;
    }

    /**
     * Overwrites all three members, so an absent KEY_VALUE or KEY_PARTS attribute leaves that
     * member null.
     */
    public void init(Attributes atts) throws SAXException {
        m_keyValue = atts.getValue(ATTR_KEY_VALUE);
        m_keyParts= atts.getValue(ATTR_KEY_PARTS);
        String severity = atts.getValue(ATTR_STATE);
        m_state = Alert.getSevCodeForStr(severity);
    }

    //---- Getters / Setters ------------------------------------------------

    public String getKey() { 
        return m_keyValue;
    }
    public String getKeyParts() {
        return m_keyParts;
    }
	public int getState() {
		return this.m_state;
    }



    
    //--------------------------------------------------------------------------
    // METHODS TO SUPPORT XmlParseable
    //--------------------------------------------------------------------------
    
    public void printXml(XmlPrintWriter pw) {
        pw.print('<');
        pw.print(TAGNAME);
        pw.printAttr(ATTR_KEY_VALUE, m_keyValue);
        pw.printAttr(ATTR_KEY_PARTS, m_keyParts);
        // The severity goes out as text, the same form init reads in.
        pw.printAttr(ATTR_STATE, Alert.getSevStrForCode(m_state));
        pw.println("/>");
    }

    public String getTagName() {
        return(TAGNAME);
    }

    /**
     * The element has no children or text content, so child types, sub-elements and characters are
     * all ignored.
     */
    public Map childTypes() {
        return null;
    }

    public void addSubElement(XmlParseable2 child)
        throws SAXException 
    {
        // No sub-elements
    }

    public void characters(char[] ch, int start, int length)
        throws SAXException {
    }
    
}
