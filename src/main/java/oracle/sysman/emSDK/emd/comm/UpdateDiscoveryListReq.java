/*
 * Carries a MODE code and a list of DiscoveryScript entries for the agent's discovery list. MODE
 * is an attribute read by init, and addSubElement appends each DiscoveryScript child. writeReqXml
 * prints MODE on the start tag and then the scripts. A sender may pass a ready Vector, or build
 * the list with addDiscoveryScript and set the mode with setOperationMode.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Changes or lists the discovery scripts of the agent. MODE: 0 adds the
 * scripts, 1 deletes them, 2 deletes their categories, 3 lists the scripts
 * (of the given category, or all).
 */
public class UpdateDiscoveryListReq extends Request
{
  public static final String TAGNAME = "UpdateDiscoveryListReq";
  private static final String ATTR_MODE = "MODE";

  /**
   * Never null: a null Vector given to the constructor keeps this empty one. A given Vector is
   * stored itself, so addDiscoveryScript then appends to the caller's Vector.
   */
  private Vector m_scripts = new Vector();
  private int m_mode = 0;

  public UpdateDiscoveryListReq()
  {
    super(UPDATE_DISCOVERY_LIST);
  }

  /** @param scripts DiscoveryScript objects */
  public UpdateDiscoveryListReq(Vector scripts)
  {
    this();
    if (scripts != null)
      m_scripts = scripts;
  }

  public void addDiscoveryScript(String scriptName, String category, boolean retStdErr)
  {
    m_scripts.addElement(new DiscoveryScript(scriptName, category, retStdErr));
  }

  public void setOperationMode(int mode)
  {
    m_mode = mode;
  }

  public int getOperationMode()
  {
    return m_mode;
  }

  public Vector getDiscoveryScripts()
  {
    return m_scripts;
  }

  public void init(Attributes atts) throws SAXException
  {
    m_mode = intAttr(atts, ATTR_MODE, 0);
  }

  public Map childTypes()
  {
    return typeMap(new String[] { DiscoveryScript.TAGNAME, COMM + "DiscoveryScript" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof DiscoveryScript)
      m_scripts.addElement(child);
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_MODE, m_mode);
    pw.println('>');
    pw.printXml(m_scripts);
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
