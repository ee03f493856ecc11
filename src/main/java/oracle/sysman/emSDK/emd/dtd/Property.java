/*
 * Holds one Property element: a required name, a scope stored as an index into SCOPES, an optional
 * flag, an association name and its text contents. init reads the attributes through the
 * validating setters, characters supplies the text, and printXml writes the same attributes back
 * by turning the scope index into its name. The element takes no children.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p> This class corresponds to Property element of emd.dtd
 * <p> A Property has a NAME, a SCOPE (one of {@link #SCOPES}, GLOBAL by default),
 *     an OPTIONAL flag, an ASSOCIATION_NAME (required when SCOPE is ASSOCTGT)
 *     and text contents.
 */
public class Property implements XmlPrintable, XmlParseable, Cloneable, XmlParseable2
{
    public static final String TAGNAME = "Property";
    /**
     * Scope ids double as indexes into SCOPES, so each constant must match the position of its
     * name there, because printXml writes SCOPES[m_scopeId].
     */
    public static final int SCOPEID_INVALID = -1;
    public static final int SCOPEID_GLOBAL = 0;
    public static final int SCOPEID_INSTANCE = 1;
    public static final int SCOPEID_USER = 2;
    public static final int SCOPEID_SYSGLOB = 3;
    public static final int SCOPEID_RUNTIME = 4;
    public static final int SCOPEID_CONDITION = 5;
    public static final int SCOPEID_ENV = 6;
    public static final int SCOPEID_HOST = 7;
    public static final int SCOPEID_CACHE = 8;
    public static final int SCOPEID_ASSOCTGT = 9;
    
    private static final String SCOPE_GLOBAL = "GLOBAL";
    private static final String SCOPE_INSTANCE = "INSTANCE";
    private static final String SCOPE_USER = "USER";
    private static final String SCOPE_SYSGLOB = "SYSTEMGLOBAL";
    private static final String SCOPE_RUNTIME = "RUNTIME";
    private static final String SCOPE_CONDITION = "CONDITION";
    private static final String SCOPE_ENV = "ENV";
    private static final String SCOPE_HOST = "HOST";
    private static final String SCOPE_CACHE = "CACHE";
    private static final String SCOPE_ASSOCTGT = "ASSOCTGT";
    
    public static final String[] SCOPES = 
    {SCOPE_GLOBAL, SCOPE_INSTANCE, SCOPE_USER, 
     SCOPE_SYSGLOB, SCOPE_RUNTIME, SCOPE_CONDITION,
     SCOPE_ENV, SCOPE_HOST, SCOPE_CACHE, SCOPE_ASSOCTGT};

    private static final String ATTR_NAME = "NAME";
    private static final String ATTR_SCOPE = "SCOPE";
    private static final String ATTR_OPTIONAL = "OPTIONAL";
    private static final String ATTR_ASSOCNAME = "ASSOCIATION_NAME";

    private String 	m_name 	 = null, m_assoc = null, m_contents = null;
    /**
     * Starts as GLOBAL, which is also what init picks when the SCOPE attribute is absent or empty.
     */
    private int 	m_scopeId = SCOPEID_GLOBAL;  // set to GLOBAL
    private boolean 	m_optional = false;

    /**
     * Should be used only internally for XML parsing of the MetricDescriptor.
     * Client code should use the constructor and <code>setName()</code> and
     * <code>setScopeId()</code>.
     */
    public Property()
    {
    }

    /**
     * Sets no association name, and setScopeId only rejects SCOPEID_INVALID, so any other int is
     * stored as given; printXml needs it to lie within the bounds of SCOPES.
     */
    public Property(String name, int scope) throws SAXException
    {
        // validate using the mutators
        setName(name);
        setScopeId(scope);
    }

