/*
 * Wraps at most one Blackout in a response. It is either set by the constructor or taken from a
 * child element during parsing, and written back as the element's single possible child.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.emd.dtd.Blackout;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.SAXException;

/**
 * The blackout asked for; none when the agent has no blackout with that GUID.
 */
public class GetBlackoutResp extends Response
{
  public static final String TAGNAME = "GetBlackoutResp";

  /**
   * Stays null when no Blackout is supplied or parsed.
   */
  private Blackout m_blackout = null;

  public GetBlackoutResp()
  {
    super(Request.GET_BLACKOUT);
  }

  public GetBlackoutResp(Blackout blackout)
  {
    this();
    m_blackout = blackout;
  }

  public Blackout getBlackout()
  {
    return m_blackout;
  }

  public Map childTypes()
  {
    // Only the Blackout tag is registered, and it resolves to the Blackout class under the DTD
    // prefix.
    return Request.typeMap(new String[] { Blackout.TAGNAME, Request.DTD + "Blackout" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // A later Blackout child overwrites an earlier one, so only the last is kept.
    if (child instanceof Blackout)
      m_blackout = (Blackout)child;
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    // The one-entry array is passed even when m_blackout is null.
    printElement(pw, new XmlPrintable[] { m_blackout });
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
