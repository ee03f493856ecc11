package oracle.sysman.emSDK.emd.dtd;

/**
 * A Table of a Union or JoinTables step: its attributes are kept as parsed.
 */
public class Table extends ElementBase
{
  static final String TAGNAME = "Table";

  public String getTagName()
  {
    return TAGNAME;
  }
}
