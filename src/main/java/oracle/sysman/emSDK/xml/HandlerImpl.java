package oracle.sysman.emSDK.xml;

import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX handler for the elements below one or more root tags.  Registered
 * with a MultiHandler, it gets the events from the start of its root tag to
 * its end, and the objects that nested handlers parsed.
 */
public abstract class HandlerImpl extends DefaultHandler
{
  private Vector m_tags = new Vector();

  public HandlerImpl()
  {
  }

  /**
   * Adds a root tag this handler owns.
   * @param tag element name
   */
  protected void addTag(String tag)
  {
    m_tags.addElement(tag);
  }

  /**
   * @return the root tags this handler owns
   */
  Vector getTags()
  {
    return m_tags;
  }

  /**
   * Resets the state before one of the root tags is parsed.
   */
  public abstract void init();

  /**
   * @return the parsed objects, by tag name
   */
  public abstract Hashtable getParsedObjects();

  /**
   * Receives an object that a nested handler parsed.
   * @param tagName root tag of the nested handler
   * @param obj the object parsed
   */
  public abstract void addParsedObject(String tagName, XmlParseable obj);
}
