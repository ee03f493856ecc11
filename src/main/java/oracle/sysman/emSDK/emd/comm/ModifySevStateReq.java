/*
 * Carries a target, an ACTION number and a list of CondState children. When parsed, init reads the
 * superclass attributes and then ACTION, and each CondState child is appended to m_states in
 * document order. writeReqXml prints the start tag through printStart, adds ACTION, prints every
 * state and then the end tag.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Changes condition states of a target. ACTION: 0 discards the states,
 * 1 ignores the occurrences of the conditions so that they can clear.
 */
public class ModifySevStateReq extends TargetReq
{
  public static final String TAGNAME = "ModifySevStateReq";
  private static final String ATTR_ACTION = "ACTION";

  private int m_action = 0;
  /**
   * Starts as an empty list so addSubElement can append without a null check. The four-argument
   * constructor keeps this list when states is null; otherwise it stores the caller's list itself,
   * which getStates returns and parsing would append to.
   */
  private List m_states = new ArrayList();

  public ModifySevStateReq()
  {
    super(MODIFY_SEV_STATE);
  }

  /** @param states CondState objects */
  public ModifySevStateReq(String targetType, String targetName, int action, List states)
  {
    super(MODIFY_SEV_STATE, targetType, targetName);
    m_action = action;
    if (states != null)
      m_states = states;
  }

  public int getAction() { return m_action; }

  public List getStates() { return m_states; }

  public void init(Attributes atts) throws SAXException
  {
    super.init(atts);
    m_action = intAttr(atts, ATTR_ACTION, 0);
  }

  public Map childTypes()
  {
    return typeMap(new String[] { CondState.TAGNAME, COMM + "CondState" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof CondState)
      m_states.add(child);
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    printStart(pw);
    pw.printAttr(ATTR_ACTION, m_action);
    pw.println('>');
    pw.printXmlList(m_states);
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
