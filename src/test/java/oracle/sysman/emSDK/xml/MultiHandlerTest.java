/*
 * Tests MultiHandler, which routes SAX events to HandlerImpl instances registered per tag, using
 * ElemHandler to build a TestElem from its own root tag. In the nested case the objects the Inner
 * handler finishes go to the Outer handler's addParsedObject. The inner tag's events never reach
 * outer, as its m_starts shows. A second handler for a tag already taken is refused with
 * AlreadyRegisteredException.
 */
package oracle.sysman.emSDK.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MultiHandlerTest
{
  /** Parses its root tag into a TestElem; nested objects become its kids. */
  static class ElemHandler extends HandlerImpl
  {
    /**
     * The one tag this handler claims; it is also the key in getParsedObjects.
     */
    private final String m_root;
    /**
     * The element being built; null until the root start tag arrives.
     */
    TestElem m_elem;
    StringBuffer m_text;
    /**
     * Every start tag delivered here, kept so the test can see which events were routed to this
     * handler.
     */
    List m_starts = new ArrayList();

    ElemHandler(String root)
    {
      m_root = root;
      // addTag declares the root as the tag this handler takes, which MultiHandler uses when
      // registering it.
      addTag(root);
    }

    /**
     * Resets the element and text buffer; it must run before any characters call, since m_text
     * starts null.
     */
    public void init()
    {
      m_elem = null;
      m_text = new StringBuffer();
    }

    /**
     * Returns an empty table until the root has been seen, otherwise maps the root tag to its
     * element.
     */
    public Hashtable getParsedObjects()
    {
      Hashtable h = new Hashtable();
      if (m_elem != null)
        h.put(m_root, m_elem);
      return h;
    }

    /**
     * The cast holds because both registered handlers build TestElems; m_elem must already exist,
     * so the root must have started.
     */
    public void addParsedObject(String tagName, XmlParseable obj)
    {
      m_elem.addSubElement((TestElem) obj);
    }

    public void startElement(String uri, String local, String qName, Attributes a)
    {
      m_starts.add(qName);
      // Only the root tag creates an element; other tags such as Other are only recorded.
      if (qName.equals(m_root))
      {
        m_elem = new TestElem();
        m_elem.init(a);
      }
    }

    public void characters(char[] ch, int start, int length)
    {
      // Text from every routed event piles up here, inside non-root tags too.
      m_text.append(ch, start, length);
    }

    public void endElement(String uri, String local, String qName)
    {
      // The gathered text goes to the element once, when the root ends.
      if (qName.equals(m_root))
        m_elem.characters(m_text.toString().toCharArray(), 0, m_text.length());
    }
  }

  @Test
  public void nestedHandlerHandsItsObjectsToTheEnclosingOne() throws Exception
  {
    MultiHandler multi = new MultiHandler();
    ElemHandler outer = new ElemHandler("Outer");
    ElemHandler inner = new ElemHandler("Inner");
    multi.registerHandler(outer);
    multi.registerHandler(inner);

    File f = new File("src/test/resources/xml/multi.xml");
    XMLReader rdr = XmlUtil.createXMLReader(f);
    rdr.setContentHandler(multi);
    FileInputStream in = new FileInputStream(f);
    rdr.parse(new InputSource(in));
    in.close();

    // Outer's element, with kids supplied by the Inner handler.
    TestElem o = (TestElem) multi.getParsedObjects().get("Outer");
    assertEquals("o", o.name);
    assertEquals(2, o.kids.size());
    assertEquals("i1", ((TestElem) o.kids.get(0)).name);
    assertEquals("x", ((TestElem) o.kids.get(0)).text);
    assertEquals("[Outer, Other]", outer.m_starts.toString());
  }

  @Test
  public void secondHandlerForATagIsRefused() throws Exception
  {
    MultiHandler multi = new MultiHandler();
    multi.registerHandler(new ElemHandler("Outer"));
    try
    {
      multi.registerHandler(new ElemHandler("Outer"));
      fail();
    }
    catch (AlreadyRegisteredException e)
    {
      // The refused registration leaves getParsedObjects empty.
      assertTrue(multi.getParsedObjects().isEmpty());
    }
  }
}
