/*
 * Carries the outcome of a refresh request as a list of RefreshException children under a
 * RefreshResp element, built with REQ_TYPE 5. Parsing fills the list through childTypes and
 * addSubElement, which ignores any other child, and printing writes the list back, giving an empty
 * element when the list is empty.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

/**
 * The errors the agent met refreshing its subsystems (RefreshException
 * elements); none when the refresh succeeded.
 */
public class RefreshResp extends Response
{
  public static final String TAGNAME = "RefreshResp";

  private Vector m_errors = new Vector();

  public RefreshResp()
  {
    super(Request.REFRESH);
  }

  /** @param errors RefreshException objects */
  public RefreshResp(Vector errors)
  {
    this();
    // A null Vector keeps the new empty one; a given Vector is kept by reference, not copied, so
    // later changes to it show in this response.
    if (errors != null)
      m_errors = errors;
  }

  public Vector getRefreshExceptions()
  {
    return m_errors;
  }

  public Map childTypes()
  {
    return Request.typeMap(new String[] { RefreshException.TAGNAME, Request.COMM + "RefreshException" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof RefreshException)
      m_errors.addElement(child);
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    printElement(pw, m_errors);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
