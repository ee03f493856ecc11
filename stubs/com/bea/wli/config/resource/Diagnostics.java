/*
 * Stand-in for Oracle Service Bus's com.bea.wli.config.resource.Diagnostics:
 * what an import found wrong with a resource, printed by the importer.
 */
package com.bea.wli.config.resource;

import java.io.Serializable;

public class Diagnostics implements Serializable
{
  private final String message;

  public Diagnostics(String message)
  {
    this.message = message;
  }

  public String toString()
  {
    return message;
  }
}
