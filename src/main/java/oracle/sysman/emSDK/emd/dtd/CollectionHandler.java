/*
 * Builds a TargetCollection from a collection driver XML file by handling SAX events. startElement
 * builds a temporary object from each tag's attributes, and endElement attaches it to its
 * container. CollectionItems go into the TargetCollection; MetricColls into the item; Conditions,
 * Filters, ItemProperties and LimitRows into the current MetricColl; KeyColumns, FixitJobs and
 * CategoryValues into the Condition; Properties into the FixitJob; ValidIf into the item;
 * CategoryProp into the ValidIf. When a child fails to initialize it is logged with its position
 * and dropped, but a missing container for CategoryValue, ValidIf or CategoryProp stops the parse.
 * Element text collects in m_tempText through characters.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.sysman.emSDK.xml.DelegatingHandler;
import oracle.sysman.emSDK.xml.HandlerImpl;
import oracle.sysman.emSDK.xml.XmlParseable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Class handles the parsing of the collection driver file
 */
public class CollectionHandler extends HandlerImpl
{
  /**
   * Logger for dropped elements and discarded items; most messages carry the position from
   * getErrorMsg.
   */
  private static final Category m_log = Category.getInstance("emd.collector");
  /**
   * File given to each TargetCollection that startElement builds; only parseXMLFile sets it.
   */
  private File m_xmlFile;
  private TargetCollection m_target = null;
  /**
   * Each m_temp field and the related slots hold one object between its start and end tags. A null
   * slot means none is open or its init failed, and endElement then attaches nothing.
   */
  private CollectionItem      m_tempCollectionItem = null;
  private CollectionLevel     m_collectionLevel = null;
  private MetricColl          m_metricColl = null;
  private ItemProperty        m_tempItemProperty = null;
  private Filter              m_tempFilter = null;
  private LimitRows           m_tempLimitRows = null;
  private Condition           m_tempCondition = null;
  private KeyColumn           m_tempKeyColumn = null;
  private FixitJob            m_tempFixitJob = null;
  private Property            m_tempProperty = null;
  /**
   * Text gathered by characters since the latest start tag; every startElement clears it.
   */
  private String              m_tempText;
  private ValidIf             m_validIf = null;
  private CategoryProp        m_categoryProp = null;
  private CategoryValue       m_catValue = null;
  private Metric              m_metric = null;
  /**
   * Passed to TargetCollection.init for each TargetCollection element.
   */
  private boolean             m_isDefaultCollection;

  public CollectionHandler(boolean isDefaultCollection )
  {
    m_isDefaultCollection = isDefaultCollection;
    // Registers the TargetCollection tag name through the inherited addTag.
    addTag( "TargetCollection" );
  }

  public void init()
  {
  }

  private String getErrorMsg(String originalMsg)
  {
    return " Line = " +  m_locator.getLineNumber() + " ," + "Pos = " +
                 m_locator.getColumnNumber() + " ,Message = " + originalMsg;
  }

