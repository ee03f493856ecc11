package oracle.sysman.emSDK.emd.dtd;

/**
 * A Where clause of a JoinTables step: its attributes are kept as parsed.
 */
public class Where extends ElementBase
{
  static final String TAGNAME = "Where";

  public String getTagName()
  {
    return TAGNAME;
  }
}
