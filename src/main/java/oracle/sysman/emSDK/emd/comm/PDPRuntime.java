/*
 * Holds an ordered list of name/value properties that make up a PDPRuntime XML element, and
 * converts it to and from XML. The typed setters and addPDPProperty only append NVProperty
 * entries. Every typed getter goes through getPDPPropValue, which returns the value of the first
 * entry whose name matches, ignoring case. When parsed, the object is built with the no-argument
 * constructor, each Property child is created as an NVProperty via childTypes and passed to
 * addSubElement, and printXml writes the same list back inside the tag.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PDPRuntime implements XmlPrintable, XmlParseable, XmlParseable2 {
    
    public static final String TAGNAME = "PDPRuntime";
    public static final String EMPDP   = "EMPDP";
    public static final String RUNAS   = "RUNAS";
    public static final String TRUSTED = "TRUSTED";
    
    // vector to manage various parameters needed for PDPRuntime.
    // All these parameters are bundled in PDPRuntime XML tag
    // Every parameter is represented by a class called NVProperty,
    // that has two members - name  and  value.
    private final Vector m_pdpRuntimeProps = new Vector();
    private static final Category m_log = Category.getInstance("emSDK.comm");
    
    // public no argument constructor needed for DelegatingHandler
    public PDPRuntime() {
      
    }
    
    public PDPRuntime(String pdpName) {
    }
    
    /**
     * Appends rather than replaces: a second call adds another EMPDP entry, and getPDPName keeps
     * returning the first one stored. A null or empty name is rejected before anything is added.
     */
    public void setPDPName(String pdpName) throws PDPException {
        if (pdpName == null || pdpName.length() == 0) {
            throw new PDPException("Invalid PDP name");
        }
        
        NVProperty nvPair = new NVProperty(EMPDP, pdpName);
        m_pdpRuntimeProps.addElement(nvPair);
    }
        
    public String getPDPName() {
        return getPDPPropValue(EMPDP);
    }
    
    public void setRunAs(String runAs) throws PDPException {
        if (runAs == null || runAs.length() == 0) {
            throw new PDPException("Invalid PDP Runas");
        }
        
        NVProperty nvPair = new NVProperty(RUNAS, runAs);
        m_pdpRuntimeProps.addElement(nvPair);
    }
        
    public String getRunas() {
        return getPDPPropValue(RUNAS);
    }

    /**
     * Stores the flag as the string TRUE or FALSE, because every property value is a string;
     * repeated calls append further entries, as the other setters do.
     */
    public void setTrusted(boolean trusted) {
        if (trusted) {
          NVProperty nvPair = new NVProperty(TRUSTED, "TRUE");
          m_pdpRuntimeProps.addElement(nvPair);		    
        } else	{
          NVProperty nvPair = new NVProperty(TRUSTED, "FALSE");
          m_pdpRuntimeProps.addElement(nvPair);	
        }
    }

    /**
     * Boolean.valueOf ignores case and yields false for null, so an object with no TRUSTED entry
     * reports false, as does one holding FALSE.
     */
    public boolean getTrusted() {
        return Boolean.valueOf(getPDPPropValue(TRUSTED)).booleanValue();
    }
    
    /**
     * Scans in insertion order and returns on the first name match, ignoring case, so "runas"
     * finds an entry stored as RUNAS; returns null when no entry matches.
     */
    public String getPDPPropValue(String PDPPropName) {
        int i = 0;
        for (i = 0; i < m_pdpRuntimeProps.size(); i++) {
            NVProperty nvPair = (NVProperty) m_pdpRuntimeProps.elementAt(i);
            if (nvPair.getName().equalsIgnoreCase(PDPPropName))	{
                return nvPair.getValue();
            }
        }
        return null;
    }
        
    /**
     * Both name and value must be non-null and non-empty; properties read from XML go through this
     * same check via addSubElement.
     */
    public void addPDPProperty(NVProperty nvPair) throws PDPException {
        if ((nvPair.getName() == null) || (nvPair.getName().length() <= 0) ||
            (nvPair.getValue() == null) || (nvPair.getValue().length() <= 0))  {
            throw new PDPException("Invalid PDP property pair");
        }
		
        m_pdpRuntimeProps.addElement(nvPair);
    }
        
    /**
     * Maps a property name to its prefixed form: "RunAs" gives "EMPDP_RunAs", "empdp" in any case
     * gives plain "EMPDP", and null or empty input gives null.
     */
    public static String getCollectionPropName(String propName) {
        if ((propName != null) && (propName.length() > 0)) {
            if (propName.equalsIgnoreCase(PDPRuntime.EMPDP)) {
                return PDPRuntime.EMPDP;
            }else {
                return PDPRuntime.EMPDP  + '_'  + propName;
            }
        }
        return null;
    }

    public Vector getPropNames() {
        Vector propNames = new Vector();
        int size = m_pdpRuntimeProps.size();
        for (int i = 0; i < size; i++) {
            NVProperty nvPair = (NVProperty) m_pdpRuntimeProps.elementAt(i);
            propNames.addElement(nvPair.getName());
        }
        return propNames;
    } 
    
    public int getPropsCount() {
        return m_pdpRuntimeProps.size(); 
    }

      /**
       * Equal when both objects hold the same number of entries and each of this object's values
       * equals what the other returns for that name; the order in which entries were added is not
       * compared, and names match without regard to case.
       */
      public boolean equals(Object obj) 
      {
        if ( this == obj ) return true;
        if ( obj == null || getClass() != obj.getClass() ) return false;
         
        PDPRuntime runtime = (PDPRuntime)obj;
        int thisPropsCount = this.getPropsCount();
        int runtimePropsCount = runtime.getPropsCount();     
        
        if(thisPropsCount != runtimePropsCount) {
          return false;  
        }
        
        Iterator iter = m_pdpRuntimeProps.iterator();

        while(iter.hasNext())
        {
           NVProperty thisNVProp = (NVProperty) iter.next();
           String thisNVPropValue = thisNVProp.getValue();
           
           if(!thisNVPropValue.equals(runtime.getPDPPropValue(thisNVProp.getName())))
            return false;
        }

       return true;
     }

    /**
     * Folds each property's hash into a seed of 11 in list order; with one property whose hash is
     * h, the result is 17 * 11 + h = 187 + h.
     */
    public int hashCode() {
      int hash = 11;
      Iterator iter = m_pdpRuntimeProps.iterator();

      while(iter.hasNext())
      {
        NVProperty thisNVProp = (NVProperty) iter.next();
         hash = 17 * hash + thisNVProp.hashCode();
      }

      return hash;
    }

   ////////////////////////////////////////////////////////////////////////////
      //implements XmlParseable. Will parse out <PDPRuntime> and 
      //all its children

  public void init(Attributes atts) throws SAXException {  
    // member variables initialization at construction (constructor) time
  }

    //implements XmlPrintable so we can print out the xml representation of
      //this class, output will include <PDPRuntime>....</PDPRuntime> tags.

    public void printXml(XmlPrintWriter pw) {
      pw.print('<'); pw.print(TAGNAME); pw.println('>');
      pw.printXml(m_pdpRuntimeProps);
      pw.endTag(TAGNAME);
    }
      
    //implements XmlParseable2      
      //returns the tag name
      public String getTagName() {
         return TAGNAME;
      }

      //returns the map of childtype names<->classnames to use
      public Map childTypes() {
          // Tells the parser to build each Property child element as an NVProperty, which then
          // arrives at addSubElement.
          HashMap ctmap = new HashMap();
          ctmap.put("Property", "oracle.sysman.emSDK.emd.comm.NVProperty");
          return ctmap;
      }

      //adds another child to parent.  Sub classes will implement typesafe
      //version.
      public void addSubElement(XmlParseable2 child) throws SAXException {
         // Goes through addPDPProperty so parsed properties get the same non-empty check; a
         // failure is rethrown to the parser as a SAXException, while a child of any other type is
         // only logged and dropped.
         if (child instanceof NVProperty) {
             try { addPDPProperty((NVProperty) child);}
             catch (PDPException pe) {
                throw new SAXException(pe.getMessage());
            }
          } else {
            m_log.warn("Cannot add object of type " + child.getClass().getName()
                         + "under " + TAGNAME);
          }
       }

      //implements XmlParseable, receives pcdata in this classes element.
      //The pcdata is ignored.
      public void characters(char ch[], int start, int length)
              throws SAXException {
      }
      
}
