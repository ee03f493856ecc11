/*
 * Models one Metric element of target metadata and turns it back into XML or into SQL that
 * registers the metric. A parser calls init with the element's attributes, then passes each built
 * child to addSubElement; childTypes tells it which child tags are accepted and which class to
 * build for each. Column queries all read m_colDescs, which setTblDesc points at the table
 * descriptor's column list. NUMBER, STRING and EXTERNAL metrics are handled as one value at column
 * 0. init must run before the TableDescriptor child arrives, because the RAW checks in
 * addSubElement depend on the type that init has already parsed.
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
 * Implements both parse interfaces: init reads the attributes, addSubElement receives child
 * objects, and characters ignores any text content, so a Metric is built only from attributes and
 * child elements.
 */
public class Metric implements XmlPrintable, XmlParseable, XmlParseable2
{
  public static final String TAGNAME = "Metric";
  
  /**
   * One log4j category shared by all instances; it logs at info when a value is replaced and warns
   * on truncated ids and unknown children.
   */
  private static final Category m_log = Category.getInstance("emd.targets");
  
  /**
   * Number of column entries writeSQL puts in one BEGIN/END block before closing it and opening a
   * new one.
   */
  public final int MAX_BLOCK_SIZE = 20;
  
  public static final String ATTR_ID = "NAME";
  private static final String ATTR_TYPE = "TYPE";
  private static final String ATTR_USAGETYPE = "USAGE_TYPE";
  private static final String ATTR_REPOS_PLSQL = "REPOS_PLSQL";
  private static final String ATTR_KEYMULTCOLL = "KEYS_FROM_MULT_COLLS";
  private static final String ATTR_ISTESTMETRIC = "IS_TEST_METRIC";
  private static final String ATTR_KEYSONLY = "KEYS_ONLY";
  private static final String ATTR_REMOTE = "REMOTE";
  private static final String ATTR_FORCECACHE = "FORCE_CACHE";
  private static final String ATTR_NUMCACHEVALUES = "NUM_CACHE_VALUES";
  private static final String ATTR_TRANSPOSED = "IS_TRANSPOSED";
  private static final String ATTR_ISLONGRUNNING = "IS_METRIC_LONG_RUNNING";
  private static final String ATTR_CONFIG = "CONFIG";

  /**
   * Each TYPEID value is a position in TYPES and in DBTYPES, because getTypeId returns the array
   * index it matched, so these constants, TYPES and DBTYPES must stay in the same order.
   */
  public static final int TYPEID_INVALID = -1;
  public static final int TYPEID_NUMBER = 0;
  public static final int TYPEID_STRING = 1;
  public static final int TYPEID_TABLE = 2;
  public static final int TYPEID_RAW = 3;
  public static final int TYPEID_EXTERNAL = 4;
  public static final int TYPEID_REPOSITORY_TABLE = 5;
  public static final int TYPEID_REPOSITORY_NUMBER = 6;
  public static final int TYPEID_REPOSITORY_STRING = 7;
  public static final int TYPEID_REPOSITORY_EVENT = 8;
  public static final int TYPEID_CLOB = 9;
  public static final int TYPEID_BLOB = 10;

  public static final String TYPE_NUMBER = "NUMBER";
  public static final String TYPE_STRING = "STRING";
  public static final String TYPE_TABLE = "TABLE";
  public static final String TYPE_RAW = "RAW";
  public static final String TYPE_EXTERNAL = "EXTERNAL";
  public static final String TYPE_REPOSITORY_TABLE = "REPOSITORY_TABLE";
  public static final String TYPE_REPOSITORY_NUMBER = "REPOSITORY_NUMBER";
  public static final String TYPE_REPOSITORY_STRING = "REPOSITORY_STRING";
  public static final String TYPE_REPOSITORY_EVENT = "REPOSITORY_EVENT";
  public static final String TYPE_CLOB = "CLOB";
  public static final String TYPE_BLOB = "BLOB";

  /**
   * Each USAGETYPEID value is a position in USAGE_TYPES; getUsageTypeId maps ids 2, 3 and 4 to
   * their replacements, so it never returns them.
   */
  public static final int USAGETYPEID_INVALID = -1;
  public static final int USAGETYPEID_VIEW_COLLECT = 0;
  public static final int USAGETYPEID_REALTIME_ONLY = 1;
  public static final int USAGETYPEID_DISPLAY_ONLY = 2;               /* OBSOLETE. replaced with REALTIME_ONLY */
  public static final int USAGETYPEID_MULTI_KEY = 3;                  /* OBSOLETE. replaced with VIEW_COLLECT */
  public static final int USAGETYPEID_COLLECT_ONLY = 4;               /* OBSOLETE. replaced with VIEW_COLLECT */
  public static final int USAGETYPEID_HIDDEN = 5;
  public static final int USAGETYPEID_HIDDEN_COLLECT = 6;
  public static final int USAGETYPEID_COLLECT_UPLOAD = 7;

  public static final String USAGETYPE_VIEW_COLLECT = "VIEW_COLLECT";
  public static final String USAGETYPE_REALTIME_ONLY = "REALTIME_ONLY";
  public static final String USAGETYPE_DISPLAY_ONLY = "DISPLAY_ONLY";  /* OBSOLETE. replaced with REALTIME_ONLY */
  public static final String USAGETYPE_MULTI_KEY = "MULTI_KEY";        /* OBSOLETE. replaced with VIEW_COLLECT */
  public static final String USAGETYPE_COLLECT_ONLY = "COLLECT_ONLY";  /* OBSOLETE. replaced with VIEW_COLLECT */
  public static final String USAGETYPE_HIDDEN = "HIDDEN";
  public static final String USAGETYPE_HIDDEN_COLLECT = "HIDDEN_COLLECT";
  public static final String USAGETYPE_COLLECT_UPLOAD = "COLLECT_UPLOAD";

  /**
   * Returned by findColumnId when no column has the requested name.
   */
  public static final int COLUMN_NOT_EXIST = -1;

  /**
   * Lookup table for the TYPE attribute: the index is the type id, e.g. TYPES[2] is "TABLE" and
   * TYPEID_TABLE is 2. It is used for parsing in getTypeId and for output in printXml.
   */
  public static final String[] TYPES = {
    TYPE_NUMBER,
    TYPE_STRING,
    TYPE_TABLE,
    TYPE_RAW,
    TYPE_EXTERNAL,
    TYPE_REPOSITORY_TABLE,
    TYPE_REPOSITORY_NUMBER,
    TYPE_REPOSITORY_STRING,
    TYPE_REPOSITORY_EVENT,
    TYPE_CLOB,
    TYPE_BLOB,
  };