  public void startElement(String uri, String localName,
                           String qName, Attributes attribs  ) throws SAXException
  {
    // Because text is cleared here, an element's text is only what arrives after the latest start
    // tag, its own or a nested one; text before a nested child is lost.
    m_tempText = null;

    // Tags are matched exactly, except ValidIf and CategoryProp, which are matched ignoring case;
    // any other tag is ignored.
    if( qName.equals( "TargetCollection" ) )
    {
      m_target = new TargetCollection( m_xmlFile );
      m_target.init( attribs, this.m_isDefaultCollection );
    }
    else if( qName.equals("CategoryValue") )
    {
      m_catValue = new CategoryValue();
      m_catValue.init( attribs );
    }
    else if( qName.equals( "CollectionLevel" ) )
    {
      // If init fails, the error is logged and the slot nulled, so endElement adds no
      // CollectionLevel.
      try
      {
        this.m_collectionLevel = new CollectionLevel();
        this.m_collectionLevel.init( attribs );
      }
      catch(SAXException e)
      {
        m_log.error(getErrorMsg(e.getMessage()));
        this.m_collectionLevel = null;
      }
    }
    else if( qName.equals( "CollectionItem" ) )
    {
      try
      {
        // Relies on m_target having been set by an enclosing TargetCollection start tag; the item
        // takes its target type from it.
        this.m_tempCollectionItem = new CollectionItem( this.m_target.getTargetType(), null );
        this.m_tempCollectionItem.init( attribs );
      }
      catch( SAXException e )
      {
        m_log.error(getErrorMsg(e.getMessage()));
        this.m_tempCollectionItem = null;
      }
    }
    else if( qName.equalsIgnoreCase("ValidIf") )
    {
      m_validIf = new ValidIf();
      m_validIf.init( attribs );
    }
    else if( qName.equalsIgnoreCase("CategoryProp" ) )
    {
      m_categoryProp = new CategoryProp();
      m_categoryProp.init( attribs );
    }
    else if( qName.equals( "MetricColl" ) )
    {
      try
      {
        // A MetricColl is built only inside a live collection item; if the item is missing or was
        // discarded, the tag is skipped silently.
        if( this.m_tempCollectionItem != null )
        {
          this.m_metricColl = new MetricColl( this.m_target.getTargetType(),
                                              this.m_tempCollectionItem.getCollName(), null);
          this.m_metricColl.init( attribs );
        }
      }
      catch( SAXException e )
      {
        m_log.error(getErrorMsg(e.getMessage()));
        this.m_metricColl = null;
      }
    }
    else if( qName.equals( "Condition" ) )
    {
      try
      {
        // Creates an implicit MetricColl when a Condition sits directly inside a CollectionItem.
        checkMetricColl(false);
        if ( this.m_metric != null )
        {
          // When m_metric holds a Metric, a RAW type rejects the condition, and otherwise the
          // condition is checked against it. Any failure drops only this condition.
          if ( this.m_metric.getTypeId() == Metric.TYPEID_RAW )
          {
            throw new SAXException("Can't evaluate condition for RAW metric");
          }
        }
        this.m_tempCondition = new Condition();
        this.m_tempCondition.init( attribs );
        if( this.m_metric != null )
          this.m_tempCondition.checkValid( this.m_metric );
      }
      catch( SAXException e )
      {
        this.m_tempCondition = null;
        m_log.error(getErrorMsg(e.getMessage()+" , this condition will be ignored"));
      }
    }
    else if( qName.equals( "FixitJob" ) )
    {
      try
      {
        this.m_tempFixitJob = new FixitJob();
        this.m_tempFixitJob.init( attribs );
      }
      catch( SAXException e )
      {
        this.m_tempFixitJob = null;
        m_log.error(getErrorMsg(e.getMessage()+" , this FixitJob will be ignored"));
      }
    }
    else if( qName.equals("Property") )
    {
      try
      {
        this.m_tempProperty = new Property();
        this.m_tempProperty.init( attribs );
      }
      catch( SAXException e )
      {
        this.m_tempProperty = null;
        m_log.error(getErrorMsg(e.getMessage()+" , this Property will be ignored"));
      }
    }
    else if( qName.equals( "Filter" ) )
    {
      try
      {
        // Filters get the same implicit MetricColl and the same check against m_metric as
        // Conditions; a failure drops only the filter.
        checkMetricColl(false);
        this.m_tempFilter = new Filter();
        this.m_tempFilter.init( attribs );
        if( this.m_metric != null )
          this.m_tempFilter.checkValid( this.m_metric );
      }
      catch( SAXException sae )
      {
        this.m_tempFilter = null;
        m_log.error(getErrorMsg(sae.getMessage()+" , this Filter will be ignored"));
      }
    }
    else if( qName.equals( "ItemProperty" ) )
    {
      try
      {
        this.m_tempItemProperty = new ItemProperty();
        this.m_tempItemProperty.init( attribs );
      }
      catch( SAXException e )
      {
        m_log.warn(getErrorMsg(e.getMessage()+" , this ItemProperty will be ignored"));
        this.m_tempItemProperty = null;
      }
    }
    else if( qName.equals( "LimitRows" ) )
    {
      try
      {
        this.m_tempLimitRows = new LimitRows();
        this.m_tempLimitRows.init( attribs );
      }
      catch( SAXException sae )
      {
        m_log.warn(getErrorMsg(sae.getMessage()+" this LimitRows will be ignored"));
        this.m_tempLimitRows = null;
      }
    }
    else if( qName.equals( "KeyColumn" ) )
    {
      try
      {
        this.m_tempKeyColumn = new KeyColumn();
        this.m_tempKeyColumn.init( attribs );
        // Checked against m_metric when it is set; a failure is logged as a warning and only this
        // KeyColumn is dropped.
        if( this.m_metric != null )
          this.m_tempKeyColumn.checkValid( this.m_metric );
      }
      catch( SAXException e )
      {
        m_log.warn(getErrorMsg(e.getMessage()+" , this KeyColumn will be ignored"));
        this.m_tempKeyColumn = null;
      }
    }
  }

