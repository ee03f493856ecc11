/*
 * Sends a target collection to the agent with an ACTION code and an UPDATE_REPOS flag. Both values
 * are attributes read by init, and the TargetCollection is the child set by addSubElement.
 * writeReqXml prints the attributes on the start tag, before the collection. UPDATE_REPOS can only
 * be set through setUpdateRepos, not through a constructor.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.emd.dtd.TargetCollection;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Changes the collection of a target. ACTION: 0 sets the given items,
 * 1 saves the whole collection, 2 saves the metric thresholds.
 */
public class SetTargetCollectionReq extends Request
{
  public static final String TAGNAME = "SetTargetCollectionReq";
  private static final String ATTR_ACTION = "ACTION";
  private static final String ATTR_UPDATE_REPOS = "UPDATE_REPOS";

  private TargetCollection m_targetColl = null;
  /**
   * The ACTION code is 0 unless the constructor sets it or it is read from the element; a missing
   * ACTION attribute also gives 0, the default passed to intAttr.
   */
  private int m_action = 0;
  private boolean m_updateRepos = false;

  public SetTargetCollectionReq()
  {
    super(SET_TARGET_COLLECTION);
  }

  public SetTargetCollectionReq(TargetCollection targetColl, int action)
  {
    this();
    m_targetColl = targetColl;
    m_action = action;
  }

  public void setUpdateRepos(boolean updateRepos)
  {
    m_updateRepos = updateRepos;
  }

  public TargetCollection getTargetCollection() { return m_targetColl; }

  public void init(Attributes atts) throws SAXException
  {
    m_action = intAttr(atts, ATTR_ACTION, 0);
    m_updateRepos = boolAttr(atts, ATTR_UPDATE_REPOS, false);
  }

  public Map childTypes()
  {
    return typeMap(new String[] { TargetCollection.TAGNAME, DTD + "TargetCollection" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // Only the last TargetCollection child is kept, and children of other classes are ignored.
    if (child instanceof TargetCollection)
      m_targetColl = (TargetCollection)child;
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_ACTION, m_action);
    pw.printAttr(ATTR_UPDATE_REPOS, m_updateRepos);
    pw.println('>');
    pw.printXml(m_targetColl);
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
