/*
 * Writes one credential set column as SQL in one of two forms. writeSQL first builds a value array
 * from the CredentialSetColumnValue children, then emits the column with its type column, name and
 * label. writeUpdateSQL emits an update keyed by target type, metadata version, set name and
 * column name. Both take the label text and NLSID from an optional Display child and end with
 * writeAndReset.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A column NAME of a CredentialSet, mapped to the TYPE_COLUMN of its
 * credential type, with its Display and values.
 */
public class CredentialSetColumn extends ElementBase
{
  static final String TAGNAME = "CredentialSetColumn";

  public void init(Attributes atts) throws SAXException
  {
    super.init(atts);
    requireAttr("NAME");
  }

  public void setDisplay(Display display)
  {
    addChild(display);
  }

  public void addCredentialSetColumnValue(CredentialSetColumnValue value)
  {
    addChild(value);
  }

  /**
   * Returns the NLSID or the text of the first Display child, or null when there is no Display.
   */
  private String label(boolean nlsId)
  {
    Display display = (Display) getChild(Display.class);
    if (display == null)
      return null;
    return nlsId ? display.getLabelNLSID() : display.getLabelContents();
  }

  public void writeSQL(SqlGenerator sql, String targetType, String metaVer,
                       String setName)
  {
    // The array is set to empty first, so the values appended below start from an empty list.
    sql.append("l_set_col_val_list := MGMT_CRED_SET_COL_VAL_ARRAY();\n");
    Vector values = getChildren(CredentialSetColumnValue.class);
    // i starts at 1 so the position filled into <2> is 1-based. Three values get positions 1, 2
    // and 3, read from elements 0, 1 and 2.
    for (int i = 1; i <= values.size(); i++)
    {
      CredentialSetColumnValue value = (CredentialSetColumnValue) values.elementAt(i - 1);
      sql.append(SqlGenerator.CredSetColValSqlString);
      sql.replaceValue("<0>", CredentialSetColumnValue.TAGNAME, null, value.getValue());
      // A DEFAULT that is missing or anything other than "true" (in any case) gives false.
      sql.replaceValue("<1>", value.isDefault());
      sql.replaceValue("<2>", i);
    }
    sql.append(SqlGenerator.CredSetColumnSqlString);
    sql.replaceValue("<0>", TAGNAME, "TYPE_COLUMN", getAttr("TYPE_COLUMN"));
    sql.replaceValue("<1>", TAGNAME, "NAME", getAttr("NAME"));
    sql.replaceValue("<2>", "Label", null, label(false), " ");
    sql.replaceValue("<3>", "Label", "NLSID", label(true), " ");
    sql.writeAndReset();
  }

  public void writeUpdateSQL(SqlGenerator sql, String targetType,
                             String metaVer, String setName)
  {
    // Unlike writeSQL, this template also uses the target type, metadata version and set name to
    // find the column.
    sql.append(SqlGenerator.CredSetColumnUpdateString);
    sql.replaceValue("<0>", "TargetMetadata", "TYPE", targetType);
    sql.replaceValue("<1>", "TargetMetadata", "META_VER", metaVer);
    sql.replaceValue("<2>", CredentialSet.TAGNAME, "NAME", setName);
    sql.replaceValue("<3>", TAGNAME, "NAME", getAttr("NAME"));
    sql.replaceValue("<4>", "Label", null, label(false), " ");
    sql.replaceValue("<5>", "Label", "NLSID", label(true), " ");
    sql.replaceValue("<6>", TAGNAME, "TYPE_COLUMN", getAttr("TYPE_COLUMN"));
    sql.writeAndReset();
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    ctmap.put("Display", "oracle.sysman.emSDK.emd.dtd.Display");
    ctmap.put("CredentialSetColumnValue", "oracle.sysman.emSDK.emd.dtd.CredentialSetColumnValue");
    return ctmap;
  }
}