  /**
   * Create the MetricColl if not created yet, so that conditions and filters
   * in the driver file work without a metricColl
   */
  private void checkMetricColl( boolean anyMetric )
    throws SAXException
  {
    // Does nothing when a MetricColl is already open or when there is no current item.
    if( this.m_metricColl == null && this.m_tempCollectionItem != null )
    {
      /*
       * if requested, just take any existing metricColl
       */
      if ( anyMetric && !this.m_tempCollectionItem.hasNoMetricColls() )
      {
        Enumeration colls = this.m_tempCollectionItem.getMetricCollsEn();
        this.m_metricColl = (MetricColl) colls.nextElement();
        return;
      }

      // Otherwise it creates a MetricColl that passes the item name as both name arguments and
      // adds it to the item at once. For example, a Condition directly inside item X gets
      // MetricColl(type, X, X), and the Condition is attached to it at its end tag.
      String metricName = this.m_tempCollectionItem.getCollName();
      String targetType = this.m_tempCollectionItem.getTargetType();
      this.m_metricColl = new MetricColl( targetType, metricName, metricName );
      this.m_tempCollectionItem.addMetricColl(this.m_metricColl);
    }
  }


  public void endElement (String uri, String localName, String qName)
    throws SAXException
  {
    if( qName.equals("CollectionLevel") )
    {
      if( m_collectionLevel != null && m_target != null )
      {
        // The level is added only if its init succeeded and a TargetCollection exists; the slot is
        // always cleared.
        m_target.addCollectionLevel(this.m_collectionLevel);
      }
      this.m_collectionLevel = null;
    }

    // checkMetricColl(true) ensures each item ends with at least one MetricColl. The item is then
    // attached, and m_metricColl and m_metric are cleared so the next item starts fresh.
    if( qName.equals("CollectionItem") )
    {
      /**
       * If the item has no metricColl, create one
       */
      checkMetricColl(true);

      if( this.m_tempCollectionItem != null && this.m_target != null )
        {
            this.m_target.addCollectionItem( this.m_tempCollectionItem );
        }
      this.m_tempCollectionItem = null;
      this.m_metricColl = null;
      this.m_metric = null;
    }
    else if( qName.equalsIgnoreCase("CategoryValue") )
    {
      // A missing container is a hard error here: SAXParseException with the locator position ends
      // the parse. A Condition that failed validation is nulled, so a CategoryValue inside it
      // aborts the whole file.
      if ( this.m_tempCondition == null )
        throw new SAXParseException("No container for CategoryValue",
                                      this.m_locator);
      this.m_tempCondition.addCategoryValue(this.m_catValue);
      this.m_catValue = null;
    }
    else if( qName.equalsIgnoreCase("ValidIf") )
    {
      if ( this.m_tempCollectionItem == null )
        throw new SAXParseException("No container for ValidIf",
                                      this.m_locator);
      this.m_tempCollectionItem.addValidIf(this.m_validIf);
      this.m_validIf = null;
    }
    else if( qName.equalsIgnoreCase("CategoryProp") )
    {
      if ( this.m_validIf== null )
        throw new SAXParseException("No container for CategoryProp",
                                      this.m_locator);
      this.m_validIf.addCategoryProp(this.m_categoryProp);
      this.m_categoryProp = null;
    }
    else if( qName.equals("MetricColl") )
    {
      // Only explicit MetricColls are added here; implicit ones were added to the item when
      // checkMetricColl created them.
      if( this.m_metricColl != null && this.m_tempCollectionItem != null )
      {
          this.m_tempCollectionItem.addMetricColl( this.m_metricColl );
      }
      this.m_metricColl = null;
    }
    else if( qName.equals("Condition") )
    {
      checkMetricColl(false);
      // The Condition goes to the current MetricColl, which is created implicitly if needed.
      if( this.m_tempCondition != null && this.m_metricColl != null )
          this.m_metricColl.addCondition( this.m_tempCondition );
      this.m_tempCondition = null;
    }
    else if( qName.equals("Filter") )
    {
      checkMetricColl(false);
      if( this.m_tempFilter != null && this.m_metricColl != null )
      {
        // The value is set only if text arrived; otherwise the filter keeps what init gave it.
        if( this.m_tempText != null )
        {
          this.m_tempFilter.setValue( getText() );
        }
          this.m_metricColl.addFilter( this.m_tempFilter );
      }
      this.m_tempFilter = null;
      this.m_tempText = null;
    }
    else if( qName.equals("ItemProperty") )
    {
      checkMetricColl(false);
      if( this.m_tempItemProperty != null && this.m_metricColl != null )
      {
        // The value is the collected text, which may be null.
        this.m_tempItemProperty.setValue( getText() );
        this.m_metricColl.addItemProperty( this.m_tempItemProperty );
      }
      this.m_tempItemProperty = null;
      this.m_tempText = null;
    }
    else if( qName.equals("LimitRows") )
    {
      checkMetricColl(false);
      if( this.m_tempLimitRows != null && this.m_metricColl != null )
        this.m_metricColl.setLimitRows( this.m_tempLimitRows );
      this.m_tempLimitRows = null;
    }
    else if( qName.equals("KeyColumn") )
    {
      // A KeyColumn belongs to the enclosing Condition, not the MetricColl, and its value is the
      // text since the latest start tag.
      if( this.m_tempKeyColumn != null && this.m_tempCondition != null )
      {
        this.m_tempKeyColumn.setValue( getText() );
        this.m_tempCondition.addKeyColumn( this.m_tempKeyColumn );
      }
      this.m_tempKeyColumn = null;
    }
    else if( qName.equals("FixitJob") )
    {
      // The FixitJob is attached only when both it and its enclosing Condition are live.
      if( this.m_tempCondition != null && this.m_tempFixitJob != null )
        this.m_tempCondition.setFixitJob( this.m_tempFixitJob );;
      this.m_tempFixitJob = null;
    }
    else if( qName.equals("Property") )
    {
      if( this.m_tempFixitJob != null && this.m_tempProperty != null )
      {
        // The text becomes the Property contents, and the Property is attached to the open
        // FixitJob.
        this.m_tempProperty.setContents( getText() );
        this.m_tempFixitJob.addProperty( this.m_tempProperty );
      }
      this.m_tempProperty = null;
    }
  }

