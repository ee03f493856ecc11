package oracle.sysman.emSDK.emd.comm;

import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The agent's answer to a Request. Every response element carries REQ_TYPE,
 * the type of the request it answers, so that one response class can answer
 * several kinds of request.
 */
public abstract class Response implements XmlPrintable, XmlParseable2
{
  static final String ATTR_REQ_TYPE = "REQ_TYPE";

  private int m_reqType;

  protected Response(int reqType)
  {
    m_reqType = reqType;
  }

  public int getReqType()
  {
    return m_reqType;
  }

  public void init(Attributes atts) throws SAXException
  {
    m_reqType = Request.intAttr(atts, ATTR_REQ_TYPE, m_reqType);
  }

  public void printXml(XmlPrintWriter pw)
  {
    writeResponseXml(pw);
  }

  /** Prints the whole response element. */
  protected abstract void writeResponseXml(XmlPrintWriter pw);

  public Map childTypes()
  {
    return null;
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
  }

  public void characters(char[] ch, int start, int length) throws SAXException
  {
  }

  /** Prints the start of the element with its REQ_TYPE, without the closing '>'. */
  protected void printStart(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(getTagName());
    pw.printAttr(ATTR_REQ_TYPE, m_reqType);
  }

  /** Prints the whole element: REQ_TYPE and the given children (null ones skipped). */
  protected void printElement(XmlPrintWriter pw, XmlPrintable[] children)
  {
    printStart(pw);
    boolean empty = true;
    for (int i = 0; i < children.length && empty; i++)
      empty = (children[i] == null);
    if (empty)
    {
      pw.println("/>");
      return;
    }
    pw.println('>');
    for (int i = 0; i < children.length; i++)
      pw.printXml(children[i]);
    pw.endTag(getTagName());
  }

  protected void printElement(XmlPrintWriter pw, Vector children)
  {
    XmlPrintable[] arr = new XmlPrintable[children == null ? 0 : children.size()];
    if (children != null)
      children.copyInto(arr);
    printElement(pw, arr);
  }

  /** Properties from a list of NVProperty (Property elements). */
  static Properties toProperties(Vector nvProps)
  {
    Properties props = new Properties();
    for (int i = 0; i < nvProps.size(); i++)
    {
      NVProperty prop = (NVProperty)nvProps.elementAt(i);
      if (prop.getValue() != null)
        props.setProperty(prop.getName(), prop.getValue());
    }
    return props;
  }

  /** A list of NVProperty (Property elements) from Properties. */
  static Vector toNVProperties(Properties props)
  {
    Vector nvProps = new Vector();
    if (props == null)
      return nvProps;
    for (Enumeration e = props.propertyNames(); e.hasMoreElements(); )
    {
      String name = (String)e.nextElement();
      nvProps.addElement(new NVProperty(name, props.getProperty(name)));
    }
    return nvProps;
  }
}
