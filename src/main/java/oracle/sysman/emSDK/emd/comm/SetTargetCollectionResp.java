package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

/**
 * The outcome of a SetTargetCollectionReq: one OperationException a
 * collection item, in order (ERRCODE 0 when the item was set), or the
 * NoSuchTargetException when the agent does not know the target.
 */
public class SetTargetCollectionResp extends Response
{
  public static final String TAGNAME = "SetTargetCollectionResp";

  private Vector m_errors = new Vector();
  private NoSuchTargetException m_noSuchTarget = null;

  public SetTargetCollectionResp()
  {
    super(Request.SET_TARGET_COLLECTION);
  }

  /** @param errors OperationException objects, one an item */
  public SetTargetCollectionResp(Vector errors)
  {
    this();
    if (errors != null)
      m_errors = errors;
  }

  public SetTargetCollectionResp(NoSuchTargetException noSuchTarget)
  {
    this();
    m_noSuchTarget = noSuchTarget;
  }

  /** @return OperationException objects, one an item */
  public Vector getOperationErrors()
  {
    return m_errors;
  }

  public NoSuchTargetException getNoSuchTargetError()
  {
    return m_noSuchTarget;
  }

  public Map childTypes()
  {
    return Request.typeMap(new String[] {
      OperationException.TAGNAME, Request.COMM + "OperationException",
      NoSuchTargetException.TAGNAME, Request.COMM + "NoSuchTargetException" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof OperationException)
      m_errors.addElement(child);
    else if (child instanceof NoSuchTargetException)
      m_noSuchTarget = (NoSuchTargetException)child;
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    Vector children = new Vector(m_errors);
    if (m_noSuchTarget != null)
      children.addElement(m_noSuchTarget);
    printElement(pw, children);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
