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
 * Descriptor object, representing XML element QueryDescriptor. This
 * object is constructed while parsing the metric xml.
 */
public class QueryDescriptor
  implements XmlPrintable , XmlParseable, XmlParseable2
{

  /**
   * The element name written by printXml and returned by getTagName.
   */
  static final String TAGNAME="QueryDescriptor";
  private static  final String ATTR_FETCHLETID = "FETCHLET_ID";
  private static  final String ATTR_CHARSET_CONVERT = "NEED_CHARSET_CONVERT";
  private static  final String ATTR_STREAM_SUPPORT = "STREAM_SUPPORT";

  private String m_fetchletId = null;
  private boolean m_needCharsetConvert = true;
  private boolean m_isRemote = false;     /* is the query to be run remote(deprecated)  */
  private boolean m_isOnTarget = false;   /* is the query to be run on target (deprecated) */
  private boolean m_streamSupport = false; /* support stream or not */

  private Vector m_validIfs = null;
  private Vector m_properties = null;


  private static final Category m_log = Category.getInstance("emSDK.metric");
/**
 * Constructor
 */
  public QueryDescriptor()
  {}

/**
 * Constructor
 * @param fetchletId FetchletId
 */
  public QueryDescriptor(String fetchletId)
  {
    m_fetchletId = fetchletId;
  }

/**
 * Setting up the attributes
 * @param atts XML Attributes
 * @see XmlParseable2
 */
  public void init(Attributes atts) throws SAXException
  {

    // A FETCHLET_ID attribute overrides an id given to the constructor. When the attribute is
    // absent, an id from the constructor still passes the check below.
    int ind  = atts.getIndex(ATTR_FETCHLETID);
    if (ind !=-1)
    {
      m_fetchletId = atts.getValue(ATTR_FETCHLETID);
    }
    // the fetchlet id is mandatory
    if(m_fetchletId == null || m_fetchletId.equals(""))
    {
      // A missing or empty id is rejected whether it came from the attribute or the constructor.
      throw new SAXException("Invalid value for FETCHLET_ID in QueryDescriptor");
    }
    // An absent NEED_CHARSET_CONVERT resets the flag to true rather than keeping an earlier value.
    // A present value goes through Boolean.valueOf, so only a case-insensitive "true" gives true.
    ind = atts.getIndex(ATTR_CHARSET_CONVERT);
    if (ind != -1)
    {
    	 String needCharSetConvert = atts.getValue(ATTR_CHARSET_CONVERT);
    	 m_needCharsetConvert = (Boolean.valueOf(needCharSetConvert)).booleanValue();    	
    } else
	{
		m_needCharsetConvert = true;
	}
    // getValue returns null when STREAM_SUPPORT is absent, and Boolean.valueOf(null) is false, so
    // no attribute means no streaming.
    m_streamSupport =  ((Boolean.valueOf(atts.getValue(ATTR_STREAM_SUPPORT))).booleanValue());

  }

/**
 * Get fetchlet id
 * @return m_fetchletId - fetchlet Id
 */
  public String getFetchletId()
  {
    return m_fetchletId;
  }

/**
 * Returns if this is a remote query
 */
  public boolean isRemote()
  {
	return false;
  }

/**
 * Returns if this is a on target query
 */
  public boolean isOnTarget()
  {
    return true;
  }

/**
 * Adds a property to this query descriptor
 * @param property the given property
*/
  public void addProperty(Property property)
  {
    // Both child lists stay null until the first add, so getProperties and getValidIfs can return
    // null.
    if (m_properties == null)
    {
      m_properties = new Vector();
    }
    m_properties.addElement(property);
  }

/**
 * Returns the list of properties for thismetric
 */
  public Vector getProperties()
  {
    return m_properties;
  }

/**
 * Returns the list of validIfs
 */
  public Vector getValidIfs()
  {
    return m_validIfs;
  }

/**
 * Adds a ValidIf to this query descriptor
 * @param vf the given validIf
*/
  public void addValidIf(ValidIf  vf)
  {
    if (m_validIfs == null)
      m_validIfs = new Vector();
    m_validIfs.addElement(vf);
  }

/**
 * If the metric has user properties that are required(and not optional)
 */
public boolean hasReqdUserProps()
{
  boolean retVal = false;
  // A null property list counts as zero properties, so the result is false.
  int numProps = m_properties != null ? m_properties.size() : 0;
  for(int iter = 0; iter < numProps; iter++)
  {
    Property prop = (Property)m_properties.elementAt(iter);
    if (prop.getScopeId() == Property.SCOPEID_USER &&
        !prop.isOptional() )
    {
      retVal = true;
      break;
    }
  }
  return retVal;
}

/**
 * Print into xml
 */

  public void printXml(XmlPrintWriter pw)
  {
    boolean is10205agent = pw.compareServerVersion("10.2.0.5");
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_FETCHLETID,m_fetchletId);
    pw.printAttr(ATTR_CHARSET_CONVERT, m_needCharsetConvert, true);
    if (is10205agent) {
      pw.printAttr(ATTR_STREAM_SUPPORT, m_streamSupport, false);
    }
    pw.println('>');

    // print child elements now
    pw.printXml(m_validIfs);
    pw.printXml(m_properties);

    pw.endTag(TAGNAME);

  }
/**
 * @see XmlParseable2
 */
  public String getTagName()
  {
      return TAGNAME;
  }

/**
 * @see XmlParseable2
 */
  public Map childTypes()
  {
    // Maps each accepted child tag to the class name registered for it.
    HashMap ctmap = new HashMap();
    ctmap.put("ValidIf","oracle.sysman.emSDK.emd.dtd.ValidIf");
    ctmap.put("Property","oracle.sysman.emSDK.emd.dtd.Property");
    return ctmap;
  }

/**
 * @see XmlParseable2
 */
  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // Children of any other type are logged and dropped rather than rejected.
    if(child instanceof ValidIf)
    {
      addValidIf((ValidIf)child);
    } else if(child instanceof Property)
    {
      addProperty((Property)child);
    }
    else
    {
      m_log.warn("Cannot add object of type "+child.getClass().getName() +
                  "under "+TAGNAME);
    }
  }

/**
 * @see XmlParseable2
 */
  public void characters(char[] ch,
              int start,
              int length)
      throws SAXException
  {}

}