  /**
   * Parallel to TYPES: writeSQL takes DBTYPES[typeId] for the metric and for each column, so a new
   * type needs an entry at the same index in both arrays.
   */
  public static final String[] DBTYPES = {
    "G_METRIC_TYPE_NUMBER",
    "G_METRIC_TYPE_STRING",
    "G_METRIC_TYPE_TABLE",
    "G_METRIC_TYPE_RAW",
    "G_METRIC_TYPE_EXTERNAL",
    "G_METRIC_TYPE_REPOS_TABLE",
    "G_METRIC_TYPE_REPOS_NUMBER",
    "G_METRIC_TYPE_REPOS_STRING",
    "G_METRIC_TYPE_REPOS_EVENT",
    "G_METRIC_TYPE_CLOB",
    "G_METRIC_TYPE_BLOB",
  };

  /**
   * Indexed by USAGETYPEID. The obsolete names stay in the array so that they still match during
   * parsing and can then be remapped.
   */
  public static final String[] USAGE_TYPES = {
    USAGETYPE_VIEW_COLLECT,
    USAGETYPE_REALTIME_ONLY,
    USAGETYPE_DISPLAY_ONLY,
    USAGETYPE_MULTI_KEY,
    USAGETYPE_COLLECT_ONLY,
    USAGETYPE_HIDDEN,
    USAGETYPE_HIDDEN_COLLECT,
    USAGETYPE_COLLECT_UPLOAD,
  };
 
  /**
   * Set from NAME; init requires it to be non-empty and truncates it to TargetMetadata.MAX_LENGTH.
   */
  private String         m_metricId         = null;
  /**
   * These defaults match what getTypeId and getUsageTypeId return for a missing attribute, so a
   * Metric made with the no-argument constructor agrees with one parsed without TYPE or
   * USAGE_TYPE.
   */
  private int            m_typeId           = TYPEID_NUMBER;
  private int            m_usageTypeId      = USAGETYPEID_VIEW_COLLECT;
  private String         m_reposPlSql       = null;
  private boolean        m_keyMultColl      = false;
  private boolean        m_testMetric       = false;
  private boolean        m_longRunning      = false;
  private boolean        m_config           = false;
  private boolean        m_keysOnly         = false;
  private boolean        m_remote           = false;
  private boolean        m_forceCache       = false;
  /**
   * Kept at 1 or more by init; printXml writes it only when it is not 1.
   */
  private int            m_numCacheValues   = 1;
  private boolean        m_isTransposed     = false;
  private boolean        m_statelessAlerts  = false;
  private Display        m_display          = null;
  /**
   * The column list used by every column method comes from this descriptor through setTblDesc;
   * m_colDescs starts as an empty Vector, not null.
   */
  private TableDescriptor m_tblDesc          = null;
  /**
   * Scratch fields that writeSQL overwrites while it walks the nested table of each column; they
   * carry no state between calls.
   */
  private TableDescriptor m_nstTblDesc       = null;
  private Vector         m_colDescs         = new Vector();
  private Vector         m_nstColDescs      = new Vector();
  /**
   * These lists stay null until the first add, so their getters can return null.
   */
  private Vector         m_validIfs         = null;
  private Vector         m_validMidTierVersions = null;
  private Vector         m_queryDescriptors = null;
  private Vector         m_pushDescriptors  = null;
  private Vector         m_execDescriptors  = null;
  /**
   * Created up front, unlike the descriptor lists, so getCatValues never returns null for an
   * object built by a constructor.
   */
  private Vector         m_catValues        = new Vector();
  /**
   * Set only through setGUID; neither init nor printXml touches it, and getMetadataForTgt does not
   * copy it.
   */
  private String         m_GUID             = null;

  /**
   * Creates an empty <Metric> tag.
   **/
  public Metric ()
  {
  }

  /**
   * Creates a new <Metric> instance with the specified id and type.
   **/
  public Metric (String metricId, int typeId)
  {
    // Unlike init, this constructor checks neither the id nor the type id.
    m_metricId = metricId;
    m_typeId = typeId;
  }

  /**
   * Initializes this element from its attributes.
   *
   * @param attrs Attributes for this element.
   **/
  public void init (Attributes attrs)
       throws SAXException
  {
   // Attributes.getValue returns null for an absent attribute. Boolean.valueOf(null) is false, so
   // every missing flag below is false, and only a case-insensitive "true" sets one.
   m_metricId = attrs.getValue (ATTR_ID);
   m_typeId = getTypeId (attrs.getValue (ATTR_TYPE));
   m_usageTypeId = getUsageTypeId (attrs.getValue (ATTR_USAGETYPE));
   m_reposPlSql = attrs.getValue (ATTR_REPOS_PLSQL);
   m_keyMultColl = Boolean.valueOf (attrs.getValue (ATTR_KEYMULTCOLL)).booleanValue ();
   m_testMetric = Boolean.valueOf (attrs.getValue (ATTR_ISTESTMETRIC)).booleanValue ();
   m_longRunning = Boolean.valueOf (attrs.getValue (ATTR_ISLONGRUNNING)).booleanValue ();
   m_config = Boolean.valueOf (attrs.getValue (ATTR_CONFIG)).booleanValue();
   m_keysOnly = Boolean.valueOf (attrs.getValue(ATTR_KEYSONLY)).booleanValue();
   m_remote = Boolean.valueOf (attrs.getValue(ATTR_REMOTE)).booleanValue();
   m_forceCache = Boolean.valueOf (attrs.getValue(ATTR_FORCECACHE)).booleanValue();
   // An absent or empty value keeps the default of 1. "5" gives 5; "0" or "-3" is logged and
   // replaced with 1; "abc" fails Integer.valueOf and is rethrown as SAXException.
   String numCacheValsStr = attrs.getValue(ATTR_NUMCACHEVALUES);
   if ( numCacheValsStr != null && !numCacheValsStr.equals(""))
   {
     try
     {
	m_numCacheValues = (Integer.valueOf(numCacheValsStr)).intValue();
        if ( m_numCacheValues <= 0 )
	{
	  m_log.info(ATTR_NUMCACHEVALUES + " : Replacing invalid value of " + 
	    m_numCacheValues + " with 1 for " + m_metricId);
	  m_numCacheValues = 1;
	}
     }
     catch (NumberFormatException nfe)
     {
       throw new SAXException ("Invalid value for " + ATTR_NUMCACHEVALUES +
	" "  + " : " + numCacheValsStr + " in " + TAGNAME + ":" + m_metricId);
     }
   }
   m_isTransposed = Boolean.valueOf (attrs.getValue(ATTR_TRANSPOSED)).booleanValue();

   // Validation runs after every attribute has been read, so the messages below can name the
   // metric. The id is checked first because the later messages include it.
   if (m_metricId == null || m_metricId.equals(""))
      throw new SAXException ("Invalid value for " + ATTR_ID + " in " + TAGNAME);
   // Only the three repository value types need REPOS_PLSQL; REPOSITORY_EVENT passes without it.
   if ((m_typeId == TYPEID_REPOSITORY_TABLE || 
        m_typeId == TYPEID_REPOSITORY_NUMBER || 
        m_typeId == TYPEID_REPOSITORY_STRING) &&
       (m_reposPlSql == null || m_reposPlSql.equals("")))
      throw new SAXException ("Invalid value for " + ATTR_REPOS_PLSQL + " in " + TAGNAME + ":" + m_metricId);
   // TYPEID_INVALID only comes from a non-empty TYPE that matches no entry in TYPES; a missing
   // TYPE has already become NUMBER.
   if (m_typeId == TYPEID_INVALID)
      throw new SAXException ("Invalid value for type  : " + 
			      attrs.getValue (ATTR_TYPE) + " in " + TAGNAME + ":" + m_metricId);
   if (m_usageTypeId == USAGETYPEID_INVALID)
      throw new SAXException ("Invalid value for usage type  : " + 
			      attrs.getValue (ATTR_USAGETYPE) + " in " + TAGNAME + ":" + m_metricId);
   // A longer id keeps only its first MAX_LENGTH characters, and a warning is logged.
   if (m_metricId.length() > TargetMetadata.MAX_LENGTH)
   {
      m_log.warn("Metric " + ATTR_ID + " " + m_metricId + " very long. Has been truncated.");
      m_metricId = m_metricId.substring(0, TargetMetadata.MAX_LENGTH);
   }
  }

