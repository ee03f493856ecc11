package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

/**
 * Asks the agent for the collection active on a target: all its items, or
 * only the named ones (Property elements named COLL_NAME).
 */
public class GetActiveCollectionReq extends TargetReq
{
  public static final String TAGNAME = "GetActiveCollectionReq";
  private static final String COLL_NAME = "COLL_NAME";

  private Vector m_collNames = new Vector();

  public GetActiveCollectionReq()
  {
    super(GET_ACTIVE_COLLECTION);
  }

  /** @param collName the collection item to get, null for all */
  public GetActiveCollectionReq(String targetType, String targetName, String collName)
  {
    super(GET_ACTIVE_COLLECTION, targetType, targetName);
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

  /** @return the names of the items asked for; empty for all */
  public Vector getCollNames() { return m_collNames; }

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
    printStart(pw);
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
