/*
 * Reads a WebLogic 8 cluster runtime object by reflection through MBeanWrapper.call.
 */
package oracle.sysman.util.jmxwrapper.weblogic;

/** A WebLogic 8 ClusterRuntimeMBean. */
public class ClusterRuntimeMbeanWrapper extends MBeanWrapper
{
  public ClusterRuntimeMbeanWrapper(ClassLoader loader, Object cluster)
  {
    super(loader, cluster);
  }

  public Object getAttribute(String name) throws Exception
  {
    // The String.class type picks the getAttribute(String) overload.
    return call("getAttribute", new Class[] { String.class }, new Object[] { name });
  }

  public String[] getServerNames() throws Exception
  {
    return (String[]) call("getServerNames");
  }
}
