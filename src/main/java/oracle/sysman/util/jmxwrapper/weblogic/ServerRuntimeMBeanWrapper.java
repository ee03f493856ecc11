/*
 * Reads a WebLogic 8 server runtime object by reflective no-argument calls through
 * MBeanWrapper.call, casting each result to the type its getter returns.
 */
package oracle.sysman.util.jmxwrapper.weblogic;

/** A WebLogic 8 ServerRuntimeMBean. */
public class ServerRuntimeMBeanWrapper extends MBeanWrapper
{
  public ServerRuntimeMBeanWrapper(ClassLoader loader, Object server)
  {
    super(loader, server);
  }

  public String getName() throws Exception
  {
    return (String) call("getName");
  }

  public String getState() throws Exception
  {
    return (String) call("getState");
  }

  public String getListenAddress() throws Exception
  {
    return (String) call("getListenAddress");
  }

  public boolean isAdminServer() throws Exception
  {
    // The reflective call returns the primitive result boxed as a Boolean, which is unboxed here;
    // the other is* getters do the same.
    return ((Boolean) call("isAdminServer")).booleanValue();
  }

  public boolean isAdministrationPortEnabled() throws Exception
  {
    return ((Boolean) call("isAdministrationPortEnabled")).booleanValue();
  }

  public boolean isListenPortEnabled() throws Exception
  {
    return ((Boolean) call("isListenPortEnabled")).booleanValue();
  }

  public int getAdministrationPort() throws Exception
  {
    // An int result comes back boxed as an Integer, hence the cast and intValue(); the other port
    // getters do the same.
    return ((Integer) call("getAdministrationPort")).intValue();
  }

  public int getListenPort() throws Exception
  {
    return ((Integer) call("getListenPort")).intValue();
  }

  public int getSSLListenPort() throws Exception
  {
    return ((Integer) call("getSSLListenPort")).intValue();
  }
}
