package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlCondParseable;
import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class represents the column descriptors in the target definition xml file. The column can
 * optionally include information on how to display the column (ex. label, short name, unit etc.).
 * The following attributes are read for a column:
 * <UL>
 * <LI />NAME - column name
 * <LI />TYPE - column type
 * <LI />IS_KEY - optional. whether the column is part of the keys
 * <LI />IS_LONG_TEXT - optional. whether the column holds long text
 * <LI />TRANSIENT - optional. whether the column is transient
 * <LI />COMPUTE_EXPR - optional. formula to compute the value of the column
 * <LI />REPLACE_FETCHED_VALUE - optional. replaces the fetched value with the evaluated
 * expression value COMPUTE_EXPR.
 * <LI />IS_DATE - optional. the timestamp is only a date
 * <LI />STATELESS_ALERTS - optional. stateless alerts
 * <LI />IS_TIMESTAMP -- optional. whether this is a date-time column
 * </UL>
 * <p>
 * Each column can optionally contain one Display element describing how to display the column in
 * the UI, CategoryValue elements and a nested TableDescriptor.
 * <P>
 */
public class ColumnDescriptor implements XmlPrintable, XmlParseable, XmlParseable2, XmlCondParseable
{

  public static final String TAGNAME = "ColumnDescriptor";
  private final static Category m_log = Category.getInstance("emd.targets");
  /* Metric Column attributes */
  public static final String ATTR_NAME = "NAME";                          /* name of column */
  static final String ATTR_TYPE = "TYPE";                          /* type of column */
  private static final String ATTR_ISKEY = "IS_KEY";                        /* is column a key column */
  private static final String ATTR_STATELESS_ALERTS = "STATELESS_ALERTS"; /* stateless alerts */
  public static final String ATTR_TRANSIENT = "TRANSIENT";                 /* transient column */
  private static final String ATTR_COMPUTE_EXPR = "COMPUTE_EXPR";            /* compute expr */
  private static final String ATTR_REPLACE_FETCHED_VALUE = "REPLACE_FETCHED_VALUE"; /* replace the fetched value */
  public static final String ATTR_COLUMN_NAME = "COLUMN_NAME";             /* Optional : db column name */
  private static final String ATTR_LONG_TEXT = "IS_LONG_TEXT";             /* for detecting long text columns */
  private static final String ATTR_IS_DATE = "IS_DATE";                   /* Timestamp column is merely a date */
  private static final String ATTR_IS_TIMESTAMP = "IS_TIMESTAMP";           /* date-time column */
  public static final String ATTR_IS_FILENAME = "IS_FILENAME";

  public static final String ATTR_NON_THRESHOLDED_ALERTS = "NON_THRESHOLDED_ALERTS";
  public static final String ATTR_KEY_ONLY_THRESHOLD = "KEYONLY_THRESHOLDS";
  public static final String ATTR_RENDERABLE = "RENDERABLE";

  private String m_name = null;
  private int m_typeId = 0;
  private boolean m_bKey = false;
  private boolean m_bTransient = false;    /* transient column */
  private String m_computeExpr = null;   /* compute formula */
  private boolean m_bReplaceFetchedValue = false; /* replace the fetched value with the evaluated
                                                   * expr value */
  private Display m_display = null;    /* describe how to display the column */
  private boolean m_bIsNonThresholdedAlerts = false;   /* supports non thresholded alerts */
  private boolean m_bIsKeyOnlyThreshold = false;    /* key only thresholds */
  private boolean m_bIsRenderable = true;    /* whether column should be renderable on UI */
  private boolean m_bIsFilename = false;    /* whether the clob/blob column holds a filename */

  private String m_dbColumnName = null;    /* name of column in the db */
  private boolean m_bLongText = false;    /* detect long column */
  private boolean m_bIsDate = false;    /* Timestamp which has no time component and is only a date */
  private boolean m_statelessAlerts = false;    /* stateless alerts */
  private boolean m_bIsTimestamp = false;    /* date-time column */
  private TableDescriptor m_nstTblDesc = null;   /* Nested Table Descriptor */
  private String m_GUID = null;
  private Vector m_catValues = new Vector();    /* CategoryValue objects */

  private Metric m_metricRef = null;

