/*
 * Stand-in for IBM WebSphere's com.ibm.websphere.management.AdminClient: the
 * JMX client of a WebSphere process's SOAP connector. AdminClientFactory
 * hands out one over the stand-in cell (Cell), built from a description.
 */
package com.ibm.websphere.management;

import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;

import com.ibm.websphere.management.exception.ConnectorException;

public interface AdminClient
{
  String CONNECTOR_TYPE = "type";
  String CONNECTOR_HOST = "host";
  String CONNECTOR_PORT = "port";
  String USERNAME = "username";
  String PASSWORD = "password";
  String CONNECTOR_TYPE_SOAP = "SOAP";
  String CONNECTOR_SECURITY_ENABLED = "securityEnabled";

  /** The Server MBean of the process the client is connected to. */
  ObjectName getServerMBean() throws ConnectorException;

  Set queryNames(ObjectName name, QueryExp query) throws ConnectorException;

  Object invoke(ObjectName name, String operation, Object[] params, String[] signature)
    throws InstanceNotFoundException, MBeanException, ReflectionException, ConnectorException;
}