  public String getCustomString()
  {
    return "obsolete";
  }

  /**
   * Returns NUMBER for null or empty input; otherwise does a case-sensitive linear search of TYPES
   * and returns the index. For example "TABLE" gives 2 and "table" gives -1.
   */
  public static int getTypeId (String type)
  {
    int typeId = TYPEID_INVALID;
    
    if (type == null || type.length() == 0)
      return TYPEID_NUMBER;            // default value
      
    for (int iter=0; iter<TYPES.length; iter++)
      if (TYPES[iter].equals (type))
      {
        typeId = iter;
        break;
      }

    return typeId;
  }

  /**
   * Works like getTypeId, but the default is VIEW_COLLECT and obsolete names are remapped. For
   * example "DISPLAY_ONLY" matches index 2 and is returned as 1 (REALTIME_ONLY); "MULTI_KEY" and
   * "COLLECT_ONLY" are returned as 0.
   */
  public static int getUsageTypeId (String usageType)
  {
    int usageTypeId = USAGETYPEID_INVALID;
    
    if (usageType == null || usageType.length() == 0)
      return USAGETYPEID_VIEW_COLLECT;            // default value
     
    for (int iter=0; iter < USAGE_TYPES.length; iter++)
      if (USAGE_TYPES[iter].equals (usageType))
      {
        usageTypeId = iter;
        break;
      }

    // The remap runs after the lookup, so the info entry is logged on every parse of an obsolete
    // name.
    if (usageTypeId == USAGETYPEID_DISPLAY_ONLY)
    {
      m_log.info("Replacing obsoleted DISPLAY_ONLY usage type with REALTIME_ONLY");
      usageTypeId = USAGETYPEID_REALTIME_ONLY;
    }
    else if (usageTypeId == USAGETYPEID_MULTI_KEY)
    {
      m_log.info("Replacing obsoleted MULTI_KEY usage type with VIEW_COLLECT");
      usageTypeId = USAGETYPEID_VIEW_COLLECT;
    }
    else if (usageTypeId == USAGETYPEID_COLLECT_ONLY)
    {
      m_log.info("Replacing obsoleted COLLECT_ONLY usage type with VIEW_COLLECT");
      usageTypeId = USAGETYPEID_VIEW_COLLECT;
    }
    return usageTypeId;
  }

  public String getMetricId()
  {
    return m_metricId;
  }

  /**
   * Exactly the three types for which init requires REPOS_PLSQL; REPOSITORY_EVENT is not counted.
   */
  public boolean isRepositoryMetric()
  {
    return (getTypeId() == TYPEID_REPOSITORY_TABLE ||
      getTypeId() == TYPEID_REPOSITORY_NUMBER || 
       getTypeId() == TYPEID_REPOSITORY_STRING);
  }


  public boolean isKeyMultColl()
  {
    return m_keyMultColl;
 }

  /**
   * Falls back to the metric id when there is no Display or its label is null, so the result is
   * null only if the id itself is null.
   */
  public String getDisplayLabel()
  {
    String label = null;

    if (m_display != null)
      label = m_display.getLabelContents();
    if (label == null)
      label = m_metricId;
    return label;
  }

  /**
   * The NLS id and the label getters below have no fallback: they return null when Display, or the
   * ShortName or Description under it, is absent.
   */
  public String getLabelNLSID()
  {
    String label = null;

    if (m_display != null)
      label = m_display.getLabelNLSID();
    return label;
  }
  
  public String getShortNameLabel()
  {
    String label = null;

    if (m_display != null)
    {
      ShortName shortName;
      shortName = m_display.getShortName();
      if (shortName != null)
        label = shortName.getContents();
    }
    return label;
  }

  public String getShortNameNLSID()
  {
    String label = null;

    if (m_display != null)
    {
      ShortName shortName;
      shortName = m_display.getShortName();
      if (shortName != null)
        label = shortName.getNlsId();
    }
    return label;
  }

  public String getUnitLabel()
  {
    String label = null;

    if (m_display != null)
      label = m_display.getUnitContents();
    return label;
  }
  
  public String getUnitNLSID()
  {
    String label = null;

    if (m_display != null)
      label = m_display.getUnitNLSID();
    return label;
  }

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

  public int getTypeId()
  {
    return m_typeId;
  }
  
  public int getUsageTypeId()
  {
    return m_usageTypeId;
  }

  /**
   * Returns the field itself, so adding to the returned Vector adds to this metric.
   */
  public Vector getCatValues()
  {
    return m_catValues;
  }

  public String getReposPlSql()
  {
    return m_reposPlSql;
  }

  public Vector getValidIfs()
  {
    return m_validIfs;
  }
 
  public Vector getColDescsVector()
  {
    return m_colDescs;
  }

  public Vector getValidMidTierVersions()
  {
    return m_validMidTierVersions;
  }
  
  /**
   * Creates the list on first use, so getValidIfs stays null until a ValidIf is added.
   */
  public void addValidIf(ValidIf vf)
  {
    if (m_validIfs == null)
      m_validIfs = new Vector();
    m_validIfs.addElement (vf);
  }

  public void addValidMidTierVersion(ValidMidTierVersions vmtv)
  {
    if (m_validMidTierVersions == null)
      m_validMidTierVersions = new Vector();

    m_validMidTierVersions.addElement(vmtv);
  }
  public Vector getQueryDescriptors()
  {
    return m_queryDescriptors;
  }

  public Vector getPushDescriptors()
  {
    return m_pushDescriptors;
  }

  /**
   * The has* checks treat a null list and an empty one alike, so callers need not check for null
   * first.
   */
  public boolean hasPushDescriptor()
  {
    return (m_pushDescriptors != null && !m_pushDescriptors.isEmpty());
  }

  public boolean hasQueryDescriptor()
  {
    return (m_queryDescriptors != null && !m_queryDescriptors.isEmpty());
  }

