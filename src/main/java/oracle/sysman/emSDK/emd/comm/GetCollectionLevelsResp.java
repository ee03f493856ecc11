/*
 * Holds either a target type's CollectionLevel objects or a NoSuchTargetException. Each comes from
 * a constructor or from child elements during parsing. On output the levels are written first and
 * the error, if any, after them, all as children of one element.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.emd.dtd.CollectionLevel;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

/**
 * The collection levels of a target type (CollectionLevel elements), or the
 * NoSuchTargetException when the agent does not know the type.
 */
public class GetCollectionLevelsResp extends Response
{
  public static final String TAGNAME = "GetCollectionLevelsResp";

  /**
   * Starts empty rather than null, so getLevels returns an empty vector when only an error was set
   * or nothing was parsed.
   */
  private Vector m_levels = new Vector();
  private NoSuchTargetException m_error = null;

  public GetCollectionLevelsResp()
  {
    super(Request.GET_COLLECTION_LEVELS);
  }

  /** @param levels CollectionLevel objects */
  public GetCollectionLevelsResp(Vector levels)
  {
    this();
    // A null argument keeps the empty vector; a non-null one is kept by reference.
    if (levels != null)
      m_levels = levels;
  }

  /**
   * Leaves the levels empty, so the response carries only the error.
   */
  public GetCollectionLevelsResp(NoSuchTargetException error)
  {
    this();
    m_error = error;
  }

  /** @return the CollectionLevel objects, never null */
  public Vector getLevels()
  {
    return m_levels;
  }

  public NoSuchTargetException getError()
  {
    return m_error;
  }

  public Map childTypes()
  {
    return Request.typeMap(new String[] {
      "CollectionLevel", Request.DTD + "CollectionLevel",
      NoSuchTargetException.TAGNAME, Request.COMM + "NoSuchTargetException" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    // Levels are appended in document order; a later NoSuchTargetException replaces an earlier
    // one.
    if (child instanceof CollectionLevel)
      m_levels.addElement(child);
    else if (child instanceof NoSuchTargetException)
      m_error = (NoSuchTargetException)child;
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    // The copy lets the error be added for printing without putting it into m_levels. For example,
    // two levels and an error give three children here, while getLevels still returns two.
    Vector children = new Vector(m_levels);
    if (m_error != null)
      children.addElement(m_error);
    printElement(pw, children);
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
