/*
 * Validates an association element parsed from XML and writes it out as SQL. writeSQL appends one
 * template and fills its nine placeholders. Eight come from the element's own attributes and the
 * owning target type; the last takes the cardinality. The AssocPropDef children are kept only for
 * printing back; writeSQL never reads them.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * An association a target type defines: NAME, ASSOC_TARGET_TYPE,
 * SCOPE_TARGET_TYPE, NAME_NLSID, DESCRIPTION, DESCRIPTION_NLSID, ASSOC_TYPE
 * and CARDINALITY (the name of a mgmt_assoc constant, MANY_TO_MANY when not
 * given), with its AssocPropDef elements.
 */
public class AssocTarget extends ElementBase
{
  static final String TAGNAME = "AssocTarget";

  public void init(Attributes atts) throws SAXException
  {
    // super.init must run first because requireAttr reads the attributes it stores; an empty NAME
    // or ASSOC_TARGET_TYPE fails the parse.
    super.init(atts);
    requireAttr("NAME");
    requireAttr("ASSOC_TARGET_TYPE");
  }

  public void addAssocPropDef(AssocPropDef def)
  {
    addChild(def);
  }

  public void writeSQL(SqlGenerator sql, String targetType)
  {
    // Read up front so a default can replace a missing value: "one_to_many" becomes ONE_TO_MANY,
    // and an absent attribute gives MANY_TO_MANY.
    String cardinality = getAttr("CARDINALITY");
    sql.append(SqlGenerator.AssocTargetDefSqlString);
    sql.replaceValue("<0>", TAGNAME, "NAME", getAttr("NAME"));
    sql.replaceValue("<1>", "TargetMetadata", "TYPE", targetType);
    sql.replaceValue("<2>", TAGNAME, "ASSOC_TARGET_TYPE", getAttr("ASSOC_TARGET_TYPE"));
    sql.replaceValue("<3>", TAGNAME, "SCOPE_TARGET_TYPE", getAttr("SCOPE_TARGET_TYPE"));
    sql.replaceValue("<4>", TAGNAME, "NAME_NLSID", getAttr("NAME_NLSID"));
    sql.replaceValue("<5>", TAGNAME, "DESCRIPTION", getAttr("DESCRIPTION"));
    sql.replaceValue("<6>", TAGNAME, "DESCRIPTION_NLSID", getAttr("DESCRIPTION_NLSID"));
    sql.replaceValue("<7>", TAGNAME, "ASSOC_TYPE", getAttr("ASSOC_TYPE"));
    // Filled with plain replace rather than replaceValue, so no element or attribute name is
    // passed with it.
    sql.replace("<8>", cardinality == null ? "MANY_TO_MANY" : cardinality.toUpperCase());
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  /**
   * addSubElement only adds a child whose tag is a key here; any other child is logged as a
   * warning and dropped.
   */
  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    ctmap.put("AssocPropDef", "oracle.sysman.emSDK.emd.dtd.AssocPropDef");
    return ctmap;
  }
}
