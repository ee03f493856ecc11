package oracle.sysman.emSDK.emd.dtd;

/**
 * A ColumnMapper of a CustomTableMapper: its attributes are kept as parsed.
 */
public class ColumnMapper extends ElementBase
{
  static final String TAGNAME = "ColumnMapper";

  public String getTagName()
  {
    return TAGNAME;
  }
}
