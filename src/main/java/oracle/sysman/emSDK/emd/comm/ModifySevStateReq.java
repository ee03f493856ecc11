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
public class ModifySevStateReq extends Request
{
  public static final String TAGNAME = "ModifySevStateReq";
  private static final String ATTR_TARGET_TYPE = "TARGET_TYPE";
  private static final String ATTR_TARGET_NAME = "TARGET_NAME";
  private static final String ATTR_ACTION = "ACTION";

  private String m_targetType = null;
  private String m_targetName = null;
  private int m_action = 0;
  private List m_states = new ArrayList();

  public ModifySevStateReq()
  {
    super(MODIFY_SEV_STATE);
  }

  /** @param states CondState objects */
  public ModifySevStateReq(String targetType, String targetName, int action, List states)
  {
    this();
    m_targetType = targetType;
    m_targetName = targetName;
    m_action = action;
    if (states != null)
      m_states = states;
  }

  public String getTargetType() { return m_targetType; }

  public String getTargetName() { return m_targetName; }

  public int getAction() { return m_action; }

  public List getStates() { return m_states; }

  public void init(Attributes atts) throws SAXException
  {
    m_targetType = atts.getValue(ATTR_TARGET_TYPE);
    m_targetName = atts.getValue(ATTR_TARGET_NAME);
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
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_TARGET_TYPE, m_targetType);
    pw.printAttr(ATTR_TARGET_NAME, m_targetName);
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