  public void addQueryDescriptor(QueryDescriptor qd)
  {
    if (m_queryDescriptors == null)
      m_queryDescriptors = new Vector();
    m_queryDescriptors.addElement (qd);
  }

  public void addPushDescriptor(PushDescriptor pd)
  {
    if (m_pushDescriptors == null)
      m_pushDescriptors = new Vector();
    m_pushDescriptors.addElement (pd);
  }

  public Vector getExecDescriptors()
  {
    return m_execDescriptors;
  }

  public void addExecDescriptor(ExecutionDescriptor ed)
  {
    if (m_execDescriptors == null)
      m_execDescriptors = new Vector();
    m_execDescriptors.addElement (ed);
  }

  public boolean hasExecDescriptor()
  {
    return (m_execDescriptors != null && !m_execDescriptors.isEmpty());
  }

  public void setDisplay (Display display)
  {
    m_display = display;
  }

  /**
   * No null check is needed here because m_catValues is created with the object.
   */
  public void addCatValue(CategoryValue thatCV)
  {
      m_catValues.addElement(thatCV);
  }

  /**
   * Passing null clears the descriptor but leaves m_colDescs holding the previous columns.
   */
  public void setTblDesc (TableDescriptor tblDesc)
  {
    m_tblDesc = tblDesc;
    if (tblDesc == null)
      return;
    // From here on, column indexes in this class refer to positions in whatever getColDescs
    // returns.
    m_colDescs = tblDesc.getColDescs ();
  }
  
  public Display getDisplay ()
  {
    return m_display;
  }

  public boolean isTestMetric()
  {
    return m_testMetric;
  }

  public TableDescriptor getTblDesc ()
  {
    return m_tblDesc;
  }

  /**
   * Writes the Metric start tag with its attributes, then the children, then the end tag. TYPE is
   * looked up in TYPES by m_typeId, so the type id must be a valid index. GUID and
   * m_statelessAlerts are not written.
   */
  public void printXml (XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print (TAGNAME);
    pw.printAttr (ATTR_ID, m_metricId);
    pw.printAttr (ATTR_TYPE, Metric.TYPES[m_typeId]);
    // VIEW_COLLECT is what getUsageTypeId returns for a missing attribute, so leaving it out reads
    // back the same.
    if (m_usageTypeId != USAGETYPEID_VIEW_COLLECT)
      pw.printAttr (ATTR_USAGETYPE, Metric.USAGE_TYPES[m_usageTypeId]);
    pw.printAttr (ATTR_KEYMULTCOLL, m_keyMultColl, false);
    pw.printAttr (ATTR_ISTESTMETRIC, m_testMetric, false);
    pw.printAttr (ATTR_ISLONGRUNNING, m_longRunning, false);
    pw.printAttr (ATTR_CONFIG, m_config, false);
    pw.printAttr (ATTR_KEYSONLY, m_keysOnly, false);
    pw.printAttr (ATTR_REMOTE, m_remote, false);
    pw.printAttr (ATTR_FORCECACHE, m_forceCache, false);
    // 1 is what init keeps when NUM_CACHE_VALUES is absent, so omitting it here round-trips.
    if (m_numCacheValues != 1)
      pw.printAttr(ATTR_NUMCACHEVALUES, m_numCacheValues);
    pw.printAttr (ATTR_TRANSPOSED, m_isTransposed, false);
    pw.printAttr (ATTR_REPOS_PLSQL, m_reposPlSql);
    pw.println ('>');

    // Children are written in this fixed order, whatever order they were added in.
    pw.printXml (m_validIfs);
    pw.printXml (m_validMidTierVersions);
    pw.printXml (m_display);
    pw.printXml (m_catValues);
    pw.printXml (m_tblDesc);
    pw.printXml(m_queryDescriptors);
    pw.printXml(m_execDescriptors);
    pw.printXml(m_pushDescriptors);
    pw.endTag (TAGNAME);
  }
  
  /**
   * Simple metrics hold one value; the column methods below answer for them from the metric itself
   * and ignore m_colDescs.
   */
  public boolean isSimpleMetric()
  {
    return (getTypeId() == TYPEID_NUMBER ||
      getTypeId() == TYPEID_STRING || getTypeId() == TYPEID_EXTERNAL);
  }

  public boolean isRawMetric()
  {
    return (getTypeId() == TYPEID_RAW);
  }
  
  public String getTableName ()
  {
    if (m_tblDesc == null)
      return null;
    
    return m_tblDesc.getTableName ();
  }

  /**
   * Returns null when there is no table descriptor or no key column. Otherwise it returns the DB
   * column names of key columns, first from m_colDescs in order and then from rawColDesc's nested
   * table. For example, top-level key HOST_NAME and nested key FILE_ID give [HOST_NAME, FILE_ID].
   */
  public Vector getPrimaryKey(ColumnDescriptor rawColDesc)
  {
    if (m_tblDesc == null)
      return null;
 
    Vector k = null;

    for (int i = 0; i < m_colDescs.size(); i++)
    {
      ColumnDescriptor colDesc = (ColumnDescriptor) m_colDescs.elementAt(i);
      if (colDesc.isKey())
      {
        if (k == null)
          k = new Vector();
        k.addElement(colDesc.getDBColumnName());
      }
    }

    // check if there is a nested table key
   if (rawColDesc != null)
    {
      // When given, rawColDesc must have a nested table descriptor; its key columns are added
      // after the top-level ones.
      Vector colDescs = rawColDesc.getNestedTblDesc().getColDescs();
      for (int i = 0; i < colDescs.size(); i++)
      {
        ColumnDescriptor colDesc = (ColumnDescriptor)colDescs.elementAt(i);
        if (colDesc.isKey())
        {
          if (k == null)
            k = new Vector();
          k.addElement(colDesc.getDBColumnName());
        }
      }
    }
 
    return k;
  }

  /**
   * Matches on the logical name from getName, not the DB column name, and returns the index of the
   * first match. name must not be null because equals is called on it.
   */
  public int findColumnId(String name)
  {
    if (m_colDescs == null)
      return COLUMN_NOT_EXIST;
    
    for (int i = 0; i < m_colDescs.size(); i++)
    {
      ColumnDescriptor colDesc = (ColumnDescriptor) m_colDescs.elementAt(i);
      if (name.equals(colDesc.getName()))
        return i;
    }
    
    return COLUMN_NOT_EXIST;
  }

  public ColumnDescriptor findColumnDesc(String name)
  {
    if (m_colDescs == null)
      return null;
    
    for (int i = 0; i < m_colDescs.size(); i++)
    {
      ColumnDescriptor colDesc = (ColumnDescriptor) m_colDescs.elementAt(i);
      if (name.equals(colDesc.getName()))
        return colDesc;
    }
    
    return null;
  }

