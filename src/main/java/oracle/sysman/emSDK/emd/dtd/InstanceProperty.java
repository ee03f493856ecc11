/*
 * Models one instance property of a target type: a name, a set of boolean flags, an optional
 * Display label, any ValidIf rules, and a default value taken from the element text. A SAX parse
 * builds it through init, childTypes, addSubElement and characters; the seven-argument constructor
 * builds one directly. printXml writes it back as XML, and writeSQL fills numbered placeholders of
 * a SQL template from the same fields. The label readers fall back to the name and to a single
 * space when no Display is set.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Data Structure element that corresponds to a InstanceProperty property 
 * element in the Out_of_Box target metadata DTD.
 * 
 *
 */
public class InstanceProperty implements XmlPrintable, XmlParseable2
{
   static final public String TAGNAME = "InstanceProperty";
   static final public String ATTR_NAME = "NAME";
   static final String ATTR_OPTIONAL = "OPTIONAL";
   static final String ATTR_CREDENTIAL = "CREDENTIAL";
   static final String ATTR_READONLY = "READONLY"; 
   static final String ATTR_REENTER = "NEED_REENTER"; 
   static final String ATTR_CHECK_ORIGINAL = "CHECK_ORIGINAL";
   static final String ATTR_HIDE_ENTRY = "HIDE_ENTRY";
   static final String ATTR_COMPUTED= "IS_COMPUTED";
   static final String ATTR_WAS_REQUIRED= "WAS_REQUIRED";
   static final public String TYPE_INSTANCE = "INSTANCE";

   private static final Category m_log = Category.getInstance("emSDK.dtd");
   private String m_name=null;
   private boolean m_optional=false;
   /**
    * Neither init nor printXml touches this flag; only the constructor and setInPrimaryKey set it.
    */
   private boolean m_inPrimaryKey=false;
   private boolean m_credential=false;
   private boolean m_readOnly=false;
   private Display m_display=null;
   private boolean	m_reenter=false; 
   /**
    * Unlike the other flags this defaults to true, and init changes it only when HIDE_ENTRY is
    * present.
    */
   private boolean	m_hide_entry=true;
   private boolean	m_check_original=false;
   private boolean m_is_computed=false;
   private boolean m_wasRequired=false;
   /**
    * Created lazily by addValidIf, so getValidIfs returns null until the first rule is added.
    */
   private Vector  m_validIfs=null;
   private String  m_defaultValue=null;

   public void init(Attributes atts) throws SAXException 
   {
      m_name = atts.getValue(ATTR_NAME);
      String optionalString = atts.getValue(ATTR_OPTIONAL);
      String credentialString = atts.getValue(ATTR_CREDENTIAL);
      String readOnlyString = atts.getValue(ATTR_READONLY);
      String reenterString = atts.getValue(ATTR_REENTER);
      String checkOriginalString = atts.getValue(ATTR_CHECK_ORIGINAL);
      String hideEntryString = atts.getValue(ATTR_HIDE_ENTRY);
      String isComputedString = atts.getValue(ATTR_COMPUTED);
      String wasRequiredString= atts.getValue(ATTR_WAS_REQUIRED);
      
      // OPTIONAL, CREDENTIAL and READONLY are checked strictly. Absent, or TRUE or FALSE in any
      // case, is accepted; any other value, such as "yes", throws.
      if (optionalString !=null && !optionalString.equalsIgnoreCase("FALSE") &&
          !optionalString.equalsIgnoreCase("TRUE"))
      {
         throw new SAXException("Invalid value for type " + ATTR_OPTIONAL + " :-"
                                + atts.getValue(ATTR_OPTIONAL) + "- in " 
                                + TAGNAME);
      }
      // Boolean.valueOf ignores case and gives false for null, so an absent attribute means false.
      m_optional = Boolean.valueOf(optionalString).booleanValue();

      if (credentialString !=null && !credentialString.equalsIgnoreCase("FALSE") &&
          !credentialString.equalsIgnoreCase("TRUE"))
      {
         throw new SAXException("Invalid value for type" + ATTR_CREDENTIAL + "  : "
                                + atts.getValue(ATTR_CREDENTIAL)
                                + " in " + TAGNAME);
      }
      m_credential = Boolean.valueOf(credentialString).booleanValue();

      if (readOnlyString !=null && !readOnlyString.equalsIgnoreCase("FALSE") &&
          !readOnlyString.equalsIgnoreCase("TRUE"))
      {
         throw new SAXException("Invalid value for type" + ATTR_READONLY + "  : "
                                + atts.getValue(ATTR_READONLY)
                                + " in " + TAGNAME);
      }
      m_readOnly = Boolean.valueOf(readOnlyString).booleanValue();

      // The name is checked after the three strict flags, so a bad flag value is reported before a
      // missing name.
      if (m_name == null || m_name.equals("")) 
      {
         throw new SAXException("Invalid value for " + ATTR_NAME + " in " + TAGNAME);      
      }

      // The remaining five flags are not validated: any value other than a case-insensitive "true"
      // gives false, e.g. "yes" gives false. An absent attribute keeps the field default.
      if(reenterString != null)
	  m_reenter = Boolean.valueOf(reenterString).booleanValue(); 

      if(checkOriginalString != null)
	  m_check_original = Boolean.valueOf(checkOriginalString).booleanValue(); 

      if(hideEntryString != null)
	  m_hide_entry = Boolean.valueOf(hideEntryString).booleanValue(); 

      if(isComputedString != null)
	  m_is_computed = Boolean.valueOf(isComputedString).booleanValue(); 
      
      if (wasRequiredString!= null)
	  m_wasRequired = Boolean.valueOf(wasRequiredString).booleanValue(); 
      
   } //init