  /**
   * Set only through setNested, which setParentElem calls when the parent TableDescriptor is
   * nested.
   */
  private boolean m_nested = false;    // indicates if column is within a nested table-descriptor

  /**
   * Constructor
   */
  public ColumnDescriptor()
  {
  }

  /**
   * Constructor
   * @param name Name of column
   * @param typeId Type of column
   * @param bKey Is part of keys
   */
  public ColumnDescriptor(String name, int typeId, boolean bKey)
  {
    m_name = name;
    m_typeId = typeId;
    m_bKey = bKey;
  }

  /**
   * This should be called to init the Metric column object from the XML attributes.
   * @param atts XML attributes
   * @throws org.xml.sax.SAXException if NAME or TYPE is invalid, or IS_FILENAME is set on a
   *         column that is not CLOB/BLOB
   * @see #printXml
   */
  public void init(Attributes atts) throws SAXException
  {
    // Boolean.valueOf yields true only for "true" in any letter case, so a missing or misspelled
    // IS_KEY reads as false.
    m_name = atts.getValue(ATTR_NAME);
    m_typeId = Metric.getTypeId(atts.getValue(ATTR_TYPE));
    m_bKey = Boolean.valueOf(atts.getValue(ATTR_ISKEY)).booleanValue();

    // NAME is checked before TYPE, so when both are bad the NAME error is the one reported.
    if (m_name == null || m_name.equals(""))
    {
      throw new SAXException("Invalid value for NAME in " + TAGNAME);
    }
    else if (m_typeId == Metric.TYPEID_INVALID)
    {
      throw new SAXException("Invalid type value : " + atts.getValue(ATTR_TYPE) + " in " + TAGNAME);
    }

    // An empty COLUMN_NAME is turned into null, so callers see null both when the attribute is
    // missing and when it is empty.
    m_dbColumnName = atts.getValue(ATTR_COLUMN_NAME);
    if (m_dbColumnName != null &&
        m_dbColumnName.equals(""))
      m_dbColumnName = null;

    String longText = atts.getValue(ATTR_LONG_TEXT);
    m_bLongText = (longText != null) && longText.equalsIgnoreCase("TRUE");

    String  transientStr = atts.getValue(ATTR_TRANSIENT);
    m_bTransient = (transientStr != null) && transientStr.equalsIgnoreCase("TRUE");
    
    // An empty COMPUTE_EXPR becomes null, so isComputed() is true only for a non-empty expression.
    m_computeExpr = atts.getValue(ATTR_COMPUTE_EXPR);
    if (m_computeExpr != null && m_computeExpr.equals(""))
      m_computeExpr = null;
    
    // Any value other than "true" in some letter case, including a missing attribute, reads as
    // false.
    m_bReplaceFetchedValue = Boolean.valueOf(atts.getValue(ATTR_REPLACE_FETCHED_VALUE)).booleanValue();

    String tmp = atts.getValue(ATTR_IS_DATE);
    m_bIsDate = (tmp != null) && tmp.equalsIgnoreCase("TRUE");

    m_bIsTimestamp = Boolean.valueOf(atts.getValue(ATTR_IS_TIMESTAMP)).booleanValue();
    m_statelessAlerts = Boolean.valueOf(atts.getValue(ATTR_STATELESS_ALERTS)).booleanValue();
    m_bIsNonThresholdedAlerts = Boolean.valueOf(atts.getValue(ATTR_NON_THRESHOLDED_ALERTS)).booleanValue();
    m_bIsKeyOnlyThreshold = Boolean.valueOf(atts.getValue(ATTR_KEY_ONLY_THRESHOLD)).booleanValue();
    
    // RENDERABLE is the one flag that defaults to true. Absent means true, "TRUE" or "true" means
    // true, and any other value such as "yes" means false.
    tmp = atts.getValue(ATTR_RENDERABLE);
    m_bIsRenderable = (tmp == null) || tmp.equalsIgnoreCase("TRUE");

    m_bIsFilename = Boolean.valueOf(atts.getValue(ATTR_IS_FILENAME)).booleanValue();
    // This check needs m_typeId, so it must stay after TYPE has been resolved.
    if (m_bIsFilename)
    {
      if (m_typeId != Metric.TYPEID_CLOB && m_typeId != Metric.TYPEID_BLOB)
        throw new SAXException("Invalid attribute: " + ATTR_IS_FILENAME + ". It's valid only for CLOB/BLOB columns");
    }

    // Truncation comes after all validation, so an over-long NAME is accepted. Only its first
    // TargetMetadata.MAX_LENGTH characters are kept, and a warning is logged.
    if (m_name.length() > TargetMetadata.MAX_LENGTH)
    {
      m_log.warn("ColumnDescriptor NAME " + m_name + " very long. Has been truncated.");
      m_name = m_name.substring(0, TargetMetadata.MAX_LENGTH);
    }
  }

