/*
 * Stand-in for a WebLogic Server domain as its admin server shows it: the
 * MBeans of a description, in an in-process MBean server (the domain runtime
 * MBean server, entered through DomainRuntimeService) and, for WebLogic 8
 * clients, as the MBeanHome bound at weblogic.management.adminhome.
 * More MBeans for a description are registered in the constructor with add():
 * with osb.repository, the service bus (com.bea.wli.sb.management.configuration);
 * with em.omsUrl, Enterprise Manager's integration MBean (EMIntegration).
 */
package weblogic.standin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import com.bea.wli.sb.management.configuration.SessionManagement;

import weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean;

/**
 * Builds an in-process model of a domain from a description: the domain and DomainRuntimeService
 * MBeans, then Server and ServerLifeCycleRuntime MBeans for each listed server, a ServerRuntime
 * only for a server whose state isn't SHUTDOWN, and Cluster MBeans plus one ClusterRuntime per
 * running member. The MBeans are kept in an insertion-ordered map. getMBeanServer creates the
 * MBean server on first use and registers every MBean added so far, and later add and remove calls
 * also change that server. findService and getMBeansByType search the map by the Name and Type
 * keys.
 */
public class WLDomain implements DomainRuntimeServiceMBean
{
  private final Map<ObjectName, Object> mbeans = new LinkedHashMap<>();
  private final ObjectName domainName;
  private MBeanServer server;

  public WLDomain(Description d) throws JMException
  {
    String dom = d.get("domain.name", "mydomain");
    String admin = d.get("domain.adminServerName", "AdminServer");
    domainName = name(dom, "Domain", null);
    WLObject domain = new WLObject(d, dom)
      .set("RootDirectory", d.get("domain.rootDirectory", ""))
      .set("ConfigurationVersion", d.get("domain.configurationVersion", ""))
      .set("AdminServerName", admin);
    add(domainName, domain);
    add(new ObjectName(OBJECT_NAME), new StandardMBean(this, DomainRuntimeServiceMBean.class));

    List<String> running = new ArrayList<>();
    for (String s : d.list("servers"))
    {
      String p = "server." + s + ".";
      String state = d.get(p + "state", "RUNNING");
      add(name(s, "Server", null), new WLObject(d, s));
      add(name(s, "ServerLifeCycleRuntime", null), new WLObject(d, s).set("State", state));
      if ("SHUTDOWN".equals(state))
        continue;
      running.add(s);
      add(name(s, "ServerRuntime", s), new WLObject(d, s)
        .set("AdminServer", s.equals(admin))
        .set("State", state)
        .set("ListenAddress", d.get(p + "listenAddress", "localhost"))
        .set("ListenPort", Integer.valueOf(d.get(p + "listenPort", "7001")))
        .set("ListenPortEnabled", Boolean.valueOf(d.get(p + "listenPortEnabled", "true")))
        .set("SSLListenPort", Integer.valueOf(d.get(p + "sslListenPort", "7002")))
        .set("AdministrationPort", Integer.valueOf(d.get(p + "administrationPort", "9002")))
        .set("AdministrationPortEnabled", Boolean.valueOf(d.get(p + "administrationPortEnabled", "false"))));
    }

    List<ObjectName> clusters = new ArrayList<>();
    for (String c : d.list("clusters"))
    {
      List<ObjectName> members = new ArrayList<>();
      List<String> alive = new ArrayList<>();
      for (String s : d.list("cluster." + c + ".servers"))
      {
        members.add(name(s, "Server", null));
        if (running.contains(s))
          alive.add(s);
      }
      clusters.add(name(c, "Cluster", null));
      add(name(c, "Cluster", null), new WLObject(d, c).set("Servers", members.toArray(new ObjectName[0])));
      for (String s : alive)
        add(name(c, "ClusterRuntime", s), new WLObject(d, c).set("ServerNames", alive.toArray(new String[0])));
    }
    domain.set("Clusters", clusters.toArray(new ObjectName[0]));

    String osb = d.get("osb.repository", null);
    if (osb != null)
    {
      add(name("XBus Kernel", "ApplicationRuntime", admin), new WLObject(d, "XBus Kernel"));
      SessionManagement.install(this, new File(osb).isAbsolute() ? new File(osb) : new File(Description.dir(), osb));
    }
    if (d.get("em.omsUrl", null) != null)
      add(new ObjectName(EMIntegration.OBJECT_NAME), new StandardMBean(new EMIntegration(d), EMIntegrationMBean.class));
  }

  private static ObjectName name(String name, String type, String location) throws JMException
  {
    return new ObjectName("com.bea:Name=" + name + ",Type=" + type
                          + (location == null ? "" : ",Location=" + location));
  }

  /** Adds an MBean: a DynamicMBean or a StandardMBean. */
  public synchronized void add(ObjectName name, Object mbean) throws JMException
  {
    mbeans.put(name, mbean);
    if (server != null)
      server.registerMBean(mbean, name);
  }

  public synchronized void remove(ObjectName name) throws JMException
  {
    mbeans.remove(name);
    if (server != null)
      server.unregisterMBean(name);
  }

  /** The domain runtime MBean server, made on first use. */
  public synchronized MBeanServer getMBeanServer() throws JMException
  {
    if (server == null)
    {
      server = MBeanServerFactory.newMBeanServer();
      for (Map.Entry<ObjectName, Object> e : mbeans.entrySet())
        server.registerMBean(e.getValue(), e.getKey());
    }
    return server;
  }

  // DomainRuntimeService

  public ObjectName getDomainConfiguration()
  {
    return domainName;
  }

  public Object findService(String name, String type, String location)
  {
    for (ObjectName on : mbeans.keySet())
      if (name.equals(on.getKeyProperty("Name")) && type.equals(on.getKeyProperty("Type")))
        return on;
    return null;
  }

  // WebLogic 8 MBeanHome

  public Set<Object> getMBeansByType(String type)
  {
    Set<Object> s = new HashSet<>();
    for (Map.Entry<ObjectName, Object> e : mbeans.entrySet())
      if (type.equals(e.getKey().getKeyProperty("Type")))
        s.add(e.getValue());
    return s;
  }

  public Object getActiveDomain()
  {
    return mbeans.get(domainName);
  }
}
