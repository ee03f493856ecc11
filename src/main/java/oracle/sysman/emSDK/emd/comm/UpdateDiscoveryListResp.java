/*
 * Answers an UpdateDiscoveryListReq with an OperationException, kept by OperationResp, and the
 * listed DiscoveryScript entries, held here. childTypes and addSubElement extend the parent's
 * versions: script children go into m_scripts, and any other child is passed on to OperationResp.
 * writeResponseXml prints the scripts first, then the error.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

/**
 * The answer to an UpdateDiscoveryListReq: an OperationException if it
 * failed, and the discovery scripts when they were listed.
 */
public class UpdateDiscoveryListResp extends OperationResp
{
  public static final String TAGNAME = "UpdateDiscoveryListResp";

  private Vector m_scripts = new Vector();

  public UpdateDiscoveryListResp()
  {
    super(Request.UPDATE_DISCOVERY_LIST);
  }

  public UpdateDiscoveryListResp(OperationException error)
  {
    super(Request.UPDATE_DISCOVERY_LIST, error);
  }

  /** @param scripts DiscoveryScript objects */
  public UpdateDiscoveryListResp(Vector scripts)
  {
    // Goes through the no-argument constructor, so no error is set.
    this();
    if (scripts != null)
      m_scripts = scripts;
  }

  public DiscoveryScript[] getDiscoveryScripts()
  {
    DiscoveryScript[] scripts = new DiscoveryScript[m_scripts.size()];
    m_scripts.copyInto(scripts);
    return scripts;
  }

  public Map childTypes()
  {
    Map types = super.childTypes();
    types.put(DiscoveryScript.TAGNAME, Request.COMM + "DiscoveryScript");
    return types;
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof DiscoveryScript)
      m_scripts.addElement(child);
    else
      super.addSubElement(child);
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    // The scripts are copied into a new Vector so that adding the error leaves m_scripts
    // unchanged.
    Vector children = new Vector(m_scripts);
    if (getError() != null)
      children.addElement(getError());
    printElement(pw, children);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
