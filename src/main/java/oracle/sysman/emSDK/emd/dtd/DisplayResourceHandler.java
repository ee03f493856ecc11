/*
 * Collects every Display element in a document, in document order, each with its Label, ShortName,
 * Icon, Description and Unit. Start tags create pending child objects, characters buffers text,
 * and end tags fill each child and attach it to the open Display. A closing Display moves the
 * Display into the result list. Tags not in this set are ignored without any log entry.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class DisplayResourceHandler extends DefaultHandler 
{
  /**
   * Created in the constructor, so it is never null.
   */
  private Vector   m_allDisplays = null;
  private Display     m_display      = null;
  private Label       m_label        = null;
  private ShortName   m_shortName    = null;
  private Icon        m_icon         = null;
  private Description m_description  = null;
  private Unit        m_unit         = null;
  private StringBuffer m_text        = null;

  private String getText()
  {
    return m_text.toString();
  }

  public DisplayResourceHandler()
    {
      m_display = null;
      m_label = null;
      m_icon = null;
      m_description = null;
      m_unit = null;
      m_shortName = null;
      m_text = null;
      m_allDisplays = new Vector();
    }

  /**
   * Returns the handler's own vector, so parsing again with the same handler adds to this same
   * list.
   */
  public Vector getAllDisplays()
    {
      return m_allDisplays;
    }

  /**
   * Text-bearing children discard buffered text on start, so whitespace between tags does not
   * reach their contents.
   */
  public void startElement(String uri, String localName, String qName,
	  Attributes attribs) throws SAXException
    {    
      if( qName.equalsIgnoreCase("Display") )           //No I18N
	{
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
    }

  public void characters(char[] ch, int start, int length) throws SAXException
    {
      if( m_text == null )
      {
	m_text = new StringBuffer();
      }
      m_text.append(ch, start, length);
    }

  /**
   * Child end tags need an open Display. A child that appears after a Display has closed, and
   * before the next one opens, fails with "No container".
   */
  public void endElement(String uri, String localName, String qName) 
    throws SAXException
  {
      if ( qName.equalsIgnoreCase("Label") )
      {
	if ( m_text != null )
	{
	  m_label.setContents(getText());
	  m_text = null;
	}
	if ( m_display == null )
	{
	  // The null locator means these parse errors carry no line or column.
	  throw new SAXParseException("No container for Label", null);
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
	  throw new SAXParseException("No container for ShortName", null);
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
	  throw new SAXParseException("No container for Icon", null);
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
	  throw new SAXParseException("No container for Description", null);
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
	  throw new SAXParseException("No container for Unit", null);
        }
        m_display.setUnit(m_unit);
        m_unit = null;
      }
      else if ( qName.equalsIgnoreCase("Display") )
      {
        if ( m_display != null )
        {
	  // The Display is added only when its own end tag arrives, so a Display left unclosed never
	  // reaches the list.
	  m_allDisplays.addElement(m_display);
        }
        m_display = null;
      }
    }  
}
