package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.emd.comm.MetricQuery;
import oracle.sysman.emSDK.emd.comm.PDPException;
import oracle.sysman.emSDK.emd.comm.PDPRuntime;
import oracle.sysman.emSDK.emd.comm.UnsupportedAPIException;
import oracle.sysman.emSDK.util.jdk.ObjUtil;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * the class representing upload flag for the metrics
 */
public class MetricColl implements Cloneable,XmlPrintable, XmlParseable2
{
  private static final Category m_log = Category.getInstance("emd.collector");

  /**
   * this is the accepted tag name
   */
  static final String TAGNAME="MetricColl";

  private static final String ATTR_NAME="NAME";
  private static final String  ATTR_TRANSIENT="TRANSIENT";
  private static final String  ATTR_UPLOAD_IF_SEVERITY="UPLOAD_IF_SEVERITY";

  private static final String ATTRV_UPLOADIF_CHANGE="CHANGE_ONLY";
  private static final String ATTRV_UPLOADIF_WARNING="WARNING";
  private static final String ATTRV_UPLOADIF_CRITICAL="CRITICAL";

  private String m_metricName;
  private boolean m_transient;
  private String m_uploadIf = null; // don't have a default value
  private String m_collName;
  private LimitRows m_limitRows=null;
  private Vector m_conditions;
  private Vector m_itemProperties;
  private Vector m_filters;

  private String m_targetType;
  private String m_targetName;
  // Last Error message, and it's length
  private static final int ERR_STORED_LENGTH=256;
  private String m_lastError="";
  private static final String INIT_ERR_MSG="";
  private Metric m_metric=null;
  private String m_name;
  private MetricQuery m_req;

  public MetricColl()
  {
    m_targetName=null;

    // Conditions stay null until the first addCondition, while filters and item properties start
    // empty, so getConditions can return null.
    m_conditions=null;
    m_limitRows=null;
    m_filters = new Vector();
    m_itemProperties = new Vector();

  }

  public MetricColl(String targetType, String collName, String metricName)
  {
    this();
    m_targetType = targetType;
    m_collName=collName;
    m_metricName=metricName;
  }

  public void setTypeColl(String targetType, String collName)
  {
    m_targetType=targetType;
    m_collName=collName;
  }

  public void init(Attributes attribs) throws SAXException
  {

    m_metricName=attribs.getValue(ATTR_NAME);
    if( m_metricName == null || m_metricName.equals(""))
     throw new SAXException("NAME can't be null");
    // Boolean.valueOf yields true only for "true" in any case; an absent attribute gives false.
    m_transient=Boolean.valueOf(attribs.getValue(ATTR_TRANSIENT));
    m_uploadIf=attribs.getValue(ATTR_UPLOAD_IF_SEVERITY);
    // The severity must match one of the three values exactly, case included; an absent attribute
    // stays null.
    if (m_uploadIf != null && ( !m_uploadIf.equals(ATTRV_UPLOADIF_CHANGE) &&
                                !m_uploadIf.equals(ATTRV_UPLOADIF_WARNING)   &&
                                !m_uploadIf.equals(ATTRV_UPLOADIF_CRITICAL) ))
     throw new SAXException("Invalid value "+ m_uploadIf+"for ATTR_UPLOAD_IF_SEVERITY of "+TAGNAME+ " = "  +m_collName);

  }

  public void setUpload(boolean isUpload)
  {
  }

  public void setTransient(boolean isTransient)
  {
    m_transient =isTransient;
  }

  public boolean isTransient()
  {
    return m_transient;
  }

   public String getUploadIf()
   {
   return m_uploadIf;
   }

   public void setUploadIf(String uploadIf)
   {
   m_uploadIf=uploadIf;
   }

  public String getTargetName()
  {
    return m_targetName;
  }
  public String getTargetType()
  {
    return m_targetType;
  }

  public String getMetricName()
  {
    return m_metricName;
  }

  public String getCollName()
  {
    return m_collName;
  }

  public String getMetricDisplayName()
  {
    // Requires setMetric to have been called beforehand.
    return getMetric().getDisplayLabel();
  }


