package oracle.sysman.emSDK.emd.comm;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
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
 * MetricQuery Object i.e. the class representing a metric query definition:
 * target type, target name, metric name, timeout and override properties.
 */
public class MetricQuery implements XmlPrintable, XmlParseable, XmlParseable2
{

  /**
   * The EMD Client SDK log.
   */
  private final static Category m_log = Category.getInstance("emSDK.comm");

  // names of the XML tags reprsenting different data structures
  /**
   * Tag for MetricQuery element
   */
  public final static String TAGNAME = "MetricQuery";

  private final static String ATTR_TTYPE = "TARGET_TYPE"; ///< attribute tag for target type
  private final static String ATTR_TNAME = "TARGET_NAME";
  private final static String ATTR_MNAME = "METRIC_NAME";
  private final static String ATTR_METRIC_TIMEOUT = "METRIC_TIMEOUT";
  private String m_targetType = null; ///< target for which this metric is defined
  private String m_targetName = null; ///< target name;
  private String m_metricName = null; ///< metric name
  /**
   * -1 means no timeout was given. It is printed as "-1" and parses back to -1.
   */
  private int m_metricTimeout = -1;

  /**
   * Collection Attribute
   */
  public final static String COLL_INT_PARAM = "CollectionInterval";

  private Vector m_overRideValues = null; ///< overide the default values

  // When parsing, just throw in the values from the MetricQuery element
  public void init(Attributes atts) throws SAXException
  {
    m_targetType = atts.getValue(ATTR_TTYPE);
    m_targetName = atts.getValue(ATTR_TNAME);
    m_metricName = atts.getValue(ATTR_MNAME);
    String metricTimeout = atts.getValue(ATTR_METRIC_TIMEOUT);
    // Each of the three names is required. An absent or empty value rejects the element before the
    // timeout is read.
    if (m_targetType == null || m_targetType.equals(""))
    {
      throw new SAXException("Invalid value for " + ATTR_TTYPE +
                             " in " + TAGNAME);
    }
    if (m_targetName == null || m_targetName.equals(""))
    {
      throw new SAXException("Invalid value for " + ATTR_TNAME +
                             " in " + TAGNAME);
    }
    if (m_metricName == null || m_metricName.equals(""))
    {
      throw new SAXException("Invalid value for " + ATTR_MNAME +
                             " in " + TAGNAME);
    }
    // A missing or empty timeout becomes -1. A non-integer value rejects the element instead of
    // defaulting.
    if (metricTimeout == null || metricTimeout.length() <= 0)
    {
      m_metricTimeout = -1;
    }
    else
    {
      try
      {
        m_metricTimeout = Integer.parseInt(metricTimeout);
      }
      catch (NumberFormatException e)
      {
        throw new SAXException("Invalid value for " + ATTR_METRIC_TIMEOUT +
                               " in " + TAGNAME);
      }
    }
  }

  public MetricQuery()
  {
  }

  /**
   * Constructor: takes in the three input parameter values
   *
   * @param targetType Type of the target that contains this metric
   * @param targetName target Name
   * @param metricName metric Name
   */
  public MetricQuery(String targetType, String targetName, String metricName)
  {
    m_targetType = targetType;
    m_targetName = targetName;
    m_metricName = metricName;
    m_metricTimeout = -1;
  }

  /**
   * Sets the ECID entries (ECID_UID and ECID_SNO) as name-value properties
   * of the metric query definition.
   */
  public void setECID(String uid, int sno)
  {
    addNVProperty(new NVProperty("ECID_UID", uid));
    addNVProperty(new NVProperty("ECID_SNO", Integer.toString(sno)));
  }

  /**
   * Getter for the target type
   *
   * @return target type
   */
  public String getTargetType()
  {
    return m_targetType;
  }

  /**
   * Getter for the target name
   *
   * @return Target Name
   */
  public String getTargetName()
  {
    return m_targetName;
  }

  /**
   * Getter for metric name
   *
   * @return Metric Name
   */
  public String getMetricName()
  {
    return m_metricName;
  }

  /**
   * Getter for metric timeout interval
   *
   * @return Metric TimeoutInterval
   */
  public int getMetricTimeout()
  {
    return m_metricTimeout;
  }

  /**
   * Setter for metric timeout interval
   *
   * @param metricTimeout Metric Timeout Interval
   */
  public void setMetricTimeout(int metricTimeout)
  {
    m_metricTimeout = metricTimeout;
  }

  /**
   * The hash is built from one string of all fields and the override properties in list order.
   * Null fields append "null", and CollectionInterval is skipped so it agrees with equals. For
   * example, "host h1 Load -1" plus " ECID_SNO 3" for one override.
   */
  public int hashCode()
  {
    StringBuffer buf = new StringBuffer();
    String spaceStr = " ";

    buf.append(m_targetType);
    buf.append(spaceStr);
    buf.append(m_targetName);
    buf.append(spaceStr);
    buf.append(m_metricName);
    buf.append(spaceStr);
    buf.append(Integer.toString(m_metricTimeout));

    // Add all the name value properties to the object.
    NVProperty nv = null;
    if (m_overRideValues != null)
    {
      for (int i = 0; i < m_overRideValues.size(); i++)
      {
        nv = (NVProperty)m_overRideValues.elementAt(i);
        // Ignore the collection interval attribute for hash code
        if (!nv.getName().equals(COLL_INT_PARAM))
        {
          buf.append(spaceStr);

          buf.append(nv.getName());
          buf.append(spaceStr);
          buf.append(nv.getValue());
        }
      }
    }
    // Return the hashcode of the string of the MetricQuery.
    return buf.toString().hashCode();
  }

