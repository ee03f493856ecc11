/*
 * Builds one Display object from a Display element and its children by handling SAX events.
 * startElement creates a new pending object for each recognized child tag. characters collects
 * text into a shared buffer. endElement copies that text into the pending object and attaches it
 * to the Display, except CategoryProp, which goes to the open ValidIf. After parsing,
 * getParsedObjects hands the Display back, and init clears all pending state so the handler can
 * run again.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.io.IOException;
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

public class DisplayHandler extends HandlerImpl
{
  private static final Category m_log = Category.getInstance("emSDK.dtd");
  private Display     m_display      = null;
  private Label       m_label        = null;
  private ShortName   m_shortName    = null;
  private Icon        m_icon         = null;
  private Description m_description  = null;
  private Unit        m_unit         = null;
  private ValidIf     m_validIf      = null;
  private CategoryProp m_categoryProp= null;
  /**
   * Text collected since the last reset. It is null when no characters have arrived since the
   * start of the current text-bearing child or since the last end tag that used text.
   */
  private StringBuffer m_text        = null;

  /**
   * Set by the parser through setDocumentLocator and passed into every SAXParseException so errors
   * carry the document position.
   */
  private Locator     m_locator; 

  /**
   * Callers must check m_text for null first, because this dereferences it directly.
   */
  private String getText()
  {
    return m_text.toString();
  }

  public DisplayHandler()
  {
    // "Display" is the only tag name passed to the base class.
    addTag("Display");
  }

  /**
   * Clears every pending object and the text buffer, but the locator stays as it was.
   */
  public void init()
  {
    m_display = null;
    m_label = null;
    m_icon = null;
    m_description = null;
    m_unit = null;
    m_shortName = null;
    m_validIf = null;
    m_categoryProp = null;
    m_text = null;
  }

  /**
   * Builds a new table on each call. It is empty if no Display start tag was seen, and otherwise
   * holds one entry under the key "Display".
   */
  public Hashtable getParsedObjects()
  {
    Hashtable retHash = new Hashtable();
    if (m_display != null )
    {
      retHash.put("Display", m_display);
    }
    return retHash;
  }

  /**
   * Children are created and attached by this handler's own events, so nothing needs recording
   * here.
   */
  public void addParsedObject(String tagName, XmlParseable parsedObj)
  {
  }

  /**
   * Tags match case-insensitively. Each text-bearing child discards buffered text on start, so
   * whitespace between sibling elements does not end up in its contents. Display, ValidIf and
   * CategoryProp leave the buffer alone because their end tags never read it.
   */
  public void startElement(String uri, String localName, String qName,
  Attributes attribs) throws SAXException
  {                
    if( qName.equalsIgnoreCase("Display") )           //No I18N
    {
      // A second Display start tag replaces the first one, and whatever was attached to the first
      // is dropped.
      m_display = new Display();
      m_display.init(attribs);
    }
    else if ( qName.equalsIgnoreCase("Label") )       //No I18N
    {
      m_label = new Label();
      m_label.init(attribs);
      m_text = null;
    }
    else if ( qName.equalsIgnoreCase("ShortName") )       //No I18N
    {
      m_shortName = new ShortName();
      m_shortName.init(attribs);
      m_text = null;
    }
    else if ( qName.equalsIgnoreCase("Icon") )        //No I18N
    {
      m_icon = new Icon();
      m_icon.init(attribs);
      m_text = null;
    }
    else if ( qName.equalsIgnoreCase("Description") ) //No I18N
    {
      m_description = new Description();
      m_description.init(attribs);
      m_text = null;
    }
    else if ( qName.equalsIgnoreCase("Unit") ) //No I18N
    {
      m_unit = new Unit();
      m_unit.init(attribs);
      m_text = null;
    }
    else if ( qName.equalsIgnoreCase("ValidIf") ) //No I18N
    {
      m_validIf = new ValidIf();
      m_validIf.init(attribs);
    }
    else if ( qName.equalsIgnoreCase("CategoryProp") ) //No I18N
    {
      m_categoryProp = new CategoryProp();
      m_categoryProp.init(attribs);
    }
    else 
    {
      // Unknown elements are only logged, and any text inside them still reaches the buffer.
      m_log.warn("Unknown element:" + qName);   //No I18N
    }
  }

  /**
   * A parser may split one element's text over several calls, so the pieces are appended. For
   * example, "Disk" followed by " Usage" gives "Disk Usage".
   */
  public void characters(char[] ch, int start, int length) throws SAXException
  {
    if( m_text == null )
    {
      m_text = new StringBuffer();
    }
    m_text.append(ch, start, length);
  }

  /**
   * The end tag of each text child follows the same steps: store the text, require an open
   * Display, attach the child, then clear its field. A closing Display is not handled, so
   * m_display stays available to getParsedObjects.
   */
  public void endElement(String uri, String localName, String qName) throws SAXException
  {
    if ( qName.equalsIgnoreCase("Label") )
    {
      // m_text is null for an empty element such as <Label/>, which leaves the label's contents
      // unset.
      if ( m_text != null )
      {
        m_label.setContents(getText());
        m_text = null;
      }
      if ( m_display == null )
      {
        throw new SAXParseException("No container for Label", m_locator);
      }
      m_display.setLabel(m_label);
      m_label = null;
    }
    else if ( qName.equalsIgnoreCase("ShortName") )
    {
      if ( m_text != null )
      {
        m_shortName.setContents(getText());
        m_text = null;
      }
      if ( m_display == null )
      {
        throw new SAXParseException("No container for ShortName", m_locator);
      }
      m_display.setShortName(m_shortName);
      m_shortName = null;
    }
    else if ( qName.equalsIgnoreCase("Icon") )
    {
      if ( m_text != null )
      {
        m_icon.setContents(getText());
        m_text = null;
      }
      if ( m_display == null )
      {
        throw new SAXParseException("No container for Icon", m_locator);
      }
      m_display.setIcon(m_icon);
      m_icon = null;
    }
    else if ( qName.equalsIgnoreCase("Description") )
    {
      if ( m_text != null )
      {
        m_description.setContents(getText());
        m_text = null;
      }
      if ( m_display == null )
      {
        throw new SAXParseException("No container for Description", m_locator);
      }
      m_display.setDescription(m_description);
      m_description = null;
    }
    else if ( qName.equalsIgnoreCase("Unit") )
    {
      if ( m_text != null )
      {
        m_unit.setContents(getText());
        m_text = null;
      }
      if ( m_display == null )
      {
        throw new SAXParseException("No container for Unit", m_locator);
      }
      m_display.setUnit(m_unit);
      m_unit = null;
    }
    else if ( qName.equalsIgnoreCase("ValidIf") )
    {
      // The ValidIf is attached only at its end tag, after the CategoryProp children inside it
      // have been added.
      if ( m_display == null )
      {
        throw new SAXParseException("No container for ValidIf", m_locator);
      }
      m_display.addValidIf(m_validIf);
      m_validIf = null;
    }
    else if ( qName.equalsIgnoreCase("CategoryProp") )
    {
      // A CategoryProp must close while its enclosing ValidIf is still open.
      if ( m_validIf == null )
      {
        throw new SAXParseException("No container for CategoryProp", m_locator);
      }
      m_validIf.addCategoryProp(m_categoryProp);
      m_categoryProp= null;
    }
  }  

  public void setDocumentLocator(Locator locator) 
  {
    m_locator = locator;
  }

  /**
   * Does not use this handler. It passes a new Display to DelegatingHandler.parseObj, which fills
   * it from the input, and then returns it.
   */
  public static Display parseDisplay(InputSource is) throws SAXException, IOException
  {
    Display display = new Display();
    DelegatingHandler.parseObj(is, display);
    return display;
  }
}
