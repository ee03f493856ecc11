/*
 * Carries one TargetInstance and a START_COLLECTION flag inside a SaveTargetReq element;
 * writeReqXml nests the target's own XML in it, and parsing rebuilds it through childTypes, which
 * maps the TargetInstance tag to its class, and addSubElement.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Adds or changes a target of the agent, optionally starting its collections.
 */
public class SaveTargetReq extends Request
{
  public static final String TAGNAME = "SaveTargetReq";
  private static final String ATTR_START_COLLECTION = "START_COLLECTION";

  private TargetInstance m_target = null;
  /**
   * True by default here and in init, so a request that omits START_COLLECTION starts collections.
   */
  private boolean m_startCollection = true;

  public SaveTargetReq()
  {
    super(SAVE_TARGET);
  }

  public SaveTargetReq(TargetInstance target, boolean startCollection)
  {
    this();
    m_target = target;
    m_startCollection = startCollection;
  }

  public TargetInstance getTarget()
  {
    return m_target;
  }

  public boolean isStartCollection()
  {
    return m_startCollection;
  }

  public void init(Attributes atts) throws SAXException
  {
    m_startCollection = boolAttr(atts, ATTR_START_COLLECTION, true);
  }

  public Map childTypes()
  {
    return typeMap(new String[] { TargetInstance.TAGNAME, DTD + "TargetInstance" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // A later TargetInstance child replaces an earlier one; other children are ignored.
    if (child instanceof TargetInstance)
      m_target = (TargetInstance)child;
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_START_COLLECTION, m_startCollection);
    pw.println('>');
    pw.printXml(m_target);
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
