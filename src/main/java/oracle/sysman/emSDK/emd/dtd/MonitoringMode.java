/*
 * Models a MonitoringMode element. It is filled either by the two-argument constructor or by init
 * from SAX attributes, collects ValidIf children through addSubElement, and writes itself back
 * with printXml. Both entry points apply the same checks: MEDIATOR must be present, and an
 * AgentMediated mode needs a non-empty cluster descriptor. ValidIf children are kept in arrival
 * order in a vector that is created only when the first one is added.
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
 * <p> This class corresponds to MonitoringMode element of emd.dtd
 * <p> MonitoringMode is defined as follows in the dtd:
 * <!ELEMENT MonitoringMode (ValidIf*)>
 <!ATTLIST MonitoringMode
                  MEDIATOR (OMSMediated|AgentMediated) #REQUIRED
                  CLUSTERDESCRIPTOR CDATA #IMPLIED
  >
 */
public class MonitoringMode implements XmlPrintable, XmlParseable, XmlParseable2
{
    static final String TAGNAME = "MonitoringMode";
    private  static final Category m_log = 
          Category.getInstance("emd.targets");
    private static final String ATTR_MEDIATOR = "MEDIATOR";
    private static final String ATTR_CLUSTERDESCRIPTOR = "CLUSTERDESCRIPTOR";
    private static final String OMS_MEDIATOR = "OMSMediated";
    private static final String AGENT_MEDIATOR = "AgentMediated";

    private String m_mediator = null;
    private String m_clusterDescriptor = null;
    private Vector m_validIfs = null;
    
    /**
     * Leaves every field null, so no validation happens until init runs.
     */
    public MonitoringMode()
    {
    }
    
    public MonitoringMode(String mediator, String clusterDescriptor)
                                        throws SAXException
    {
        m_mediator = mediator;
        // The null check must come before the descriptor check below, which calls equals on the
        // mediator.
        if(m_mediator == null)
            throw new SAXException("MEDIATOR cannot be null in MonitoringMode");
            
         m_clusterDescriptor = clusterDescriptor;
             
         // Only the exact, case-sensitive value AgentMediated triggers this requirement, so
         // OMSMediated or any other string is accepted with a null or empty descriptor.
         if((m_clusterDescriptor == null ||
             m_clusterDescriptor.length() == 0) && 
            m_mediator.equals(AGENT_MEDIATOR)) 
        {
            throw new SAXException("CLUSTERDESCRIPTOR cannot be null for AgentMediated");
        }         
    }
    public void init(Attributes atts) throws SAXException
    {
        m_mediator = atts.getValue(ATTR_MEDIATOR);
        if(m_mediator == null)
            throw new SAXException("MEDIATOR cannot be null in MonitoringMode");
            
         // An absent attribute gives null, while a present but empty one is kept as the empty
         // string.
         m_clusterDescriptor = atts.getValue(ATTR_CLUSTERDESCRIPTOR);
         
         
         if((m_clusterDescriptor == null ||
             m_clusterDescriptor.length() == 0) && 
            m_mediator.equals(AGENT_MEDIATOR)) 
        {
            throw new SAXException("CLUSTERDESCRIPTOR cannot be null for AgentMediated");
        }
    }
    
    public void addValidIf(ValidIf vf)
    {
       // The vector stays null until the first ValidIf arrives, so getValidIfs returns null rather
       // than an empty vector when there are none.
       if(m_validIfs == null)
            m_validIfs = new Vector();
        m_validIfs.addElement(vf);        
    }     
    
    public Vector getValidIfs()
    {
        return m_validIfs;
    }
    
    public void printXml(XmlPrintWriter pw)
    {  
        pw.print('<');
        pw.print(TAGNAME);
        pw.printAttr(ATTR_MEDIATOR, m_mediator);
        // A missing descriptor is written as an empty attribute, so parsing this output again
        // yields the empty string instead of null.
        if(m_clusterDescriptor != null)
           pw.printAttr(ATTR_CLUSTERDESCRIPTOR, m_clusterDescriptor);
        else{
           pw.printAttr(ATTR_CLUSTERDESCRIPTOR, "");
        }
           
        pw.println('>');

        pw.printXml(m_validIfs); 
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
        return ctmap;
    }

    /**
     * Any child other than ValidIf is logged and dropped rather than rejected, so parsing goes on.
     */
    public  void addSubElement(XmlParseable2 child) throws SAXException
    {       
       if(child instanceof ValidIf)
            addValidIf((ValidIf)child);  
       else 
            m_log.warn("Cannot add object of type " + 
                child.getClass().getName() + "under " + 
                TAGNAME);  
    }
}
