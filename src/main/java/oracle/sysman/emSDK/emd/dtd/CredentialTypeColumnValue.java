package oracle.sysman.emSDK.emd.dtd;

/**
 * A value of a CredentialTypeColumn.
 */
public class CredentialTypeColumnValue extends ColumnValue
{
  static final String TAGNAME = "CredentialTypeColumnValue";

  public String getTagName()
  {
    return TAGNAME;
  }
}