  public void characters(char[] ch, int start, int length) throws SAXException
  {
     // m_tempText can be null initially, or after endElement has been called,
     // and the parser may deliver the text in several calls, so the pieces
     // are appended

     String str =  new String(ch, start, length);

     if (m_tempText == null) {
                // First piece of text since the latest start tag; later pieces are appended.
                m_tempText=str;
     }
     else
     {
                m_tempText += str;
     }

  }

  private String getText()
  {
    return m_tempText;
  }

  public void addParsedObject( String tagName, XmlParseable parsedObj )
  {
    // Receives a Schedule parsed by a delegate handler; it applies only while a collection item is
    // open.
    if( ( tagName.equalsIgnoreCase("Schedule") ) && ( this.m_tempCollectionItem != null ) &&
        ( parsedObj instanceof Schedule) )
    {
	Schedule sch = (Schedule ) parsedObj;
	// A Schedule with a parse error discards the whole item: the slot is nulled, so the item is
	// not added to the TargetCollection at its end tag.
	if( sch.getParseError() == null )
	 this.m_tempCollectionItem.setSchedule( (Schedule) parsedObj );
	else
	 {
	  m_log.error("Schedule error: " + sch.getParseError() + ", CollectionItem discarded:" +
			m_tempCollectionItem.getCollName());
	  m_tempCollectionItem = null;
	 }
    }
  }

