/*
 * Base for requests whose element holds a list of TargetInstance children. Subclasses supply only
 * the request type and getTagName. Parsing appends each TargetInstance child to m_targets, and
 * writeReqXml prints the list between a start tag and an end tag, both named by getTagName.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

/**
 * A request whose element holds a list of targets (TargetInstance).
 */
abstract class TargetListReq extends Request
{
  /**
   * Protected, so subclasses reach the list directly.
   */
  protected Vector m_targets = new Vector();

  protected TargetListReq(int reqType)
  {
    super(reqType);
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
    pw.beginTag(getTagName());
    pw.printXml(m_targets);
    pw.endTag(getTagName());
  }
}
