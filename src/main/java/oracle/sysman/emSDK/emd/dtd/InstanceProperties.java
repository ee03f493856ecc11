/*
 * Holds a target type's InstanceProperty definitions and DynamicProperties queries in two vectors,
 * filled either by the add methods or, during parsing, by addSubElement on children created from
 * the childTypes map. getMetadataForTgt builds a filtered copy for one target's category property
 * values, and printXml writes all properties before all queries inside a single InstanceProperties
 * tag.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The InstanceProperties of a target type: the InstanceProperty definitions
 * and the DynamicProperties queries that compute properties.
 */
public class InstanceProperties
  implements XmlPrintable, XmlParseable, XmlParseable2
{
  static final String TAGNAME = "InstanceProperties";
  private static final Category m_log = Category.getInstance("emSDK.dtd");

  /**
   * Package-visible, and getProperties returns this vector itself rather than a copy, so callers
   * share and can change the list.
   */
  Vector         m_properties = new Vector();
  private Vector m_dynQueries  = new Vector();

  /**
   * No attributes are read, because the element carries only children.
   */
  public void init(Attributes atts) throws SAXException
  {
  }

  public Vector getProperties()
  {
    return m_properties;
  }

  public Vector getDynQueries()
  {
    return m_dynQueries;
  }

  public void addInstanceProperty(InstanceProperty prop)
  {
    m_properties.addElement(prop);
  }

  public void addDynQuery(DynamicProperties dynProps)
  {
    m_dynQueries.addElement(dynProps);
  }

  /**
   * A copy with only the properties and DynamicProperties whose ValidIfs
   * match the given category property values.
   */
  public InstanceProperties getMetadataForTgt(Properties propValues)
  {
    InstanceProperties copy = new InstanceProperties();
    // The copy holds the same InstanceProperty and DynamicProperties objects, not clones, in their
    // original order; an item with no ValidIfs always passes, since matchesProps returns true for
    // a null or empty vector.
    for (int i = 0; i < m_properties.size(); i++)
    {
      InstanceProperty ip = (InstanceProperty) m_properties.elementAt(i);
      if (ValidIf.matchesProps(ip.getValidIfs(), propValues))
        copy.addInstanceProperty(ip);
    }
    for (int i = 0; i < m_dynQueries.size(); i++)
    {
      DynamicProperties dp = (DynamicProperties) m_dynQueries.elementAt(i);
      if (ValidIf.matchesProps(dp.getValidIfs(), propValues))
        copy.addDynQuery(dp);
    }
    return copy;
  }

  public void printXml(XmlPrintWriter pw)
  {
    pw.beginTag(TAGNAME);
    pw.printXml(m_properties);
    pw.printXml(m_dynQueries);
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    ctmap.put("InstanceProperty", "oracle.sysman.emSDK.emd.dtd.InstanceProperty");
    ctmap.put("DynamicProperties", "oracle.sysman.emSDK.emd.dtd.DynamicProperties");
    return ctmap;
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // Any other child type is logged as a warning and dropped instead of failing the parse.
    if (child instanceof InstanceProperty)
      addInstanceProperty((InstanceProperty) child);
    else if (child instanceof DynamicProperties)
      addDynQuery((DynamicProperties) child);
    else
      m_log.warn("Cannot add object of type " + child.getClass().getName()
                 + " under " + TAGNAME);
  }

  /**
   * Text between the child tags is ignored.
   */
  public void characters(char[] ch, int start, int length) throws SAXException
  {
  }
}
