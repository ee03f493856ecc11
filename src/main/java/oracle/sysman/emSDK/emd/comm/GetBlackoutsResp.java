/*
 * Collects a target's Blackout objects, either handed to the constructor or added one per Blackout
 * child during parsing. They are written back as children in the vector's order.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.emd.dtd.Blackout;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

/**
 * The blackouts of a target, as Blackout elements.
 */
public class GetBlackoutsResp extends Response
{
  public static final String TAGNAME = "GetBlackoutsResp";

  private Vector m_blackouts = new Vector();

  public GetBlackoutsResp()
  {
    super(Request.GET_BLACKOUTS);
  }

  /** @param blackouts Blackout objects */
  public GetBlackoutsResp(Vector blackouts)
  {
    this();
    // A null argument keeps the empty vector from the field initializer.
    if (blackouts != null)
      m_blackouts = blackouts;
  }

  /** @return the Blackout objects, never null */
  public Vector getBlackouts()
  {
    return m_blackouts;
  }

  public Map childTypes()
  {
    return Request.typeMap(new String[] { Blackout.TAGNAME, Request.DTD + "Blackout" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // Each Blackout child is appended, so the vector keeps document order; other child types are
    // ignored.
    if (child instanceof Blackout)
      m_blackouts.addElement(child);
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    printElement(pw, m_blackouts);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