  public LimitRows getLimitRows()
  {
    return m_limitRows;
  }

  public void setLimitRows(LimitRows limitRows)
  {
    m_limitRows=limitRows;
  }

  public Vector getConditions()
  {
    return m_conditions;
  }

  public Vector getFilters()
  {
    return m_filters;
  }

  public void addCondition(Condition condition)
  throws SAXException
  {
    if(condition != null)
    {
      if(m_conditions == null)
       m_conditions = new Vector();
       m_conditions.addElement(condition);
    }
  }

  public void addFilter(Filter filter)
  throws SAXException
  {
    if(filter != null)
    {
      if(m_filters == null)
       m_filters = new Vector();
      m_filters.addElement(filter);
    }
  }

  public void removeAllConditions()
  throws SAXException
  {
    if(m_conditions != null)
    {
      m_conditions.clear();
      // Resetting to null rather than leaving an empty vector restores the state after
      // construction.
      m_conditions = null;
    }
  }

  public Vector getItemProperties()
  {
    return m_itemProperties;
  }

   public ItemProperty getItemProperty(String name)
  {
     return getItemProperty(m_itemProperties, name);
  }

  public ItemProperty getItemProperty(Vector props, String name)
  {
    ItemProperty retVal = null;
    int index = getItemPropertyIndex(props, name);
    if(index != -1)
    {
      retVal = (ItemProperty)props.elementAt(index);
    }
    return retVal;
  }

  public  int getItemPropertyIndex(Vector props, String name)
  {
     // A null vector is treated as empty and gives -1. Each element must have a non-null name; the
     // first match wins.
     int numProps = ((props != null) ? props.size() : 0);
    int retIndex = -1;
    for (int i=0; i < numProps; i++)
    {
      ItemProperty item = (ItemProperty)(props.elementAt(i));
      if (item.getName().equals(name))
      {
        retIndex = i;
        break;
      }
    }
    return retIndex;
  }

  public void addItemProperty(ItemProperty itemProperty)
  {
    if(itemProperty != null)
    {
      if(m_itemProperties == null)
        m_itemProperties = new Vector();
      m_itemProperties.addElement(itemProperty);
    }
  }



  /**
   * print the xml representation
   */
  public void printXml(XmlPrintWriter pw)
  {
    //Checking the server version of non transient metrics matters only if the agent is to 102

    boolean is102agent = pw.compareServerVersion("10.2");

    // Pre-10.2 servers accept neither TRANSIENT nor an UPLOAD_IF_SEVERITY other than CHANGE_ONLY,
    // so serialization is refused with UnsupportedAPIException rather than emitting attributes
    // they cannot read.
    if (!is102agent && (isTransient() ||
      ((m_uploadIf!=null) &&  !m_uploadIf.equalsIgnoreCase(ATTRV_UPLOADIF_CHANGE))))
    {
      String attrs=new String();
      if(isTransient())
        attrs+=ATTR_TRANSIENT+" ";
      if((m_uploadIf!=null) && !m_uploadIf.equalsIgnoreCase(ATTRV_UPLOADIF_CHANGE))
        attrs+=ATTR_UPLOAD_IF_SEVERITY+" ";
      throw new UnsupportedAPIException("10.2", pw.getServerVer(),
        "attributes "+ attrs +"for "+TAGNAME);
    }

    pw.printIndent();
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_NAME, m_metricName);
    pw.printAttr(ATTR_TRANSIENT, m_transient,false);

    // NOTE : Don't print the UPLOAD_IF_SEVERITY attribute if it's default value is set.
    if((m_uploadIf!=null) && !m_uploadIf.equals(ATTRV_UPLOADIF_CHANGE))
      pw.printAttr(ATTR_UPLOAD_IF_SEVERITY, m_uploadIf);
     pw.println(">");

    // Children are always written in this fixed order, whatever order they were parsed in.
    pw.indentIn();
    pw.printXml(m_itemProperties);
    pw.printXml(m_filters);
    pw.printXml(m_limitRows);
    pw.printXml(m_conditions);
    pw.indentOut();

