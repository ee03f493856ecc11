/*
 * Holds one TargetInstance or the NoSuchTargetException the agent returned instead. The value is
 * set by a constructor or by a child element during parsing. getTarget throws the error when one
 * is held, and otherwise returns the target. writeResponseXml writes whichever of the two is set
 * as the element's child.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.SAXException;

/**
 * One target of the agent, or the NoSuchTargetException when it has none of
 * that type and name.
 */
public class GetTargetResp extends Response
{
  public static final String TAGNAME = "GetTargetResp";

  private TargetInstance m_target = null;
  private NoSuchTargetException m_error = null;

  public GetTargetResp()
  {
    super(Request.GET_TARGET);
  }

  public GetTargetResp(TargetInstance target)
  {
    this();
    m_target = target;
  }

  public GetTargetResp(NoSuchTargetException error)
  {
    this();
    m_error = error;
  }

  /**
   * The error is checked first, so if both were parsed the target is never returned.
   */
  public TargetInstance getTarget() throws NoSuchTargetException
  {
    if (m_error != null)
      throw m_error;
    // Can be null when neither a target nor an error was supplied.
    return m_target;
  }

  public Map childTypes()
  {
    return Request.typeMap(new String[] {
      TargetInstance.TAGNAME, Request.DTD + "TargetInstance",
      NoSuchTargetException.TAGNAME, Request.COMM + "NoSuchTargetException" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // A later child of the same type overwrites the earlier one; other children are ignored.
    if (child instanceof TargetInstance)
      m_target = (TargetInstance)child;
    else if (child instanceof NoSuchTargetException)
      m_error = (NoSuchTargetException)child;
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    // Both fields are always passed, target first, even when one of them is null.
    printElement(pw, new XmlPrintable[] { m_target, m_error });
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
