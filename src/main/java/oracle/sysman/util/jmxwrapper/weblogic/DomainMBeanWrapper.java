/*
 * Reads the name, root directory and configuration version of a WebLogic 8 domain object by
 * reflective no-argument calls, casting each result to String.
 */
package oracle.sysman.util.jmxwrapper.weblogic;

/** A WebLogic 8 DomainMBean. */
public class DomainMBeanWrapper extends MBeanWrapper
{
  public DomainMBeanWrapper(ClassLoader loader, Object domain)
  {
    super(loader, domain);
  }

  public String getName() throws Exception
  {
    return (String) call("getName");
  }

  public String getRootDirectory() throws Exception
  {
    return (String) call("getRootDirectory");
  }

  public String getConfigurationVersion() throws Exception
  {
    return (String) call("getConfigurationVersion");
  }
}