  /**
   * Returns the logical name of the first key column only; use getKeyColumnIds when a metric has
   * several keys.
   */
  public String getKeyName()
  {
    String primaryKey = null;
    if (m_colDescs == null)
      return null;
    for (int i = 0; i < m_colDescs.size(); i++)
    {
      ColumnDescriptor col = (ColumnDescriptor) m_colDescs.elementAt(i);
      if (col.isKey())
      {
        primaryKey = col.getName();
        break;
      }
    }
    return primaryKey;
  }

  public int getKeyColumnId()
  {
    if (m_colDescs == null)
      return -1;
    for (int i = 0; i < m_colDescs.size(); i++)
    {
      ColumnDescriptor colDesc = (ColumnDescriptor) m_colDescs.elementAt(i);
      if (colDesc.isKey())
        return i;
    }
    return -1;
  }

  /**
   * Returns every key column index in ascending order. For example, keys at columns 0 and 2 give
   * {0, 2}; with no keys the array is empty rather than null.
   */
  public int[] getKeyColumnIds()
  {
    Vector keyCols = new Vector();

    for (int i = 0; i < m_colDescs.size(); i++)
    {
      ColumnDescriptor colDesc = (ColumnDescriptor) m_colDescs.elementAt(i);
      if (colDesc.isKey())
        keyCols.addElement(new Integer(i));
    }

    int[] keyColIds = new int[keyCols.size()];
    for (int i = 0; i < keyColIds.length; i++)
      keyColIds[i] = ((Integer)keyCols.elementAt(i)).intValue();

    return keyColIds;
  }
  
  /**
   * Reads only the first key column, so for multi-key metrics it is a partial key.
   */
  public String getKeyValue(ValueRow row)
  {
    String value = null;
    
    if (m_colDescs == null)
      return null;
    
    for (int i = 0; i < m_colDescs.size(); i++)
    {
      ColumnDescriptor col = (ColumnDescriptor) m_colDescs.elementAt(i);
      if (col.isKey())
      {
        value = row.getValue(i);
        break;
      }
    }
    return value;
  }

  /**
   * Joins the row values at the given indexes with commas and leaves null values out. For example,
   * ids {0, 2} with values "db1" and "x" give "db1,x"; an empty id array gives "".
   */
  public String getKeyValue(ValueRow row, int[] keyColIds)
  {
    String value = null;
    
    StringBuffer buf = new StringBuffer();

    for (int i = 0; i < keyColIds.length; i++)
    {
      value = row.getValue(keyColIds[i]);
      if (value != null)
      {
        buf.append(value);
        if (i < keyColIds.length - 1)
          buf.append(",");
      }
    }

    return buf.toString();
  }
  
  /**
   * For example, a TABLE metric with five column descriptors returns 5, and a NUMBER metric
   * returns 1 whatever m_colDescs holds.
   */
  public int getColumnNumber()
  {
    if (isSimpleMetric())
      return 1;
    else
      return m_colDescs.size();
  }
  
  /**
   * An out-of-range index returns false instead of throwing; simple metrics have no key columns.
   */
  public boolean isKeyColumn(int col)
  {
    if (isSimpleMetric())
      return false;
    
    if (col < 0 || col >= m_colDescs.size())
      return false;
    
    else {
      ColumnDescriptor colDesc = (ColumnDescriptor) m_colDescs.elementAt(col);
      return colDesc.isKey();
    }
  }
  
  public boolean hasComputedColumn ()
  {
    return (m_tblDesc != null && m_tblDesc.hasComputedColumn ());
  }
  
  public boolean isTransientColumn(int col)
  {
    if (isSimpleMetric())
      return false;
    
    if (col < 0 || col >= m_colDescs.size())
      return false;
    
    else {
      ColumnDescriptor colDesc = (ColumnDescriptor) m_colDescs.elementAt(col);
      return colDesc.isTransient();
    }
  }
  
  public boolean isLongText(int col)
  {
    if (isSimpleMetric())
      return false;
    if (col < 0 || col >= m_colDescs.size())
      return false;
    else
    {
      ColumnDescriptor colDesc= (ColumnDescriptor)m_colDescs.elementAt(col);
      return colDesc.isLongText();
    }
  }
  
  /**
   * There is no range check here: an index outside m_colDescs makes Vector.elementAt throw
   * ArrayIndexOutOfBoundsException.
   */
  public ColumnDescriptor getColumnDesc(int col)
  {
    if (isSimpleMetric())
      return null;    
    return (ColumnDescriptor) m_colDescs.elementAt(col);
  }
  
  public String getColumnName(int col)
  {
    if (isSimpleMetric())
      return null;
    
    ColumnDescriptor colDesc = (ColumnDescriptor) m_colDescs.elementAt(col);
    return colDesc.getName ();
  }

  public String getDBColumnName(int col)
  {
    if (isSimpleMetric ())
      return null;
    
    ColumnDescriptor colDesc = (ColumnDescriptor) m_colDescs.elementAt (col);
    return colDesc.getDBColumnName ();
  }
  
  /**
   * For a simple metric, every col returns the metric's own type id.
   */
  public int getColumnType(int col)
  {
    if (isSimpleMetric())
      return getTypeId();
    
    ColumnDescriptor colDesc = (ColumnDescriptor) m_colDescs.elementAt(col);
    return colDesc.getTypeId();
  }

  /**
   * For a simple metric, the metric's own Display is returned for any col. For a table metric, an
   * out-of-range col returns null rather than throwing.
   */
  private Display getColumnDisplay(int col)
  {
    if (isSimpleMetric())
      return m_display;
    
    if (m_colDescs == null)
      return null;
    if (col < 0 || col >= m_colDescs.size())
      return null;
    
    ColumnDescriptor colDesc = (ColumnDescriptor) m_colDescs.elementAt(col);
    return colDesc.getDisplay();
  }

  public boolean isForSummaryUI(int col)
  {
    Display display;
    display = getColumnDisplay(col);
    if (display == null)
      return false;
    else
      return display.isForSummaryUI();
  }

  /**
   * Uses the ShortName contents when present. With no ShortName, the full label stands in only for
   * columns flagged for the summary UI; otherwise the result is null.
   */
  public String getColumnShortName(int col)
  {
    Display display;
    display = getColumnDisplay(col);
    if (display == null)
      return null;
    
    ShortName shortName;
    shortName = display.getShortName();
    if (shortName == null)
    {
      if (display.isForSummaryUI())
	return display.getLabelContents();
      else
	return null;
    }
    else 
      return shortName.getContents();
  }
  

/**
 * Mirrors getColumnShortName, returning NLS ids instead of text.
 */
public String getColumnShortNameNLSID(int col)
{
    Display display;
    display = getColumnDisplay(col);
    if (display == null)
      return null;
    
    ShortName shortName;
    shortName = display.getShortName();
    if (shortName == null)
    {
      if (display.isForSummaryUI())
	return display.getLabelNLSID();
      else
	return null;
    }
    else
	return shortName.getNlsId();
  }
  

/**
 * Returns "" instead of null when the Display, its Unit or the unit text is missing. For table
 * metrics col is not range-checked.
 */
public String getColumnDisplayUnitName(int col)
{
  Display d = null;
  if (! isSimpleMetric())
  {
    ColumnDescriptor colDesc = (ColumnDescriptor) m_colDescs.elementAt(col);
    d = colDesc.getDisplay();
  }
  else
    d = m_display;
  if (d == null)
    return "";
  Unit u = d.getUnit();
  if (u == null)
    return "";
  String unitName = u.getContents();
  // Unit and no unit may show up the same
  return unitName == null ? "" : unitName;
}

/**
 * NLS-id counterpart of getColumnDisplayUnitName, with the same empty-string results and the same
 * unchecked index.
 */
public String getColumnDisplayUnitNlsId(int col)
{
Display d = null;
if (! isSimpleMetric())
{
ColumnDescriptor colDesc = (ColumnDescriptor) m_colDescs.elementAt(col);
d = colDesc.getDisplay();
}
else
d = m_display;
if (d == null)
return "";
Unit u = d.getUnit();
if (u == null)
return "";
String unitNlsId = u.getNlsId();
// Unit and no unit may show up the same
return unitNlsId == null ? "" : unitNlsId;
}

