/*
 * Carries the exit value and output text of one remote operation and converts them to and from
 * XML. printXml writes EXITVAL as an attribute and the output as element text. A SAX parse calls
 * init for the attribute and then characters for the text. The element takes no child elements.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The exit value (EXITVAL) and output (the element text) of a remote
 * operation.
 */
public class RemoteOperationResult implements XmlPrintable, XmlParseable2
{
  public static final String TAGNAME = "RemoteOperationResult";
  private static final String ATTR_EXITVAL = "EXITVAL";

  private int m_exitVal = 0;
  private String m_output = null;

  public RemoteOperationResult()
  {
  }

  public RemoteOperationResult(int exitVal, String output)
  {
    m_exitVal = exitVal;
    m_output = output;
  }

  public int getExitVal()
  {
    return m_exitVal;
  }

  public void setExitVal(int exitVal)
  {
    m_exitVal = exitVal;
  }

  public String getOutput()
  {
    return m_output;
  }

  public void setOutput(String output)
  {
    m_output = output;
  }

  public void init(Attributes atts) throws SAXException
  {
    // A missing EXITVAL attribute parses as 0, the default passed here.
    m_exitVal = Request.intAttr(atts, ATTR_EXITVAL, 0);
  }

  public void characters(char[] ch, int start, int length) throws SAXException
  {
    // Unlike RemoteOperationCommand, zero-length text becomes "" here, not null. Each call
    // replaces the previous output rather than appending to it.
    m_output = new String(ch, start, length);
  }

  public void printXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_EXITVAL, m_exitVal);
    pw.print('>');
    pw.printPCData(m_output, true);
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  public Map childTypes()
  {
    return null;
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
  }
}