  /**
   * @return boolean indicating if the column is within a nested table descriptor
   */
  public boolean isNested()
  {
    return m_nested;
  }

  /**
   * Set nested flag
   * @param nested boolean indicating if the column is within a nested table descriptor
   */
  public void setNested(boolean nested)
  {
    this.m_nested = nested;
  }

  /**
   * Set metric reference
   * @param metricRef Metric reference
   */
  public void setMetricRef(Metric metricRef)
  {
    this.m_metricRef = metricRef;
  }

  /**
   * Get metric reference
   * @return Metric reference
   */
  public Metric getMetricRef()
  {
    return m_metricRef;
  }

  /**
   * Get the "label" of this column from the display element, if present. If not, returns the
   * column name.
   * @return String
   */
  public String getDisplayLabel()
  {
    // Falls back to the column name, so this returns null only when there is no label and no name
    // either.
    String label = null;
    if (m_display != null)
    {
      label = m_display.getLabelContents();
    }
    if (label == null)
      label = m_name;

    return label;
  }

  /**
   * Get the "description" of this column from the display element, if present. If not, returns
   * null.
   * @return String
   */
  public String getDescriptionLabel()
  {
    String label = null;
    if (m_display != null)
    {
      Description description = m_display.getDescription();
      if (description != null)
        label = description.getContents();
    }

    return label;
  }

  public String getDescriptionNLSID()
  {
    String label = null;
    if (m_display != null)
    {
      Description description = m_display.getDescription();
      if (description != null)
        label = description.getNlsId();
    }

    return label;
  }


  /**
   *  see if the column should be shown in the summary UI
   */
  public boolean isForSummaryUI()
  {
    boolean isforSummaryUI = false;
    if (m_display != null)
    {
      isforSummaryUI = m_display.isForSummaryUI();
    }
    return isforSummaryUI;
  }

  /**
   * Get "label" nlsid,if present. If not, returns null.
   */
  public String getLabelNLSID()
  {
    String label = null;
    if (m_display != null)
    {
      label = m_display.getLabelNLSID();
    }
    return label;
  }

  /**
   * Get the short name of this column from the display element, if present. If short name is not
   * present, It returns the "label" (cut to 40 characters) if the column can be used in the
   * summary page.
   * @return String
   */
  public String getShortName()
  {
    // Returns null when there is no Display, or when there is no ShortName and the column is not
    // marked for the summary UI.
    String sname = null;
    if (m_display == null)
      return null;
    ShortName shortName = m_display.getShortName();
    if (shortName == null)
    {
      if (m_display.isForSummaryUI())
      {
        sname = m_display.getLabelContents();
        // The label is cut to TargetMetadata.MAX_SHORTNAME_LENGTH characters. The ShortName
        // contents in the other branch are returned uncut.
        if (sname.length() > TargetMetadata.MAX_SHORTNAME_LENGTH)
          return sname.substring(0, TargetMetadata.MAX_SHORTNAME_LENGTH);
        return sname;
      }
      else
        return null;
    }
    else
    {
      return shortName.getContents();
    }
  }

  /**
   * Get the short name nlsid for localization. If short name is not present, returns the label
   * nlsid if the column can be used in the summary page, otherwise null.
   */
  public String getShortNameNLSID()
  {
    if (m_display == null)
      return null;
    ShortName shortName = m_display.getShortName();
    if (shortName == null)
    {
      if (m_display.isForSummaryUI())
      {
        return m_display.getLabelNLSID();
      }
      else
        return null;
    }
    else
    {
      return shortName.getNlsId();
    }
  }

