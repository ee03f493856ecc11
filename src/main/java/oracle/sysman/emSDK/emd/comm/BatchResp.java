/*
 * Holds a batch's responses in a Vector. Parsed Response children and addResponse calls append to
 * it, and writeResponseXml prints the responses in that order. The tag map comes from EMDResponse,
 * so any known response tag can be a child.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

/**
 * The responses to the requests of a BatchReq, in order.
 */
public class BatchResp extends Response
{
  public static final String TAGNAME = "BatchResp";

  private Vector m_responses = new Vector();

  public BatchResp()
  {
    super(Request.BATCH);
  }

  public BatchResp(int reqType)
  {
    super(reqType);
  }

  /** @return the responses, never null */
  public Vector getResponses()
  {
    return m_responses;
  }

  public void addResponse(Response response)
  {
    m_responses.addElement(response);
  }

  public Map childTypes()
  {
    return EMDResponse.responseTypes();
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // Children that are not Response objects are ignored.
    if (child instanceof Response)
      addResponse((Response)child);
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    printElement(pw, m_responses);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
