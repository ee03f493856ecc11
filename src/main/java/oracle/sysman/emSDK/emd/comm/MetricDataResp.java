/*
 * Holds the outcome of a single metric fetch, either a MetricResult or an AgentException the agent
 * reported. While parsing, childTypes maps child tags to classes, and each parsed child goes to
 * addSubElement. getResult then rethrows a stored error as its checked type before it returns the
 * result. writeResponseXml passes both fields to printElement as the element's children.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.SAXException;

/**
 * The value of one metric (a MetricResult), or the exception the agent met
 * getting it.
 */
public class MetricDataResp extends Response
{
  public static final String TAGNAME = "MetricDataResp";

  /** Tags of the metric results and errors; also used by the batch and stream responses. */
  static final String[] RESULT_TYPES = {
    MetricResult.TAGNAME, Request.DTD + "MetricResult",
    MetricGetException.TAGNAME, Request.COMM + "MetricGetException",
    NoSuchTargetException.TAGNAME, Request.COMM + "NoSuchTargetException",
    NoSuchMetricException.TAGNAME, Request.COMM + "NoSuchMetricException",
    OperationException.TAGNAME, Request.COMM + "OperationException" };

  /**
   * Each constructor sets only one of these two fields; getResult returns null when neither is
   * set.
   */
  private MetricResult m_result = null;
  private AgentException m_error = null;

  public MetricDataResp()
  {
    super(Request.METRIC_DATA);
  }

  public MetricDataResp(MetricResult result)
  {
    this();
    m_result = result;
  }

  /** @param error a MetricGetException, NoSuchTargetException, NoSuchMetricException or OperationException */
  public MetricDataResp(AgentException error)
  {
    this();
    m_error = error;
  }

  public MetricResult getResult()
    throws NoSuchTargetException, NoSuchMetricException, MetricGetException, OperationException
  {
    // The error checks come before the return, so a stored error wins over a result. An
    // AgentException of a type not tested here is not thrown, and the call falls through to
    // returning m_result.
    if (m_error instanceof NoSuchTargetException)
      throw (NoSuchTargetException)m_error;
    if (m_error instanceof NoSuchMetricException)
      throw (NoSuchMetricException)m_error;
    if (m_error instanceof MetricGetException)
      throw (MetricGetException)m_error;
    if (m_error instanceof OperationException)
      throw (OperationException)m_error;
    return m_result;
  }

  public Map childTypes()
  {
    return Request.typeMap(RESULT_TYPES);
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // A later child of the same kind replaces an earlier one, so only the last result or error
    // parsed is kept.
    if (child instanceof MetricResult)
      m_result = (MetricResult)child;
    else if (child instanceof AgentException)
      m_error = (AgentException)child;
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    printElement(pw, new XmlPrintable[] { m_result, (XmlPrintable)m_error });
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
