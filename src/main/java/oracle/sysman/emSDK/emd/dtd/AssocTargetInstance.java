package oracle.sysman.emSDK.emd.dtd;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class reads and writes the AssocTargetInstance element
 * from the XML Interface.  An associated target instance represents
 * a particular associated target.
 */
public class AssocTargetInstance
            implements XmlPrintable, XmlParseable, Cloneable, XmlParseable2
{
     /**
     * XML Element name
     */
    public final static String TAGNAME = "AssocTargetInstance";

    /**
     * XML attribute names (older format)
     */
    private static final String ATTR_ASSOC_TARGET = "ASSOC_TARGET";
    /**
     * These are the older attribute names. init reads them only as a fallback, and printXml writes
     * them when the version check is false.
     */
    private static final String ATTR_NAME         = "NAME";
    private static final String ATTR_TYPE         = "TYPE";

    /**
     * main attribute names
     */
    private static final String ATTR_ASSOC_NAME        = "ASSOCIATION_NAME";
    /**
     * These are the current attribute names, read first by init and written by printXml when the
     * version check is true.
     */
    private static final String ATTR_ASSOC_TGTNAME     = "ASSOC_TARGET_NAME";
    private static final String ATTR_ASSOC_TGTTYPE     = "ASSOC_TARGET_TYPE";
    private static final String ATTR_SOURCE_TGTNAME    = "SOURCE_TARGET_NAME";
    private static final String ATTR_SOURCE_TGTTYPE    = "SOURCE_TARGET_TYPE";


    /**
     * Internal data
     */
    private String m_assocName      = null;
    private String m_assocTgtName   = null;
    private String m_assocTgtType   = null;

    private String m_sourceTgtName  = null;
    private String m_sourceTgtType  = null;
   
    /**
     * Constructor.  Creates an AssocTargetInstance with
     * an empty target instance name and target instance type.
     */
    public AssocTargetInstance()
    {
    }

    
     /**
      * Constructor.  Creates an AssocTargetInstance with
      * specified parameters.
      *
      * @param assocTarget association target
      * @param name         name of target instance
      * @param type         type of target instance
      */
     public AssocTargetInstance(String assocTarget,
                                String name,
                                String type)
         throws IllegalArgumentException
     {
         // The association name, target name and target type must all be non-empty. The source
         // target is left null.
         this();
         // check for valid association name
         if (assocTarget == null || assocTarget.equals(""))
             throw new IllegalArgumentException("Invalid value for "
                                                + "ASSOCIATION_NAME in AssocTargetInstance");
         // check for valid assoc target name
         if (name == null || name.equals(""))
             throw new IllegalArgumentException("Invalid value for "
                                                + "ASSOC_TARGET_NAME in AssocTargetInstance");
         // check for valid assoc target type
         if (type == null || type.equals(""))
             throw new IllegalArgumentException("Invalid value for "
                                                + "ASSOC_TARGET_TYPE in AssocTargetInstance");
         // all good
         m_assocName = assocTarget;
         m_assocTgtName = name;
         m_assocTgtType = type;

     }

    /**
     * Constructor.  Creates an AssocTargetInstance with the
     * given association and source target, throwing an
     * IllegalArgumentException if any of the required fields
     * are null or blank.
     *
     * @param assocName      association name
     * @param assocTgtName   name of associated target instance
     * @param assocTgtType   type of associated target instance
     * @param sourceTgtName  name of source target
     * @param sourceTgtType  type of source target
     * @exception IllegalArgumentException required fields are null or blank
     */
    public AssocTargetInstance(String assocName, 
                               String assocTgtName, 
                               String assocTgtType,
                               String sourceTgtName,
                               String sourceTgtType)
        throws IllegalArgumentException
    {
        // Only the three association fields are validated. The source target name and type may be
        // null or empty.
        this();
        // check for valid association name
        if (assocName == null || assocName.equals(""))
            throw new IllegalArgumentException("Invalid value for "
                                 + "ASSOCIATION_NAME in AssocTargetInstance");
        // check for valid assoc target name
        if (assocTgtName == null || assocTgtName.equals(""))
            throw new IllegalArgumentException("Invalid value for "
                                 + "ASSOC_TARGET_NAME in AssocTargetInstance");
        // check for valid assoc target type
        if (assocTgtType == null || assocTgtType.equals(""))
            throw new IllegalArgumentException("Invalid value for "
                                 + "ASSOC_TARGET_TYPE in AssocTargetInstance");
         // all good
         m_assocName = assocName;
         m_assocTgtName = assocTgtName;
         m_assocTgtType = assocTgtType;

         m_sourceTgtName = sourceTgtName;
         m_sourceTgtType = sourceTgtType;
    }

    
    /**
     * Element/Object (re-)initializer -- reset data
     */
    public void init(Attributes attribs) throws SAXException
    {

        // The current names are read first. Each of the three required fields then falls back on
        // its own to its older name. The source fields have no fallback and may stay null.
        m_assocName    = attribs.getValue(ATTR_ASSOC_NAME);
        m_assocTgtName = attribs.getValue(ATTR_ASSOC_TGTNAME);
        m_assocTgtType = attribs.getValue(ATTR_ASSOC_TGTTYPE);

        m_sourceTgtName = attribs.getValue(ATTR_SOURCE_TGTNAME);
        m_sourceTgtType = attribs.getValue(ATTR_SOURCE_TGTTYPE);
        
        // An empty value is treated like a missing one, so an empty current-name attribute still
        // falls back to the older name.
        if (m_assocName == null || m_assocName.equals(""))
        {
            // fall back to the older attribute name
            m_assocName = attribs.getValue(ATTR_ASSOC_TARGET);
            // The parse fails only when neither the current name nor the older name gives a
            // non-empty value.
            if (m_assocName == null || m_assocName.equals(""))
                throw new SAXException("AssocTargetInstance given null "
                                       + "attribute value for ASSOCIATION_NAME");
        }      
        
        if (m_assocTgtName == null || m_assocTgtName.equals(""))
        {
            // fall back to the older attribute name
            m_assocTgtName = attribs.getValue(ATTR_NAME);
            if (m_assocTgtName == null || m_assocTgtName.equals(""))
                throw new SAXException("AssocTargetInstance given null "
                                       + "attribute value for ASSOC_TARGET_NAME");
        }
        
        if (m_assocTgtType == null || m_assocTgtType.equals(""))
        {
            // fall back to the older attribute name
            m_assocTgtType = attribs.getValue(ATTR_TYPE);
            if (m_assocTgtType == null || m_assocTgtType.equals(""))
                throw new SAXException("AssocTargetInstance given null "
                                       + "attribute value for ASSOC_TARGET_TYPE");
        }
    }    


    /**
     * method to set the source target for this assocTgt instance.
     * 
     * @param sourceTgtName the source target name
     * @param sourceTgtType the source target type
     */
    public void setSourceTgt(String sourceTgtName,
                             String sourceTgtType)
    {
        m_sourceTgtName = sourceTgtName;
        m_sourceTgtType = sourceTgtType;
    }

    
    /**
     * Getter method to retrieve the name of the association associated with
     * this instance.
     *
     * @return String  name of the association
     */
    public String getAssociationName()
    {
        return m_assocName;
    }
    
    /**
     * Getter method to retrieve the name of the target instance
     * associated with this instance.
     *
     * @return String  name of target instance
     */
    public String getAssocTgtName()
    {
        return m_assocTgtName;
    }

    /**
     * Getter method to retrieve the type of the target instance
     * associated with this instance.
     *
     * @return String  the type of target instance
     */
    public String getAssocTgtType()
    {
        return m_assocTgtType;
    }

    /**
     * Getter method to retrieve the source target name
     *
     * @return String  the source target name
     */
    public String getSourceTgtName()
    {
        return m_sourceTgtName;
    }

    /**
     * Getter method to retrieve the source target type
     *
     * @return String  the source target type
     */
    public String getSourceTgtType()
    {
        return m_sourceTgtType;
    }

    /**
     * Host of the source target; not tracked, always null.
     */
    public String getSourceTgtHost()
    {
        return null;
    }

    /**
     * Host of the associated target; not tracked, always null.
     */
    public String getAssocTgtHost()
    {
        return null;
    }

    /**
     * Host of the associated target is not tracked; no-op.
     */
    public void setAssocTgtHost(String host)
    {
    }

    /**
     * Dependent target name; not tracked, always null.
     */
    public String getDepTgtName()
    {
        return null;
    }

    /**
     * Dependent target type; not tracked, always null.
     */
    public String getDepTgtType()
    {
        return null;
    }

    /**
     * Dependent target host; not tracked, always null.
     */
    public String getDepTgtHost()
    {
        return null;
    }

    /**
     * Dependent target is not tracked; no-op.
     */
    public void setDepTgt(String depTgtName,
                          String depTgtType,
                          String depTgtHost)
    {
    }

    /**
     * Dependent target is not tracked; no-op.
     */
    public void setDepTgt(String depTgtName,
                          String depTgtType)
    {
    }

    /**
     * Constructor accepting a host, which is ignored.
     *
     * @param assocTarget association target
     * @param name        name of target instance
     * @param type        type of target instance
     * @param host        host of target instance (ignored)
     */
    public AssocTargetInstance(String assocTarget,
                               String name,
                               String type,
                               String host)
        throws IllegalArgumentException
    {
        // The host is discarded. Validation is the same as in the three-argument constructor.
        this(assocTarget, name, type);
    }

    
    // --- METHODS FROM XML SERIALIZATION -----------------------------------
    
    /**
     * Method to print the XML representation of this object.
     */
    public void printXml(XmlPrintWriter pw)
    {
	// This check picks the whole attribute set written below.
	boolean is102server = pw.compareServerVersion("10.2");

	pw.printIndent();
	pw.print('<');
	pw.print(TAGNAME);
	    
	// Only the current form writes the source target. The older form writes just the association
	// and associated target, so the source fields are lost.
	if (is102server)
	{
	    pw.printAttr(ATTR_ASSOC_NAME, m_assocName);	    
	    pw.printAttr(ATTR_ASSOC_TGTNAME, m_assocTgtName);
	    pw.printAttr(ATTR_ASSOC_TGTTYPE, m_assocTgtType);
	    
	    pw.printAttr(ATTR_SOURCE_TGTNAME, m_sourceTgtName);
	    pw.printAttr(ATTR_SOURCE_TGTTYPE, m_sourceTgtType);
	}
	else
	{
	    // older attribute names
	    pw.printAttr(ATTR_ASSOC_TARGET, m_assocName);	    
	    pw.printAttr(ATTR_NAME, m_assocTgtName);
	    pw.printAttr(ATTR_TYPE, m_assocTgtType);
	}
	
	pw.println("/>");
    }

    /**
     * Return a copy of this object.
     */
    public Object clone() throws CloneNotSupportedException
    {
		// This is a field-by-field copy. Every field is an immutable String, so the copy shares no
		// mutable state with the original. Implementing Cloneable keeps this call from throwing.
		return super.clone();
    }


   // --- METHODS FROM XmlParseable2 ---

   /**
    * Method to obtain name associated with XML tag.
    */
   public String getTagName()
   {
       return TAGNAME;
   }

    /**
     * Method to return a Map of the subelements contained
     * within this data item.
     */
    public Map childTypes()
    {
        // Returns null because no child elements are expected.
        return null;
    }


   /**
    * Method to add sub elements of the ones specified in childTypes().
    */
   public void addSubElement(XmlParseable2 subelem) throws SAXException
   {
   }

   /**
    * Method to receive notification of characters.
    */
   public void characters(char[] ch, int start, int length)
            throws SAXException
   {
   }
}
