/*
 * Writes all the SQL for one credential type as a single statement, in a fixed order. It emits the
 * declarations, each reference followed by its columns, each type column, and the type itself.
 * Then come update blocks for the same references and columns, and two END lines. Column output is
 * handed to CredentialTypeColumn with this type's name, and the label, NLSID and description come
 * from an optional Display child.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A CredentialType of a target type (NAME): its Display, columns and
 * references to the credential types of other target types.
 */
public class CredentialType extends ElementBase
{
  static final String TAGNAME = "CredentialType";

  public void init(Attributes atts) throws SAXException
  {
    super.init(atts);
    requireAttr("NAME");
  }

  public void setDisplay(Display display)
  {
    addChild(display);
  }

  public void addCredentialTypeColumn(CredentialTypeColumn col)
  {
    addChild(col);
  }

  public void addCredentialTypeRef(CredentialTypeRef ref)
  {
    addChild(ref);
  }

  public void writeSQL(SqlGenerator sql, String targetType, String metaVer)
  {
    // Name, references and columns are read once because both passes walk the same lists in the
    // same order.
    String name = getAttr("NAME");
    Vector refs = getChildren(CredentialTypeRef.class);
    Vector cols = getChildren(CredentialTypeColumn.class);

    // The declarations are written out on their own before any reference or column text.
    sql.append(SqlGenerator.CredTypeDeclareSqlString);
    sql.writeAndReset();
    for (int i = 0; i < refs.size(); i++)
    {
      CredentialTypeRef ref = (CredentialTypeRef) refs.elementAt(i);
      sql.append(SqlGenerator.CredTypeRefSqlString);
      sql.replaceValue("<0>", CredentialTypeRef.TAGNAME, "TARGET_TYPE", ref.getAttr("TARGET_TYPE"));
      sql.replaceValue("<1>", CredentialTypeRef.TAGNAME, "NAME", ref.getAttr("NAME"));
      sql.replaceValue("<2>", CredentialTypeRef.TAGNAME, "CREDENTIAL_TYPE", ref.getAttr("CREDENTIAL_TYPE"));
      sql.replaceValue("<3>", CredentialTypeRef.TAGNAME, "ASSOCIATION", ref.getAttr("ASSOCIATION"));
      sql.writeAndReset();
      // Each reference's columns follow it at once and repeat the reference's TARGET_TYPE,
      // CREDENTIAL_TYPE and NAME, tying every column entry to its reference.
      Vector refCols = ref.getChildren(CredentialTypeRefColumn.class);
      for (int j = 0; j < refCols.size(); j++)
      {
        CredentialTypeRefColumn rc = (CredentialTypeRefColumn) refCols.elementAt(j);
        sql.append(SqlGenerator.CredTypeRefColumnSqlString);
        sql.replaceValue("<0>", CredentialTypeRef.TAGNAME, "TARGET_TYPE", ref.getAttr("TARGET_TYPE"));
        sql.replaceValue("<1>", CredentialTypeRef.TAGNAME, "CREDENTIAL_TYPE", ref.getAttr("CREDENTIAL_TYPE"));
        sql.replaceValue("<2>", CredentialTypeRefColumn.TAGNAME, "REF_COLUMN", rc.getAttr("REF_COLUMN"));
        sql.replaceValue("<3>", CredentialTypeRefColumn.TAGNAME, "NAME", rc.getAttr("NAME"));
        sql.replaceValue("<4>", CredentialTypeRef.TAGNAME, "NAME", ref.getAttr("NAME"));
        sql.writeAndReset();
      }
    }
    // Columns come after all references and are given this type's name.
    for (int i = 0; i < cols.size(); i++)
      ((CredentialTypeColumn) cols.elementAt(i)).writeSQL(sql, targetType, metaVer, name);

    // The Display is optional; without one, the label, NLSID and description are all passed as
    // null.
    Display display = (Display) getChild(Display.class);
    sql.append(SqlGenerator.CredentialTypeSqlString);
    sql.replaceValue("<0>", "TargetMetadata", "TYPE", targetType);
    sql.replaceValue("<1>", TAGNAME, "NAME", name);
    sql.replaceValue("<2>", "TargetMetadata", "META_VER", metaVer);
    sql.replaceValue("<3>", "Label", null, display == null ? null : display.getLabelContents());
    sql.replaceValue("<4>", "Label", "NLSID", display == null ? null : display.getLabelNLSID());
    sql.replaceValue("<5>", "Description", null, display == null ? null : display.getDescContents());
    sql.writeAndReset();

    // The update pass repeats the references in the first pass's order, now also keyed by target
    // type, metadata version and type name. For example, two references with one column each and
    // three columns give five blocks per pass: 2 references, 2 reference columns and 3 columns.
    for (int i = 0; i < refs.size(); i++)
    {
      CredentialTypeRef ref = (CredentialTypeRef) refs.elementAt(i);
      sql.append(SqlGenerator.CredTypeRefUpdateString);
      sql.replaceValue("<0>", "TargetMetadata", "TYPE", targetType);
      sql.replaceValue("<1>", "TargetMetadata", "META_VER", metaVer);
      sql.replaceValue("<2>", TAGNAME, "NAME", name);
      sql.replaceValue("<3>", CredentialTypeRef.TAGNAME, "NAME", ref.getAttr("NAME"));
      sql.replaceValue("<4>", CredentialTypeRef.TAGNAME, "CREDENTIAL_TYPE", ref.getAttr("CREDENTIAL_TYPE"));
      sql.replaceValue("<5>", CredentialTypeRef.TAGNAME, "TARGET_TYPE", ref.getAttr("TARGET_TYPE"));
      sql.replaceValue("<6>", CredentialTypeRef.TAGNAME, "ASSOCIATION", ref.getAttr("ASSOCIATION"));
      sql.writeAndReset();
      Vector refCols = ref.getChildren(CredentialTypeRefColumn.class);
      for (int j = 0; j < refCols.size(); j++)
      {
        CredentialTypeRefColumn rc = (CredentialTypeRefColumn) refCols.elementAt(j);
        sql.append(SqlGenerator.CredTypeRefColUpdateString);
        sql.replaceValue("<0>", "TargetMetadata", "TYPE", targetType);
        sql.replaceValue("<1>", "TargetMetadata", "META_VER", metaVer);
        sql.replaceValue("<2>", TAGNAME, "NAME", name);
        sql.replaceValue("<3>", CredentialTypeRefColumn.TAGNAME, "NAME", rc.getAttr("NAME"));
        sql.replaceValue("<4>", CredentialTypeRef.TAGNAME, "NAME", ref.getAttr("NAME"));
        sql.replaceValue("<5>", CredentialTypeRefColumn.TAGNAME, "REF_COLUMN", rc.getAttr("REF_COLUMN"));
        sql.replaceValue("<6>", CredentialTypeRef.TAGNAME, "TARGET_TYPE", ref.getAttr("TARGET_TYPE"));
        sql.replaceValue("<7>", CredentialTypeRef.TAGNAME, "CREDENTIAL_TYPE", ref.getAttr("CREDENTIAL_TYPE"));
        sql.writeAndReset();
      }
    }
    // Column updates come last, after every reference update.
    for (int i = 0; i < cols.size(); i++)
      ((CredentialTypeColumn) cols.elementAt(i)).writeUpdateSQL(sql, targetType, metaVer, name);
    // nextStatement is called once, after both END lines, so all the text from the declarations on
    // forms one statement.
    sql.append("END; \n");
    sql.append("END;");
    sql.nextStatement();
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    ctmap.put("Display", "oracle.sysman.emSDK.emd.dtd.Display");
    ctmap.put("CredentialTypeColumn", "oracle.sysman.emSDK.emd.dtd.CredentialTypeColumn");
    ctmap.put("CredentialTypeRef", "oracle.sysman.emSDK.emd.dtd.CredentialTypeRef");
    return ctmap;
  }
}
