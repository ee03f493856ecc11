package oracle.sysman.emSDK.emd.dtd;

/**
 * A CategoryValue of a metric, column or condition: its attributes are kept as parsed.
 */
public class CategoryValue extends ElementBase
{
  static final String TAGNAME = "CategoryValue";

  public String getTagName()
  {
    return TAGNAME;
  }
}
