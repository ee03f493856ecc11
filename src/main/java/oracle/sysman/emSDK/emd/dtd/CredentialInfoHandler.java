/*
 * Builds a CredentialInfo object tree from SAX events. startElement creates and initializes one
 * object per recognized element and holds it in a field, endElement attaches that object to the
 * enclosing object held in another field and then clears the field, and characters collects text
 * for the two value elements. Display objects parsed elsewhere are routed through addParsedObject
 * to the innermost open container. Parent fields must be set before their children close, so
 * element nesting must follow the CredentialInfo hierarchy.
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

/**
 * Parses the XML document and returns a CredentialInfo instance.
 */
public class CredentialInfoHandler extends HandlerImpl
{
  private static final Category m_log = Category.getInstance("emSDK.dtd");

  /**
   * One slot per nesting level; a non-null slot means that element has started and not yet ended,
   * which is what endElement and addParsedObject rely on.
   */
  private CredentialInfo      m_credInfo = null;
  private CredentialType      m_credType = null;
  private CredentialTypeColumn    m_credTypeCol = null;
  private CredentialTypeColumnValue m_credTypeColVal = null;
  private CredentialTypeRef     m_credTypeRef = null;
  private CredentialTypeRefColumn   m_credTypeRefCol = null;
  private CredentialSet       m_credSet = null;
  private CredentialSetColumn     m_credSetCol = null;
  private CredentialSetColumnValue  m_credSetColVal = null;
  /**
   * Collects all character data since the last reset, including whitespace between elements, so it
   * is cleared at the start of each value element.
   */
  private StringBuffer m_text = null;

  private Locator m_locator;

  private String getText()
  {
    return (m_text != null? m_text.toString() : null);
  }

  public CredentialInfoHandler()
  {
    super();
    addTag("CredentialInfo");
  }

  /**
   * Clears every in-progress object and any pending text so the handler can parse another
   * document; the locator is kept.
   */
  public void init()
  {
    m_credInfo = null;
    m_credType = null;
    m_credTypeCol = null;
    m_credTypeColVal = null;
    m_credTypeRef = null;
    m_credTypeRefCol = null;
    m_credSet = null;
    m_credSetCol = null;
    m_credSetColVal = null;
    m_text = null;
  }

  /**
   * The CredentialInfo is never cleared by endElement, so after a parse it is still here; an empty
   * table means no CredentialInfo element was seen.
   */
  public Hashtable getParsedObjects()
  {
    Hashtable retHash = new Hashtable();
    if (m_credInfo != null)
      retHash.put("CredentialInfo",m_credInfo);
    return retHash;
  }

  /**
   * Checks run from the innermost container outward, so a Display inside an open
   * CredentialSetColumn goes to that column rather than to its CredentialSet; tags other than
   * Display are ignored.
   */
  public void addParsedObject(String tagName, XmlParseable parsedObj)
  {
    if (tagName.equalsIgnoreCase("Display"))
    {
      Display display = (Display) parsedObj;

      if (m_credSetCol != null)
        m_credSetCol.setDisplay(display);
      else if (m_credSet != null)
        m_credSet.setDisplay(display);
      else if (m_credTypeCol != null)
        m_credTypeCol.setDisplay(display);
      else if (m_credType != null)
        m_credType.setDisplay(display);
    }
  }
  
  /**
   * Tag names are matched without regard to case, and each new element replaces whatever object
   * was in its slot.
   */
  public void startElement(String uri, String localName, String qName, Attributes attribs)
    throws SAXException
  { 
    if (qName.equalsIgnoreCase("CredentialInfo"))
    {
      m_credInfo = new CredentialInfo();
      m_credInfo.init(attribs);
    }
    else if (qName.equalsIgnoreCase("CredentialType"))
    {
      m_credType = new CredentialType();
      m_credType.init(attribs);
    }
    else if (qName.equalsIgnoreCase("CredentialTypeColumn"))
    {
      m_credTypeCol = new CredentialTypeColumn();
      m_credTypeCol.init(attribs);
    }
    else if (qName.equalsIgnoreCase("CredentialTypeColumnValue"))
    {
      m_credTypeColVal = new CredentialTypeColumnValue();
      m_credTypeColVal.init(attribs);
    // Drops text gathered before this element so only its own content becomes the value.
    m_text = null;
    }
    else if (qName.equalsIgnoreCase("CredentialTypeRef"))
    {
      m_credTypeRef = new CredentialTypeRef();
      m_credTypeRef.init(attribs);
    }
    else if (qName.equalsIgnoreCase("CredentialTypeRefColumn"))
    {
      m_credTypeRefCol = new CredentialTypeRefColumn();
      m_credTypeRefCol.init(attribs);
    }
    else if (qName.equalsIgnoreCase("CredentialSet"))
    {
      m_credSet = new CredentialSet();
      m_credSet.init(attribs);
    }
    else if (qName.equalsIgnoreCase("CredentialSetColumn"))
    {
      m_credSetCol = new CredentialSetColumn();
      m_credSetCol.init(attribs);
    }
    else if (qName.equalsIgnoreCase("CredentialSetColumnValue"))
    {
      m_credSetColVal = new CredentialSetColumnValue();
      m_credSetColVal.init(attribs);
    m_text = null;
    }
    else
    {
      // Unknown elements are only logged, so their text still accumulates in m_text until the next
      // value element resets it.
      m_log.warn("Unknown element:"+qName);
    }
  }

