/*
 * Stand-in for Oracle Service Bus's ALSBImportOperation: what an import plan
 * does to one resource.
 */
package com.bea.wli.sb.management.importexport;

import java.io.Serializable;

import com.bea.wli.config.Ref;

public class ALSBImportOperation implements Serializable
{
  public enum Operation { Create, Update, Delete }

  private final Operation operation;
  private final Ref ref;

  public ALSBImportOperation(Operation operation, Ref ref)
  {
    this.operation = operation;
    this.ref = ref;
  }

  public Operation getOperation()
  {
    return operation;
  }

  public Ref getRef()
  {
    return ref;
  }
}
