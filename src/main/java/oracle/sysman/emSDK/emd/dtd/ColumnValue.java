package oracle.sysman.emSDK.emd.dtd;

/**
 * Base of the values of credential columns: the value is the element text,
 * DEFAULT="TRUE" marks the default one.
 */
abstract class ColumnValue extends ElementBase
{
  public String getValue()
  {
    return getText();
  }

  public void setValue(String value)
  {
    setText(value);
  }

  public boolean isDefault()
  {
    return Boolean.valueOf(getAttr("DEFAULT")).booleanValue();
  }
}
