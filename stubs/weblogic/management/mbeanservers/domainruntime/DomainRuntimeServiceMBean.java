/*
 * Stand-in for WebLogic's DomainRuntimeServiceMBean: the entry MBean of the
 * domain runtime MBean server. weblogic.standin.WLDomain implements it.
 */
package weblogic.management.mbeanservers.domainruntime;

import javax.management.ObjectName;

public interface DomainRuntimeServiceMBean
{
  String MBEANSERVER_JNDI_NAME = "weblogic.management.mbeanservers.domainruntime";
  String OBJECT_NAME = "com.bea:Name=DomainRuntimeService,Type=weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean";

  /** The domain's configuration MBean (attribute DomainConfiguration). */
  ObjectName getDomainConfiguration();

  /** The name of the MBean whose Name and Type keys match, or null. */
  Object findService(String name, String type, String location);
}
