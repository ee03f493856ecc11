/*
 * Carries an agent error as a message, an optional error id and a list of context arguments, and
 * moves them to and from XML attributes. init reads the three attributes from a parsed element,
 * and printAttrs writes them back. The argument list travels as one string whose pieces are joined
 * by a fixed delimiter and split apart again. getTranslatedMessage looks the error id up in a
 * resource bundle for a locale and fills the arguments into the localized pattern.
 */
package oracle.sysman.emSDK.emd.comm;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AgentException extends Exception {

    private String m_errMsg = null;
    private String m_errId = null;
    private String[] m_errCtxt = null;
    
    /**
     * Separator between context arguments in the ERRCTXT attribute; an argument that itself
     * contains this text splits into extra arguments when read back.
     */
    private static final String CONTEXT_DELIM = "$#$";
    private static final String AGENT_RESOURCES = "oracle.sysman.emSDK.emd.comm.AgentErrorResourceBundle";

    public static final String ATTR_ERRMSG = "ERRMSG";
    public static final String ATTR_ERRID = "ERRID";
    public static final String ATTR_ERRCTXT = "ERRCTXT";

    public AgentException(String msg) {
        super(msg);
        setErrMsg(msg);
    }

    public AgentException() {}

    public void init(Attributes atts) throws SAXException 
    {
        m_errMsg = atts.getValue(ATTR_ERRMSG);
        String errId = atts.getValue(ATTR_ERRID);
        String errCtxtStr = atts.getValue(ATTR_ERRCTXT);
        
        // An absent or empty message makes the element invalid, and the exception stops parsing
        // before the id and context are stored.
        if (m_errMsg == null || m_errMsg.equals(""))
            throw new SAXException("Invalid value for "+ATTR_ERRMSG+" in "+getTagName());

        setErrorInfoArgs(errId, errCtxtStr);
    }

    protected String getTagName() {
        return("<NotSet>");
    }
    
    public void setErrorInfoArgs(String errId, String errCtxtStr) {
        m_errId = errId;
        m_errCtxt = split(errCtxtStr);
    }
    
    public void setErrMsg(String errMsg) {
        m_errMsg = errMsg;
    }

    public String getErrMsg() {
        return m_errMsg;
    }

    /**
     * Prefers the stored error message and falls back to the Exception's own message only when
     * none is set, as with the no-argument constructor.
     */
    public String getMessage() {
        String msg = getErrMsg();
        if (msg == null) msg = super.getMessage();
        return msg;
    }

    public String getErrorId() {
        return m_errId;
    }
    
    public String[] getErrorArgs() {
        return m_errCtxt;
    }
    
    public String getErrorCtxt() {
        return join(m_errCtxt);
    }
    
    public String getTranslatedMessage(HttpServletRequest request) 
    {
        Locale locale = request.getLocale();
        return getTranslatedMessage(locale);
    }
    
    /**
     * Returns null when no error id is set; otherwise ResourceBundle throws
     * MissingResourceException for an unknown id rather than returning null.
     */
    public String getTranslatedMessage(Locale locale)
    {
        if (m_errId == null)
            return null;
        
        String msg =null;
        
        ResourceBundle bundle = ResourceBundle.getBundle(AGENT_RESOURCES, locale);

        msg = bundle.getString(m_errId);
        
        // Arguments fill the pattern's numbered placeholders, so pattern "Target {0} down" with
        // context "db1" yields "Target db1 down".
        if (m_errCtxt != null && msg != null)
            msg = MessageFormat.format(msg, m_errCtxt);
    
        return msg;
    }
    
    public void printAttrs(XmlPrintWriter pw) {
        pw.printAttr(ATTR_ERRMSG, m_errMsg);
        pw.printAttr(ATTR_ERRID, m_errId);
        pw.printAttr(ATTR_ERRCTXT, join(m_errCtxt));
    }
    
    /**
     * A null array gives an empty string, and null elements are written as empty pieces, so ["a",
     * null, "c"] becomes "a$#$$#$c".
     */
    private String join(String[] errCtxt) {
        int numEls = errCtxt != null ? errCtxt.length : 0;
        
        StringBuffer sbuf = new StringBuffer();
        for (int iter=0; iter<numEls; iter++) {
            if (iter>0) 
                sbuf.append(CONTEXT_DELIM);
            
            if (errCtxt[iter] != null) 
                sbuf.append(errCtxt[iter]);
        }
        
        return sbuf.toString();
    }

    private String[] split(String errCtxt) {
        if (errCtxt == null)
            return null;
        
        Vector els = new Vector();
        int delimLength = CONTEXT_DELIM.length();
        int lastPos = -1*delimLength;
        int nextPos = 0;
        
        // Tracing "a$#$b": the delimiter is found at 1, giving "a" and moving lastPos to 1; no
        // delimiter follows index 4, so the tail "b" is added after the loop, while "a$#$" yields
        // only "a".
        while ((nextPos = errCtxt.indexOf(CONTEXT_DELIM, 
                                          lastPos + delimLength)) != -1) 
        {
            String nextPiece = errCtxt.substring(lastPos + delimLength, nextPos);
            els.addElement(nextPiece);
            lastPos = nextPos;
        }

        // keep the piece following the last delimiter
        if (lastPos + delimLength < errCtxt.length())
            els.addElement(errCtxt.substring(lastPos + delimLength));

        // Only the empty string yields no pieces, and it comes back as null rather than an empty
        // array.
        int numEls = els.size();
        if (numEls == 0)
            return null;
        
        String[] elsArr = new String[numEls];
        els.copyInto(elsArr);

        return elsArr;
    }

    
    //--------------------------------------------------------------------------
    // METHODS TO SUPPORT XmlParseable
    //--------------------------------------------------------------------------
    public Map childTypes() {
        // The element has no children or text, so there is no child type map.
        return null;
    }
    
    public void addSubElement(XmlParseable2 child) throws SAXException {
        // no sub-elements
    }

    public void characters(char[] ch, int start, int length)
        throws SAXException 
    {
        // No chars for AgentException
    }
    
}