 public void characters(char ch[], int start, int length)
      throws SAXException
  {
    if (m_text == null)
      m_text = new StringBuffer();

    m_text.append(ch, start, length);
  }

  /**
   * The CredentialInfo end tag needs no action because it is the root and stays in its field.
   */
  public void endElement(String uri, String localName, String qName)
    throws SAXException
  {
    if (qName.equalsIgnoreCase("CredentialType"))
    {
      // A child whose parent slot is empty cannot be attached, so parsing stops with the current
      // document position.
      if (m_credInfo == null)
        throw new SAXParseException("No container for CredentialType", m_locator);
      m_credInfo.addCredentialType(m_credType);
      m_credType = null;
    }
    else if (qName.equalsIgnoreCase("CredentialTypeColumn"))
    {
      if (m_credType == null)
        throw new SAXParseException("No container for CredentialTypeColumn", m_locator);
      m_credType.addCredentialTypeColumn(m_credTypeCol);
      m_credTypeCol = null;
    }
    else if (qName.equalsIgnoreCase("CredentialTypeColumnValue"))
    {
      // The value is set before the container check, and if the element had no text since it
      // started, the value stays as init left it.
      if (m_text != null)
      {
        m_credTypeColVal.setValue(getText());
        m_text = null;
      }
      if (m_credTypeCol == null)
        throw new SAXParseException("No container for CredentialTypeColumnValue", m_locator);
      m_credTypeCol.addCredentialTypeColumnValue(m_credTypeColVal);
      m_credTypeColVal = null;
    }
    else if (qName.equalsIgnoreCase("CredentialTypeRef"))
    {
      if (m_credType == null)
        throw new SAXParseException("No container for CredentialTypeRef", m_locator);
      m_credType.addCredentialTypeRef(m_credTypeRef);
      m_credTypeRef = null;
    }
    else if (qName.equalsIgnoreCase("CredentialTypeRefColumn"))
    {
      if (m_credTypeRef == null)
        throw new SAXParseException("No container for CredentialTypeRefColumn", m_locator);
      m_credTypeRef.addCredentialTypeRefColumn(m_credTypeRefCol);
      m_credTypeRefCol = null;
    }
    else if (qName.equalsIgnoreCase("CredentialSet"))
    {
      if (m_credInfo == null)
        throw new SAXParseException("No container for CredentialSet", m_locator);
      m_credInfo.addCredentialSet(m_credSet);
      m_credSet = null;
    }
    else if (qName.equalsIgnoreCase("CredentialSetColumn"))
    {
      if (m_credSet == null)
        throw new SAXParseException("No container for CredentialSetColumn", m_locator);
      m_credSet.addCredentialSetColumn(m_credSetCol);
      m_credSetCol = null;
    }
    else if (qName.equalsIgnoreCase("CredentialSetColumnValue"))
    {
      if (m_text != null)
      {
        m_credSetColVal.setValue(getText());
        m_text = null;
      }

      if (m_credSetCol == null)
        throw new SAXParseException("No container for CredentialSetColumnValue", m_locator);

      m_credSetCol.addCredentialSetColumnValue(m_credSetColVal);
      m_credSetColVal = null;
    }
  }

  /**
   * Supplies the position reported in the parse exceptions thrown by endElement.
   */
  public void setDocumentLocator(org.xml.sax.Locator locator)
  {
    m_locator = locator;
  }


  /**
   * Parses through DelegatingHandler into a freshly created CredentialInfo and returns that object
   * rather than using this handler's state.
   */
  public static CredentialInfo parseCredInfo(InputSource is )
    throws SAXException, IOException
  {
    CredentialInfo credinfo = new CredentialInfo();
    DelegatingHandler.parseObj(is, credinfo);
    return credinfo;
  }
}
