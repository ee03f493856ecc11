/*
 * Minimal parseable and printable element for the XML tests. init reads NAME, characters stores
 * the text and counts calls, and setParentElem and addSubElement record the tree the parser
 * builds. childTypes maps Elem to this class and Missing to a class name that does not load, which
 * the tests use to check that such subtrees are skipped.
 */
package oracle.sysman.emSDK.xml;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * A small emd-style element for the tests: <Elem NAME="..">text<Elem/>..</Elem>.
 */
public class TestElem implements XmlParseable2, XmlPrintable, XmlCondParseable
{
  public String name;
  public String text = null;
  /**
   * Counts characters calls so tests can check that text arrives exactly once.
   */
  public int textCalls = 0;
  public XmlParseable2 parent = null;
  public Vector kids = new Vector();

  public String getTagName()
  {
    return "Elem";
  }

  public Map childTypes()
  {
    Map m = new HashMap();
    m.put("Elem", TestElem.class.getName());
    m.put("Missing", "no.such.Class");
    return m;
  }

  public void init(Attributes attrs)
  {
    name = attrs.getValue("NAME");
  }

  public void characters(char[] ch, int start, int length)
  {
    // Each call replaces text, so only the last call's text survives.
    text = new String(ch, start, length);
    textCalls++;
  }

  public void setParentElem(XmlParseable2 p)
  {
    parent = p;
  }

  public void addSubElement(XmlParseable2 child)
  {
    kids.addElement(child);
  }

  public void printXml(XmlPrintWriter pw)
  {
    pw.print("<Elem");
    pw.printAttr("NAME", name);
    pw.print(">");
    // Text is trimmed when printed, and printPCData gets null when no characters call arrived.
    pw.printPCData(text == null ? null : text.trim());
    pw.printXml(kids);
    pw.endTag("Elem");
  }
}