  /**
   * Get the Units of this column from the display element, if present. If not, returns an empty
   * string.
   * @return String
   */
  public String getUnitName()
  {
    // Never returns null. A missing Display, a missing Unit or null contents all give "".
    if (m_display == null)
      return "";
    String unitName;

    Unit u = m_display.getUnit();
    if (u == null)
    {
      return "";
    }
    unitName = u.getContents();
    if (unitName == null)
      unitName = "";
    return unitName;
  }

  /**
   * Get the Units nls id of this column from the display element, if present. If not, returns an
   * empty string.
   * @return String
   */
  public String getUnitNlsId()
  {
    // Never returns null. A missing Display, a missing Unit or a null nls id all give "".
    if (m_display == null)
      return "";
    String unitNlsId = "";

    Unit u = m_display.getUnit();
    if (u == null)
    {
      return "";
    }
    unitNlsId = u.getNlsId();
    if (unitNlsId == null)
      unitNlsId = "";
    return unitNlsId;
  }

  /**
   * @return whether this timestamp column is just a date. Timestamp which has no time component and
   *         is only a date.
   */
  public boolean isDate()
  {
    return m_bIsDate;
  }

  /**
   * @return whether this is a specific date-time column
   */
  public boolean isTimestamp()
  {
    return m_bIsTimestamp;
  }

  /**
   * @return boolean indicating if the column has stateless alerts
   */
  public boolean hasStatelessAlerts()
  {
    return m_statelessAlerts;
  }
  
  public boolean isNonThresholdedAlerts()
  {
    return m_bIsNonThresholdedAlerts;
  }
  
  public boolean isKeyOnlyThreshold()
  {
    return m_bIsKeyOnlyThreshold;
  }
  
  public boolean isRenderable()
  {
    return m_bIsRenderable;
  }

  /**
   * @return Column name
   */
  public String getName()
  {
    return m_name;
  }

  /**
   * @return DB column name
   */
  public String getDBColumnName()
  {
    return m_dbColumnName;
  }

  /**
   * @return Column type
   */
  public int getTypeId()
  {
    return m_typeId;
  }

  /**
   * @return boolean indicating if the column value is a long text
   */
  public boolean isLongText()
  {
    return m_bLongText;
  }

  /**
   * @return boolean indicating if the column is transient
   */
  public boolean isTransient()
  {
    return m_bTransient;
  }

  /**
   * @return compute expression
   */
  public String getComputeExpr()
  {
    return m_computeExpr;
  }

  /**
   * @return boolean indicating if the fetched value of the column be replaced with the evaluated
   *         expression value
   */
  public boolean shouldReplaceFetchedValue()
  {
    return m_bReplaceFetchedValue;
  }

  public boolean isComputed()
  {
    return m_computeExpr != null;
  }

  public Display getDisplay()
  {
    return m_display;
  }

  public boolean isFilename()
  {
    return m_bIsFilename;
  }

  /**
   * Set the Display element for this column
   * @param display Display object
   */
  public void setDisplay(Display display)
  {
    m_display = display;
  }

  /**
   * @return Column type
   */
  public String getType()
  {
    // Indexes Metric.TYPES directly, so m_typeId must be a valid index. init guarantees this by
    // rejecting TYPEID_INVALID, but the three-argument constructor does not check the value.
    return Metric.TYPES[m_typeId];
  }

  /**
   * @return boolean If column is key
   */
  public boolean isKey()
  {
    return m_bKey;
  }

  /**
   * @param tblDesc TableDescriptor
   */
  public void setNestedTblDesc(TableDescriptor tblDesc)
  {
    m_nstTblDesc = tblDesc;
  }

  /**
   * @param thatCV CategoryValue
   */
  public void addCatValue(CategoryValue thatCV)
  {
    m_catValues.addElement(thatCV);
  }

  /**
   * @return TableDescriptor
   */
  public TableDescriptor getNestedTblDesc()
  {
    return m_nstTblDesc;
  }

  /**
   * @return Vector of CategoryValue objects
   */
  public Vector getCategoryValues()
  {
    // Returns the live Vector rather than a copy, so changes made by a caller also appear in
    // printXml output.
    return m_catValues;
  }

