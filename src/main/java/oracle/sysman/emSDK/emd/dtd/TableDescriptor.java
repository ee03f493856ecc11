/*
 * Models a TableDescriptor element of metric XML. init reads the table name and four skip flags
 * from attributes, addSubElement sends ColumnDescriptor and CustomTableMapper children into
 * vectors, and printXml writes the same attributes and children back out. Each added column
 * descriptor updates the key and computed flags. setParentElem runs against the enclosing element:
 * a Metric parent becomes the metric reference, while a ColumnDescriptor parent marks this
 * descriptor nested after checking that nesting is permitted.
 */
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
 * Class for <code>TableDescriptor</code> element of metric.
 */
public class TableDescriptor
  implements XmlPrintable , XmlParseable, XmlParseable2, XmlCondParseable
{
  static final String TAGNAME  = "TableDescriptor";
  public static final String ATTR_TABLE_NAME = "TABLE_NAME";
  public static final String ATTR_SKIP_TARGET_COLUMN =  "SKIP_TARGET_COLUMN";
  public static final String ATTR_SKIP_METRIC_COLUMN =  "SKIP_METRIC_COLUMN";
  public static final String ATTR_SKIP_COLLTIME_PK =  "SKIP_COLLTIME_PK";
  public static final String ATTR_SKIP_COLLTIME_COLUMN =  "SKIP_COLLTIME_COLUMN";

  /**
   * Both vectors stay null until their first child is added, so the getters can return null.
   */
  private Vector m_colDescs = null;
  private Vector m_customTableMaps = null;
  private boolean m_hasKeyColumn = false;
  private boolean m_hasComputedColumn = false;
  private String  m_tableName = null;
  private String  m_autocols = null;



  public String getTableName()
  {
    return m_tableName;
  }

  private static final Category m_log = Category.getInstance("emd.targets");

  public static final int SKIP_TARGET_INDEX = 0;
  public static final int SKIP_METRIC_INDEX = 1;
  public static final int SKIP_COLLTIME_PK_INDEX = 2;
  /**
   * The first three indexes are below NUM_SKIP_PKS, while SKIP_COLLTIME_INDEX equals it and is the
   * last slot of m_bColSkips.
   */
  public static final int NUM_SKIP_PKS = 3;
  public static final int SKIP_COLLTIME_INDEX = 3;
  public static final int NUM_SKIP_COLS = 4;

  /**
   * The order must match the index constants, since init and printXml walk this array and
   * m_bColSkips with the same index.
   */
  private static final String ATTR_SKIPS[] =
  {
    ATTR_SKIP_TARGET_COLUMN, ATTR_SKIP_METRIC_COLUMN, ATTR_SKIP_COLLTIME_PK, ATTR_SKIP_COLLTIME_COLUMN };

  private boolean m_bColSkips[] = new boolean[NUM_SKIP_COLS];

  /* reference to the metric */
  private Metric m_metricRef = null;

  /* true if this table descriptor is nested inside a column descriptor */
  private boolean m_nested = false;

  public void init(Attributes atts)
  {
    m_tableName = atts.getValue(ATTR_TABLE_NAME);
    // An empty name is stored as null, so getTableName returns null for both a missing and an
    // empty TABLE_NAME.
    if (m_tableName != null && m_tableName.equals(""))
      m_tableName=null;

    for(int iter=0;iter<NUM_SKIP_COLS;iter++)
    {
      // Boolean.valueOf gives true only for "true" in any case, so a missing or other value leaves
      // the flag false.
      m_bColSkips[iter] = (Boolean.valueOf(atts.getValue(ATTR_SKIPS[iter]))).booleanValue();
    }

    // Skipping the collection time column forces skipping its key too; for example
    // SKIP_COLLTIME_COLUMN="true" with no SKIP_COLLTIME_PK sets both slots 2 and 3 to true.
    if (m_bColSkips[SKIP_COLLTIME_INDEX])
      m_bColSkips[SKIP_COLLTIME_PK_INDEX] = true;
  }

  public boolean isNested() { return m_nested; }
  public void    setNested( boolean nested ) { m_nested = nested; }

  public void addCustomTableMapper(CustomTableMapper ctm)
  {
    if (m_customTableMaps == null)
      m_customTableMaps = new Vector();
    m_customTableMaps.addElement(ctm);
  }

  public Vector getCustomTableMappers()
  {
    return m_customTableMaps;
  }

  /**
   * @param colDesc A <code>ColumnDescriptor</code> object.
   */
  public void addColDesc(ColumnDescriptor colDesc)
    throws SAXException
  {
    if (m_colDescs == null)
    {
      m_colDescs = new Vector();
    }
    m_colDescs.addElement(colDesc);
    // A key column may not be transient; once any key or computed column is seen, the matching
    // flag stays true.
    if (colDesc.isKey())
    {
      if (colDesc.isTransient())
      {
        throw new SAXException("Key columns cannot be transient");
      }
      m_hasKeyColumn = true;
    }
    if (colDesc.isComputed())
    {
      m_hasComputedColumn = true;
    }
  }

  /**
   * @return A <code>Vector</code>.
   */
  public Vector getColDescs()
  {
    return m_colDescs;
  }

  /**
   * @return A <code>boolean</code>.
   */
  public boolean hasKeyColumn()
  {
    return m_hasKeyColumn;
  }

  /**
   * @return A <code>boolean</code>.
   */
  public boolean hasComputedColumn()
  {
    return m_hasComputedColumn;
  }

  /**
   * Set the metric reference for this table descriptor
   * @param metricRef the metric reference
   */
  public void setMetricRef(Metric metricRef)
  {
    m_metricRef = metricRef;
  }

  /**
   * Get the metric reference for this table descriptor
   * @return metric the metric reference
   */
  public Metric getMetricRef()
  {
    return m_metricRef;
  }

  public boolean[] getColSkipInfo()
  {
    // The internal array itself is returned, so changes made by a caller alter this descriptor's
    // flags and what printXml writes.
    return m_bColSkips;
  }

  public void printXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_TABLE_NAME,m_tableName);

    for(int iter=0;iter<NUM_SKIP_COLS;iter++)
    {
      pw.printAttr(ATTR_SKIPS[iter],m_bColSkips[iter],false);
    }
    pw.println('>');

    pw.printXml(m_colDescs);
    pw.printXml(m_customTableMaps);
    pw.endTag(TAGNAME);

  }

