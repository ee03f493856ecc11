/*
 * Stand-in for a WebLogic MBean (configuration or runtime) of the stand-in
 * domain: named attributes, served to JMX clients as a DynamicMBean and to
 * WebLogic 8 clients (the MBeanHome) through the getters below. A
 * ServerLifeCycleRuntime object starts and shuts down its server by writing
 * the server's state into the description. The map of attributes is
 * standin.MapMBean's.
 */
package weblogic.standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;

import standin.MapMBean;

public class WLObject extends MapMBean
{
  private final Description desc;

  WLObject(Description desc, String name)
  {
    this.desc = desc;
    attr("Name", name);
  }

  WLObject set(String name, Object value)
  {
    attr(name, value);
    return this;
  }

  /** The attributes are read-only. */
  public void setAttribute(Attribute a) throws AttributeNotFoundException
  {
    throw new AttributeNotFoundException(a.getName() + " is read-only");
  }

  public AttributeList setAttributes(AttributeList l)
  {
    return new AttributeList();
  }

  public MBeanInfo getMBeanInfo()
  {
    List<MBeanAttributeInfo> infos = new ArrayList<>();
    for (Map.Entry<String, Object> e : attrs.entrySet())
      infos.add(new MBeanAttributeInfo(e.getKey(), e.getValue().getClass().getName(), e.getKey(),
                                       true, false, e.getValue() instanceof Boolean));
    return new MBeanInfo(getClass().getName(), "WebLogic stand-in MBean",
                         infos.toArray(new MBeanAttributeInfo[0]), null, null, null);
  }

  // WebLogic 8 getters

  public String getName()
  {
    return (String) attrs.get("Name");
  }

  public String getState()
  {
    return (String) attrs.get("State");
  }

  public String getRootDirectory()
  {
    return (String) attrs.get("RootDirectory");
  }

  public String getConfigurationVersion()
  {
    return (String) attrs.get("ConfigurationVersion");
  }

  public String getListenAddress()
  {
    return (String) attrs.get("ListenAddress");
  }

  public boolean isAdminServer()
  {
    return (Boolean) attrs.get("AdminServer");
  }

  public boolean isAdministrationPortEnabled()
  {
    return (Boolean) attrs.get("AdministrationPortEnabled");
  }

  public boolean isListenPortEnabled()
  {
    return (Boolean) attrs.get("ListenPortEnabled");
  }

  public int getAdministrationPort()
  {
    return (Integer) attrs.get("AdministrationPort");
  }

  public int getListenPort()
  {
    return (Integer) attrs.get("ListenPort");
  }

  public int getSSLListenPort()
  {
    return (Integer) attrs.get("SSLListenPort");
  }

  public String[] getServerNames()
  {
    return (String[]) attrs.get("ServerNames");
  }

  public void start() throws IOException
  {
    setState("RUNNING");
  }

  public void shutdown() throws IOException
  {
    setState("SHUTDOWN");
  }

  private void setState(String state) throws IOException
  {
    desc.set("server." + getName() + ".state", state);
    attrs.put("State", state);
  }
}
