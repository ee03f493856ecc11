/*
 * Carries a composite target's members as TargetInstance objects, taken from the constructor or
 * from TargetInstance children during parsing, and writes them back as children in order.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

/**
 * The members of a composite target, as Target elements.
 */
public class GetCompositeMembersResp extends Response
{
  public static final String TAGNAME = "GetCompositeMembersResp";

  /**
   * Starts empty, so getTargets returns an empty vector when no members were given or parsed.
   */
  private Vector m_targets = new Vector();

  public GetCompositeMembersResp()
  {
    super(Request.GET_COMPOSITE_MEMBERS);
  }

  /** @param targets TargetInstance objects */
  public GetCompositeMembersResp(Vector targets)
  {
    this();
    // A null argument keeps the empty vector; a non-null one is stored by reference.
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
    return Request.typeMap(new String[] { TargetInstance.TAGNAME, Request.DTD + "TargetInstance" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // Members are appended in document order; any other child type is ignored.
    if (child instanceof TargetInstance)
      m_targets.addElement(child);
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    // An empty vector writes the element with no children.
    printElement(pw, m_targets);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
