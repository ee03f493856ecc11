package oracle.sysman.util.jmxwrapper.weblogic;

import java.util.Set;

/** The WebLogic 8 MBeanHome (JNDI weblogic.management.adminhome). */
public class MBeanHomeWrapper extends MBeanWrapper
{
  public MBeanHomeWrapper(ClassLoader loader, Object home)
  {
    super(loader, home);
  }

  /** The home's MBeans of a type, e.g. "ServerRuntime"; elements unwrapped. */
  public Set getMBeansByType(String type) throws Exception
  {
    return (Set) call("getMBeansByType", new Class[] { String.class }, new Object[] { type });
  }

  public DomainMBeanWrapper getActiveDomain() throws Exception
  {
    return new DomainMBeanWrapper(_loader, call("getActiveDomain"));
  }
}
