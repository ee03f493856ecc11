/*
 * Holds a target's CondState objects or the AgentException the agent met. It is filled by a
 * constructor or by child elements during parsing. getStates throws the stored error when it is a
 * NoSuchTargetException or an OperationException, and otherwise returns the list. On output the
 * states come first and the error last, as children of one element.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

/**
 * The condition states of a target (CondState elements), or the
 * NoSuchTargetException or OperationException the agent met.
 */
public class GetSevStateRes extends Response
{
  public static final String TAGNAME = "GetSevStateRes";

  private List m_states = new ArrayList();
  /**
   * Typed as the common AgentException so either of the two registered error elements can be held
   * here.
   */
  private AgentException m_error = null;

  public GetSevStateRes()
  {
    super(Request.GET_SEV_STATE);
  }

  /** @param states CondState objects */
  public GetSevStateRes(List states)
  {
    this();
    // A null list keeps the empty ArrayList; a non-null one is kept by reference.
    if (states != null)
      m_states = states;
  }

  /** @param error a NoSuchTargetException or an OperationException */
  public GetSevStateRes(AgentException error)
  {
    this();
    m_error = error;
  }

  /** @return the CondState objects */
  public List getStates() throws NoSuchTargetException, OperationException
  {
    // Checked before the states are returned, so a stored error of either kind wins even if states
    // were also parsed.
    if (m_error instanceof NoSuchTargetException)
      throw (NoSuchTargetException)m_error;
    if (m_error instanceof OperationException)
      throw (OperationException)m_error;
    // Reached when there is no error, or when the stored error is neither of the two checked
    // types.
    return m_states;
  }

  public Map childTypes()
  {
    return Request.typeMap(new String[] {
      CondState.TAGNAME, Request.COMM + "CondState",
      NoSuchTargetException.TAGNAME, Request.COMM + "NoSuchTargetException",
      OperationException.TAGNAME, Request.COMM + "OperationException" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // States are appended in document order. Any AgentException child is stored, and a later one
    // replaces an earlier one.
    if (child instanceof CondState)
      m_states.add(child);
    else if (child instanceof AgentException)
      m_error = (AgentException)child;
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    // Copying into a Vector keeps the error out of m_states. It also turns the List into the
    // Vector form passed to printElement here.
    Vector children = new Vector(m_states);
    if (m_error != null)
      children.addElement(m_error);
    printElement(pw, children);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
