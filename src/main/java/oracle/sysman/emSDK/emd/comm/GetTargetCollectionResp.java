/*
 * One response class serves two request types, default and active collection. The constructors
 * take the request type explicitly and hold a TargetCollection or a NoSuchTargetException. Parsing
 * fills whichever child element appears, and writeResponseXml writes both fields as children of
 * one element.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.emd.dtd.TargetCollection;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.SAXException;

/**
 * A target collection, or the NoSuchTargetException when the agent does not
 * know the target: the answer to GetDefaultCollectionReq and to
 * GetActiveCollectionReq.
 */
public class GetTargetCollectionResp extends Response
{
  public static final String TAGNAME = "GetTargetCollectionResp";

  private TargetCollection m_targetColl = null;
  private NoSuchTargetException m_error = null;

  /**
   * The no-arg form used for parsing is tagged as a default-collection response. The two-argument
   * constructors set the request type from the caller instead.
   */
  public GetTargetCollectionResp()
  {
    super(Request.GET_DEFAULT_COLLECTION);
  }

  public GetTargetCollectionResp(int reqType, TargetCollection targetColl)
  {
    super(reqType);
    m_targetColl = targetColl;
  }

  public GetTargetCollectionResp(int reqType, NoSuchTargetException error)
  {
    super(reqType);
    m_error = error;
  }

  public TargetCollection getTargetCollection()
  {
    return m_targetColl;
  }

  public NoSuchTargetException getError()
  {
    return m_error;
  }

  public Map childTypes()
  {
    // Registers two tag names: TargetCollection under the DTD prefix and NoSuchTargetException
    // under the COMM prefix.
    return Request.typeMap(new String[] {
      TargetCollection.TAGNAME, Request.DTD + "TargetCollection",
      NoSuchTargetException.TAGNAME, Request.COMM + "NoSuchTargetException" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // A later child of either type replaces an earlier one of that type; other children are
    // ignored.
    if (child instanceof TargetCollection)
      m_targetColl = (TargetCollection)child;
    else if (child instanceof NoSuchTargetException)
      m_error = (NoSuchTargetException)child;
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    // Both fields are always passed, in this order, even when one of them is null.
    printElement(pw, new XmlPrintable[] { m_targetColl, m_error });
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
