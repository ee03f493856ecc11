package oracle.sysman.emSDK.emd.dtd;

/**
 * A Column of a GetView or JoinTables step: its attributes are kept as parsed.
 */
public class Column extends ElementBase
{
  static final String TAGNAME = "Column";

  public String getTagName()
  {
    return TAGNAME;
  }
}
