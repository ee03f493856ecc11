package oracle.sysman.emSDK.emd.dtd;

/**
 * A Filter of a GetView step: its attributes are kept as parsed, its text
 * is the filter value.
 */
public class GetViewFilter extends ElementBase
{
  static final String TAGNAME = "Filter";

  public String getTagName()
  {
    return TAGNAME;
  }

  public void setFilterValue(String value)
  {
    setText(value);
  }
}
