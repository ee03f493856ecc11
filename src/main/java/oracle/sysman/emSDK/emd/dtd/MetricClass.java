/*
 * Turns a MetricClass element and its MetricCategory children into one SQL statement: writeSQL
 * emits a declaration, builds the category list from one template per category in child order,
 * then appends the class template and ends the statement.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A MetricClass (NAME, NLSID) and its MetricCategory elements, registered
 * as a category class.
 */
public class MetricClass extends ElementBase
{
  static final String TAGNAME = "MetricClass";

  public void init(Attributes atts) throws SAXException
  {
    super.init(atts);
    requireAttr("NAME");
  }

  public void addMetricCategory(MetricCategory category)
  {
    addChild(category);
  }

  public void writeSQL(SqlGenerator sql)
  {
    sql.append(SqlGenerator.DeclareMetricClassSqlString);
    sql.append("l_category_list := MGMT_CATEGORY_DEF_ARRAY();\n");
    // Each category template has its <0> and <1> placeholders replaced right after it is appended,
    // before the next template is added.
    Vector categories = getChildren(MetricCategory.class);
    for (int i = 0; i < categories.size(); i++)
    {
      MetricCategory mc = (MetricCategory) categories.elementAt(i);
      sql.append(SqlGenerator.MetricCategorySqlString);
      sql.replaceValue("<0>", MetricCategory.TAGNAME, "NAME", mc.getName());
      sql.replaceValue("<1>", MetricCategory.TAGNAME, "NLSID", mc.getNlsId());
    }
    // The class template comes after the category loop, and its own <0> and <1> are filled from
    // this element's NAME and NLSID.
    sql.append(SqlGenerator.MetricClassSqlString);
    sql.replaceValue("<0>", TAGNAME, "NAME", getAttr("NAME"));
    sql.replaceValue("<1>", TAGNAME, "NLSID", getAttr("NLSID"));
    sql.nextStatement();
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    ctmap.put("MetricCategory", "oracle.sysman.emSDK.emd.dtd.MetricCategory");
    return ctmap;
  }
}
