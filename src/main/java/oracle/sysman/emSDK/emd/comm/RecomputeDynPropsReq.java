package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

/**
 * Makes the agent compute the dynamic properties of targets again.
 */
public class RecomputeDynPropsReq extends Request
{
  public static final String TAGNAME = "RecomputeDynPropsReq";

  private Vector m_targets = new Vector();

  public RecomputeDynPropsReq()
  {
    super(RECOMPUTE_DYN_PROPS);
  }

  public RecomputeDynPropsReq(Vector targets)
  {
    this();
    if (targets != null)
      m_targets = targets;
  }

  /** @return the TargetInstance objects */
  public Vector getTargets()
  {
    return m_targets;
  }

  public Map childTypes()
  {
    return typeMap(new String[] { TargetInstance.TAGNAME, DTD + "TargetInstance" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof TargetInstance)
      m_targets.addElement(child);
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.beginTag(TAGNAME);
    pw.printXml(m_targets);
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
