/*
 * Stand-in for Oracle Service Bus's ALSBImportPlan: the operations of an
 * import, the jar's passphrase and the kinds of values an update keeps from
 * the resource already there. In the stand-in's resources these values are
 * the lines whose key starts with env., op., cred., sec. or acp. (README).
 * A new plan keeps all of them.
 */
package com.bea.wli.sb.management.importexport;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.bea.wli.config.Ref;

public class ALSBImportPlan implements Serializable
{
  private final Map<Ref, ALSBImportOperation> operations = new LinkedHashMap<>();
  private final Set<String> preserved = new TreeSet<>(Arrays.asList("env.", "op.", "cred.", "sec.", "acp."));
  private String passphrase;

  public Map<Ref, ALSBImportOperation> getOperations()
  {
    return operations;
  }

  public void setPassphrase(String passphrase)
  {
    this.passphrase = passphrase;
  }

  public String getPassphrase()
  {
    return passphrase;
  }

  /** The key prefixes of the values an update keeps. */
  public Set<String> getPreservedPrefixes()
  {
    return preserved;
  }

  private void preserve(String prefix, boolean keep)
  {
    if (keep)
      preserved.add(prefix);
    else
      preserved.remove(prefix);
  }

  public void setPreserveExistingEnvValues(boolean b)
  {
    preserve("env.", b);
  }

  public void setPreserveExistingOperationalValues(boolean b)
  {
    preserve("op.", b);
  }

  public void setPreserveExistingCredentials(boolean b)
  {
    preserve("cred.", b);
  }

  public void setPreserveExistingSecurityAndPolicyConfig(boolean b)
  {
    preserve("sec.", b);
  }

  public void setPreserveExistingAccessControlPolicies(boolean b)
  {
    preserve("acp.", b);
  }
}
