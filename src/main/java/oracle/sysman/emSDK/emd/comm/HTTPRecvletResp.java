package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.SAXException;

/**
 * The answer of the agent's receiver (/emd/recv) to reported metric data or
 * an alert: the exception it met, if any.
 */
public class HTTPRecvletResp extends Response
{
  public static final String TAGNAME = "HTTPRecvletResp";

  private AgentException m_error = null;

  public HTTPRecvletResp()
  {
    super(Request.RECVLET);
  }

  /** @param error a NoSuchTargetException, NoSuchMetricException or OperationException */
  public HTTPRecvletResp(AgentException error)
  {
    this();
    m_error = error;
  }

  /** Throws the exception the receiver reported, if any. */
  public void checkException()
    throws NoSuchTargetException, NoSuchMetricException, OperationException, CommException
  {
    if (m_error instanceof NoSuchTargetException)
      throw (NoSuchTargetException)m_error;
    if (m_error instanceof NoSuchMetricException)
      throw (NoSuchMetricException)m_error;
    if (m_error instanceof OperationException)
      throw (OperationException)m_error;
  }

  public Map childTypes()
  {
    return Request.typeMap(new String[] {
      NoSuchTargetException.TAGNAME, Request.COMM + "NoSuchTargetException",
      NoSuchMetricException.TAGNAME, Request.COMM + "NoSuchMetricException",
      OperationException.TAGNAME, Request.COMM + "OperationException" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof AgentException)
      m_error = (AgentException)child;
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    printElement(pw, new XmlPrintable[] { (XmlPrintable)m_error });
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
