package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlCondParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;

import org.xml.sax.SAXException;

/**
 * One value of a metric result: the element text, or nested ValueRows for a
 * column of a nested table.
 */
public class MetricValue extends ElementBase implements XmlCondParseable
{
  static final String TAGNAME = "MetricValue";

  private boolean m_nested = false;

  public MetricValue()
  {
  }

  public MetricValue(String contents)
  {
    setText(contents);
  }

  public MetricValue(float value)
  {
    this(String.valueOf(value));
  }

  public MetricValue(double value)
  {
    this(String.valueOf(value));
  }

  public MetricValue(Vector nestedRows)
  {
    for (int i = 0; nestedRows != null && i < nestedRows.size(); i++)
      addChild((ValueRow) nestedRows.elementAt(i));
  }

  public String getContents()
  {
    return getText();
  }

  public void setContents(String contents)
  {
    setText(contents);
  }

  public float getFloatContent() throws NumberFormatException
  {
    return Float.parseFloat(numericText());
  }

  public double getDoubleContent() throws NumberFormatException
  {
    return Double.parseDouble(numericText());
  }

  private String numericText()
  {
    if (getText() == null || getText().length() == 0)
      throw new NumberFormatException("empty metric value");
    return getText();
  }

  /** The nested rows, or null when this is a plain value. */
  public Vector getNestedRows()
  {
    Vector rows = getChildren(ValueRow.class);
    return rows.isEmpty() ? null : rows;
  }

  /** True when this value is in a nested row. */
  public boolean isNested()
  {
    return m_nested;
  }

  public void setParentElem(XmlParseable2 parent) throws SAXException
  {
    m_nested = (parent instanceof ValueRow) && ((ValueRow) parent).isNested();
  }

  /** The text as given, unless the value holds nested rows. */
  public void characters(char[] ch, int start, int length) throws SAXException
  {
    if (length > 0 && getNestedRows() == null)
      setText(new String(ch, start, length));
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    ctmap.put("ValueRow", "oracle.sysman.emSDK.emd.dtd.ValueRow");
    return ctmap;
  }
}
