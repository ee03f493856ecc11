/*
 * Stand-in for oracle.xml.parser.v2.SAXParser of Oracle's XML parser: a SAX1
 * Parser that hands on to the JDK's javax.xml SAX parser (non-validating,
 * not namespace-aware) and passes its events to the DocumentHandler.
 */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.DTDHandler;
import org.xml.sax.DocumentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributeListImpl;
import org.xml.sax.helpers.DefaultHandler;

public class SAXParser implements Parser
{
  private URL m_baseURL;
  private EntityResolver m_resolver;
  private DTDHandler m_dtdHandler;
  private DocumentHandler m_docHandler;
  private ErrorHandler m_errorHandler;

  public SAXParser()
  {
  }

  /** The systemId of sources that have none. */
  public void setBaseURL(URL url)
  {
    m_baseURL = url;
  }

  /**
   * The locale is ignored in this stub, so error messages come in the JDK parser's own wording,
   * unlike Oracle's parser, which uses the locale for its error messages.
   */
  public void setLocale(Locale locale) throws SAXException
  {
  }

  public void setEntityResolver(EntityResolver resolver)
  {
    m_resolver = resolver;
  }

  public void setDTDHandler(DTDHandler handler)
  {
    m_dtdHandler = handler;
  }

  public void setDocumentHandler(DocumentHandler handler)
  {
    m_docHandler = handler;
  }

  public void setErrorHandler(ErrorHandler handler)
  {
    m_errorHandler = handler;
  }

  public void parse(String systemId) throws SAXException, IOException
  {
    parse(new InputSource(systemId));
  }

  public void parse(InputSource source) throws SAXException, IOException
  {
    XMLReader rdr;
    try
    {
      SAXParserFactory f = SAXParserFactory.newInstance();
      f.setValidating(false);
      f.setNamespaceAware(false);
      rdr = f.newSAXParser().getXMLReader();
    }
    catch (ParserConfigurationException e)
    {
      throw new SAXException(e);
    }
    if (m_resolver != null)
      rdr.setEntityResolver(m_resolver);
    if (m_dtdHandler != null)
      rdr.setDTDHandler(m_dtdHandler);
    if (m_errorHandler != null)
      rdr.setErrorHandler(m_errorHandler);
    if (m_docHandler != null)
      rdr.setContentHandler(new Forwarder(m_docHandler));
    if (source.getSystemId() == null && m_baseURL != null)
      source.setSystemId(m_baseURL.toString());
    rdr.parse(source);
  }

  /** Passes SAX2 content events on to a SAX1 DocumentHandler. */
  private static class Forwarder extends DefaultHandler
  {
    private final DocumentHandler m_h;

    Forwarder(DocumentHandler h)
    {
      m_h = h;
    }

    public void setDocumentLocator(Locator locator)
    {
      m_h.setDocumentLocator(locator);
    }

    public void startDocument() throws SAXException
    {
      m_h.startDocument();
    }

    public void endDocument() throws SAXException
    {
      m_h.endDocument();
    }

    public void startElement(String uri, String localName, String qName,
                             Attributes atts) throws SAXException
    {
      AttributeListImpl list = new AttributeListImpl();
      for (int i = 0; i < atts.getLength(); i++)
        list.addAttribute(atts.getQName(i), atts.getType(i), atts.getValue(i));
      m_h.startElement(qName, list);
    }

    public void endElement(String uri, String localName, String qName)
      throws SAXException
    {
      m_h.endElement(qName);
    }

    public void characters(char[] ch, int start, int length) throws SAXException
    {
      m_h.characters(ch, start, length);
    }

    public void ignorableWhitespace(char[] ch, int start, int length)
      throws SAXException
    {
      m_h.ignorableWhitespace(ch, start, length);
    }

    public void processingInstruction(String target, String data)
      throws SAXException
    {
      m_h.processingInstruction(target, data);
    }
  }
}