  /**
   * For a simple metric, only col 0 is meaningful and returns the metric label; any other col
   * returns null.
   */
  public String getColumnDisplayName(int col)
  {
    if (! isSimpleMetric())
    {
      ColumnDescriptor colDesc = (ColumnDescriptor) m_colDescs.elementAt(col);
      return colDesc.getDisplayLabel();
    }

    else if (col != 0)
        return null;
    return getDisplayLabel();
  }

  public TableDescriptor getColumnNestedTblDesc(int col)
  {
    if (isSimpleMetric())
      return null;
    ColumnDescriptor colDesc = (ColumnDescriptor) m_colDescs.elementAt(col);
    return colDesc.getNestedTblDesc();
  }
  
  /**
   * Returns null unless the metric is RAW. When rawColDesc is given, the nested table's columns
   * are searched instead of the top-level ones. The result lists DB column names of date columns,
   * or is null if there are none.
   */
  public Vector getDateColumns(ColumnDescriptor rawColDesc)
  {
    if (isRawMetric() == false || m_colDescs == null)
      return null;

    Vector colDescs = m_colDescs;  
    if (rawColDesc != null)
      colDescs = rawColDesc.getNestedTblDesc().getColDescs();
    if (colDescs == null)
      return null;

    Vector ret = null;
    for (int i = 0; i < colDescs.size(); i++)
    {
      ColumnDescriptor colDesc = (ColumnDescriptor) colDescs.elementAt(i);
      if (colDesc != null && colDesc.isDate())
      {
        if (ret == null)
          ret = new Vector();
        ret.addElement(colDesc.getDBColumnName());
      }
    }
    return ret;
  }

  
  public boolean isConfig()
  {
    return m_config;
  }

  public boolean supportsRemote()
  {
    return m_remote;
  }
  
  public boolean forceCache()
  {
    return m_forceCache;
  }

  public int getNumCacheValues()
  {
    return m_numCacheValues;
  }

  public boolean isTransposed()
  {
    return m_isTransposed;
  }

  public boolean isLongRunning()
  {
    return m_longRunning;
  }

  public String getGUID()
  {
    return m_GUID;
  }

  public void setGUID(String GUID)
  {
    m_GUID = GUID;
  }

  /**
   * Fixed at false; no field backs it.
   */
  public boolean isLocalOnly()
  {
    return false;
  }
  
