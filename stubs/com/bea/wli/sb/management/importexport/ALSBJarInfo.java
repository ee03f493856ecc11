/*
 * Stand-in for Oracle Service Bus's ALSBJarInfo: what an uploaded
 * configuration jar holds, and the import plan made for it.
 */
package com.bea.wli.sb.management.importexport;

import java.io.Serializable;
import java.util.Map;

import com.bea.wli.config.Ref;

public class ALSBJarInfo implements Serializable
{
  private final Map<Ref, ALSBResourceInfo> resources;
  private final boolean projectLevel;
  private final ALSBImportPlan plan;

  public ALSBJarInfo(Map<Ref, ALSBResourceInfo> resources, boolean projectLevel, ALSBImportPlan plan)
  {
    this.resources = resources;
    this.projectLevel = projectLevel;
    this.plan = plan;
  }

  public Map<Ref, ALSBResourceInfo> getResourceInfos()
  {
    return resources;
  }

  public boolean isProjectLevelExport()
  {
    return projectLevel;
  }

  public ALSBImportPlan getDefaultImportPlan()
  {
    return plan;
  }
}
