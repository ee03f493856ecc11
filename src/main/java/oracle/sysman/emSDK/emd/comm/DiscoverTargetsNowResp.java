/*
 * Carries the outcome of a discovery: the targets found, the warning strings, and possibly a
 * RemoteOperationException. Parsing sorts the children by type: TargetInstance into the targets, a
 * Property named WARNING into the warnings by its value, and RemoteOperationException into the
 * error. Writing rebuilds the children in that order: targets, then each warning as a WARNING
 * property, then the error.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

/**
 * The targets discovery found (Target elements), its warnings (Property
 * elements named WARNING), or the RemoteOperationException that stopped it.
 */
public class DiscoverTargetsNowResp extends Response
{
  public static final String TAGNAME = "DiscoverTargetsNowResp";
  private static final String WARNING = "WARNING";

  private Vector m_targets = new Vector();
  private Vector m_warnings = new Vector();
  private RemoteOperationException m_error = null;

  public DiscoverTargetsNowResp()
  {
    super(Request.DISCOVER_TARGETS_NOW);
  }

  /** @param targets TargetInstance objects; @param warnings Strings */
  public DiscoverTargetsNowResp(Vector targets, Vector warnings)
  {
    this();
    if (targets != null)
      m_targets = targets;
    if (warnings != null)
      m_warnings = warnings;
  }

  public DiscoverTargetsNowResp(RemoteOperationException error)
  {
    this();
    m_error = error;
  }

  /**
   * Copies the targets into a new array of exactly their count; an empty list gives a zero-length
   * array.
   */
  public TargetInstance[] discoverTargetsNow()
  {
    TargetInstance[] targets = new TargetInstance[m_targets.size()];
    m_targets.copyInto(targets);
    return targets;
  }

  /** Adds the targets found (TargetInstance) and the warnings (String). */
  public void discoverTargetsNowWithWarnings(Vector targets, Vector warnings)
  {
    // Appends to the caller's Vectors, which must not be null, and keeps what they already hold.
    targets.addAll(m_targets);
    warnings.addAll(m_warnings);
  }

  public RemoteOperationException getRemoteOperationException()
  {
    return m_error;
  }

  public Map childTypes()
  {
    return Request.typeMap(new String[] {
      TargetInstance.TAGNAME, Request.DTD + "TargetInstance",
      "Property", Request.COMM + "NVProperty",
      RemoteOperationException.TAGNAME, Request.COMM + "RemoteOperationException" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // A Property with any other name is dropped, as is any unmapped child.
    if (child instanceof TargetInstance)
      m_targets.addElement(child);
    else if (child instanceof NVProperty && WARNING.equals(((NVProperty)child).getName()))
      m_warnings.addElement(((NVProperty)child).getValue());
    else if (child instanceof RemoteOperationException)
      m_error = (RemoteOperationException)child;
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    // Copies the targets into a new Vector, so adding warnings and the error leaves m_targets
    // unchanged. For example, 2 targets, 1 warning and no error give 3 children.
    Vector children = new Vector(m_targets);
    for (int i = 0; i < m_warnings.size(); i++)
      children.addElement(new NVProperty(WARNING, (String)m_warnings.elementAt(i)));
    if (m_error != null)
      children.addElement(m_error);
    printElement(pw, children);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