  /** Add an over-ride name-value property;
   * @param prop new name value property for the metric query
   */
  public void addNVProperty(NVProperty prop)
  {
    if (m_overRideValues == null)
    {
      m_overRideValues = new Vector();
    }
    m_overRideValues.addElement(prop);
  }

  /** Obtain the over-ride value for a name-value property;
   * @param name Name of the property for which you want the value
   * @return String Value of the property
   */
  public String getOverRideValue(String name)
  {
    String value = null;
    int numOverRides = (m_overRideValues != null) ? m_overRideValues.size() : 0;
    // The loop does not break, so with duplicate names the last matching property wins. With no
    // match or no list, the result is null.
    for (int iter = 0; iter < numOverRides; iter++)
    {
      NVProperty prop = (NVProperty) m_overRideValues.elementAt(iter);
      if (prop.getName().equals(name))
      {
        value = prop.getValue();
      }
    }
    return value;
  }

  // methods implementing the XmlPrintable interface
  public void printXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_TTYPE, m_targetType);
    pw.printAttr(ATTR_TNAME, m_targetName);
    pw.printAttr(ATTR_MNAME, m_metricName);
    // The timeout is always written, even when it is -1, so a parsed copy keeps the same value.
    pw.printAttr(ATTR_METRIC_TIMEOUT, Integer.toString(m_metricTimeout));
    pw.println('>');

    pw.printXml(m_overRideValues);

    pw.endTag(TAGNAME);
  }

    /**
   * Compares this object with the specified object for equality.
   *
   * @param o the Object to be compared.
   * @return true if target type, target name, metric name, metric timeout and the
   * non collection interval override properties match
   */
    public boolean equals(Object o)
    {
	if (this == o) 
	{
	    return true;
	}
	
	if (!(o instanceof MetricQuery))
	{
	    return false;
	}

	MetricQuery that = (MetricQuery) o;
        
	// The targetType, targetname and metric name have to match

	// Check for targetType
	if (this.m_targetType == null) 
	{
	    if (that.m_targetType != null)
		return false;
	} 
        else if (!(this.m_targetType.equals(that.m_targetType)))
	{
	    return false;
	}

	// Check for targetName
	if (this.m_targetName == null) 
	{
	    if (that.m_targetName != null)
            {
		return false;
            }
	} 
        else if (!(this.m_targetName.equals(that.m_targetName)))
	{
	    return false;
	}

	// Check for metricName
	if (this.m_metricName == null) 
	{
	    if (that.m_metricName != null)
            {
		return false;
            }
	} 
        else if (!(this.m_metricName.equals(that.m_metricName)))
	{
	    return false;
	}

	// Check for metricTimeout
	if (this.m_metricTimeout != that.m_metricTimeout)
	{
	    return false;
	}

	// check the override properties, ignoring the collection interval

	{
	    int thisNProps = (m_overRideValues != null) ? m_overRideValues.size() : 0;
	    int thatNProps = (that.m_overRideValues != null) ? that.m_overRideValues.size() : 0;

	    // The number over override props are equal regardless of collection interval
	    if (this.getNumNVProps() != that.getNumNVProps())
	    {
		return false;
	    }


	    // check if each property in that exists in overridevalues of this
	    for(int i = 0 ; i < thatNProps ; i++)
	    {
		NVProperty prop = (NVProperty) that.m_overRideValues.elementAt (i);

		// If the property is not a collection interval attribute
		if (!prop.getName().equals(COLL_INT_PARAM))
		{
		    // check if the property exists in ours
		    if (!this.m_overRideValues.contains(prop))
		    {
			return false;
		    }
		}
	    }
	}
	return true;
    }

    /**
     * Counts the override properties other than CollectionInterval. A null list counts as zero.
     */
    private int getNumNVProps()
    {
	int numNVProps = 0;
	// get the over ride count
	int totORVs = (m_overRideValues != null) ? m_overRideValues.size() : 0;
	for (int iter = 0; iter < totORVs; ++iter)
	{
	    NVProperty prop = (NVProperty) m_overRideValues.elementAt (iter);
	    if (!prop.getName().equals(COLL_INT_PARAM))
	    {
		++numNVProps;
	    }
	}
	return numNVProps;
    }


  /**
   * Converts this object to a string representation.
   *
   * @return the argument as a string.
   */
  public String toString()
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    XmlPrintWriter pw = new XmlPrintWriter(bytes);

    this.printXml(pw);

    pw.flush();
    try
    {
      // Every Java platform supports UTF-8, so the fallback to the platform encoding is not
      // normally reached.
      return bytes.toString("UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
    }
    return bytes.toString();
  }

  // methods implementing the XmlParseable2 interface
  public String getTagName()
  {
    return TAGNAME;
  }

  /**
   * Returns the child types for the MetricQuery: Property elements, which
   * map to NVProperty.
   */
  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    // Override properties appear in XML as "Property" elements and are parsed into NVProperty
    // objects.
    ctmap.put("Property", "oracle.sysman.emSDK.emd.comm.NVProperty");
    return ctmap;
  }

  /**
   * allows derived classes to add children to themselves. The derived class can
   * cast the child to its proper type and call the correct add() method for
   * adding the child
   *
   * @param child the child to add
   */
  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof NVProperty)
    {
      addNVProperty((NVProperty)child);
    }
    else
    {
      m_log.warn("Cannot add object of type " + child.getClass().getName() +
                  "under " + TAGNAME);
    }
  }

  /**
   * Not implemented
   *
   * @param arr Charecter array
   * @param iter Start position
   * @param length Length String
   */
  public void characters(char[] arr, int iter, int length) throws SAXException
  {}
}
