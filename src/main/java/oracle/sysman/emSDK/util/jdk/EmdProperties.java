package oracle.sysman.emSDK.util.jdk;

import java.util.Properties;

/**
 * The agent's emd.properties (name=value lines), read with the inherited
 * load, get and getProperty.
 */
public class EmdProperties extends Properties
{
  public EmdProperties()
  {
  }
}