    pw.printIndent();
    pw.endTag(TAGNAME);
  }


  /**
   * determines if the supplied MetricColl object equals this object.
   * This is needed for testing the XML processor, which has to generate
   * equivalent objects for comparision.
   * @param o an object to test equality
   * @return true if o is a MetricColl and equal to this MetricColl
   */
  public boolean equals(Object o)
  {
    // Only the child collections take part in equality; name, transient flag and severity are
    // ignored.
    if (!(o instanceof MetricColl))
      return false;
    MetricColl that = (MetricColl)o;

    if (!ObjUtil.equals(m_itemProperties, that.m_itemProperties))
    {
      m_log.debug("MetricColls differ in PROPERTIES");
      return false;
    }

    if (!ObjUtil.equals(m_filters, that.m_filters))
    {
      m_log.debug("MetricColls differ in FILTERS");
      return false;
    }

    if (!ObjUtil.equals(m_limitRows,that.m_limitRows))
    {
      m_log.debug("MetricColls differ in LIMITROWS");
      return false;
    }

    if (!ObjUtil.equals(m_conditions,that.m_conditions))
    {
      m_log.debug("MetricColls differ in CONDITIONS");
      return false;
    }
    return true;
  }

  /**
   * creates a copy of this MetricColl with copied children
   */
  protected Object clone() throws CloneNotSupportedException
  {
    // super.clone shares m_metric, m_req and the strings with the original; only the child
    // collections below are rebuilt with cloned elements.
    MetricColl new_item = (MetricColl)super.clone();
    if (m_itemProperties != null)
    {
      new_item.m_itemProperties = new Vector(m_itemProperties.size());
      for (int i=0; i < m_itemProperties.size(); i++)
      {
        ItemProperty f = (ItemProperty)m_itemProperties.elementAt(i);
        new_item.m_itemProperties.addElement(f.clone());
      }
    }

    if (m_filters != null)
    {
      new_item.m_filters = new Vector(m_filters.size());
      for (int i=0; i < m_filters.size(); i++)
      {
        Filter f = (Filter)m_filters.elementAt(i);
        new_item.m_filters.addElement(f.clone());
      }
    }
    if (m_limitRows != null)
      new_item.m_limitRows = (LimitRows)m_limitRows.clone();
    if (m_conditions != null)
    {
      new_item.m_conditions = new Vector();
      for (int i=0; i < m_conditions.size(); i++)
      {
        Condition c = (Condition)m_conditions.elementAt(i);
        new_item.m_conditions.addElement(c.clone());
      }
    }
    return new_item;
  }
   /**
   * This function searches for the Conditions for the columname.
   * if found returns the condition and will return null if not found
   * if the metric type is simple and has one condition
   * if the metric is not simple and the condition is if column asssociated to the metric.
   */
  Condition findCondition(String columnName)
  {
    if(m_conditions == null || m_conditions.size()==0)
     return null;
    // For a simple metric the first condition applies whatever column is asked for. setMetric must
    // have been called first, and columnName must be non-null on the non-simple path.
    if(m_metric.isSimpleMetric()) {
      return (Condition)m_conditions.elementAt(0);
    }
    else {
      for(int j=0; j<m_conditions.size(); j++){
        Condition cond=(Condition)m_conditions.elementAt(j);
        if(columnName.equals(cond.getColumnName()))
          return cond;
      }
    }
    return null;
  }

  /**
   * This function searches for the Conditions for the columname.
   * if found returns the position of condition and will return -1 if not found
   * if the metric type is simple and has one condition
   * if the metric is not simple and the condition is if column asssociated to the metric.
   */
  int findConditionPos(String columnName)
  {
     if(m_conditions == null || m_conditions.size()==0)
     return -1;
    // Must stay in step with findCondition, so a position returned here indexes the same condition
    // that findCondition would return.
    if(m_metric.isSimpleMetric())
      return 0;
    else {
      for(int j=0; j<m_conditions.size(); j++){
        Condition cond=(Condition)m_conditions.elementAt(j);
        if(columnName.equals(cond.getColumnName()))
          return j;
      }
    }
    return -1;
  }

  public Metric getMetric()
  {
    return m_metric;
  }

  public void setMetric(Metric metric)
  {
    m_metric = metric;
  }

  public void setTargetName(String targetName)
  {
    m_targetName = targetName;
     // The label is built from the values current at this call, in the order type, target,
     // collection, metric, for example "Metric(host,h1,c1,Load)". Until this is called toString
     // returns null, and later setTypeColl calls are not reflected.
     m_name = "Metric(" + m_targetType +
       ","+m_targetName+","+m_collName+","+m_metricName+")";
  }

  public String toString()
  {
    return m_name;
  }
  /*
  Returns only the leading rows allowed by the row limit, if any
  */
  private Vector applyLimit(Vector valueRows)
  {
  Vector data=null;
  int numOfRows=-1;
  if(m_limitRows!=null) {
    numOfRows=m_limitRows.checkLimit();
    // A negative checkLimit result means no limit. For example, a limit of 3 on 10 rows gives a
    // new vector holding rows 0 to 2. When the limit is at or above the row count, the caller's
    // own vector is returned, not a copy.
    if(numOfRows>=0 && numOfRows < valueRows.size()) {
      data=new Vector(numOfRows);
      for(int i=0; i< numOfRows; i++){
        data.addElement(valueRows.elementAt(i));
      }
      m_log.debug(" Allowing only first "+
                     m_limitRows.getLimitTo()+" rows for upload.");
    return data;
    }
  }
  return valueRows;
  }
  /**
   * Add the PDP properties to the item properties vector
   * @param pdpRuntime PDPRuntime object which has the pdp properties
   * @throws PDPException and SAXException is thrown.
   */
  public void setPDP(PDPRuntime pdpRuntime)  throws PDPException, SAXException
  {
    // PDPName and Runas must both be set before any property is copied.
    if(pdpRuntime == null || pdpRuntime.getPDPName() == null || pdpRuntime.getRunas() == null) {
      throw new PDPException("Invalid PDPRuntime object. check if standard properties are set");
    }
    Vector propNames = pdpRuntime.getPropNames();
    int size = propNames.size();
    for(int i=0; i<size; i++) {
      String propName = (String)propNames.elementAt(i);
      ItemProperty item = new ItemProperty();
      item.setName(PDPRuntime.getCollectionPropName(propName));
      item.setValue(pdpRuntime.getPDPPropValue(propName));
      // Properties are appended without checking for an existing name, so getItemProperty will
      // still find the earlier entry first.
      addItemProperty(item);
    }
  }
  ////////////////////////////////
  // XmlParseable2 Interface
  ////////////////////////////////

  /**
   *@return the tag name
   */
  public String getTagName()
  {
    return TAGNAME;
  }

  /**
   *@return a map for the child types
   */
  public Map childTypes()
  {
    // The keys are child tag names, and each must have a matching branch in addSubElement.
    HashMap ctmap = new HashMap();
    ctmap.put("ItemProperty","oracle.sysman.emSDK.emd.dtd.ItemProperty");
    ctmap.put("Filter","oracle.sysman.emSDK.emd.dtd.Filter");
    ctmap.put("LimitRows","oracle.sysman.emSDK.emd.dtd.LimitRows");
    ctmap.put("Condition","oracle.sysman.emSDK.emd.dtd.Condition");
    return ctmap;
  }

  /**
   * add the subelements.
   * @param child is the new subelement.
   */
  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // A second LimitRows replaces the first. An unknown child type is only logged, and parsing
    // continues.
    if (child instanceof ItemProperty)
      this.addItemProperty((ItemProperty)child);
    else if (child instanceof Filter)
      this.addFilter((Filter)child);
    else if (child instanceof LimitRows)
      this.setLimitRows((LimitRows)child);
    else if (child instanceof Condition)
      this.addCondition((Condition)child);
    else
      m_log.warn("Cannot add object of type "+child.getClass().getName()+"under "+
                getTagName());
  }


   /**
   * characters
   */
  public void characters(char[] string, int i, int j) throws org.xml.sax.SAXException
  {
  }
}
