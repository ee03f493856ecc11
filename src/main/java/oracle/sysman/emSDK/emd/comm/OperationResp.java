package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.SAXException;

/**
 * The answer to a request that only succeeds or fails: an OperationException
 * child when it failed.
 */
public class OperationResp extends Response
{
  public static final String TAGNAME = "OperationResp";

  private OperationException m_error = null;

  /** The type comes from REQ_TYPE: OperationResp answers many kinds of request. */
  public OperationResp()
  {
    super(0);
  }

  public OperationResp(int reqType)
  {
    super(reqType);
  }

  public OperationResp(int reqType, OperationException error)
  {
    super(reqType);
    m_error = error;
  }

  /** @return the error, null when the operation succeeded */
  public OperationException getError()
  {
    return m_error;
  }

  public Map childTypes()
  {
    return Request.typeMap(new String[] {
      OperationException.TAGNAME, Request.COMM + "OperationException" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof OperationException)
      m_error = (OperationException)child;
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    printElement(pw, new XmlPrintable[] { m_error });
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
