/*
 * Groups a target type's credential types and credential sets and writes their SQL. Each child is
 * handed the target type and metadata version.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The CredentialInfo of a target type: its CredentialType and CredentialSet
 * definitions.
 */
public class CredentialInfo extends ElementBase
{
  static final String TAGNAME = "CredentialInfo";

  public void addCredentialType(CredentialType type)
  {
    addChild(type);
  }

  public void addCredentialSet(CredentialSet set)
  {
    addChild(set);
  }

  public void writeSQL(SqlGenerator sql, String targetType, String metaVer)
  {
    // Children are written by class, not in parse order, so every type comes before every set even
    // when a set was parsed first.
    Vector types = getChildren(CredentialType.class);
    for (int i = 0; i < types.size(); i++)
      ((CredentialType) types.elementAt(i)).writeSQL(sql, targetType, metaVer);
    Vector sets = getChildren(CredentialSet.class);
    for (int i = 0; i < sets.size(); i++)
      ((CredentialSet) sets.elementAt(i)).writeSQL(sql, targetType, metaVer);
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  /**
   * Any other child tag is logged as a warning and dropped by addSubElement.
   */
  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    ctmap.put("CredentialType", "oracle.sysman.emSDK.emd.dtd.CredentialType");
    ctmap.put("CredentialSet", "oracle.sysman.emSDK.emd.dtd.CredentialSet");
    return ctmap;
  }
}
