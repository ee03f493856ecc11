/*
 * Stand-in for Oracle Service Bus's com.bea.wli.config.importexport.ImportResult:
 * the resources an import took into its session and those it failed on.
 */
package com.bea.wli.config.importexport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.bea.wli.config.Ref;
import com.bea.wli.config.resource.Diagnostics;

public class ImportResult implements Serializable
{
  private final Collection<Ref> imported = new ArrayList<>();
  private final Map<Ref, Diagnostics> failed = new LinkedHashMap<>();
  private final Map<Ref, Diagnostics> diagnostics = new LinkedHashMap<>();

  public Collection<Ref> getImported()
  {
    return imported;
  }

  public Map<Ref, Diagnostics> getFailed()
  {
    return failed;
  }

  public Map<Ref, Diagnostics> getImportDiagnostics()
  {
    return diagnostics;
  }
}