  /**
   * Appends the registration statements in order: a reset of the column list, blocks of per-column
   * entries, the valid-if declarations, and the metric template. catPropNames fixes which numbered
   * choice parameter each category property fills. Throws when a ValidIf names a property that is
   * not in catPropNames.
   */
  public void writeSQL (SqlGenerator sql, String targetType, String metaVer, Vector catPropNames)
    throws SAXException
  {
    // Counts entries in the current block. Starting at 1 means the first column does not trigger a
    // split, since 1 % 20 is not 0.
    int blockSize = 1;
    ColumnDescriptor col = null;
       
    // Empties the registry column list before any column entries are appended for this metric.
    sql.append("\nBEGIN \n EM_TYPE_REGISTRY.S_METRIC_COLUMN_LIST := MGMT_METRIC_COLUMN_ARRAY();\nEND;");
    sql.nextStatement();

    // Metrics without columns skip straight to the valid-if and metric statements.
    if((m_colDescs != null) && (m_colDescs.size() != 0))
    {
      sql.append("\nBEGIN \n");
      for (int i=0; i < m_colDescs.size(); i++)
      {
        col = (ColumnDescriptor) m_colDescs.elementAt(i);
        // column is not transient
        if (!col.isTransient())
        {   
          sql.writeAndReset();
          // A block is closed when the count reaches 20 before an entry is written, and the count
          // restarts at 0. So the first block gets 19 entries and later blocks get 20; with 45
          // columns the blocks hold 19, 20 and 6.
          if((blockSize % MAX_BLOCK_SIZE) == 0)
          {
            sql.append("\n END;");
            sql.nextStatement();
            blockSize = 0;  
            sql.append("\nBEGIN \n");
          }
          // Placeholders <0> to <14> are filled for this column; <1> takes DBTYPES at the column's
          // type id, so that id must be a valid index.
          sql.append (SqlGenerator.ColumnDescriptorSqlString);
          sql.replaceValue ("<0>", "ColumnDescriptor", "NAME", col.getName()); 
          sql.replace ("<1>", DBTYPES [col.getTypeId ()]);
          sql.replaceValue ("<2>", "Label", null, col.getDisplayLabel ());
          sql.replaceValue ("<3>", "Label", "NLSID", col.getLabelNLSID(), " ");
          sql.replaceValue ("<4>", col.isKey());
          sql.replaceValue ("<5>", "Description", null, col.getDescriptionLabel(), "");
          sql.replaceValue ("<6>", "Description", "NLSID", col.getDescriptionNLSID(), "");
          sql.replaceValue ("<7>", "Unit", null, col.getUnitName ());
          sql.replaceValue ("<8>", "Unit", "NLSID", col.getUnitNlsId ());          
          sql.replaceValue ("<9>", "ShortName", null, col.getShortName(), "");
          sql.replaceValue ("<10>", "ShortName", "NLSID", col.getShortNameNLSID(), "");
      sql.replaceValue("<11>", col.isForSummaryUI());
      // <12> receives the negation, so a column with stateless alerts writes false.
      sql.replaceValue("<12>", !col.hasStatelessAlerts ());
      sql.replaceValue("<13>", col.isRenderable ());
          sql.replaceValue("<14>", col.isNonThresholdedAlerts ());



          sql.writeAndReset();

          // Nested columns are written right after their parent and count toward the same block
          // limit.
          m_nstTblDesc = col.getNestedTblDesc(); 
          if (m_nstTblDesc != null)
          {
            m_nstColDescs = m_nstTblDesc.getColDescs();   
            if (m_nstColDescs != null && m_nstColDescs.size() != 0)
            {
              // The parent name is captured first because col is reassigned to each nested column
              // below. Entries are named parent.child, e.g. "Files.Size".
              String parentColName = col.getName();
              for (int m=0; m < m_nstColDescs.size(); m++)
              {
                col = (ColumnDescriptor) m_nstColDescs.elementAt(m);
                // column is not transient
                if (!col.isTransient())
                {   
                  sql.writeAndReset();
                  if((blockSize % MAX_BLOCK_SIZE) == 0)
                  {
                    sql.append("\n END;");
                    sql.nextStatement(); 
                    blockSize = 0;
                    sql.append("BEGIN \n");
                  }
                  sql.append (SqlGenerator.ColumnDescriptorSqlString);
                  sql.replaceValue ("<0>", "ColumnDescriptor", "NAME", parentColName+"."+col.getName()); 
                  sql.replace ("<1>", DBTYPES [col.getTypeId ()]);
                  sql.replaceValue ("<2>", "Label", null, col.getDisplayLabel ());
                  sql.replaceValue ("<3>", "Label", "NLSID", col.getLabelNLSID(), " ");
                  sql.replaceValue ("<4>", col.isKey());
                  sql.replaceValue ("<5>", "Description", null, col.getDescriptionLabel(), "");
                  sql.replaceValue ("<6>", "Description", "NLSID", col.getDescriptionNLSID(), "");
                  sql.replaceValue ("<7>", "Unit", null, col.getUnitName ());
                  sql.replaceValue ("<8>", "Unit", "NLSID", col.getUnitNlsId ());          
                  sql.replaceValue ("<9>", "ShortName", null, col.getShortName(), "");
                  sql.replaceValue ("<10>", "ShortName", "NLSID", col.getShortNameNLSID(), "");
                  sql.replaceValue("<11>", col.isForSummaryUI());
                  sql.replaceValue("<12>", !col.hasStatelessAlerts ());
                  sql.replaceValue("<13>", col.isRenderable ());
                  sql.replaceValue("<14>", col.isNonThresholdedAlerts ());
                  sql.writeAndReset();
                }
                else
                {
                  // Transient nested columns still write a placeholder statement and count toward
                  // blockSize.
                  sql.append ("NULL;\n");
                  sql.writeAndReset();
                }
               // Counts each nested entry; the parent column is counted separately after this
               // loop.
               blockSize++; 
              }
            }
          }
        }
        else
        {
          // Transient top-level columns are not registered, but they still take a slot in the
          // block, so block boundaries depend on all columns.
          sql.append ("NULL;\n");
          sql.writeAndReset();
        } 
        blockSize ++;
      }  //end outer for loop
      // Closes the last, possibly partial, block opened above.
      sql.append("\n END;");
      sql.nextStatement();
    }  
    
    sql.append (SqlGenerator.DeclareMetricSqlString);
    // With no ValidIf the list variable is set to NULL; otherwise one valid-if object is built per
    // ValidIf and appended to the list.
    if (m_validIfs == null || m_validIfs.size() == 0) 
    {
      sql.append("  l_valid_if_list := NULL;\n");
    }
    else
    {
      sql.append("  l_valid_if_list := MGMT_VALIDIF_ARRAY();\n");
      for (int i=0; i<m_validIfs.size(); i++)
      {
        sql.append("  l_valid_if := MGMT_VALIDIF_OBJ.NEW(\n");
        Vector catprops = ((ValidIf)(m_validIfs.elementAt(i))).getCategoryProps();
        for (int k=0; k<catprops.size(); k++)
        {
          // The choice parameter is numbered by the property's position in catPropNames.
          CategoryProp catProp = (CategoryProp) catprops.elementAt(k);
          // Linear search: j ends equal to catPropNames.size() when nothing matches. For example,
          // with [OS, VERSION] a property named VERSION gets j = 1 and fills p_catprop_2_choices,
          // while a property named ARCH throws.
          int j = 0;
          for ( ; j < catPropNames.size(); j++)
             if (catProp.getName().equals(catPropNames.elementAt(j)))
              break;
          if (j == catPropNames.size())
              throw new SAXException("ValidIf referes to non existent category property. (" + 
                                catProp.getName() + ")");

          sql.append("        p_catprop_" + (j + 1) + "_choices => MGMT_CATEGORY_PROP_ARRAY(");
          Vector choiceArray = catProp.getPropValues();
          // Choice values are joined with commas and no trailing comma, e.g. a, b, c.
          for (int l = 0; l < choiceArray.size(); l++)
          {
            if (l == (choiceArray.size()-1))
              sql.appendValue((String)choiceArray.elementAt(l));
            else
              sql.appendValue((String)choiceArray.elementAt(l)).append(",");
          }
          // Properties inside one constructor call are separated by "),", and the last one ends
          // with ")".
          if (k == (catprops.size() -1))
            sql.append(")\n");
          else
            sql.append("),\n");
        }
        sql.append("  );\n");
        sql.append("l_valid_if_list.extend(1);\n");
        // The index is i + 1 because the database collection is 1-based and extend(1) has just
        // grown it to i + 1 elements.
        sql.append("l_valid_if_list(" + (i + 1) + ") := l_valid_if;\n");
      }
    }

    // The metric template comes after the valid-if code, so it can use the list just built. <3>
    // and <4> take the database type name and the usage type name for this metric's ids.
    sql.append (SqlGenerator.MetricSqlString);
    sql.replaceValue ("<0>", "TargetMetadata", "TYPE", targetType);
    sql.replaceValue ("<1>", Metric.TAGNAME, Metric.ATTR_ID, m_metricId);
    sql.replaceValue ("<2>", "TargetMetadata", "META_VER", metaVer);
    sql.replace ("<3>", DBTYPES [m_typeId]);
    sql.replace ("<4>", USAGE_TYPES [getUsageTypeId()]);
    sql.replaceValue ("<5>", "Label", null, getDisplayLabel ());
    sql.replaceValue ("<6>", "Label", "NLSID", getLabelNLSID());
    sql.replaceValue ("<7>", "Description", null, getDescriptionLabel());
    sql.replaceValue ("<8>", "Description", "NLSID", getDescriptionNLSID());
    sql.replaceValue("<9>", "Unit", null, getUnitLabel());
    sql.replaceValue ("<10>", "Unit", "NLSID", getUnitNLSID());
    sql.replaceValue ("<11>", "ShortName", null, getShortNameLabel());
    sql.replaceValue ("<12>", "ShortName", "NLSID", getShortNameNLSID());
    sql.replaceValue ("<13>", isRepositoryMetric());
    sql.replaceValue ("<14>", m_keyMultColl);
    sql.replaceValue("<15>", isTransposed ());
    sql.replaceValue("<16>", isTestMetric ());
    sql.replaceValue("<17>", supportsRemote ());
    sql.replaceValue("<18>", hasPushDescriptor ());
    // Query and execution descriptors share one flag, which is true if either kind is present.
    sql.replaceValue("<19>", (hasQueryDescriptor() || hasExecDescriptor()));

    sql.nextStatement();
  }

