/*
 * Stand-in for IBM WebSphere's com.ibm.websphere.management.configservice.ConfigServiceProxy:
 * a ConfigService that forwards each call to the process's ConfigService MBean
 * through an AdminClient (the stand-in cell's MBean answers from the description).
 */
package com.ibm.websphere.management.configservice;

import java.util.Set;

import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.QueryExp;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

public class ConfigServiceProxy implements ConfigService
{
  private final AdminClient client;
  private final ObjectName service;

  public ConfigServiceProxy(AdminClient client) throws ConnectorException
  {
    this.client = client;
    Set names = client.queryNames(ConfigServiceHelper.name("WebSphere:type=ConfigService,*"), null);
    if (names.isEmpty())
      throw new ConnectorException("The ConfigService MBean is not available", null);
    service = (ObjectName) names.iterator().next();
  }

  private Object call(String op, Object... params) throws ConfigServiceException, ConnectorException
  {
    try
    {
      return client.invoke(service, op, params, null);
    }
    catch (MBeanException e)
    {
      if (e.getTargetException() instanceof ConfigServiceException)
        throw (ConfigServiceException) e.getTargetException();
      throw new ConfigServiceException(op + " failed", e.getTargetException());
    }
    catch (ConnectorException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new ConnectorException(op + " failed", e);
    }
  }

  public ObjectName[] resolve(Session session, String containmentPath)
    throws ConfigServiceException, ConnectorException
  {
    return (ObjectName[]) call("resolve", session, containmentPath);
  }

  public ObjectName[] queryConfigObjects(Session session, ObjectName scope, ObjectName pattern, QueryExp query)
    throws ConfigServiceException, ConnectorException
  {
    return (ObjectName[]) call("queryConfigObjects", session, scope, pattern, query);
  }

  public Object getAttribute(Session session, ObjectName configObject, String attrName)
    throws ConfigServiceException, ConnectorException
  {
    return call("getAttribute", session, configObject, attrName);
  }

  public void discard(Session session) throws ConfigServiceException, ConnectorException
  {
    call("discard", session);
  }
}
