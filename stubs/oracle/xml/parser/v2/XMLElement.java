/*
 * Stand-in for oracle.xml.parser.v2.XMLElement of Oracle's XML parser: a
 * wrapper around a JDK org.w3c.dom.Element, made by XMLDocument.createElement.
 */
package oracle.xml.parser.v2;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLElement
{
  final Element m_elem;

  XMLElement(Element elem)
  {
    m_elem = elem;
  }

  public void setAttribute(String name, String value)
  {
    m_elem.setAttribute(name, value);
  }

  public void appendChild(XMLElement child)
  {
    m_elem.appendChild(child.m_elem);
  }

  public void appendChild(Node child)
  {
    m_elem.appendChild(child);
  }
}
