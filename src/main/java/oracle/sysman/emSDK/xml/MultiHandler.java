package oracle.sysman.emSDK.xml;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a document in one SAX pass with several HandlerImpls: the events
 * from the start of a registered tag to its end go to the handler of that
 * tag, and what it parsed is handed to the enclosing handler.
 */
public class MultiHandler extends DefaultHandler
{
  private Hashtable m_handlers = new Hashtable();
  private Stack m_active = new Stack();
  private Stack m_startDepth = new Stack();
  private int m_depth = 0;
  private HandlerImpl m_outermost = null;

  public MultiHandler()
  {
  }

  /**
   * Registers a handler for its tags.
   * @throws AlreadyRegisteredException if one of its tags has a handler
   */
  public void registerHandler(HandlerImpl h) throws AlreadyRegisteredException
  {
    for (Enumeration e = h.getTags().elements(); e.hasMoreElements(); )
    {
      if (m_handlers.containsKey(e.nextElement()))
      {
        throw new AlreadyRegisteredException("Handler already registered for "
                                             + h.getTags());
      }
    }
    for (Enumeration e = h.getTags().elements(); e.hasMoreElements(); )
    {
      m_handlers.put(e.nextElement(), h);
    }
  }

  /**
   * @return the objects of the outermost handler, empty if none ran
   */
  public Hashtable getParsedObjects()
  {
    return (m_outermost == null) ? new Hashtable()
                                 : m_outermost.getParsedObjects();
  }

  private HandlerImpl top()
  {
    return m_active.empty() ? null : (HandlerImpl) m_active.peek();
  }

  public void setDocumentLocator(Locator locator)
  {
    for (Enumeration e = m_handlers.elements(); e.hasMoreElements(); )
    {
      ((HandlerImpl) e.nextElement()).setDocumentLocator(locator);
    }
  }

  public void startElement(String uri, String localName, String qName,
                           Attributes attribs) throws SAXException
  {
    m_depth++;
    HandlerImpl h = (HandlerImpl) m_handlers.get(qName);
    if (h != null)
    {
      h.init();
      m_active.push(h);
      m_startDepth.push(Integer.valueOf(m_depth));
    }
    if (top() != null)
    {
      top().startElement(uri, localName, qName, attribs);
    }
  }

  public void characters(char[] ch, int start, int length) throws SAXException
  {
    if (top() != null)
    {
      top().characters(ch, start, length);
    }
  }

  public void endElement(String uri, String localName, String qName)
    throws SAXException
  {
    HandlerImpl h = top();
    if (h != null)
    {
      h.endElement(uri, localName, qName);
      if (((Integer) m_startDepth.peek()).intValue() == m_depth)
      {
        m_active.pop();
        m_startDepth.pop();
        Hashtable objs = h.getParsedObjects();
        if (top() == null)
        {
          m_outermost = h;
        }
        else
        {
          for (Enumeration e = objs.keys(); e.hasMoreElements(); )
          {
            String tag = (String) e.nextElement();
            top().addParsedObject(tag, (XmlParseable) objs.get(tag));
          }
        }
      }
    }
    m_depth--;
  }
}
