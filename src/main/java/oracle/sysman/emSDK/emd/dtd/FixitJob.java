/*
 * Represents a FixitJob element: a required TYPE attribute plus Property children keyed by name.
 * During parsing, childTypes maps the "Property" tag to its class and addSubElement stores each
 * parsed Property in the table. printXml writes the tag with TYPE, then each property one level
 * further indented. clone gives the copy its own table but shares the Property objects.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FixitJob implements Cloneable, XmlPrintable, XmlParseable2
{
  private static final Category m_log   = Category.getInstance("emd.collector");
  final static String TAGNAME = "FixitJob"; //No I18N

  private final static String ATTR_TYPE               = "TYPE"; //No I18N

  private String m_jobType;
  /**
   * Keyed by property name, so a second property with the same name replaces the first.
   */
  private Hashtable m_taskProperties = new Hashtable();

  /**
   * Leaves the type null until setType or init is called.
   */
  public FixitJob() 
  {}

  public FixitJob(String type) throws SAXException
  {
    this();
    setType(type);
  }

  public String getType()
  {
    return m_jobType;
  }

  public void setType(String type) throws SAXException
  {
    // A null or empty type throws, so a job that passed init always has a type.
    if (type != null && !type.equals(""))
    {
      m_jobType = type;
    }
    else
    {
      throw new SAXException("TYPE" + "can't be null");
    }
  }

  /**
   * Gets properties in a enumeration.
   */
  public Enumeration getProperties()
  {
    // Hashtable order is not insertion order, so properties can come out in any order.
    return m_taskProperties.elements();
  }
  
 /**
  * removes all the properties from the Task.
  */
  public void removeAllProperties()
  {
    m_taskProperties.clear();
  }

  public void init(Attributes attribs) throws SAXException
  {
    setType(attribs.getValue(ATTR_TYPE));
  }

  /**
   * add a property into property table, keyed by its name
   */
  public Property addProperty(Property p)
  {
    // Returns the property previously stored under that name, or null. For example, adding two
    // properties named "x" keeps only the second and returns the first.
    return (Property)m_taskProperties.put(p.getName(), p);
  }

   /**
    * remove the selected property.
    */
  public Property removeProperty(String propertyName)
  {
    // Returns null when no property has that name.
    return (Property)m_taskProperties.remove(propertyName);
  }

  public void printXml(XmlPrintWriter pw)
  {    
    pw.printIndent();    
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_TYPE, m_jobType);
    pw.println('>');    
    // Properties are printed one indent level inside the FixitJob tag, and the indent is restored
    // before the closing tag.
    pw.indentIn();
    pw.printXml(getProperties());
    pw.indentOut();    
    pw.printIndent();
    pw.endTag(TAGNAME);
  }

  /**
   * Returns a clone with its own property table
   */
  protected Object clone() throws CloneNotSupportedException
  {
    FixitJob clonedFixitJob =  (FixitJob)super.clone();
    // A fresh table means later adds or removes on either job do not affect the other, though both
    // still hold the same Property objects.
    clonedFixitJob.m_taskProperties = new Hashtable();
 
    Property p;
    Enumeration e = getProperties();
    while (e.hasMoreElements())
    {
      p = (Property)e.nextElement();
      clonedFixitJob.addProperty(p); 
    }
    
    return clonedFixitJob;
  }

  public String getTagName() 
  {
    return TAGNAME;
  }

  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    ctmap.put("Property", "oracle.sysman.emSDK.emd.dtd.Property"); //No I18N
    return ctmap;
  }

  /**
   * Only Property children are kept. Any other type is logged and dropped.
   */
  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if( child instanceof Property )
    {
      addProperty((Property)child);
    }
    else
    {
      m_log.warn("Cannot add object"+                               //No I18N
		        " of type "+child.getClass().getName() +        //No I18N
		        "under "+TAGNAME);                              //No I18N
    }
  }


  public void characters(char[] ch, int start, int length) throws SAXException
  {
    // we don't mind CharData here, ignore
  }
}
