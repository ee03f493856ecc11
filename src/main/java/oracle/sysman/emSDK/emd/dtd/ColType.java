/*
 * Describes one typed column. It is built either from parsed attributes or directly from a name
 * and a type id, and keeps the numeric id alongside the TYPE text.
 */
package oracle.sysman.emSDK.emd.dtd;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A column of a TypeHeader: its NAME and TYPE (one of Metric.TYPES).
 */
public class ColType extends ElementBase
{
  static final String TAGNAME = "ColType";

  /**
   * The string type is the default until a constructor or init sets a type.
   */
  private int m_typeId = Metric.TYPEID_STRING;

  public ColType()
  {
  }

  public ColType(String name, int typeId)
  {
    setAttr("NAME", name);
    // typeId must be a valid index into Metric.TYPES; TYPE is set to match so printing shows the
    // same type.
    setAttr("TYPE", Metric.TYPES[typeId]);
    m_typeId = typeId;
  }

  public void init(Attributes atts) throws SAXException
  {
    super.init(atts);
    requireAttr("NAME");
    m_typeId = Metric.getTypeId(getAttr("TYPE"));
    // TYPE text that getTypeId does not recognise fails the parse instead of keeping the string
    // default.
    if (m_typeId == Metric.TYPEID_INVALID)
      throw new SAXException("Invalid value for TYPE in " + TAGNAME);
  }

  public String getName()
  {
    return getAttr("NAME");
  }

  public int getTypeID()
  {
    return m_typeId;
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