//XML Parseable 2 implementation
  /**
   * @see XMlParseable2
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
     HashMap ctmap = new HashMap();
     ctmap.put("ColumnDescriptor","oracle.sysman.emSDK.emd.dtd.ColumnDescriptor");
     ctmap.put("CustomTableMapper","oracle.sysman.emSDK.emd.dtd.CustomTableMapper");
     return ctmap;
   }

  /**
   * @see XmlParseable2
   */
   public void addSubElement(XmlParseable2 child) throws SAXException
   {
     if(child instanceof ColumnDescriptor)
     {
       addColDesc((ColumnDescriptor)child);
     }
     else if(child instanceof CustomTableMapper)
     {
       addCustomTableMapper((CustomTableMapper)child);
     }
     else
     {
       // Unknown children are logged and dropped rather than failing the parse.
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
  {
  }

  public void setParentElem(XmlParseable2 parent) throws SAXException
  {
    // The metric reference is set only when the direct parent is a Metric; a nested descriptor
    // does not get one here.
    if (parent instanceof Metric)
    {
      Metric metric = (Metric) parent;
      setMetricRef(metric);
    }
    else if (parent instanceof ColumnDescriptor)
    {
      ColumnDescriptor cd = (ColumnDescriptor) parent;
      cd.getMetricRef();
      // Nesting is one level deep and only under a raw column: a parent column that is itself
      // nested, or whose type id is not TYPEID_RAW, causes rejection. Parents of any other type
      // leave this descriptor unchanged.
      if (cd.isNested())
        throw new SAXException("Nesting of Table Descriptors not allowed here");
      else if (cd.getTypeId() != Metric.TYPEID_RAW)
        throw new SAXException("Nesting of Table Descriptors not allowed here");
      else
        setNested(true);
    }
  }
}
