/*
 * Models a PushDescriptor element: a RECVLET_ID value plus ValidIf and Property children, each
 * kept in arrival order in a vector created on first use. init validates the id, addSubElement
 * routes parsed children to addValidIf or addProperty, and printXml writes the id and then both
 * lists. hasReqdUserProps scans the properties for required USER-scoped entries.
 */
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
 * <p> This class corresponds to PushDescriptor element of emd.dtd
 * <p> PushDescriptor is defined as follows in the dtd:
 * <!ELEMENT PushDescriptor (ValidIf*, Property*)>
 * <!ATTLIST PushDescriptor
 *          RECVLET_ID CDATA #REQUIRED
 * >
 */
public class PushDescriptor implements XmlPrintable, XmlParseable, XmlParseable2
{
    static final String TAGNAME = "PushDescriptor";
    
    private static final String ATTR_RECVLETID = "RECVLET_ID";
    
    private String m_recvletId;
    private Vector m_validIfs = null;
    private Vector m_properties = null;
    private static final Category m_log = 
                Category.getInstance("emSDK.metric");
    

    public PushDescriptor()
    {
        m_recvletId = null;
    }
    
    public PushDescriptor(String recvletId)
    {
        m_recvletId = recvletId;        
    }
    
    public void init(Attributes atts) throws SAXException
    {
        // The attribute overrides only when it is present, so the id given to the constructor
        // otherwise survives. new PushDescriptor("r1") followed by init without RECVLET_ID keeps
        // r1, while the default constructor leaves null and the check below throws.
        if(atts.getIndex(ATTR_RECVLETID) != -1)
            m_recvletId = atts.getValue(ATTR_RECVLETID);
        if(m_recvletId == null || m_recvletId.equals(""))
            throw new SAXException("Invalid value for RECVLET_ID in " + TAGNAME);
    }
    
    /**
     * Returns the RECVLET_ID value, the only id this class stores.
     */
    public String getFetchletId()
    {
        return m_recvletId;
    }

    public void addProperty(Property property)
    {
        if(m_properties == null)
            m_properties = new Vector();           
        m_properties.addElement(property);
    }
    
    public Vector getProperties()
    {
        return m_properties;
    }
    
    public Vector getValidIfs()
    {
        return m_validIfs;
    }
    
    public void addValidIf(ValidIf vf)
    {
       if(m_validIfs == null)
            m_validIfs = new Vector();
        m_validIfs.addElement(vf);        
    } 

    /**
     * True as soon as one property has SCOPEID_USER and is not optional. For scopes GLOBAL,
     * optional USER and required USER, the loop stops at the third. No properties, or only
     * optional or non-USER ones, give false.
     */
    public boolean hasReqdUserProps() 
    {
        boolean retVal = false;
        int numProps = ( m_properties != null ) ? m_properties.size() : 0;
        for(int iter=0; iter < numProps ; ++iter)
        {
            Property prop = (Property ) m_properties.elementAt(iter);
            if(prop.getScopeId() == Property.SCOPEID_USER && !prop.isOptional()) 
            {
                retVal = true;
                break;
            }
        }
        return retVal; 
    }
        
    public void printXml(XmlPrintWriter pw)
    {
        pw.print('<');
        pw.print(TAGNAME);
        pw.printAttr(ATTR_RECVLETID, m_recvletId);
        pw.println('>');
        // ValidIfs are written before Properties, matching the (ValidIf*, Property*) order of the
        // element content.
        pw.printXml(m_validIfs);    
        pw.printXml(m_properties);
        pw.endTag(TAGNAME);
    }
    
//////////////////////////////// Implementing XmlParseable interface //////////////////
    public void characters(char[] ch, int start, int length) throws SAXException 
    {
    }

    public String getTagName()
    {
        return TAGNAME;
    }

    public Map childTypes()
    {
        HashMap ctmap = new HashMap();
        ctmap.put("ValidIf", "oracle.sysman.emSDK.emd.dtd.ValidIf");
        // Keyed by Property.TAGNAME so that the tag name stays in step with the Property class.
        ctmap.put(Property.TAGNAME, "oracle.sysman.emSDK.emd.dtd.Property");
        return ctmap;
    }

    public  void addSubElement(XmlParseable2 child) throws SAXException
    {       
       // Unknown children are logged and dropped rather than causing a parse failure.
       if(child instanceof ValidIf)
            addValidIf((ValidIf)child);
       else if (child instanceof Property)
            addProperty((Property)child);
       else
            m_log.warn("Cannot add object of type " + 
                child.getClass().getName() + "under " + 
                TAGNAME); 
    }
}