   public InstanceProperty()
   {
   }

   /**
    * Create a property with display label nlsid and display label.
    * A Display object will be created with the contents and nlsid set as well.
   */
   public InstanceProperty(String propName, String propDisplayName, String propDisplayNLSID, String defaultValue, boolean optionalFlag, boolean credentialFlag, boolean inPrimaryKey)
   {
     Display display = new Display();
     Label label = new Label(propDisplayNLSID);
     label.setContents(propDisplayName);
     display.setLabel(label);
     
     // Flags not passed here keep their field defaults, e.g. readOnly false and hideEntry true.
     m_display = display;
     m_name = propName;
     m_defaultValue = defaultValue;
     m_optional = optionalFlag;
     m_credential=credentialFlag;
     m_inPrimaryKey=inPrimaryKey;
   }
   

   public void setDefaultValue(String df) {
     m_defaultValue =df;
   }

   public void setDisplay(Display display)
   {
     m_display = display;
   }

   public String getName() 
   {
      return m_name;
   }

   public boolean isCredential() 
   {
      return m_credential;
   }

   public boolean isOptional() 
   {
      return m_optional;
   }
   public void setOptional(boolean b) 
   {
      m_optional=b;
   }

   public void setInPrimaryKey(boolean inPrimaryKey)
   {
     m_inPrimaryKey = inPrimaryKey;
   }

   public boolean isInPrimaryKey() 
   {
      return m_inPrimaryKey;
   }

   public boolean isReadOnly() 
   {
      return m_readOnly;
   }

   public boolean isComputed() 
   {
      return m_is_computed;
   }

   public boolean wasRequired() 
   {
      return m_wasRequired;
   }
   
   public void setReadOnly(boolean readOnly) 
   {
      m_readOnly = readOnly;
   }

   public void setComputed(boolean isComputed) 
   {
       m_is_computed = isComputed;
   }   

   public void set_wasRequired(boolean wasRequired) 
   {
       m_wasRequired = wasRequired;
   }
   
   public Display getDisplay()
   {
     return m_display;
   }
   public String getdefaultValue()
   {
    return m_defaultValue;
   }
   
   /**
    * Uses the Display label contents, falling back to the property name when there is no Display
    * or its contents are null.
    */
   public String getDisplayLabel()
   {
     String displayLabel = null;
     if (m_display != null)
     {
       displayLabel = m_display.getLabelContents();
     }
     if (displayLabel == null)
     {
       displayLabel = getName();
     }
     return displayLabel;
   }

   public String getDisplayLabelNLSID()
   {
	String displayLabel = null;
	if (m_display != null)
	{
		displayLabel = m_display.getLabelNLSID();
	}
	// Returns a single space instead of null, so callers such as writeSQL always get a non-null
	// NLSID.
	return displayLabel == null ? " " : displayLabel;
   }
    
   public Vector getValidIfs()
   {
     return m_validIfs;
   }


   public void addValidIf(ValidIf vf)
   {
      if (m_validIfs == null) 
      {
         m_validIfs = new Vector();
      }
      m_validIfs.addElement(vf);
   }

