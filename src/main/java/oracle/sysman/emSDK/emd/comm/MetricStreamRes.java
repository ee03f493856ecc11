package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

/**
 * The streamed answer to a MetricStreamReq. The agent writes the start of the
 * element, then one MetricResult or exception an interval, then the end of the
 * element when the stream ends or is aborted. The client gets each child as
 * it is parsed (ElemParseCb); the end of this element ends the stream.
 */
public class MetricStreamRes extends Response
{
  public static final String TAGNAME = "MetricStreamRes";

  public MetricStreamRes()
  {
    super(Request.METRIC_STREAM);
  }

  public Map childTypes()
  {
    return Request.typeMap(MetricDataResp.RESULT_TYPES);
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    printElement(pw, new XmlPrintable[0]);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