  public Hashtable getParsedObjects()
  {
    // Holds the built TargetCollection under the key "TargetCollection", or is empty if no such
    // start tag was seen.
    Hashtable retHash = new Hashtable();
    if( this.m_target != null )
        retHash.put( "TargetCollection", this.m_target );
    return retHash;
  }

   /***
    * From Interface ContentHandler
    */
  private Locator m_locator = null;

  public void setDocumentLocator(Locator locator)
  {
    // Kept for getErrorMsg and for the positions in the SAXParseExceptions thrown by endElement.
    m_locator = locator;
  }

  public TargetCollection parseXMLFile (File xmlFile)
    throws SAXException
  {
    FileInputStream istream = null;
    // Records m_xmlFile, passes the stream and a new TargetCollection to
    // DelegatingHandler.parseObj, and returns that collection.
    TargetCollection tc = new TargetCollection(xmlFile);
    m_xmlFile = xmlFile;
    try
    {

      istream = new FileInputStream(xmlFile);
      DelegatingHandler.parseObj(new InputSource(istream), tc);
    }

    catch(SAXParseException e)
    {
      // A SAXParseException is rethrown as a plain SAXException with line and column in the
      // message; an IOException keeps only its message.
      throw new SAXException(" Line = " +  e.getLineNumber() + ", col = " +
                            e.getColumnNumber()  + ", Message = " + e.getMessage());
    }
    catch(IOException e)
    {
      throw new SAXException(" Message = " +  e.getMessage());
    }
    finally
    {
      // The stream is closed in finally, and close errors are ignored so they do not replace the
      // parse result or its exception.
      if( istream != null )
        try { istream.close(); } catch( IOException ioe ) {}
    }

    return tc;

  }

  /**
   * Same steps as parseXMLFile, except that it does not update m_xmlFile.
   */
  public TargetCollection parseXML( File xmlFile )
    throws SAXException
  {
    FileInputStream istream = null;
    TargetCollection tc = new TargetCollection( xmlFile );
   try
    {
      istream = new FileInputStream(xmlFile);
      DelegatingHandler.parseObj(new InputSource(istream), tc);
    }

    catch(SAXParseException e)
    {
      throw new SAXException(" Line = " +  e.getLineNumber() + ", col = " +
                            e.getColumnNumber()  + ", Message = " + e.getMessage());
    }
    catch(IOException e)
    {
      throw new SAXException(" Message = " +  e.getMessage());
    }
    finally
    {
      if( istream != null )
        try { istream.close(); } catch( IOException ioe ) {}
    }

    return tc;
  }

}