   /**
    * Package-level readers for three flags, which have no setters and so come only from init or
    * the field defaults.
    */
   boolean needRetry()
   {
       return m_reenter;
   }
   boolean checkOriginal()
   {
       return m_check_original;
   }
   boolean hideEntry()
   {
       return m_hide_entry;
   }

   public void printXml(XmlPrintWriter pw)
   {
      pw.print('<');pw.print(TAGNAME);
      pw.printAttr(ATTR_NAME,m_name);
      // Each boolean is passed with its default: false, except true for HIDE_ENTRY. These are the
      // same defaults init falls back to when an attribute is absent.
      pw.printAttr(ATTR_OPTIONAL,m_optional,false);
      pw.printAttr(ATTR_CREDENTIAL,m_credential,false);
      pw.printAttr(ATTR_READONLY,m_readOnly,false);
      pw.printAttr(ATTR_REENTER,m_reenter,false);
      pw.printAttr(ATTR_HIDE_ENTRY,m_hide_entry,true);
      pw.printAttr(ATTR_CHECK_ORIGINAL,m_check_original,false);
      pw.printAttr(ATTR_COMPUTED,m_is_computed,false);
      pw.printAttr(ATTR_WAS_REQUIRED,m_wasRequired,false);
      
      pw.print('>');

      // Children are written as ValidIf rules, then Display, then the default value as character
      // data. These are the parts addSubElement and characters read back.
      pw.printXml(m_validIfs);				
      pw.printXml(m_display);
		pw.printPCData(m_defaultValue);
      pw.endTag(TAGNAME);
   }   

   public void writeSQL(SqlGenerator sql, String targetType, String metaVer)

   {
     // Appends the InstanceProperty template, fills placeholders <0> through <9> from the target
     // type, metadata version and this property, then writes and resets the generator, so each
     // call emits the template for this property alone.
     sql.append(SqlGenerator.InstancePropertySqlString);
   
     // XREF
     sql.replaceValue("<0>", "TargetMetadata", "TYPE", targetType);
     sql.replaceValue("<1>", "TargetMetadata", "META_VER", metaVer);
     
     // InstanceProperty
     sql.replaceValue("<2>", "InstanceProperty", "NAME", m_name);
     sql.replaceValue("<3>", TYPE_INSTANCE ); 
     
     // Label
     sql.replaceValue("<4>", "Label", null, getDisplayLabel() );
     sql.replaceValue("<5>", "Label", "NLSID", getDisplayLabelNLSID() );
     
     // Placeholder <6> takes the negation of optional, i.e. whether the property is required:
     // optional=false yields true.
     sql.replaceValue("<6>", !m_optional);
     sql.replaceValue("<7>", m_credential);
     sql.replaceValue("<8>", "InstanceProperty", null, m_defaultValue, " ");
     sql.replaceValue("<9>", m_is_computed);
     
     sql.writeAndReset();
   }

   ///////////////////////////////////////////////////////////////////
   //  Implementing XmlParseable2
   ///////////////////////////////////////////////////////////////////
   public String getTagName() {return TAGNAME;}

   public Map childTypes() 
	   {
	       // Builds a new map on each call, mapping each accepted child tag name to the fully
	       // qualified name of its class.
	       HashMap ctmap = new HashMap();
	       ctmap.put("ValidIf","oracle.sysman.emSDK.emd.dtd.ValidIf");
	       ctmap.put("Display","oracle.sysman.emSDK.emd.dtd.Display");

	       return ctmap;
	   }

   public void addSubElement(XmlParseable2 child) throws SAXException
   {
      // ValidIf children accumulate, and a second Display replaces the first. Any other child is
      // logged and dropped without an error.
      if (child instanceof ValidIf)
      {
         addValidIf((ValidIf) child);
      }
      else if (child instanceof Display)
      {
        setDisplay((Display) child);
      }
      else
      {
         m_log.warn("Cannot add object of type " + child.getClass().getName() + 
                    "under " +  TAGNAME);   
         return;
      }
   }

   public void characters(char ch[], int start, int length) throws SAXException
   {
     // Each call replaces the default with the trimmed chunk, e.g. "  5 " becomes "5". When text
     // arrives in several calls, the last chunk wins.
     setDefaultValue(new String(ch,start,length).trim());
   }
}
