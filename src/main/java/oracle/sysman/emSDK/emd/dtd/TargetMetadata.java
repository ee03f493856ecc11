/*
 * Holds the parsed description of one target type: its metadata version, type name, header
 * attributes and child elements such as displays, type and instance properties, metrics, metric
 * classes, monitoring modes, associations and credential info. init takes the element's SAX
 * attributes, and each child element arrives through addSubElement, routed by the tag-to-class map
 * from childTypes. validateInstanceProperties checks instance-scope properties used by metric and
 * dynamic-property queries against the declared ones, and writeSQL emits the repository statements
 * in a fixed order. getMetadataForTgt builds a per-target copy that keeps only the displays,
 * monitoring modes and metrics whose ValidIf conditions match the target's category property
 * values.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TargetMetadata  implements XmlPrintable, XmlParseable, XmlParseable2
{
  public final static String TAGNAME = "TargetMetadata";

  /**
   * MAX_LENGTH and MAX_SHORTNAME_LENGTH are not read anywhere in this class; init enforces only
   * the metadata version and resource bundle package limits.
   */
  public final static int MAX_LENGTH                = 64;
  public final static int MAX_METAVER_LENGTH        = 8;
  public final static int MAX_RESOURCEBUNDLE_LENGTH = 256;
  public final static int MAX_SHORTNAME_LENGTH      = 40;

  public static final String ATTR_VER           = "META_VER";
  public static final String ATTR_TTYPE         = "TYPE";

  /**
   * This value is substituted into the SQL by writeSQL when no package is set, whereas
   * getResourceBundlePackage falls back to DEFAULT_RESOURCE_BUNDLE_PKG instead.
   */
  public static final String  DEFAULT_RESOURCE_BUNDLE = "MGMT_TARGET.G_DEFAULT_RESOURCE_BUNDLE";
  private static final String DEFAULT_RESOURCE_BUNDLE_PKG = "oracle.sysman.eml.rsc.gen";

  private static final String ATTR_REQ_AGENT_VER = "REQUIRED_AGENT_VERSION";
  private static final String ATTR_HELP       = "HELP";
  private static final String ATTR_HELPID     = "HELPID";
  private static final String ATTR_CATEGORY_PROPS = "CATEGORY_PROPERTIES";
  public  static final String ATTR_RESOURCE_BUNDLE_PACKAGE = "RESOURCE_BUNDLE_PACKAGE";


  private String m_metaVer        = null;
  private String m_targetType     = null;
  private String m_reqAgentVer    = null;
  private String m_help           = null;
  private String m_helpID         = null;
  private String m_categoryProps  = null;
  private String m_resourceBundlePackage = null;
  /**
   * Starts empty rather than null, so getMetadataForTgt and printXml can walk it without a guard;
   * each Display is appended through addDisplay.
   */
  private Vector m_displays       = new Vector();
  /**
   * Created on the first addMetricClass, so getMetricClass returns null until a metric class has
   * been added.
   */
  private Vector m_metricClasses  = null;
  /**
   * The default Display, meaning the last one added that has no ValidIf conditions; it stays null
   * if every display is conditional.
   */
  private Display m_display       = null;
  private DiscoveryHelper m_discHelper = null;
  private AltSkipCondition m_altSkipCond = null;
  private CredentialInfo     m_credInfo = null ;
  /**
   * Starts as a fresh object so the instance-property helpers work before any InstanceProperties
   * child is parsed; a parsed child replaces it entirely.
   */
  private InstanceProperties m_instanceProperties = new InstanceProperties();
  private Vector m_metrics           = new Vector();

  /**
   * Lazily created on the first add, like m_assocTargets below, so the getters may return null.
   */
  private Vector m_monitoringModes  = null;
  private Vector m_assocTargets     = null;
  private TypeProperties m_typeProperties = null;

  private static final Category m_log = Category.getInstance("emd.targets");

  /**
   * Set only by setUploaded and never reset by this class; a copy made by getMetadataForTgt starts
   * at false.
   */
  private boolean m_uploaded = false;  // has this target type been
                                       // uploaded to repository.

  public TargetMetadata()
  {
  }

  /**
   * Chains to the no-arg constructor; the three-argument form chains here, so all field
   * initializers run once for every constructor.
   */
  public TargetMetadata(String metaVer, String targetType)
  {
    this();
    m_metaVer = metaVer;
    m_targetType = targetType;
  }

  public TargetMetadata(String metaVer, String targetType, String reqAgentVer)
  {
    this(metaVer, targetType);
    m_reqAgentVer = reqAgentVer;
  }

  @Override
  public void init( Attributes atts)
    throws SAXException
  {
    // Missing attributes come back as null. The two required ones are checked below, and the
    // optional ones stay null.
    m_metaVer       = atts.getValue( ATTR_VER );
    m_targetType    = atts.getValue( ATTR_TTYPE );
    m_reqAgentVer   = atts.getValue( ATTR_REQ_AGENT_VER );
    m_help          = atts.getValue( ATTR_HELP );
    m_helpID        = atts.getValue( ATTR_HELPID );
    m_categoryProps = atts.getValue( ATTR_CATEGORY_PROPS );
    m_resourceBundlePackage = atts.getValue(ATTR_RESOURCE_BUNDLE_PACKAGE);

    // An empty string is rejected just like a missing attribute, so a parsed object always has a
    // non-empty version and type.
    if (m_metaVer==null || m_metaVer.equals(""))
    {
      throw new SAXException("Invalid value for "+ATTR_VER+" in "+TAGNAME);
    }

    if (m_targetType==null || m_targetType.equals(""))
    {
      throw new SAXException("Invalid value for "+ATTR_TTYPE+" in "+TAGNAME);
    }

    // Overlong values are truncated with a warning instead of rejected; for example "1.0.0.0.10"
    // (10 characters) is cut to its first 8, "1.0.0.0.".
    if (m_metaVer.length() > MAX_METAVER_LENGTH)
    {
      m_log.warn(TAGNAME+" "+ATTR_VER+" for target type "
                 +m_targetType+" too long. Has been truncated.");
      m_metaVer = m_metaVer.substring(0, MAX_METAVER_LENGTH);
    }

    // Same truncate-and-warn rule for the package name, capped at 256 characters; a null package
    // is left alone.
    if (m_resourceBundlePackage != null && m_resourceBundlePackage.length() > MAX_RESOURCEBUNDLE_LENGTH)
    {
      m_log.warn(TAGNAME+" "+ATTR_RESOURCE_BUNDLE_PACKAGE+" for target type "
                 +m_targetType+" too long. Has been truncated.");
      m_resourceBundlePackage = m_resourceBundlePackage.substring(0, MAX_RESOURCEBUNDLE_LENGTH);
    }
  }

  public String getMetaVer()
  {
      return m_metaVer;
  }

  public String getTargetType()
  {
      return m_targetType;
  }

  public String getReqAgentVer()
  {
      return m_reqAgentVer;
  }

  public void setCategoryProps(String categoryProps)
  {
      m_categoryProps = categoryProps;
  }


  public String getCategoryProps()
  {
    return m_categoryProps;
  }

  /**
   * Splits the CATEGORY_PROPERTIES value on ';' and trims each piece; for example "os; version
   * ;platform" gives [os, version, platform]. StringTokenizer skips empty runs such as ";;", but a
   * blank piece like " " becomes an empty string. A null value gives an empty vector, and more
   * than five names throws, which writeSQL and getMetadataForTgt both depend on.
   */
  public Vector getCatPropNames() throws SAXException
  {
      Vector catPropNames = new Vector();
      if (m_categoryProps != null)
      {
          StringTokenizer stok = new StringTokenizer(m_categoryProps,";");
          while (stok.hasMoreTokens())
          {
              catPropNames.add(stok.nextToken().trim());
          }
          // at most 5 category properties are supported
          if (catPropNames.size() > 5)
          {
              throw new SAXException("More than supported number of category properties.");
          }
      }
      return catPropNames;
  }

  public void setResourceBundlePackage(String resourceBundlePackage)
  {
      m_resourceBundlePackage = resourceBundlePackage;
  }

  /**
   * A null or empty package maps to DEFAULT_RESOURCE_BUNDLE_PKG, so callers never see null here.
   */
  public String getResourceBundlePackage()
  {
      if (m_resourceBundlePackage == null || m_resourceBundlePackage.equals(""))
      {
          return DEFAULT_RESOURCE_BUNDLE_PKG ;
      }
      else
      {
          return m_resourceBundlePackage;
      }
  }

  public DiscoveryHelper getDiscoveryHelper()
  {
    return m_discHelper;
  }

  public void setDiscoveryHelper(DiscoveryHelper discHelper)
  {
    m_discHelper = discHelper;
  }

  // Selects the appropriate Display depending on the ValidIf's
  public void addDisplay(Display display)
  {
      // Every display is kept in m_displays, whatever its conditions, for printXml and for
      // per-target filtering.
      m_displays.addElement(display);

      // if this display element has no ValidIf's then set m_display
      if (!display.hasValidIfs())
      {
          // A later unconditional display overwrites an earlier one, so with displays A (no
          // ValidIfs), B (conditional) and C (no ValidIfs), getDisplay returns C.
          m_display = display;
      }
  }

  public void addMetricClass(MetricClass mc)
  {
    if (m_metricClasses == null)
    {
      m_metricClasses = new Vector();
    }
    m_metricClasses.addElement(mc);
  }


  /**
   * Appends rather than replaces, because it delegates to addDisplay; the parser routes each
   * Display child here.
   */
  public void setDisplay(Display display)
  {
      addDisplay(display);
  }

  public Vector getDisplays()
  {
      return m_displays;
  }
  public SSHErrorMsg getSshErrMsg()
  {
      return null;
  }
   public Vector getMetricClass()
   {
      return m_metricClasses ;
   }
  public Display getDisplay()
  {
      return m_display;
  }

  public AltSkipCondition getAltSkipCondition()
  {
      return m_altSkipCond;
  }

  public CredentialInfo getCredentialInfo()
  {
      return m_credInfo ;
  }

  public void setCredentialInfo( CredentialInfo credInfo)
  {
      m_credInfo = credInfo;
 }
  public void setAltSkipCondition(AltSkipCondition altSkipCond)
  {
      m_altSkipCond = altSkipCond;
  }

  public void setInstanceProperties(InstanceProperties p)
  {
      m_instanceProperties = p;
 }

  public void setTypeProperties(TypeProperties tps)
  {
      m_typeProperties = tps;
  }

  public void addMetric(Metric metric)
  {
      m_metrics.addElement(metric);
  }

  public Vector getMetrics()
  {
      return m_metrics;
  }

  public void addAssocTarget(AssocTarget assocTarget)
  {
      if (m_assocTargets == null)
      {
          m_assocTargets = new Vector();
      }
      m_assocTargets.addElement(assocTarget);
  }

  public Vector getAssocTargets()
  {
      return m_assocTargets;
  }

  public void addMonitoringMode(MonitoringMode monitoringMode)
  {
      if (m_monitoringModes == null)
      {
          m_monitoringModes = new Vector();
      }
      m_monitoringModes.addElement(monitoringMode);
  }

  public Vector getMonitoringModes()
  {
      return m_monitoringModes;
  }

  /**
   * Linear scan over m_metrics that does not stop at the first hit, so if several metrics share an
   * id the last one wins; returns null when none match.
   */
  public Metric getMetric(String metricId)
  {
      Metric metric = null;
      int numMetrics = (m_metrics!=null) ? m_metrics.size() : 0;
      for (int iter = 0; iter < numMetrics; ++iter)
      {
          Metric imetric = (Metric)(m_metrics.elementAt(iter));
          if (imetric.getMetricId().equals(metricId))
          {
              metric = imetric;
          }
      }
      return metric;
  }

  /**
   * The label comes from the default display; when there is none, or it has no label, the target
   * type name is used. For a type "host" with only conditional displays this returns "host".
   */
  public String getDisplayLabel()
  {
      String label = null;
      if (m_display != null)
      {
          label = m_display.getLabelContents();
      }
      if (label == null)
      {
          // if no display then use the target type as the label.
          label = m_targetType;
      }
      return label;
  }

  /**
   * Unlike getDisplayLabel there is no fallback, so this is null whenever no default display
   * exists.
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

  @Override
  public void printXml(XmlPrintWriter pw)
  {
    // Evaluated before any output; the DiscoveryHelper child is written only when this check
    // against "10.2" returns true.
    boolean is102agent = pw.compareServerVersion("10.2");

    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_VER, m_metaVer);
    pw.printAttr(ATTR_TTYPE, m_targetType);
    pw.printAttr(ATTR_REQ_AGENT_VER, m_reqAgentVer);
    pw.printAttr(ATTR_HELP, m_help);
    pw.printAttr(ATTR_HELPID, m_helpID);
    pw.printAttr(ATTR_CATEGORY_PROPS, m_categoryProps);
    pw.printAttr(ATTR_RESOURCE_BUNDLE_PACKAGE, m_resourceBundlePackage);
    pw.println('>');

    // Children are written in a fixed order: displays, type properties, metric classes, monitoring
    // modes, alternate skip condition, associations, metrics, instance properties, credential
    // info, then the discovery helper.
    pw.printXml(m_displays);
    pw.printXml(m_typeProperties);
    pw.printXml(m_metricClasses);
    pw.printXml(m_monitoringModes);
    pw.printXml(m_altSkipCond);
    pw.printXml(m_assocTargets);
    pw.printXml(m_metrics);
    pw.printXml(m_instanceProperties);
    pw.printXml(m_credInfo) ;
    if (is102agent)
      pw.printXml(m_discHelper);
    pw.endTag(TAGNAME);
  }
  public Vector getInstanceProperties() {
      return this.m_instanceProperties.getProperties() ;
  }
  public Vector getDynPropQueries(){
      return this.m_instanceProperties.getDynQueries() ;
  }
  /**
   * Looks up a declared InstanceProperty by exact, case-sensitive name, returning null for a null
   * name or when nothing matches.
   */
  private InstanceProperty getInstanceProperty( final String ipropName){
      if(ipropName==null){return null;}
      for(int i = 0; i < this.m_instanceProperties.m_properties.size();  i++){
          InstanceProperty iProp = (InstanceProperty) this.m_instanceProperties.getProperties().elementAt(i);
          if(iProp.getName().equals(ipropName)){
              return iProp;
          }
      }
    return null;
  }
  /** Makes sure for any QueryDescriptor that is using properties from the INSTANCE SCOPE, these
    * properties are either explicitly listed in the InstanceProperties SEC or given in the
    * DynamicProperties PROP_LIST attribute. If they are not, the TargetMetedata is invalid.
    * If an automatic property is used then the declaration is not necessary.
    * @return boolean whether the cross-section is correct or not
    */
 public boolean validateInstanceProperties()
  {
    // Walks every QueryDescriptor of every metric and then of every DynamicProperties entry,
    // pooling undeclared instance-scope property names into one list. Any name left in the list
    // makes the whole check fail with one combined error log.
    Vector allQuery = null;
    DynamicProperties dynProp = null;
    m_instanceProperties.getProperties();

    Vector instancePropsToAdd = new Vector();

    Vector dynProps = this.getDynPropQueries();
    int numMetrics = m_metrics!=null ? m_metrics.size() : 0;
    for (int i = 0; i < numMetrics ;i++ ){
      Metric curMetric = (Metric) m_metrics.elementAt(i);
      allQuery = curMetric.getQueryDescriptors();
      int numQuery = allQuery!=null ? allQuery.size() : 0;
      for(int j = 0; j < numQuery; j++){
        QueryDescriptor queryDesc = (QueryDescriptor) allQuery.elementAt(j);
        // The context string only labels error messages; for example a metric with id Load gives
        // "Metric (Load)".
        collectMissingInstanceProps( queryDesc, instancePropsToAdd, "Metric (" +
                                     curMetric.getMetricId() + ")") ;
      }
    }

    int numDynProps = dynProps!=null ? dynProps.size() : 0;
    for ( int i = 0; i < numDynProps; i++){
      dynProp = (DynamicProperties) dynProps.elementAt(i);
      allQuery = dynProp.getQueryDescriptors();
      int numQuery = allQuery!=null ? allQuery.size() : 0;
      for(int j = 0; j < numQuery; j++){
        QueryDescriptor queryDesc = (QueryDescriptor) allQuery.elementAt(j);
        collectMissingInstanceProps( queryDesc, instancePropsToAdd, "DynamicProp (" +
                                     dynProp.getName() + ")" );
      }
    }
    // The list holds each missing name once, because collectMissingInstanceProps checks contains
    // before adding.
    if (instancePropsToAdd.size() >0) {
      m_log.error("["+this.getDisplayLabel() + "] " +
                  "The following properties are accessed from the "+
                  "INSTANCE scope, but are not listed either "+
                  "as an InstanceProperty or "+
                  "in a DynamicProperties PROP_LIST or OPT_PROP_LIST attrib"+
                  "::" + instancePropsToAdd );
      return false;
    }
    else {
      return true;
    }
  }

  /**
   * For one query, checks each INSTANCE-scope property that is not automatic. An undeclared
   * property counts as found if any DynamicProperties entry lists it as required. If it is only
   * listed as optional, it counts as found only when this use is also optional; otherwise an error
   * is logged. Names still not found are appended to instancePropsToAdd. A declared property used
   * in a required way is switched to required in place.
   */
  private void collectMissingInstanceProps( QueryDescriptor queryDesc,
                                            Vector instancePropsToAdd,
                                            String context){
    Vector queryProps = null;
    String queryPropName = null;
    InstanceProperty iProp = null;
    boolean found = false;
    // A null query, or one with no property list, contributes nothing to the missing-name list.
    if(queryDesc==null) return ;
    queryProps = queryDesc.getProperties();
    if(queryProps ==null) return ;
    Vector queryValidIfs = queryDesc.getValidIfs();

    for(int k = 0; k < queryProps.size();  k++){
      found = false;
      Property curProp = (Property) queryProps.elementAt(k);
      /* Only Check Instance Property */
      if(curProp.getScopeId()!=Property.SCOPEID_INSTANCE) continue;

      queryPropName = curProp.getContents();
      if(TargetInstance.isAutomaticProperty( queryPropName)) continue ;
      iProp = this.getInstanceProperty( queryPropName);

      /* this prop is not declared */
      if(iProp == null){
        boolean foundOpt = false;
        Vector dynProps = (m_instanceProperties!=null) ?
                          m_instanceProperties.getDynQueries() :
                          null;
        int numDynProps = dynProps!=null ? dynProps.size() : 0;
        // The loop keeps scanning after an optional match, because a later entry may list the same
        // name as required, which takes precedence.
        for (int iter = 0; iter < numDynProps; ++iter) {
          DynamicProperties dynProp = (DynamicProperties)(dynProps.elementAt(iter));

          found = dynProp.containsReqProp(queryPropName);
          if (found) {
            // Not a previous opt, but now a req, so break out and found
            // is true, and foundOpt is irrelevant
            break;
          }

            // we can't exit loop here in case of reqd
          if (!foundOpt) {
            foundOpt = dynProp.containsOptProp(queryPropName);
          }
        }

        if (!found && foundOpt) {
          if(curProp.isOptional()) {
            found = true;
          }
          else {
            m_log.error("[" + this.getDisplayLabel() + "] "
                        + "Property ("+queryPropName+") in "+context+" is not "+
                        "marked optional, but is only available as a "+
                        "optional property.");
          }
        }

        if (!found){
          if(! instancePropsToAdd.contains(queryPropName)) {
            instancePropsToAdd.addElement(queryPropName) ;
          }
        }

        continue ;
      } /* Instance Prop Was Undefined */



      /* A required use makes an optional InstanceProperty required */
      if(!curProp.isOptional()){
        if(iProp.isOptional()){
          iProp.setOptional(false);
          m_log.warn("[" + this.getDisplayLabel() + "] " +
                     "InstanceProperty ("+queryPropName+") is marked "+
                     "OPTIONAL but is being used, please update the "+
                     "InstanceProperties.");
        }
      }

      /* Check inclusion of Optional and Required Instance Property Valid Ifs */
      Vector validIfs = iProp.getValidIfs();
      int iPropVInum = validIfs==null ? 0 : validIfs.size();
      if(iPropVInum == 0 ){
        /* the property is global */
        found = true;
      }
      else{
        int queryVInum = queryValidIfs==null ? 0 : queryValidIfs.size();
        for(int i = 0; i < iPropVInum;  i++){
          ValidIf iPropValidIf = (ValidIf) validIfs.elementAt( i);
          for(int j = 0; j < queryVInum ;  j++){
            ValidIf queryValidIf = (ValidIf) queryValidIfs.elementAt( j);
            found = iPropValidIf.validIfCovered(queryValidIf);
            if(found) break;
          }
        }
      }
    }
  }

  /**
   * Returns null when no TypeProperties child was parsed, not an empty vector.
   */
  public Vector getTypeProperties()
  {
      Vector retVec = null;
      if (m_typeProperties != null)
      {
          retVec = m_typeProperties.getTypeProperties();
      }
      return retVec;
  }

  public boolean hasBeenUploaded()
  {
    return m_uploaded;
  }

  public void setUploaded()
  {
    m_uploaded = true;
  }

  /**
   * Appends a single statement built from the clean template, with the target type filling the <0>
   * placeholder.
   */
  public void writeCleanSQL(SqlGenerator sql)
  {
    sql.append(SqlGenerator.cleanTargetTypeSqlString);
    sql.replaceValue("<0>", TAGNAME, ATTR_TTYPE, m_targetType);
    sql.nextStatement();
  }

  public void writeSQL(SqlGenerator sql)
    throws SAXException
  {
    // Computed first, so more than five category properties throw before any SQL has been
    // appended.
    Vector catPropNames = getCatPropNames();

    // The first statement registers the type: <0> is the type, <1> the version, <2> and <3> the
    // default display's label and NLSID, and <4> the resource bundle.
    sql.append(SqlGenerator.TargetMetadataSqlString);
    sql.replaceValue("<0>", TAGNAME, ATTR_TTYPE, m_targetType);
    sql.replaceValue("<1>", TAGNAME, ATTR_VER, m_metaVer);
    sql.replaceValue("<2>", "Label", null, getDisplayLabel());
    sql.replaceValue("<3>", "Label", "NLSID", getLabelNLSID());
    // This tests the raw field, not the getter, so an empty package writes DEFAULT_RESOURCE_BUNDLE
    // as a literal through replace rather than the default package name through replaceValue.
    if (m_resourceBundlePackage == null || m_resourceBundlePackage.equals(""))
    {
        sql.replace("<4>", DEFAULT_RESOURCE_BUNDLE);
    }
    else
    {
        sql.replaceValue("<4>", TAGNAME, ATTR_RESOURCE_BUNDLE_PACKAGE, getResourceBundlePackage());
    }
    sql.nextStatement();


    sql.append("\nBEGIN \n");
    sql.insertMetadataSetTable("MGMT_TARGET_TYPE_VERSIONS",
                               m_targetType,
                               m_metaVer);
    sql.append("END;");
    sql.nextStatement();

    if (m_typeProperties != null)
    {
        Vector typeProperties = m_typeProperties.getTypeProperties();
        if ((typeProperties != null) && (typeProperties.size() > 0))
        {
            // The declare block is flushed with writeAndReset before the per-property SQL is
            // appended, and the whole section is skipped when the vector is null or empty.
            sql.append(SqlGenerator.DeclareTypePropertiesSqlString);
            sql.writeAndReset();
            for (int i=0; i < typeProperties.size() ; ++i)
            {
                TypeProperty typeProperty = (TypeProperty)typeProperties.elementAt(i);
                typeProperty.writeSQL(sql);
            }
            sql.append(SqlGenerator.TypePropertiesSqlString);
            sql.replaceValue("<0>", TAGNAME, ATTR_TTYPE, m_targetType);
            sql.nextStatement();
        }
    }
    if(m_assocTargets != null)
    {
        for (int i=0; i < m_assocTargets.size(); ++i)
        {
              AssocTarget assocTarget = (AssocTarget)m_assocTargets.elementAt(i);
              // Each association gets its own BEGIN/END block and statement.
              sql.append("BEGIN \n");
              assocTarget.writeSQL(sql, m_targetType);
              sql.append("END;");
              sql.nextStatement();
          }
    }

    // Metrics are written one by one with the type, version and category names; the MGMT_METRICS
    // set insert below is appended only after all of them.
    for (int i=0; i < m_metrics.size(); ++i)
    {
      Metric metric = (Metric)m_metrics.elementAt(i);
      metric.writeSQL(sql, m_targetType, m_metaVer, catPropNames);
    }

        // Insert the metrics into MGMT_METRICS for the given target type and metadata version
    sql.append("\nBEGIN \n");
    sql.insertMetadataSetTable("MGMT_METRICS", m_targetType, m_metaVer);
    sql.append("END;");
    sql.nextStatement();

    // write out metric classes
    if (m_metricClasses != null && m_metricClasses.size() > 0)
    {
        for (int i=0; i < m_metricClasses.size(); ++i)
        {
            MetricClass metricClass = (MetricClass) m_metricClasses.elementAt(i);
            metricClass.writeSQL(sql);
        }
    }

    Vector instanceProperties  = m_instanceProperties.getProperties();
    // All property definitions share one BEGIN/END block. The MGMT_TARGET_PROP_DEFS insert follows
    // as a separate statement, and both are skipped when there are no instance properties.
    if(instanceProperties.size()>0) {

      // Open BEGIN to write ipdefs for this metadata
      sql.append("\nBEGIN \n");

      for (int i=0; i < instanceProperties.size(); ++i)
      {
        InstanceProperty prop = (InstanceProperty)instanceProperties.elementAt(i);
        prop.writeSQL( sql, m_targetType, m_metaVer) ;
      }

      // Close BEGIN and Insert IProps into MGMT_TARGET_PROP_DEFS for the given target type and Metadata version
      sql.append("END;");
      sql.nextStatement();
      sql.append("\nBEGIN \n");
      sql.insertMetadataSetTable("MGMT_TARGET_PROP_DEFS", m_targetType, m_metaVer);
      sql.append("END;");
      sql.nextStatement();
    }
  }

        //
        // Returns the TargetMetadata filtered by the target's category properties.
        //
  public TargetMetadata getMetadataForTgt(TargetInstance target)
  {
    // If getCatPropNames throws (more than five names), the exception is swallowed and
    // catPropNames stays null, so the method logs a warning and returns null instead of a copy.
    Vector catPropNames = null;
    try {
      catPropNames = this.getCatPropNames();
    } catch (SAXException sae) {}
    if (catPropNames == null)
    {
      m_log.warn("TargetMetadata.getMetadataForTgt :: Exception in "+
                 "getCatPropNames");
      return null;
    }

    Properties propValues = new Properties();
    int len = 0;
    if (catPropNames!=null) len = catPropNames.size();
    for (int iter = 0; iter < len; ++iter)
    {
      String name = (String)(catPropNames.elementAt(iter));
      // Only category properties the target actually has go into propValues; missing ones are left
      // out rather than stored as empty.
      String value = target.getProperty(name);
      if (value != null)
      {
        propValues.setProperty(name, value);
      }
    }
    return getMetadataForTgt(propValues);
  }
  /**
   * Builds a new TargetMetadata from the same header values. Displays, monitoring modes and
   * metrics are kept only when ValidIf.matchesProps accepts their conditions against propValues.
   * Type properties, associations, the discovery helper, the skip condition, metric classes and
   * credential info are passed by reference unfiltered, so the copy shares those objects with this
   * one.
   */
  public TargetMetadata getMetadataForTgt(Properties propValues)
  {
      // Find appropriate info for this target and junk the rest.
      TargetMetadata copy = new TargetMetadata(m_metaVer, m_targetType, m_reqAgentVer);
      copy.m_help = m_help;
      copy.m_helpID = m_helpID;
      copy.m_categoryProps = m_categoryProps;
      copy.m_resourceBundlePackage = m_resourceBundlePackage;
      int len = 0;
      if (m_displays != null) {
          len = m_displays.size();
      }
      for (int iter = 0; iter < len; ++iter)
      {
          Display disp = (Display)(m_displays.elementAt(iter));
          if (ValidIf.matchesProps(disp.getValidIfs(), propValues))
          {
              // Re-adding through addDisplay recomputes the copy's default display from the
              // surviving displays only.
              copy.addDisplay(disp);
          }
      }

      copy.setTypeProperties(m_typeProperties);

      len = 0;
      if (m_assocTargets != null) {
          len = m_assocTargets.size();
      }
      for (int iter = 0; iter < len; ++iter)
      {
          AssocTarget assoc = (AssocTarget)(m_assocTargets.elementAt(iter));
          copy.addAssocTarget(assoc);
      }

      copy.setDiscoveryHelper(m_discHelper);

      len = 0;
      if (m_monitoringModes != null) {
          len = m_monitoringModes.size();
      }
      for (int iter = 0; iter < len; ++iter)
      {
          MonitoringMode mmode = (MonitoringMode)(m_monitoringModes.elementAt(iter));
          if(ValidIf.matchesProps(mmode.getValidIfs(), propValues)) {
            copy.addMonitoringMode(mmode);
          }
      }


      copy.setAltSkipCondition(m_altSkipCond);

      len = 0;
      if (m_metricClasses != null) {
        len = m_metricClasses.size();
      }
      for (int iter = 0; iter < len; ++iter)
      {
          MetricClass mclass =
            (MetricClass)(m_metricClasses.elementAt(iter));
          copy.addMetricClass(mclass);

      } // end MetricClass for loop

      len = 0;
      if (m_metrics != null) {
          len = m_metrics.size();
      }
      for (int iter = 0; iter < len; ++iter)
      {
        Metric metric = (Metric)(m_metrics.elementAt(iter));
        if(ValidIf.matchesProps(metric.getValidIfs(), propValues)) {
          // Each surviving metric is replaced by its own per-target version instead of being
          // shared.
          copy.addMetric(metric.getMetadataForTgt(propValues));
        }
      } // End Metric for loop
      copy.setCredentialInfo(m_credInfo) ;

      // Instance properties are filtered by their own getMetadataForTgt, and the result replaces
      // the copy's default InstanceProperties.
      copy.setInstanceProperties ( this.m_instanceProperties.getMetadataForTgt(propValues) );


      return copy;
  } // End getMetadataForTgt


  @Override
  public String getTagName()
  {
      return "TargetMetadata";
  }

  /**
   * Maps each accepted child tag name to the fully qualified class name to instantiate for it,
   * building a new map on every call.
   */
  @Override
  public Map childTypes()
  {
      HashMap ctmap = new HashMap();
      ctmap.put("Display", "oracle.sysman.emSDK.emd.dtd.Display");
      ctmap.put("TypeProperties", "oracle.sysman.emSDK.emd.dtd.TypeProperties");
      ctmap.put("AssocTarget",  "oracle.sysman.emSDK.emd.dtd.AssocTarget");
      ctmap.put("DiscoveryHelper",  "oracle.sysman.emSDK.emd.dtd.DiscoveryHelper");
      ctmap.put("MonitoringMode",  "oracle.sysman.emSDK.emd.dtd.MonitoringMode");
      ctmap.put("AltSkipCondition",  "oracle.sysman.emSDK.emd.dtd.AltSkipCondition");
      ctmap.put("MetricClass", "oracle.sysman.emSDK.emd.dtd.MetricClass");
      ctmap.put("Metric", "oracle.sysman.emSDK.emd.dtd.Metric");
      ctmap.put("CredentialInfo",
                "oracle.sysman.emSDK.emd.dtd.CredentialInfo");
      ctmap.put("InstanceProperties",
                "oracle.sysman.emSDK.emd.dtd.InstanceProperties");

      return ctmap;
  }

  /**
   * Text content inside the element is ignored; all data comes from attributes and child elements.
   */
  @Override
  public void characters(char[] ch, int start, int length)
    throws SAXException
  {
  }

  @Override
  public void addSubElement(XmlParseable2 child)
    throws SAXException
  {
      // Dispatch by runtime type. Display, AssocTarget, MonitoringMode, MetricClass and Metric
      // children accumulate, while the other child types replace any earlier value of the same
      // kind.
      if (child instanceof Display)
      {
          setDisplay((Display)child);
      }
      else if (child instanceof TypeProperties)
      {
          setTypeProperties((TypeProperties)child);
      }
      else if (child instanceof AssocTarget)
      {
          addAssocTarget((AssocTarget)child);
      }
      else if (child instanceof DiscoveryHelper)
      {
          setDiscoveryHelper((DiscoveryHelper)child);
      }
      else if (child instanceof MonitoringMode)
      {
        addMonitoringMode((MonitoringMode)child);
      }
      else if (child instanceof AltSkipCondition)
      {
          setAltSkipCondition((AltSkipCondition)child);
      }else if (child instanceof MetricClass)
      {
        addMetricClass((MetricClass)child);
      }else if (child instanceof Metric)
      {
          addMetric((Metric)child);
      }else if (child instanceof CredentialInfo)
      {
          setCredentialInfo((CredentialInfo) child);
      }else if (child instanceof InstanceProperties)
      {
          setInstanceProperties((InstanceProperties) child);
      }
      else
      {
          // An unexpected child type is only logged, so parsing continues without it.
          m_log.warn("Cannot add object of type "+child.getClass().getName()+
                     "under "+ TAGNAME);
      }
  }
}
