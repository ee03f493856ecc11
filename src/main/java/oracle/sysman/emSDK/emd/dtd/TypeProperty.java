/*
 * Holds one NAME/VALUE property of a target type; init requires NAME, and writeSQL fills the
 * TypePropertySqlString template's <0> and <1> with NAME and VALUE, then calls writeAndReset.
 */
package oracle.sysman.emSDK.emd.dtd;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A TypeProperty of a target type: NAME and VALUE.
 */
public class TypeProperty extends ElementBase
{
  static final String TAGNAME = "TypeProperty";

  public void init(Attributes atts) throws SAXException
  {
    super.init(atts);
    requireAttr("NAME");
  }

  public void writeSQL(SqlGenerator sql)
  {
    sql.append(SqlGenerator.TypePropertySqlString);
    sql.replaceValue("<0>", TAGNAME, "NAME", getAttr("NAME"));
    sql.replaceValue("<1>", TAGNAME, "VALUE", getAttr("VALUE"));
    sql.writeAndReset();
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
