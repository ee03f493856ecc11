/*
 * Stand-in for oracle.xml.parser.v2.XMLDocument of Oracle's XML parser: a
 * wrapper around a JDK org.w3c.dom.Document that builds a document and
 * prints it with the JDK's javax.xml transformer.
 */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class XMLDocument
{
  private final Document m_doc;
  private String m_version = "1.0";

  /** A new empty document. */
  public XMLDocument()
  {
    try
    {
      m_doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
  }

  XMLDocument(Document doc)
  {
    m_doc = doc;
  }

  /** The version written in the XML declaration. */
  public void setVersion(String version)
  {
    m_version = version;
  }

  public XMLElement createElement(String tagName)
  {
    return new XMLElement(m_doc.createElement(tagName));
  }

  public Text createTextNode(String data)
  {
    return m_doc.createTextNode(data);
  }

  public void appendChild(XMLElement elem)
  {
    m_doc.appendChild(elem.m_elem);
  }

  public NodeList getElementsByTagName(String tagName)
  {
    return m_doc.getElementsByTagName(tagName);
  }

  /**
   * Writes the XML declaration and the document, indented, in UTF-8.
   * The stream is flushed, not closed.
   */
  public void print(OutputStream out) throws IOException
  {
    out.write(("<?xml version=\"" + m_version + "\"?>\n").getBytes("UTF-8"));
    try
    {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      t.transform(new DOMSource(m_doc), new StreamResult(out));
    }
    catch (Exception e)
    {
      throw new IOException(e.toString());
    }
    out.flush();
  }
}
