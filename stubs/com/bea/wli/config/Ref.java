/*
 * Stand-in for Oracle Service Bus's com.bea.wli.config.Ref: names a project
 * or a resource of the service-bus configuration by its type and its full
 * name, the path "project/folder/name" (see the repository of
 * com.bea.wli.sb.management.configuration.ALSBConfiguration).
 */
package com.bea.wli.config;

import java.io.Serializable;

public class Ref implements Serializable
{
  /** The parent of a project: the domain. */
  public static final String DOMAIN = "";

  private final String typeId;
  private final String fullName;

  public Ref(String typeId, String parent, String name)
  {
    this.typeId = typeId;
    this.fullName = DOMAIN.equals(parent) ? name : parent + "/" + name;
  }

  public String getTypeId()
  {
    return typeId;
  }

  public String getFullName()
  {
    return fullName;
  }

  public String getProjectName()
  {
    int i = fullName.indexOf('/');
    return i < 0 ? fullName : fullName.substring(0, i);
  }

  public boolean equals(Object o)
  {
    return o instanceof Ref && typeId.equals(((Ref) o).typeId) && fullName.equals(((Ref) o).fullName);
  }

  public int hashCode()
  {
    return typeId.hashCode() * 31 + fullName.hashCode();
  }

  public String toString()
  {
    return typeId + " " + fullName;
  }
}
