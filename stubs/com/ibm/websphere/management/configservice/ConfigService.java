/*
 * Stand-in for IBM WebSphere's com.ibm.websphere.management.configservice.ConfigService:
 * reads a cell's configuration objects. ConfigServiceProxy implements it.
 */
package com.ibm.websphere.management.configservice;

import javax.management.ObjectName;
import javax.management.QueryExp;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

public interface ConfigService
{
  /** The configuration objects named by a containment path "Type=name". */
  ObjectName[] resolve(Session session, String containmentPath)
    throws ConfigServiceException, ConnectorException;

  /** The configuration objects under scope that match pattern. */
  ObjectName[] queryConfigObjects(Session session, ObjectName scope, ObjectName pattern, QueryExp query)
    throws ConfigServiceException, ConnectorException;

  Object getAttribute(Session session, ObjectName configObject, String attrName)
    throws ConfigServiceException, ConnectorException;

  /** Ends the session, dropping its unsaved changes. */
  void discard(Session session) throws ConfigServiceException, ConnectorException;
}
