/*
 * Builds a TargetMetadata object tree from SAX events for a target metadata XML document.
 * startElement creates a fresh object for each recognised tag and keeps it in the field for that
 * kind of element. endElement hands the finished object to the first enclosing field that is
 * non-null, checking containers in a fixed order, and throws SAXParseException when none is open.
 * Character data collects in one shared buffer that the Property, Filter and InstanceProperty end
 * tags read and clear. CredentialInfo and Display results from companion handlers arrive through
 * addParsedObject and are attached to the open objects the same way.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.emSDK.xml.AlreadyRegisteredException;
import oracle.sysman.emSDK.xml.DelegatingHandler;
import oracle.sysman.emSDK.xml.HandlerImpl;
import oracle.sysman.emSDK.xml.MultiHandler;
import oracle.sysman.emSDK.xml.XmlParseable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class TargetMetadataHandler extends HandlerImpl
{
  /**
   * Used only to log, at debug level, a handler that is already registered when the combined
   * handler is built.
   */
  private static final Category m_log = Category.getInstance("emd.targets");

  /**
   * Root of the tree being built. It is set when the TargetMetadata element starts and is not
   * cleared by any end tag, so getMetadata can return it after parsing.
   */
  private TargetMetadata        m_metadata      = null;
  private MonitoringMode        m_monitoringMode = null;
  private Metric                m_metric        = null;
  private ValidIf               m_validIf       = null;
  private CategoryProp          m_categoryProp  = null;
  private QueryDescriptor       m_queryDesc     = null;
  private PushDescriptor        m_pushDesc      = null;
  private ExecutionDescriptor   m_execDesc      = null;
  private GetTable              m_getTable      = null;
  private GetView               m_getView       = null;
  private Union                 m_union         = null;
  private JoinTables            m_joinTables    = null;
  private GroupBy               m_groupBy       = null;
  private In                    m_in            = null;
  private By                    m_by            = null;
  private GetViewFilter         m_getViewFilter = null;
  private Column                m_column        = null;
  private ComputeColumn         m_computeColumn = null;
  private AggregateColumn       m_aggregateColumn = null;
  private Table                 m_table         = null;
  private Where                 m_where         = null;
  /**
   * Top-level table descriptor of the current metric. m_nstTblDesc holds the one level of nesting
   * that is allowed, a table descriptor inside a RAW column descriptor.
   */
  private TableDescriptor       m_tblDesc       = null;
  private TableDescriptor       m_nstTblDesc    = null;
  /**
   * Outer column descriptor. m_nstColDesc is used instead whenever a column descriptor starts
   * while this one is still open.
   */
  private ColumnDescriptor      m_colDesc       = null;
  private ColumnDescriptor      m_nstColDesc    = null;
  private Property              m_property      = null;
  private InstanceProperties    m_instanceProperties = null;
  private InstanceProperty      m_instanceProperty   = null;
  private DynamicProperties     m_dynQuery           = null;
  private ReevalCondition       m_reevalCond    = null;
  private AssocTarget           m_assocTarget   = null;
  private AssocPropDef          m_assocPropDef  = null;
  private AltSkipCondition      m_altSkipCond   = null;
  private MetricCategory        m_metricCategory= null;
  private MetricClass           m_metricClass   = null;
  private CategoryValue         m_categoryValue = null;
  private ValidMidTierVersions  m_validMidTierVersions = null;
  private CustomTableMapper     m_customTableMapper = null;
  private ColumnMapper          m_columnMapper = null;
  private TypeProperty          m_typeProperty = null;
  private TypeProperties        m_typeProperties = null;
  private DiscoveryHelper       m_discHelper      = null;
  private DiscoveryHint         m_discHint        = null;

  /**
   * Collects character data from every element, not just the current one. Readers reset it to null
   * after taking a value, so the next text-bearing element starts with an empty buffer.
   */
  private StringBuffer  m_text          = null;
  /**
   * Returns null rather than an empty string when no characters arrived since the last reset.
   * Callers check m_text first.
   */
  private String getText()
  {
    return (m_text!=null) ? m_text.toString() : null;
  }

  public TargetMetadataHandler()
  {
    super();

    // Registers the root tag name with HandlerImpl. Every other element name is matched by string
    // comparison in startElement and endElement.
    addTag("TargetMetadata");
  }

  /**
   * Combines this handler with the credential and display handlers in one MultiHandler. Each of
   * them can then handle its own elements during a single parse.
   */
  public static MultiHandler createMetaDataHandler()
  {
    MultiHandler  hdlr = new MultiHandler();
    TargetMetadataHandler mdataHdlr = new TargetMetadataHandler();
    CredentialInfoHandler credHdlr = new CredentialInfoHandler();
    DisplayHandler  dispHdlr = new DisplayHandler();
     
    try
    {  
      // If any registration throws AlreadyRegisteredException, the later ones are skipped. The
      // exception is only logged, and the MultiHandler is returned with whatever was registered
      // before the failure.
      hdlr.registerHandler(mdataHdlr);
      hdlr.registerHandler(credHdlr);
      hdlr.registerHandler(dispHdlr);
    }
    catch (AlreadyRegisteredException are)
    {
      m_log.debug(are,are);
    }

    return hdlr;
  }


  /**
   * Wraps the stream in a SAX InputSource and passes a new, empty TargetMetadata to
   * DelegatingHandler.parseObj. It returns that same instance. IOException and SAXException from
   * the parse reach the caller unchanged.
   */
  public static TargetMetadata parseMetadata(InputStream stream) throws 
                    IOException, 
                    SAXException
  {
    TargetMetadata mdata = new TargetMetadata();
    InputSource    is  = new InputSource(stream);
    
    DelegatingHandler.parseObj(is,mdata);
  
    return mdata;
  }

  /**
   * Clears the open-element fields and the text buffer. Without this, a reused handler would
   * attach new elements to objects left over from an earlier document.
   */
  public void init()
  {
    m_metadata        = null;
    m_metric          = null;
    m_validIf         = null;
    m_categoryProp    = null;
    m_queryDesc       = null;
    m_execDesc        = null;
    m_getTable        = null;
    m_getView         = null;
    m_union           = null;
    m_joinTables      = null;
    m_groupBy         = null;
    m_in              = null;
    m_by              = null;
    m_getViewFilter   = null;
    m_column          = null;
    m_computeColumn   = null;
    m_aggregateColumn = null;
    m_table           = null;
    m_where           = null;
    m_tblDesc         = null;
    m_nstTblDesc      = null;
    m_colDesc         = null;
    m_nstColDesc      = null;
    m_property        = null;
    m_instanceProperty = null;
    m_instanceProperties = null;
    m_monitoringMode  = null;
    m_altSkipCond     = null;
    m_assocTarget     = null;
    m_text            = null;
    m_metricCategory  = null;
    m_metricClass     = null;
    m_categoryValue   = null;
    m_validMidTierVersions = null;
    m_customTableMapper = null;
    m_columnMapper = null;
    m_typeProperty = null;
    m_typeProperties = null;
    m_discHelper      = null;
    m_discHint        = null;
  }

  /**
   * Dispatches on the element's qualified name, ignoring case, and ignores unknown names. Each
   * recognised start replaces the field for its kind. This relies on the matching end tag having
   * already attached and cleared the previous object of that kind.
   */
  public void startElement(String uri, String localName, String qName, Attributes attribs) throws SAXException
  {
    if(qName.equalsIgnoreCase("TargetMetadata"))
    {
      // The root is created and filled from its attributes here. It is never handed to any
      // container, because it is the container.
      m_metadata = new TargetMetadata();
      m_metadata.init(attribs);
    }
    else if(qName.equalsIgnoreCase("MonitoringMode"))
    {
       m_monitoringMode = new MonitoringMode();
       m_monitoringMode.init(attribs);
    }
    else if(qName.equalsIgnoreCase("Metric"))
    {
      m_metric = new Metric();
      m_metric.init(attribs);
    }
    else if (qName.equalsIgnoreCase("MetricClass"))
    {
      m_metricClass = new MetricClass();
      m_metricClass.init(attribs);
    }
    else if (qName.equalsIgnoreCase("MetricCategory"))
    {
      m_metricCategory = new MetricCategory();
      m_metricCategory.init(attribs);
    }
    else if (qName.equalsIgnoreCase("CategoryValue"))
    {
      m_categoryValue = new CategoryValue();
      m_categoryValue.init(attribs);
    }
    else if(qName.equalsIgnoreCase("ValidIf"))
    {
      m_validIf = new ValidIf();
      m_validIf.init(attribs);
    }
    else if(qName.equalsIgnoreCase("CategoryProp"))
    {
      m_categoryProp = new CategoryProp();
      m_categoryProp.init(attribs);
    }
    else if(qName.equalsIgnoreCase("QueryDescriptor"))
    {
      m_queryDesc = new QueryDescriptor();
      m_queryDesc.init(attribs);
    }
    else if(qName.equalsIgnoreCase("PushDescriptor"))
    {
      m_pushDesc = new PushDescriptor();
      m_pushDesc.init(attribs);
    }
    else if(qName.equalsIgnoreCase("ExecutionDescriptor"))
    {
      m_execDesc = new ExecutionDescriptor();
      m_execDesc.init(attribs);
    }
    else if(qName.equalsIgnoreCase("GetTable"))
    {
      m_getTable = new GetTable();
      m_getTable.init(attribs);
    }
    else if(qName.equalsIgnoreCase("GetView"))
    {
      m_getView = new GetView();
      m_getView.init(attribs);
    }
    else if(qName.equalsIgnoreCase("Union"))
    {
      m_union = new Union();
      m_union.init(attribs);
    }
    else if(qName.equalsIgnoreCase("JoinTables"))
    {
      m_joinTables = new JoinTables();
      m_joinTables.init(attribs);
    }
    else if(qName.equalsIgnoreCase("GroupBy"))
    {
      m_groupBy = new GroupBy();
      m_groupBy.init(attribs);
    }
    else if(qName.equalsIgnoreCase("Filter"))
    {
      m_getViewFilter = new GetViewFilter();
      m_getViewFilter.init(attribs);
    }
    else if(qName.equalsIgnoreCase("In"))
    {
      m_in = new In();
      m_in.init(attribs);
    }
    else if(qName.equalsIgnoreCase("By"))
    {
      m_by = new By();
      m_by.init(attribs);
    }
    else if(qName.equalsIgnoreCase("Column"))
    {
      m_column = new Column();
      m_column.init(attribs);
    }
    else if(qName.equalsIgnoreCase("ComputeColumn"))
    {
      m_computeColumn = new ComputeColumn();
      m_computeColumn.init(attribs);
    }
    else if(qName.equalsIgnoreCase("AggregateColumn"))
    {
      m_aggregateColumn = new AggregateColumn();
      m_aggregateColumn.init(attribs);
    }
    else if(qName.equalsIgnoreCase("Table"))
    {
      m_table = new Table();
      m_table.init(attribs);
    }
    else if(qName.equalsIgnoreCase("Where"))
    {
      m_where = new Where();
      m_where.init(attribs);
    }
    else if(qName.equalsIgnoreCase("AltSkipCondition"))
    {
      m_altSkipCond = new AltSkipCondition();
      m_altSkipCond.init(attribs);
    }
    else if(qName.equalsIgnoreCase("AssocTarget"))
    {
      m_assocTarget = new AssocTarget();
      m_assocTarget.init(attribs);
    }
    else if(qName.equalsIgnoreCase("AssocPropDef"))
    {
      m_assocPropDef = new AssocPropDef();
      m_assocPropDef.init(attribs);
    }
    else if(qName.equalsIgnoreCase("DiscoveryHelper"))
    {
      m_discHelper = new DiscoveryHelper();
      m_discHelper.init(attribs);
    }
    else if(qName.equalsIgnoreCase("DiscoveryHint"))
    {
      m_discHint = new DiscoveryHint();
      m_discHint.init(attribs);
    }


    else if(qName.equalsIgnoreCase("TableDescriptor"))
    {
      // This may be a table descriptor or an NST's table descriptor
      TableDescriptor tblDesc = new TableDescriptor();
      // The first TableDescriptor seen while none is open becomes the top-level one and is linked
      // to the current metric. That link may be null if no Metric is open. A second one while the
      // top-level is still open is treated as nested.
      if (m_tblDesc == null)
      {
        m_tblDesc = tblDesc;
        m_tblDesc.setMetricRef(m_metric);
      }
      else
      {
        // Nesting is allowed only one level deep, and only under a column descriptor whose type id
        // is RAW. Metric > TableDescriptor > ColumnDescriptor(RAW) > TableDescriptor is accepted;
        // a third level or a non-RAW parent raises a parse error.
        if (m_nstTblDesc !=null
            || m_colDesc.getTypeId() != Metric.TYPEID_RAW)
          throw new SAXParseException("Nesting of Table Descriptors not allowed here", m_locator);
        m_nstTblDesc = tblDesc;
      }
      // The descriptor is placed before its attributes are read. For the top-level one, the metric
      // reference is set before init runs.
      tblDesc.init(attribs);
    }
    else if(qName.equalsIgnoreCase("ColumnDescriptor"))
    {
      // This may be a column descriptor or an NST's column descriptor
      ColumnDescriptor colDesc = new ColumnDescriptor();
      // Whether a column is nested depends only on whether an outer column descriptor is still
      // open. Which table descriptor is open does not matter.
      if (m_colDesc == null)
      {
        m_colDesc = colDesc;
      }
      else
      {
        m_nstColDesc = colDesc;
      }
      // The type id comes from the attributes, so the RAW checks below must run after init.
      colDesc.init(attribs);

      // A RAW column is rejected in the nested slot and is accepted only when the enclosing metric
      // reports itself as RAW.
      if (colDesc.getTypeId() == Metric.TYPEID_RAW)
      {
        if (m_nstColDesc != null)
          throw new SAXParseException("RAW columns not allowed within nested Table Descriptors", m_locator);
        if (!m_metric.isRawMetric())
          throw new SAXParseException("RAW columns only allowed within RAW metrics",m_locator);
      }
    }
    else if(qName.equalsIgnoreCase("CustomTableMapper"))
    {
       m_customTableMapper = new CustomTableMapper();
       m_customTableMapper.init(attribs);
    }
    else if(qName.equalsIgnoreCase("ColumnMapper"))
    {
       m_columnMapper = new ColumnMapper();
       m_columnMapper.init(attribs);
    }
    else if(qName.equalsIgnoreCase("ValidMidTierVersions"))
    {
       m_validMidTierVersions = new ValidMidTierVersions();
       m_validMidTierVersions.init(attribs);
    }
    else if (qName.equalsIgnoreCase("Property"))
    {
      m_property = new Property();
      m_property.init(attribs);
      // Drops any text gathered before this element, so only the Property's own content becomes
      // its contents at the end tag.
      m_text     = null;
    }
    else if (qName.equalsIgnoreCase("InstanceProperty"))
    {
      m_instanceProperty = new InstanceProperty();
      m_instanceProperty.init(attribs);
      // Same reset as for Property. The text collected inside becomes the instance property's
      // default value.
      m_text     = null;
    }
    else if (qName.equalsIgnoreCase("DynamicProperties"))
    {
      m_dynQuery = new DynamicProperties();
      m_dynQuery.init(attribs);
    }
    else if (qName.equalsIgnoreCase("ReevalCondition") )
    {
      m_reevalCond = new ReevalCondition();
      m_reevalCond.init(attribs);
    }
    else if (qName.equalsIgnoreCase("InstanceProperties"))
    {
      m_instanceProperties = new InstanceProperties();
      m_instanceProperties.init(attribs);
    }
    else if (qName.equalsIgnoreCase("TypeProperty"))
    {
    	m_typeProperty = new TypeProperty();
        m_typeProperty.init(attribs);
        // Starts the buffer afresh. The TypeProperty end tag later discards it without storing it.
        m_text     = null;
    }
    else if(qName.equalsIgnoreCase("TypeProperties"))
    {
       m_typeProperties = new TypeProperties();
       m_typeProperties.init(attribs);
    }
  }

  /**
   * Appends every chunk whatever element is current. SAX may deliver one text node in several
   * calls, and the buffer joins them.
   */
  public void characters(char[] ch, int start, int length) throws SAXException
  {
    if(m_text == null)
    {
      m_text = new StringBuffer();
    }

    m_text.append(ch,start,length);
  }

  /**
   * Attaches each finished object to its container and clears the field, so a later sibling of the
   * same kind cannot be linked twice. When several containers are open, the first one in each
   * chain of checks wins.
   */
  public void endElement (String uri, String localName, String qName) throws SAXException
  {
    if(qName.equalsIgnoreCase("Property"))
    {
      // Contents are set only if some text arrived. An empty Property keeps whatever init gave it.
      if (m_text != null)
      {
        m_property.setContents(getText());
        m_text = null;
      }
      // A query descriptor takes precedence over a push descriptor as the owner of a Property.
      if (m_queryDesc != null)
        m_queryDesc.addProperty( m_property );
      else if (m_pushDesc != null)
        m_pushDesc.addProperty( m_property );
      else
        throw new SAXParseException("No container for Property", m_locator);
      m_property = null;
    }
    else if(qName.equalsIgnoreCase("QueryDescriptor"))
    {
      // A query descriptor goes to the open metric. Only when no metric is open does it go to the
      // open DynamicProperties block.
      if (m_metric != null)
        m_metric.addQueryDescriptor(m_queryDesc);
      else if (m_dynQuery != null)
        m_dynQuery.addQueryDescriptor(m_queryDesc);
      else
        throw new SAXParseException("No container for QueryDescriptor", m_locator);
      m_queryDesc = null;
    }
    else if(qName.equalsIgnoreCase("PushDescriptor"))
    {
      if (m_metric != null)
        m_metric.addPushDescriptor(m_pushDesc);
      else
        throw new SAXParseException("No container for PushDescriptor", m_locator);
      m_pushDesc = null;
    }
    else if(qName.equalsIgnoreCase("ExecutionDescriptor"))
    {
      // Same precedence as for QueryDescriptor: the metric first, then the dynamic properties.
      if (m_metric != null)
        m_metric.addExecDescriptor(m_execDesc);
      else if (m_dynQuery != null)
        m_dynQuery.addExecDescriptor(m_execDesc);
      else
        throw new SAXParseException("No container for ExecutionDescriptor", m_locator);
      m_execDesc = null;
    }
    else if(qName.equalsIgnoreCase("GetTable"))
    {
      if (m_execDesc != null)
         m_execDesc.addGetTable(m_getTable);
      else
        throw new SAXParseException("No container for GetTable", m_locator);
      m_getTable = null;
    }
    else if(qName.equalsIgnoreCase("GetView"))
    {
      if (m_execDesc != null)
        m_execDesc.addGetView(m_getView);
      else
        throw new SAXParseException("No container for GetView", m_locator);
      m_getView = null;
    }
    else if(qName.equalsIgnoreCase("Union"))
    {
      if (m_execDesc != null)
         m_execDesc.addUnion(m_union);
      else
        throw new SAXParseException("No container for Union", m_locator);
      m_union = null;
    }
    else if(qName.equalsIgnoreCase("JoinTables"))
    {
      if(m_execDesc != null)
        m_execDesc.addJoinTables(m_joinTables);
      else
        throw new SAXParseException("No container for JoinTables", m_locator);
      m_joinTables = null;
    }
    else if(qName.equalsIgnoreCase("GroupBy"))
    {
      if(m_execDesc != null)
        m_execDesc.addGroupBy(m_groupBy);
      else
        throw new SAXParseException("No container for GroupBy", m_locator);
      m_groupBy = null;
    }
    else if(qName.equalsIgnoreCase("Filter"))
    {
      // Filter text is trimmed, so surrounding whitespace and line breaks in the XML do not become
      // part of the value.
      if (m_text != null)
      {
        m_getViewFilter.setFilterValue(getText().trim());
        m_text = null;
      }
      if (m_getView != null)
         m_getView.addFilter(m_getViewFilter);
      else
        throw new SAXParseException("No container for Filter", m_locator);
      m_getViewFilter = null;
    }
    else if(qName.equalsIgnoreCase("In"))
    {
      if (m_getView != null)
         m_getView.addIn(m_in);
      else
        throw new SAXParseException("No container for In", m_locator);
      m_in = null;
    }
    else if(qName.equalsIgnoreCase("By"))
    {
      if(m_groupBy != null)
        m_groupBy.addBy(m_by);
      else
        throw new SAXParseException("No container for By", m_locator);
      m_by = null;
    }
    else if(qName.equalsIgnoreCase("Column"))
    {
      // GetView is checked before JoinTables, so a Column that lies inside both is added to the
      // view.
      if (m_getView != null)
        m_getView.addColumn(m_column);
      else if (m_joinTables != null)
        m_joinTables.addColumn(m_column);
      else
        throw new SAXParseException("No container for Column", m_locator);
      m_column = null;
    }
    else if (qName.equalsIgnoreCase("ColumnMapper"))
    {
       if (m_customTableMapper != null)
          m_customTableMapper.addColumnMapper(m_columnMapper);
       else
         throw new SAXParseException("No container for ColumnMapper", m_locator);
       m_columnMapper = null;
    }
    else if (qName.equalsIgnoreCase("ValidMidTierVersions"))
    {
       // A ValidMidTierVersions inside a custom table mapper belongs to the mapper. Otherwise it
       // attaches to the metric.
       if (m_customTableMapper != null)
          m_customTableMapper.addValidMidTierVer(m_validMidTierVersions);
       else if (m_metric != null)
          m_metric.addValidMidTierVersion(m_validMidTierVersions);
       else
         throw new SAXParseException("No container for ValidMidTierVersions", m_locator);
       m_validMidTierVersions = null;
    }
    else if(qName.equalsIgnoreCase("CustomTableMapper"))
    {
       // Custom table mappers are only attached to the top-level table descriptor, never to a
       // nested one.
       if (m_tblDesc != null)
         m_tblDesc.addCustomTableMapper(m_customTableMapper);
       else
         throw new SAXParseException("No container for CustomTableMapper", m_locator);
       m_customTableMapper = null;
    }
    else if(qName.equalsIgnoreCase("ComputeColumn"))
    {
      // The order of checks is GetView, then GroupBy, then JoinTables. A ComputeColumn goes to the
      // first of these that is open.
      if (m_getView != null)
        m_getView.addComputeColumn(m_computeColumn);
      else if (m_groupBy != null)
        m_groupBy.addComputeColumn(m_computeColumn);
      else if (m_joinTables != null)
        m_joinTables.addComputeColumn(m_computeColumn);
      else
        throw new SAXParseException("No container for ComputeColumn", m_locator);
      m_computeColumn = null;
    }
    else if(qName.equalsIgnoreCase("AggregateColumn"))
    {
     if (m_groupBy != null)
        m_groupBy.addAggregateColumn(m_aggregateColumn);
      else
        throw new SAXParseException("No container for AggregateColumn", m_locator);
      m_aggregateColumn = null;
    }
    else if(qName.equalsIgnoreCase("Table"))
    {
      // Union is preferred over JoinTables when both are open.
      if (m_union != null)
          m_union.addTable(m_table);
      else if (m_joinTables != null)
         m_joinTables.addTable(m_table);
      else
        throw new SAXParseException("No container for Table", m_locator);
      m_table = null;
    }
    else if(qName.equalsIgnoreCase("Where"))
    {
      if (m_joinTables != null)
        m_joinTables.addWhere(m_where);
      else
        throw new SAXParseException("No container for Where", m_locator);
      m_where = null;
    }
    else if(qName.equalsIgnoreCase("ValidIf"))
    {
      // This can be in any of the descriptors, an instance property,
      // dynamic properties, a metric or a monitoring mode
      if (m_queryDesc != null)
         m_queryDesc.addValidIf(m_validIf);
      else if (m_pushDesc != null)
        m_pushDesc.addValidIf(m_validIf);
      else if (m_execDesc != null)
        m_execDesc.addValidIf(m_validIf);
      else if (m_instanceProperty != null)
         m_instanceProperty.addValidIf(m_validIf);
      else if (m_dynQuery != null)
         m_dynQuery.addValidIf(m_validIf);
      else if (m_metric != null)
         m_metric.addValidIf(m_validIf);
      else if (m_monitoringMode != null)
         m_monitoringMode.addValidIf(m_validIf);
      else
        throw new SAXParseException("No container for ValidIf", m_locator);
      // The checks above run in a fixed order. For Metric > QueryDescriptor > ValidIf, the ValidIf
      // goes to the query descriptor, not the metric. Clearing the field makes a stray
      // CategoryProp after it fail with "No container".
      m_validIf = null;
    }
    else if(qName.equalsIgnoreCase("CategoryProp"))
    {
      // This must be inside a ValidIf, so only deal with m_validIf
      if (m_validIf != null)
        m_validIf.addCategoryProp(m_categoryProp);
      else
        throw new SAXParseException("No container for CategoryProp", m_locator);
      m_categoryProp = null;
    }
    else if(qName.equalsIgnoreCase("ColumnDescriptor"))
    {
      // The nested pair is tried first, then the top-level pair.
      try
      {
        // This may be in a table descriptor or an NST descriptor
        if (m_nstTblDesc != null && m_nstColDesc != null)
           m_nstTblDesc.addColDesc(m_nstColDesc); // Add the column to the NST table descriptor
        else if (m_tblDesc != null && m_colDesc != null)
          m_tblDesc.addColDesc(m_colDesc); // Add the column to the table descriptor
        else
          throw new SAXParseException("No container for ColumnDescriptor", m_locator);
      }
      catch (SAXException re)
      {
         // Any SAXException thrown by addColDesc is re-thrown as a SAXParseException carrying the
         // locator, so the error reports where it happened in the document.
         throw new SAXParseException(re.getMessage(), m_locator);
      }

      // Pops one level. If a nested column was open, only it is cleared and the outer column stays
      // open for its remaining children.
      if (m_nstColDesc != null)
          m_nstColDesc = null;  // No longer in an NST, pop up
      else
          m_colDesc = null;

    }
    else if(qName.equalsIgnoreCase("TableDescriptor"))
    {
      // This may be in a column descriptor or a metric
      if (m_colDesc != null && m_nstTblDesc != null)
         m_colDesc.setNestedTblDesc(m_nstTblDesc);  // Add the NST TD to the column
      else if (m_metric != null && m_tblDesc != null)
         m_metric.setTblDesc(m_tblDesc);  // Add the table descriptor to the metric
      else
        throw new SAXParseException("No container for TableDescriptor", m_locator);

      // A RAW metric's table descriptor must have either a table name or
      // custom table mappers, but not both
      if (m_metric != null && m_metric.isRawMetric() && m_tblDesc != null && m_nstTblDesc == null) 
      {
    	// These checks apply only when the top-level descriptor of a RAW metric closes. A nested
    	// descriptor is skipped because m_nstTblDesc is still set at this point. Exactly one of a
    	// table name or custom table mappers must be present.
    	if (m_tblDesc.getTableName() == null && m_tblDesc.getCustomTableMappers() == null)
           throw new SAXParseException("RAW metric must define TABLE_NAME or have TableDescriptors with CustomTableMappers", m_locator);
        if (m_tblDesc.getTableName() != null && m_tblDesc.getCustomTableMappers() != null)
           throw new SAXParseException("RAW metric has TABLE_NAME and TableDescriptors with CustomTableMappers.  It can't have both, it must have one or the other.", m_locator);
        // Without custom mappers, every column must name its database column. The loop walks the
        // columns from last to first; when the list is null the index stays -1 and the loop does
        // not run.
        if (m_tblDesc.getCustomTableMappers() == null)
        {
          Vector colDescs = m_tblDesc.getColDescs();
          ColumnDescriptor colDesc = null;
          int jIter = -1;
          if (colDescs != null)
    		  jIter = colDescs.size()-1;
          for ( ; jIter >= 0; jIter--)
    	  {
    	    colDesc = (ColumnDescriptor)colDescs.elementAt(jIter);
            if (colDesc.getDBColumnName() == null)
              throw new SAXParseException("RAW column must define COLUMN_NAME or be in a TableDescriptor with CustomTableMapers", m_locator);
    	  }
    	}
      }

      // Pops one level: the nested descriptor if one is open, otherwise the top-level one, which
      // allows the next metric to start a new one.
      if (m_nstTblDesc == null)
         m_tblDesc = null;  // Leaving the top-level table descriptor
      else
         m_nstTblDesc = null;
    }
    else if(qName.equalsIgnoreCase("MetricCategory"))
    {
      if(m_metricClass != null)
        m_metricClass.addMetricCategory(m_metricCategory);
      else
        throw new SAXParseException("No container for MetricCategory", m_locator);
      m_metricCategory = null;
    }
    else if(qName.equalsIgnoreCase("MetricClass"))
    {
      if(m_metadata != null)
        m_metadata.addMetricClass(m_metricClass);
      else
        throw new SAXParseException("No container for MetricClass", m_locator);
      m_metricClass = null;
    }
    else if(qName.equalsIgnoreCase("Metric"))
    {
      if(m_metadata != null)
        m_metadata.addMetric(m_metric);
      else
        throw new SAXParseException("No container for Metric", m_locator);
      m_metric = null;
    }
    else if(qName.equalsIgnoreCase("CategoryValue"))
    {
      // The innermost open column descriptor gets the value first, then the outer column, then the
      // metric.
      if(m_nstColDesc != null)
        m_nstColDesc.addCatValue(m_categoryValue);
      else if(m_colDesc != null)
        m_colDesc.addCatValue(m_categoryValue);
      else if (m_metric != null)
        m_metric.addCatValue(m_categoryValue);
      else
        throw new SAXParseException("No container for ColumnDescriptor", m_locator);
      m_categoryValue = null;
    }
    else if(qName.equalsIgnoreCase("MonitoringMode"))
    {
      if(m_metadata != null)
        m_metadata.addMonitoringMode(m_monitoringMode);
      else
        throw new SAXParseException("No container for MonitoringMode", m_locator);
      m_monitoringMode = null;
    }
    else if(qName.equalsIgnoreCase("AssocPropDef"))
    {
      // AssocPropDef objects attach only to an open AssocTarget, which in turn attaches to the
      // root when it ends.
      if(m_assocTarget != null)
        m_assocTarget.addAssocPropDef(m_assocPropDef);
      else
        throw new SAXParseException("No container for AssocPropDef", m_locator);
      m_assocPropDef = null;
    }
    else if(qName.equalsIgnoreCase("AssocTarget"))
    {
      if(m_metadata != null)
        m_metadata.addAssocTarget(m_assocTarget);
      else
        throw new SAXParseException("No container for AssocTarget", m_locator);
      m_assocTarget = null;
    }
    else if(qName.equalsIgnoreCase("AltSkipCondition"))
    {
      if (m_metadata != null)
        m_metadata.setAltSkipCondition(m_altSkipCond);
      else
        throw new SAXParseException("No container for AltSkipCondition", m_locator);
      m_altSkipCond = null;
    }
    else if (qName.equalsIgnoreCase("InstanceProperty"))
    {
      // The text content is the property's default value
      if (m_text != null)
      {
        // The trimmed text becomes the default value. Without text, the default set by init stays.
        m_instanceProperty.setDefaultValue(getText().trim());
        m_text = null;
      }
      if (m_instanceProperties != null)
        m_instanceProperties.addInstanceProperty(m_instanceProperty);
      else
        throw new SAXParseException("No container for InstanceProperty", m_locator);
      m_instanceProperty = null;
    }
    else if (qName.equalsIgnoreCase("DynamicProperties"))
    {
      // DynamicProperties blocks attach to the enclosing InstanceProperties.
      if (m_instanceProperties != null)
        m_instanceProperties.addDynQuery(m_dynQuery);
      else
        throw new SAXParseException("No container for DynamicProperties", m_locator);
      m_dynQuery = null;
    }
    else if (qName.equalsIgnoreCase("ReevalCondition"))
    {
      if (m_dynQuery != null)
        m_dynQuery.addReevalCondition( m_reevalCond );
      else
        throw new SAXParseException("No container for ReevalCondition", m_locator);
      m_reevalCond = null;
    }
    else if (qName.equalsIgnoreCase("InstanceProperties"))
    {
      // The root keeps the InstanceProperties object. The field is left set, so later
      // InstanceProperty and DynamicProperties elements still find a container.
      if (m_metadata != null)
         m_metadata.setInstanceProperties(m_instanceProperties);
      else
        throw new SAXParseException("No container for InstanceProperties", m_locator);
    }
    else if (qName.equalsIgnoreCase("DiscoveryHelper"))
    {
      if(m_metadata != null)
        m_metadata.setDiscoveryHelper(m_discHelper);
      else
        throw new SAXParseException("No container for DiscoveryHelper", m_locator);
      m_discHelper = null;
    }
    else if (qName.equalsIgnoreCase("DiscoveryHint"))
    {
      // Discovery hints attach to the open DiscoveryHelper, which the root receives when the
      // helper ends.
      if (m_discHelper != null )
         m_discHelper.addDiscoveryHint(m_discHint);
      else
        throw new SAXParseException("No container for DiscoveryHint", m_locator);
      m_discHint = null;
    }
    else if (qName.equalsIgnoreCase("TypeProperty"))
    {
       // Text inside a TypeProperty is dropped, not stored.
       m_text = null;
       if (m_typeProperties != null)
           m_typeProperties.addTypeProperty(m_typeProperty);
        else
          throw new SAXParseException("No container for TypeProperty", m_locator);
      m_typeProperty = null;
    }
    else if (qName.equalsIgnoreCase("TypeProperties"))
    {
      if(m_metadata != null)
        m_metadata.setTypeProperties(m_typeProperties);
      else
        throw new SAXParseException("No container for TypeProperties", m_locator);
      m_typeProperties = null;
    }
  }

  /**
   * Returns the root from the last parse. It is null if no TargetMetadata element has started
   * since construction or since init.
   */
  public TargetMetadata getMetadata()
  {
    return m_metadata;
  }

  /**
   * Exposes the root under the key "TargetMetadata". Hashtable.put rejects a null value with
   * NullPointerException, so this needs a started TargetMetadata element.
   */
  public Hashtable getParsedObjects()
  {
    Hashtable retHash = new Hashtable();

    retHash.put("TargetMetadata", m_metadata);

    return retHash;
  }

  public void addParsedObject(String tagName, XmlParseable parsedObj)
  {
    // Credential information is kept only once the root exists; if it arrives earlier, it is
    // dropped. The cast assumes the tag name matches the object's type.
    if ( tagName.equalsIgnoreCase("CredentialInfo") && m_metadata != null)
    {
      CredentialInfo credInfo = (CredentialInfo)parsedObj;
      m_metadata.setCredentialInfo(credInfo);
    }
    else if ( tagName.equalsIgnoreCase("Display"))
    {
      // A Display goes to the first open object in the order nested column, column, metric,
      // instance property, discovery hint, root. If none is open, it is dropped.
      Display display = (Display)parsedObj;
      // nested column/column/metric/inst prop/discovery hint/metadata
      if (m_nstColDesc!= null)
         m_nstColDesc.setDisplay(display);
      else if (m_colDesc != null)
         m_colDesc.setDisplay(display);
      else if (m_metric != null)
         m_metric.setDisplay(display);
      else if (m_instanceProperty != null)
         m_instanceProperty.setDisplay(display);
      else if (m_discHint != null)
         m_discHint.setDisplay(display);
      else if (m_metadata != null)
         m_metadata.addDisplay(display);
    }
  }

  /**
   * Supplied by the parser through setDocumentLocator and used to give every parse error its
   * position. It stays null if the parser never calls that method.
   */
  private Locator m_locator = null;
  public void setDocumentLocator( Locator locator)
  {
    m_locator = locator;
  }
}
