/*
 * Stand-in for Oracle Service Bus's ALSBResourceInfo: a resource found in an
 * uploaded configuration jar.
 */
package com.bea.wli.sb.management.importexport;

import java.io.Serializable;

import com.bea.wli.config.Ref;

public class ALSBResourceInfo implements Serializable
{
  private final Ref ref;

  public ALSBResourceInfo(Ref ref)
  {
    this.ref = ref;
  }

  public Ref getRef()
  {
    return ref;
  }
}
