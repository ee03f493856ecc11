package oracle.sysman.emSDK.emd.dtd;

/**
 * A value of a CredentialSetColumn.
 */
public class CredentialSetColumnValue extends ColumnValue
{
  /**
   * Element name of this value; package-private, so only dtd classes refer to it.
   */
  static final String TAGNAME = "CredentialSetColumnValue";

  public String getTagName()
  {
    return TAGNAME;
  }
}