  /**
   * Print out the column descriptor in XML format
   * @param pw XmlPrintWriter object
   */
  public void printXml(XmlPrintWriter pw)
  {
    // Attributes are written first, then '>', then the Display, the CategoryValues and the nested
    // TableDescriptor in that order. Each boolean's third argument matches the value init assumes
    // when the attribute is absent: true for RENDERABLE and false for all the others.
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_NAME, m_name);
    pw.printAttr(ATTR_TYPE, Metric.TYPES[m_typeId]);
    pw.printAttr(ATTR_ISKEY, m_bKey, false);
    pw.printAttr(ATTR_TRANSIENT, m_bTransient, false);
    pw.printAttr(ATTR_LONG_TEXT, m_bLongText, false);
    pw.printAttr(ATTR_IS_DATE, m_bIsDate, false);
    pw.printAttr(ATTR_STATELESS_ALERTS, m_statelessAlerts, false);
    pw.printAttr(ATTR_IS_TIMESTAMP, m_bIsTimestamp, false);
    pw.printAttr(ATTR_COMPUTE_EXPR, m_computeExpr);
    pw.printAttr(ATTR_REPLACE_FETCHED_VALUE, m_bReplaceFetchedValue, false);
    pw.printAttr(ATTR_COLUMN_NAME, m_dbColumnName);
    pw.printAttr(ATTR_IS_FILENAME, m_bIsFilename, false);
    pw.printAttr(ATTR_NON_THRESHOLDED_ALERTS, m_bIsNonThresholdedAlerts, false);
    pw.printAttr(ATTR_KEY_ONLY_THRESHOLD, m_bIsKeyOnlyThreshold, false);
    pw.printAttr(ATTR_RENDERABLE, m_bIsRenderable, true);
    pw.println('>');

    pw.printXml(m_display);
    pw.printXml(m_catValues);
    pw.printXml(m_nstTblDesc);

    pw.endTag(TAGNAME);
  }

  public String getGUID()
  {
    return m_GUID;
  }

  public void setGUID(String GUID)
  {
    m_GUID = GUID;
  }

  /***************************************************************************
   * XmlParseable interface methods
   **************************************************************************/

  public String getTagName()
  {
    return TAGNAME;
  }

  /**
   * A new map is built on each call. Its tag names must stay in line with the instanceof branches
   * in addSubElement.
   */
  public Map childTypes()
  {
    /* Map of tagName, class name (implements XMLParseable2) */
    HashMap ctmap = new HashMap();
    ctmap.put("Display", "oracle.sysman.emSDK.emd.dtd.Display");
    ctmap.put("CategoryValue", "oracle.sysman.emSDK.emd.dtd.CategoryValue");
    ctmap.put("TableDescriptor", "oracle.sysman.emSDK.emd.dtd.TableDescriptor");
    return ctmap;
  }

  /**
   * A later Display or TableDescriptor replaces an earlier one, while CategoryValues accumulate.
   * An unknown child type is only logged and does not fail the parse.
   */
  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof Display)
      setDisplay((Display) child);
    else if (child instanceof CategoryValue)
      addCatValue((CategoryValue) child);
    else if (child instanceof TableDescriptor)
      setNestedTblDesc((TableDescriptor) child);
    else
      m_log.warn("Cannot add object of type " + child.getClass().getName() +
                 "under " + TAGNAME);

  }

  public void characters(char[] ch,
                         int start,
                         int length) throws SAXException
  {
    // ignore characters outside subelements
  }

  /**
   * The metric reference and the nested flag are taken only from a TableDescriptor parent. For any
   * other parent both keep their current values.
   */
  public void setParentElem(XmlParseable2 parent) throws SAXException
  {
    if (parent instanceof TableDescriptor)
    {
      TableDescriptor td = (TableDescriptor) parent;
      Metric metref = td.getMetricRef();
      if (td.isNested())
        setNested(true);
      // RAW columns are rejected first when inside a nested table, and otherwise when the owning
      // metric is not a RAW metric.
      if (getTypeId() == Metric.TYPEID_RAW)
      {
        if (td.isNested())
          throw new SAXException("RAW columns not allowed within nested Table Descriptors");
        else if (!metref.isRawMetric())
          throw new SAXException("RAW columns only allowed within RAW metrics");
      }
      setMetricRef(metref);
    }
  }

}
