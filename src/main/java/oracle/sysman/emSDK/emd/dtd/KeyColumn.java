package oracle.sysman.emSDK.emd.dtd;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A KeyColumn of a Condition: the key value (element text) of the key
 * column COLUMN_NAME that the condition applies to.
 */
public class KeyColumn extends ElementBase
{
  static final String TAGNAME = "KeyColumn";
  private static final String ATTR_COLUMN_NAME = "COLUMN_NAME";

  public void init(Attributes atts) throws SAXException
  {
    super.init(atts);
    requireAttr(ATTR_COLUMN_NAME);
  }

  public void setValue(String value)
  {
    setText(value);
  }

  /** The column must be a key column of the metric. */
  void checkValid(Metric metric) throws SAXException
  {
    String column = getAttr(ATTR_COLUMN_NAME);
    int id = metric.findColumnId(column);
    if (id < 0)
      throw new SAXException(column + " is not a valid column");
    if (!metric.isKeyColumn(id))
      throw new SAXException(column + " is not a key column");
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
