package oracle.sysman.emSDK.emd.dtd;

/**
 * A property definition of an AssocTarget: its attributes are kept as parsed.
 */
public class AssocPropDef extends ElementBase
{
  static final String TAGNAME = "AssocPropDef";

  public String getTagName()
  {
    return TAGNAME;
  }
}
