/*
 * Groups requests into one batch element. addRequest calls and parsed child requests append to one
 * Vector, and writeReqXml writes each request's XML between the batch tags in insertion order. The
 * protected constructor lets a subclass reuse the list under another request type.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

/**
 * Several requests sent at once; the agent answers with a BatchOperationResp
 * holding one response a request, in order.
 */
public class BatchReq extends Request
{
  public static final String TAGNAME = "BatchReq";

  private Vector m_requests = new Vector();

  public BatchReq()
  {
    super(BATCH);
  }

  protected BatchReq(int reqType)
  {
    super(reqType);
  }

  public void addRequest(Request request)
  {
    m_requests.addElement(request);
  }

  public Vector getRequests()
  {
    return m_requests;
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    // Uses getTagName rather than TAGNAME, so a subclass that overrides it gets its own tag around
    // the same list.
    pw.beginTag(getTagName());
    for (int i = 0; i < m_requests.size(); i++)
      ((Request)m_requests.elementAt(i)).writeReqXml(pw);
    pw.endTag(getTagName());
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  public Map childTypes()
  {
    // Any request tag in EMDRequest's table may appear as a child.
    return EMDRequest.requestTypes();
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof Request)
      addRequest((Request)child);
  }
}
