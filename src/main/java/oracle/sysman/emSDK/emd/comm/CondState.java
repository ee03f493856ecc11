package oracle.sysman.emSDK.emd.comm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.emd.dtd.Alert;
import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

// CondState
/**
 * This class maps to the CondState element.  It holds the collection, metric and column names,
 * the collection timestamp and the state of a condition, together with the per-key states
 * (CondKeyState) contained under it.
 */
public class CondState implements XmlPrintable, XmlParseable, XmlParseable2
{

  /**
   * The EMD Client SDK log.
   */
  private final static Category m_log = Category.getInstance("emSDK.comm");

  /** The XML tag name of the <code>CondState</code> element. */
  public final static String TAGNAME = "CondState";

  // private instance data below.
  private String m_collName = null; // COLL_NAME attr
  private String m_metricName = null; // METRIC_NAME attr
  private String m_columnName = null; // COLUMN_NAME attr
  private final static String ATTR_COLL_NAME = "COLL_NAME";
  private final static String ATTR_METRIC_NAME = "METRIC_NAME";
  private final static String ATTR_COLUMN_NAME = "COLUMN_NAME";

  private final static String ATTR_COLL_TS = "COLLECTION_TIMESTAMP"; // Collection TS attr
  private Date m_collTS = null; // COLLECTION_TIMESTAMP attr
  private final static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

  private final static String ATTR_STATE = "STATE";
  private int m_state = Alert.SEVCODE_UNDEFINED; // STATE attr

  /**
   * This starts as an empty list from the constructor, but setCondKeyStates can replace it with
   * any list, including null.
   */
  private List m_keyStates = null; // List of CondKeyState objects

  // When parsing, just throw in the values from the CondState element
  public void init(Attributes atts) throws SAXException
  {
    m_collName = atts.getValue(ATTR_COLL_NAME);
    m_metricName = atts.getValue(ATTR_METRIC_NAME);
    m_columnName = atts.getValue(ATTR_COLUMN_NAME);

    // An absent or empty name attribute rejects the whole element, so a parsed CondState always
    // has all three names set.
    if (m_collName == null || m_collName.equals(""))
    {
      throw new SAXException("Invalid value for COLL_NAME in CondState");
    }
    if (m_metricName == null || m_metricName.equals(""))
    {
      throw new SAXException("Invalid value for METRIC_NAME in CondState");
    }
    if (m_columnName == null || m_columnName.equals(""))
    {
      throw new SAXException("Invalid value for COLUMN_NAME in CondState");
    }

    String dateStr = atts.getValue(ATTR_COLL_TS);
    // A local formatter needs no locking, and it uses the same pattern that printXml writes, so
    // the timestamp survives a print-and-parse round trip.
    SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);

    // A missing, empty or unparseable timestamp leaves m_collTS null. A bad value is only logged
    // and does not stop the parse.
    if (dateStr != null && dateStr.length() > 0)
    {
      try
      {
        m_collTS = formatter.parse(dateStr);
      }
      catch (ParseException pe)
      {
        m_log.warn("Unable to parse date string : " + dateStr);
      }
    }

    String severity = atts.getValue(ATTR_STATE);
    m_state = Alert.getSevCodeForStr(severity);

  }

  // All methods, constructors
  public CondState()
  {
    m_keyStates = new ArrayList();
  }

  public CondState(String collName, String metricName, String columnName)
  {
    this();
    m_collName = collName;
    m_metricName = metricName;
    m_columnName = columnName;
  }

  public String getCollName()
  {
    return m_collName;
  }

  public String getMetricName()
  {
    return m_metricName;
  }

  public String getColumnName()
  {
    return m_columnName;
  }

  public Date getCollectionTimestamp()
  {
    return m_collTS;
  }

  public int getState()
  {
    return m_state;
  }

  /**
   * Returns the state for the given key directly, so the caller need not
   * look at the key state objects. If no key state matches the key, the
   * condition state is returned.
   */
  public int getStateForKey(String key)
  {
    CondKeyState keyState = findKeyState(key);
    if (keyState != null)
    {
      return keyState.getState();
    }
    else
    {
      return getState();
    }
  }

  public void addCondKeyState(CondKeyState keyState)
  {
    // Duplicate keys are not rejected. findKeyState returns the first one added.
    m_keyStates.add(keyState);
  }

  public List getCondKeyStates()
  {
    return m_keyStates;
  }
  public void setCondKeyStates(List keyStates)
  {
    m_keyStates = keyStates;
  }

  public CondKeyState findKeyState(String key)
  {
    CondKeyState keyState = null;
    // A null list is treated as empty. The scan stops at the first key equal to the argument.
    int numKS = (m_keyStates != null) ? m_keyStates.size() : 0;

    for (int iter = 0; iter < numKS; iter++)
    {
      CondKeyState keyS = (CondKeyState)m_keyStates.get(iter);
      if (keyS.getKey().equals(key))
      {
        keyState = keyS;
        break;
      }
    }
    return keyState;
  }

  // Methods implementing the XmlPrintable interface
  public void printXml(XmlPrintWriter pw)
  {
    SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);

    pw.print('<');
    pw.print(TAGNAME);

    pw.printAttr(ATTR_COLL_NAME, m_collName);
    pw.printAttr(ATTR_METRIC_NAME, m_metricName);
    pw.printAttr(ATTR_COLUMN_NAME, m_columnName);

    // The attribute is omitted rather than printed empty, so reparsing leaves the timestamp null
    // again.
    if (m_collTS != null)
      pw.printAttr(ATTR_COLL_TS, formatter.format(m_collTS));

    pw.printAttr(ATTR_STATE, Alert.getSevStrForCode(m_state));

    pw.println('>');

    pw.printXmlList(m_keyStates);

    pw.endTag(TAGNAME);
  }

  // Implementation of XmlParseable2 interface
  public String getTagName()
  {
    return TAGNAME;
  }

  public Map childTypes()
  {
    // The parser resolves the child tag "CondKeyState" through this map. The tag and class names
    // must match what addSubElement accepts.
    HashMap ctmap = new HashMap();
    ctmap.put("CondKeyState", "oracle.sysman.emSDK.emd.comm.CondKeyState");
    return ctmap;
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof CondKeyState)
    {
      addCondKeyState((CondKeyState)child);
    }
    else
    {
      // Unknown children are logged and dropped, and parsing goes on.
      m_log.warn("Cannot add object of type " + child.getClass().getName() +
                  "under " + TAGNAME);
    }
  }

  public void characters(char[] arr, int iter, int length) throws SAXException
  {
    // There is no text for this element
  }
}
