package oracle.sysman.emSDK.emd.disc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Holds either a simple value (STRING or NUMBER) in m_value or a list of ListElem children, as
 * chosen by the TYPE attribute. An unrecognized or null type counts as STRING.
 */
public class ValueObj implements XmlPrintable, XmlParseable2
{
   /**
    * XML element name.
    */
   public static final String TAGNAME  = "ValueObj";

   /**
    * XML attibute names.
    */
   private static final String ATTR_TYPE  = "TYPE";
   private static final String ATTR_VALUE = "VALUE";

   /**
    * Internal, derived data.
    */
   private String m_type  = null;
   private String m_value = null;

   /**
    * Child objects.
    */
   private List   m_listVals   = null;


   /**
    * Static variables to handle logging and tracing
    */
   private static final Log4jLogger m_log = Log4jLogger.getLogger("emSDK.disc");

   /**
    * Types
    */
   public static final String TYPE_STRING = "STRING";
   public static final String TYPE_NUMBER = "NUMBER";
   public static final String TYPE_LIST   = "LIST";

   /**
    * The order must match the TYPEID_* constants, because findTypeId returns the array index. LIST
    * must stay last, since isSimpleValue treats every id below TYPEID_LIST as simple.
    */
   public static final  String TYPES[] = { TYPE_STRING, TYPE_NUMBER, TYPE_LIST };
   public static final  int TYPEID_STRING = 0;
   public static final  int TYPEID_NUMBER = 1;
   public static final  int TYPEID_LIST   = 2;

   /**
    * Constructor
    *
    */
   public ValueObj()
   {       
      // Starts with an empty list so that addListElem and addSubElement can append without a null
      // check.
      m_listVals  = new ArrayList();
   }

   /**
    * Constructor with an initial value
    */
   public ValueObj(String value)
   {
      this();
      m_value = value;
   }


   /**
    * Re-Initialize a built element from its XML attributes
    */
   public void init(Attributes atts) throws SAXException
   {
      // Replaces both fields, and an absent attribute becomes null. Existing list children are not
      // cleared.
      m_type            = atts.getValue(ATTR_TYPE);
      m_value           = atts.getValue(ATTR_VALUE); 
   }
   
   /**
    * Returns the Type for this valueobj.
    *
    * @return typw of this value
    */
   public String getType()
   {
      return m_type;    
   }
   
   /**
    * Sets the type of this value
    *
    * @param type the type of this value
    */
   public void setType(String type)
   {
      m_type = type; 
   }

   /**
    * Returns the TypeId for this valueobj.
    *
    * @return typeId of this value
    */
   public int getTypeId()
   { 
      return (findTypeId(m_type));
   }

   /**
    * Is simple value or list?
    */
   public boolean isSimpleValue() 
   {
      // A null or unknown type maps to TYPEID_STRING, so it reports as simple.
      return (findTypeId(m_type) < TYPEID_LIST);
   }
   
   /**
    * Returns the value
    *
    * @return value
    */
   public String getValue()
   {
      return m_value;
   }
   
   /**
    * Sets the value
    *
    * @param value the value
    */
   public void setValue(String value)
   {
      m_value = value; 
   }

   /**
    * The comparison is called on the array element, so a null type does not throw and simply falls
    * through to TYPEID_STRING.
    */
   private int findTypeId(String type)
   {
      int typeId=TYPEID_STRING, iter=0;

      /* Find index of type; unknown types map to STRING
       */
      for (iter=0; iter<TYPES.length; iter++)
      {
         if (TYPES[iter].equals(type))
         {
            typeId = iter;
            break;
         }
      }

      return typeId;      
   }

   /**
    * Obtain values in String form
    * Collects the values of all ListElems plus the simple value
    */
   public List getValues()
   {
      ArrayList vals = new ArrayList();

      // The list is null only after setListVals(null).
      if (m_listVals != null)
      {
         // Iterate listElem
         Iterator lvi = m_listVals.iterator();
         while (lvi.hasNext())
         {
            ListElem le = (ListElem)lvi.next();
            vals.add(le.getValue());
         }
      }

      // The simple value goes last, and only if no list element already holds an equal string. For
      // example, list values ["a","b"] with m_value "a" give ["a","b"], while m_value "c" gives
      // ["a","b","c"].
      if (m_value !=null && 
          vals.indexOf(m_value) == -1)
         vals.add(m_value);

      return vals;
   }

   /**
    * Obtain list elements
    */
   public List getListVals()
   {
      return m_listVals;
   }

   /**
    * Sets the list of list elements 
    *
    * @param listVals the list of ListElem objects          
    */
   public void setListVals(List listVals)
   {
      m_listVals = listVals;
   }

   /**
    * Adds a list element 
    *
    * @param listElem the ListElem to be added        
    */
   public void addListElem(ListElem listElem)
   {
      // Requires a non-null list. After setListVals(null), this call throws NullPointerException.
      m_listVals.add(listElem);
   }

   /**
    * Method to print xml representation of this instance.
    */
   public void printXml(XmlPrintWriter pw)
   {
      pw.print('<');
      pw.print(TAGNAME);

      pw.printAttr( ATTR_TYPE, m_type);
      pw.printAttr( ATTR_VALUE, m_value);
      pw.print('>');
      // Children are written between the start tag and the end tag.
      pw.printXmlList(m_listVals);
      pw.endTag(TAGNAME);
   }

   // --- METHODS FROM XmlParseable2

   /**
    * Method to obtain name associated with the XML tag.
    */
   public String getTagName()
   {
      return TAGNAME;
   }

   /**
    * Method to return a Map of the child elements contained
    * inside this ValueObj.
    * @return Map of child elements
    */
   public Map childTypes()
   {
      HashMap ctmap = new HashMap();
      ctmap.put("ListElem", "oracle.sysman.emSDK.emd.disc.ListElem");
      return ctmap;
   }



   /**
    * Process an XML element that is added as a sub-element of this one.
    * ListElem children are added; anything else is logged as a warning.
    *
    * @param child XmlParseable2 object corresponding to the sub-element
    *              being added.
    */
   public void addSubElement(XmlParseable2 child)  throws SAXException 
   {
      // Children of any other type are dropped with only a warning, so parsing continues.
      if (child instanceof ListElem)
         addListElem((ListElem) child);
      else
         m_log.warn("Cannot add object of type " + 
                    child.getClass().getName() + " under " +
                    TAGNAME);
   }



   // --- METHODS FROM ContentHandler

   /**
    * Method to receive notification of characters.
    */
   public void characters(char[] ch, int start, int length)
      throws SAXException
   {
   }


} // class ValueObj
