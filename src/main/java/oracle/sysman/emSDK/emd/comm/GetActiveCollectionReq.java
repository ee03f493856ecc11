package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Asks the agent for the collection active on a target: all its items, or
 * only the named ones (Property elements named COLL_NAME).
 */
public class GetActiveCollectionReq extends Request
{
  public static final String TAGNAME = "GetActiveCollectionReq";
  private static final String ATTR_TARGET_TYPE = "TARGET_TYPE";
  private static final String ATTR_TARGET_NAME = "TARGET_NAME";
  private static final String COLL_NAME = "COLL_NAME";

  private String m_targetType = null;
  private String m_targetName = null;
  private Vector m_collNames = new Vector();

  public GetActiveCollectionReq()
  {
    super(GET_ACTIVE_COLLECTION);
  }

  /** @param collName the collection item to get, null for all */
  public GetActiveCollectionReq(String targetType, String targetName, String collName)
  {
    this();
    m_targetType = targetType;
    m_targetName = targetName;
    if (collName != null)
      m_collNames.addElement(collName);
  }

  /** Gets the first numColls items of collNames. */
  public GetActiveCollectionReq(String targetType, String targetName, String[] collNames, int numColls)
  {
    this(targetType, targetName, null);
    for (int i = 0; i < numColls; i++)
      m_collNames.addElement(collNames[i]);
  }

  public String getTargetType() { return m_targetType; }

  public String getTargetName() { return m_targetName; }

  /** @return the names of the items asked for; empty for all */
  public Vector getCollNames() { return m_collNames; }

  public void init(Attributes atts) throws SAXException
  {
    m_targetType = atts.getValue(ATTR_TARGET_TYPE);
    m_targetName = atts.getValue(ATTR_TARGET_NAME);
  }

  public Map childTypes()
  {
    return typeMap(new String[] { "Property", COMM + "NVProperty" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof NVProperty && COLL_NAME.equals(((NVProperty)child).getName()))
      m_collNames.addElement(((NVProperty)child).getValue());
  }

  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_TARGET_TYPE, m_targetType);
    pw.printAttr(ATTR_TARGET_NAME, m_targetName);
    pw.println('>');
    for (int i = 0; i < m_collNames.size(); i++)
      pw.printXml(new NVProperty(COLL_NAME, (String)m_collNames.elementAt(i)));
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
