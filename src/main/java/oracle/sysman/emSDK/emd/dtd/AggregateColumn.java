package oracle.sysman.emSDK.emd.dtd;

/**
 * An AggregateColumn of a GroupBy step: its attributes are kept as parsed.
 */
public class AggregateColumn extends ElementBase
{
  static final String TAGNAME = "AggregateColumn";

  public String getTagName()
  {
    return TAGNAME;
  }
}
