package oracle.sysman.emSDK.emd.dtd;

import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A CategoryProp of a ValidIf: a category property NAME and the values it
 * may take, CHOICES="v1;v2" (';'-separated, as CATEGORY_PROPERTIES).
 */
public class CategoryProp extends ElementBase
{
  static final String TAGNAME = "CategoryProp";

  private Vector m_values = new Vector();

  public void init(Attributes atts) throws SAXException
  {
    super.init(atts);
    requireAttr("NAME");
    String choices = getAttr("CHOICES");
    if (choices != null)
    {
      StringTokenizer stok = new StringTokenizer(choices, ";");
      while (stok.hasMoreTokens())
        m_values.addElement(stok.nextToken().trim());
    }
  }

  public String getName()
  {
    return getAttr("NAME");
  }

  /** The allowed values, as Strings. */
  public Vector getPropValues()
  {
    return m_values;
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
