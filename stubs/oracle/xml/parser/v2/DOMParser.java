/*
 * Stand-in for oracle.xml.parser.v2.DOMParser of Oracle's XML parser: hands
 * on to the JDK's javax.xml DocumentBuilder (non-validating, external DTDs
 * not loaded, whitespace text nodes kept).
 */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class DOMParser
{
  private XMLDocument m_doc;

  public DOMParser()
  {
  }

  public void parse(InputStream in) throws IOException, SAXException
  {
    try
    {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setValidating(false);
      f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      m_doc = new XMLDocument(f.newDocumentBuilder().parse(in));
    }
    catch (ParserConfigurationException e)
    {
      throw new SAXException(e);
    }
  }

  /** The document of the last parse. */
  public XMLDocument getDocument()
  {
    return m_doc;
  }
}
