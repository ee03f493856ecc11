/*
 * Lists the target types the agent knows, each wrapped in a TargetType object. The sender's
 * constructor wraps each name string, and parsing appends each TargetType child. writeResponseXml
 * prints the list, and getTargetTypeNames unwraps the names again in the same order.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

/**
 * The target types of the agent, as TargetType elements.
 */
public class TargetTypesResp extends Response
{
  public static final String TAGNAME = "TargetTypesResp";

  private Vector m_types = new Vector();

  public TargetTypesResp()
  {
    super(Request.TARGET_TYPES);
  }

  public TargetTypesResp(String[] typeNames)
  {
    this();
    // A null array gives an empty list.
    for (int i = 0; typeNames != null && i < typeNames.length; i++)
      m_types.addElement(new TargetType(typeNames[i]));
  }

  /**
   * Builds a fresh array sized to the list, so an empty response yields a zero-length array, never
   * null.
   */
  public String[] getTargetTypeNames()
  {
    String[] names = new String[m_types.size()];
    for (int i = 0; i < names.length; i++)
      names[i] = ((TargetType)m_types.elementAt(i)).getTypeName();
    return names;
  }

  /** @return the TargetType objects */
  public Vector getTargetTypes()
  {
    return m_types;
  }

  public Map childTypes()
  {
    return Request.typeMap(new String[] { TargetType.TAGNAME, Request.COMM + "TargetType" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof TargetType)
      m_types.addElement(child);
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    printElement(pw, m_types);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
