/*
 * Stand-in for IBM WebSphere's com.ibm.websphere.management.configservice.ConfigServiceHelper:
 * names of configuration objects ("Websphere:type=<type>,name=<name>[,<ScopeType>=<scope>]"
 * in the stand-in cell) and attribute values of an AttributeList.
 */
package com.ibm.websphere.management.configservice;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class ConfigServiceHelper
{
  /** The pattern of the configuration objects of a type (id null), or of the one with that id. */
  public static ObjectName createObjectName(Object id, String type)
  {
    return name("Websphere:type=" + type + (id == null ? "" : ",name=" + id) + ",*");
  }

  public static Object getAttributeValue(AttributeList attrs, String name)
  {
    for (Attribute a : attrs.asList())
      if (a.getName().equals(name))
        return a.getValue();
    return null;
  }

  static ObjectName name(String s)
  {
    try
    {
      return new ObjectName(s);
    }
    catch (MalformedObjectNameException e)
    {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }
}
