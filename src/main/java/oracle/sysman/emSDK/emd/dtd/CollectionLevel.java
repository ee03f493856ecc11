/*
 * Holds a named collection level that must have a non-empty NAME and is compared by NAME alone, so
 * levels work as set or map keys.
 */
package oracle.sysman.emSDK.emd.dtd;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A CollectionLevel (NAME) of a target collection. Levels are equal by name.
 */
public class CollectionLevel extends ElementBase
{
  static final String TAGNAME = "CollectionLevel";

  public void init(Attributes atts) throws SAXException
  {
    super.init(atts);
    requireAttr("NAME");
  }

  public String getName()
  {
    return getAttr("NAME");
  }

  public boolean equals(Object o)
  {
    // A level with no NAME equals nothing, not even itself, while hashCode gives it 0.
    return o instanceof CollectionLevel
      && getName() != null && getName().equals(((CollectionLevel) o).getName());
  }

  public int hashCode()
  {
    return getName() == null ? 0 : getName().hashCode();
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