    /**
     * Linear, case-sensitive search of SCOPES: HOST gives 7, while host or an unknown name gives
     * SCOPEID_INVALID, which setScopeId then rejects with a SAXException.
     */
    private int getScopeId(String scope)
    {
        int scopeId = SCOPEID_INVALID;
        for (int iter=0; iter < SCOPES.length; ++iter)
        {
          if(SCOPES[iter].equals(scope))
          {
                scopeId = iter;
            break;
          }
        }
        return scopeId;
    }

    public void init(Attributes atts) throws SAXException
    {
        setName(atts.getValue(ATTR_NAME));

        String scopeStr = atts.getValue(ATTR_SCOPE);
        if (scopeStr==null || scopeStr.length()==0)
            // default to scope GLOBAL if not set
            setScopeId(SCOPEID_GLOBAL);
        else
            setScopeId(getScopeId(scopeStr));

        String optStr = atts.getValue(ATTR_OPTIONAL);
        // Only the text TRUE, in any letter case, sets the flag; an absent attribute or any other
        // value leaves it false.
        setOptional(optStr!=null && optStr.equalsIgnoreCase("TRUE"));
        // Must run after the scope is set, because setAssocName checks the stored scope:
        // SCOPE=ASSOCTGT gives id 9, and a missing ASSOCIATION_NAME then throws.
        setAssocName(atts.getValue(ATTR_ASSOCNAME));
    }

    public String getName()
    {
        return m_name;
    }

    public String getAssocName()
    {
        return m_assoc;
    }

    public void setName(String name) throws SAXException
    {
        if ( name==null || name.equals("") )
            throw new SAXException("Invalid value for NAME in "+TAGNAME);

        m_name = name;
    }

    public void setAssocName(String assoc) throws SAXException
    {
        // Uses the scope already stored, so the scope must be set before this call for the
        // ASSOCTGT rule to apply.
        if ( (assoc == null || assoc.equals("")) && m_scopeId == SCOPEID_ASSOCTGT)
            throw new SAXException("Need to specify value for ASSOCIATION_NAME in "+TAGNAME+ " if SCOPE is ASSOCTGT");

        m_assoc = assoc;
    }

    public int getScopeId()
    {
        return m_scopeId;
    }

    public void setScopeId(int scopeId) throws SAXException
    {
        if(scopeId == SCOPEID_INVALID)
            throw new SAXException("Invalid value for scope : " +
                scopeId + " in " + TAGNAME);

        m_scopeId = scopeId;
    }

    public void setOptional(boolean optional)
    {
        m_optional = optional;
    }

    public boolean isOptional()
    {
        return m_optional;
    }

    public void setContents(String contents)
    {
        m_contents = contents;
    }

    public String getContents()
    {
        // Never returns null, because unset contents read as the empty string; printXml still
        // passes the raw field.
        return (m_contents == null) ? "" : m_contents;
    }

    public Object clone() throws CloneNotSupportedException
    {
        // Field-by-field copy. All fields are Strings, ints or booleans, so the copy can be
        // changed through its setters without affecting the original.
        return super.clone();
    }

    public void printXml(XmlPrintWriter pw)
    {
        pw.printIndent();
        pw.print('<');
        pw.print(TAGNAME);
        pw.printAttr(ATTR_NAME, m_name);
        pw.printAttr(ATTR_SCOPE, SCOPES[m_scopeId]);
        pw.printAttr(ATTR_OPTIONAL, m_optional, false);
        pw.printAttr(ATTR_ASSOCNAME, m_assoc);
        pw.print('>');
        pw.printPCData(m_contents);
        pw.endTag(TAGNAME);
    }

//////////////////////////////// Implementing XmlParseable interface //////////////////
    public void characters(char[] ch, int start, int length) throws SAXException 
    {
        // Each call replaces the contents with the given slice of the buffer rather than appending
        // to it.
        setContents(new String(ch, start, length));
    }

    public String getTagName()
    {
        return TAGNAME;
    }

    public Map childTypes()
    {
        // Returns null because Property accepts no child elements, and addSubElement below ignores
        // anything it is given.
        return null;
    }

    public  void addSubElement(XmlParseable2 child) throws SAXException
    {       
    }
}
