/*
 * Carries one Blackout to the agent as XML. A sender builds it with the Blackout, and writeReqXml
 * wraps that blackout in a SetBlackoutReq element. A parser starts from the empty constructor,
 * asks childTypes which class to build for a Blackout child, and hands the built child to
 * addSubElement.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.emd.dtd.Blackout;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

/**
 * Adds or changes a blackout on the agent.
 */
public class SetBlackoutReq extends Request
{
  public static final String TAGNAME = "SetBlackoutReq";

  private Blackout m_blackout = null;

  public SetBlackoutReq()
  {
    super(SET_BLACKOUT);
  }

  public SetBlackoutReq(Blackout blackout)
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
    return typeMap(new String[] { Blackout.TAGNAME, DTD + "Blackout" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // Children of any other class are ignored, and a second Blackout child replaces the first.
    if (child instanceof Blackout)
      m_blackout = (Blackout)child;
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.beginTag(TAGNAME);
    pw.printXml(m_blackout);
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
