/*
 * Answers a remote operation with either a RemoteOperationResult or a RemoteOperationException as
 * its child element. The constructors set one of the two; parsing sets them through childTypes,
 * which names the class of each child tag, and addSubElement, where a later child of the same kind
 * replaces an earlier one. With neither set, the element prints empty.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.SAXException;

/**
 * The outcome of a remote operation: its RemoteOperationResult (exit value
 * and output), or the RemoteOperationException that stopped it.
 */
public class RemoteOperationResp extends Response
{
  public static final String TAGNAME = "RemoteOperationResp";

  private RemoteOperationResult m_result = null;
  private RemoteOperationException m_error = null;

  public RemoteOperationResp()
  {
    super(Request.REMOTE_OPERATION);
  }

  /**
   * Lets a subclass answer another request type while carrying an error; the public constructors
   * all use REMOTE_OPERATION (6).
   */
  protected RemoteOperationResp(int reqType, RemoteOperationException error)
  {
    super(reqType);
    m_error = error;
  }

  public RemoteOperationResp(RemoteOperationResult result)
  {
    this();
    m_result = result;
  }

  public RemoteOperationResp(RemoteOperationException error)
  {
    this();
    m_error = error;
  }

  public RemoteOperationResult getResult()
  {
    return m_result;
  }

  public RemoteOperationException getRemoteOperationException()
  {
    return m_error;
  }

  public Map childTypes()
  {
    return Request.typeMap(new String[] {
      RemoteOperationResult.TAGNAME, Request.COMM + "RemoteOperationResult",
      RemoteOperationException.TAGNAME, Request.COMM + "RemoteOperationException" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof RemoteOperationResult)
      m_result = (RemoteOperationResult)child;
    else if (child instanceof RemoteOperationException)
      m_error = (RemoteOperationException)child;
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    // The result is printed before the error.
    printElement(pw, new XmlPrintable[] { m_result, m_error });
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