  /**
   * Return a copy of this metric only including customizations
   * valid for the target specified in propValues.
   **/
  public Metric getMetadataForTgt(Properties propValues)
  {
    // Builds a copy for one target: scalar fields are copied, and the Display and descriptors are
    // kept only when their ValidIfs match propValues. The Display, category value list, table
    // descriptor and descriptor objects are shared with this metric, not copied. ValidIfs,
    // mid-tier versions and the GUID are not carried over.
    Metric copy = new Metric();
    
    copy.m_metricId = m_metricId;
    copy.m_typeId = m_typeId;
    copy.m_usageTypeId = m_usageTypeId;
    copy.m_keyMultColl = m_keyMultColl;
    copy.m_testMetric = m_testMetric;
    copy.m_longRunning = m_longRunning;   
    copy.m_config = m_config;   
    copy.m_keysOnly = m_keysOnly;   
    copy.m_remote = m_remote;   
    copy.m_forceCache = m_forceCache;   
    copy.m_numCacheValues = m_numCacheValues;   
    copy.m_isTransposed = m_isTransposed;   
    copy.m_reposPlSql = m_reposPlSql;
    if (m_display != null)
    {
      if (ValidIf.matchesProps(m_display.getValidIfs(), propValues))
        copy.m_display = m_display;
    }
    // The same Vector is shared, so adding a category value to either metric adds it to both.
    copy.m_catValues = m_catValues;   
    // Goes through setTblDesc so the copy's column list follows the same descriptor.
    copy.setTblDesc(m_tblDesc);
    
    // len stays 0 for a null list, so the loop is skipped and the copy's list stays null. It also
    // stays null if no descriptor matches, because the add methods create the list only on first
    // use.
    int len = 0;
    if (m_queryDescriptors != null)
      len = m_queryDescriptors.size();
    for (int iter=0; iter<len; iter++)
    {
      QueryDescriptor qd = (QueryDescriptor) m_queryDescriptors.elementAt(iter);
      if (ValidIf.matchesProps(qd.getValidIfs(), propValues))
        copy.addQueryDescriptor(qd);
    }
    
    len = 0;
    if (m_execDescriptors != null)
      len = m_execDescriptors.size();
    for (int iter=0; iter<len; iter++)
    {
      ExecutionDescriptor ed = (ExecutionDescriptor) m_execDescriptors.elementAt(iter);
      if (ValidIf.matchesProps(ed.getValidIfs(), propValues))
        copy.addExecDescriptor(ed);
    }
    
    len = 0;
    if (m_pushDescriptors != null)
      len = m_pushDescriptors.size();
    for (int iter=0; iter<len; iter++)
    {
      PushDescriptor pd = (PushDescriptor) m_pushDescriptors.elementAt(iter);
      if (ValidIf.matchesProps(pd.getValidIfs(), propValues))
        copy.addPushDescriptor(pd);
    }
    
    return copy;
  }

  public void characters (char[] ch, int start, int length)
       throws SAXException
  {
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  /**
   * Builds a new map on each call, from child tag name to the class to build for it. Each class
   * listed here has a branch in addSubElement.
   */
  public Map childTypes()
  {
    HashMap ctmap;

    ctmap = new HashMap();
    ctmap.put("ValidIf",
      "oracle.sysman.emSDK.emd.dtd.ValidIf");
    ctmap.put("ValidMidTierVersions",
      "oracle.sysman.emSDK.emd.dtd.ValidMidTierVersions");
    ctmap.put("Display", 
      "oracle.sysman.emSDK.emd.dtd.Display");
    ctmap.put("CategoryValue",
      "oracle.sysman.emSDK.emd.dtd.CategoryValue");
    ctmap.put("TableDescriptor",
      "oracle.sysman.emSDK.emd.dtd.TableDescriptor");
    ctmap.put("QueryDescriptor", 
      "oracle.sysman.emSDK.emd.dtd.QueryDescriptor");
    ctmap.put("ExecutionDescriptor",
      "oracle.sysman.emSDK.emd.dtd.ExecutionDescriptor");
    ctmap.put("PushDescriptor",
      "oracle.sysman.emSDK.emd.dtd.PushDescriptor");
    return ctmap;
  }

  public void addSubElement(XmlParseable2 child)
    throws SAXException
  {
    // Display and TableDescriptor replace any earlier value; all other child types are appended. A
    // child of any other class is logged and dropped.
    if (child instanceof ValidIf)
      addValidIf((ValidIf)child);
    else if (child instanceof ValidMidTierVersions)
      addValidMidTierVersion((ValidMidTierVersions)child);
    else if (child instanceof Display)
      setDisplay((Display)child);
    else if (child instanceof CategoryValue)
      addCatValue((CategoryValue)child);
    else if (child instanceof TableDescriptor)
    {
      setTblDesc((TableDescriptor)child);
      // The RAW check runs as soon as the table descriptor is attached, using the type that init
      // has already set.
      if (isRawMetric())
        checkRawMetricAttribs();
    }
    else if (child instanceof QueryDescriptor)
      addQueryDescriptor((QueryDescriptor)child);
    else if (child instanceof ExecutionDescriptor)
      addExecDescriptor((ExecutionDescriptor)child);
    else if (child instanceof PushDescriptor)
      addPushDescriptor((PushDescriptor)child);
    else
      m_log.warn("Cannot add object of type " +
        child.getClass().getName() + "under " + TAGNAME);
  }

  /**
   * A RAW metric must have exactly one of TABLE_NAME or custom table mappers. When it uses
   * TABLE_NAME, every column must carry a DB column name, and the first one found without it stops
   * parsing with an exception.
   */
  private void checkRawMetricAttribs()
    throws SAXException
  {
    if (m_tblDesc.getTableName() == null && 
        m_tblDesc.getCustomTableMappers() == null)
      throw new SAXException(
        "RAW metric must define TABLE_NAME or have TableDescriptors with " +
        "CustomTableMappers");
    if (m_tblDesc.getTableName() != null &&
        m_tblDesc.getCustomTableMappers() != null)
      throw new SAXException(
        "RAW metric has TABLE_NAME and TableDescriptors with " +
        "CustomTableMappers.  It can't have both, it must have one or the " +
        "other.");
    if (m_tblDesc.getCustomTableMappers() == null)
    {
      Vector colDescs = m_tblDesc.getColDescs();
      // Starts at -1 when there are no column descriptors, so the loop does not run; otherwise it
      // walks the columns from last to first.
      int jIter = -1;
      if (colDescs != null)
        jIter = colDescs.size() - 1;
      for (; jIter >= 0; jIter--)
      {
        if (((ColumnDescriptor)colDescs.elementAt(jIter)).getDBColumnName() == 
          null)
          throw new SAXException("RAW column must define COLUMN_NAME or be " +
            "in a TableDescriptor with CustomTableMapers");
      }
    }
  }
}
