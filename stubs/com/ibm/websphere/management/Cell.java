/*
 * Stand-in for a WebSphere cell (no IBM class): the MBeans that a WebSphere
 * process's SOAP connector serves, in an in-process MBeanServer built from
 * the description (see AdminClientFactory):
 *   WebSphere:name=<s>,process=<s>,type=Server,processType=..,cell=..,node=..,version=..
 *     for each running server, with stop();
 *   WebSphere:name=NodeAgent,process=nodeagent,type=NodeAgent,node=<n>,cell=..
 *     for each node of managed servers, with launchProcess(String);
 *   WebSphere:name=ClusterMgr,type=ClusterMgr,cell=.. with retrieveClusters();
 *   WebSphere:name=ConfigService,type=ConfigService,cell=.. with the
 *     configuration (cell, servers, virtual hosts, SOAP connectors) that
 *     ConfigServiceProxy reads.
 * stop and launchProcess take effect at once and save the server's
 * "running" key in the description.
 */
package com.ibm.websphere.management;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;

import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;
import com.ibm.websphere.management.wlm.ClusterData;
import com.ibm.websphere.management.wlm.ClusterMemberData;

import standin.Description;
import standin.MapMBean;

class Cell
{
  private final Description d;
  private final String cell;
  private final MBeanServer mbs = MBeanServerFactory.newMBeanServer();
  private final Map<ObjectName, Map<String, Object>> config = new LinkedHashMap<>();

  Cell(Description d) throws Exception
  {
    this.d = d;
    cell = d.get("cell", "cell");
    addConfig("Cell", cell, null);
    addConfig("VirtualHost", "admin_host", "Cell=" + cell).put("aliases",
      aliases(Integer.valueOf(d.get("adminHostPort", "9060"))));
    addConfig("VirtualHost", "default_host", "Cell=" + cell).put("aliases", new ArrayList<>());
    List<String> nodes = new ArrayList<>();
    for (String s : d.list("servers"))
    {
      addConfig("Server", s, "Cell=" + cell + ",Node=" + prop(s, "node"));
      AttributeList soap = new AttributeList();
      soap.add(new Attribute("host", d.get("server." + s + ".host", "localhost")));
      soap.add(new Attribute("port", Integer.valueOf(d.get("server." + s + ".soapPort", "8880"))));
      addConfig("SOAPConnector", "SOAPConnector", "Server=" + s).put("SOAP_CONNECTOR_ADDRESS", soap);
      if (Boolean.parseBoolean(d.get("server." + s + ".running", "true")))
        register(s);
      if (prop(s, "processType").equals("ManagedProcess") && !nodes.contains(prop(s, "node")))
        nodes.add(prop(s, "node"));
    }
    for (String n : nodes)
      mbs.registerMBean(new MapMBean().op("launchProcess", p -> launch(n, (String) p[0])),
        new ObjectName("WebSphere:name=NodeAgent,process=nodeagent,type=NodeAgent,node=" + n + ",cell=" + cell));
    mbs.registerMBean(new MapMBean().op("retrieveClusters", p -> clusters()),
      new ObjectName("WebSphere:name=ClusterMgr,type=ClusterMgr,cell=" + cell));
    // All four ConfigService operations here ignore their session argument p[0], and discard does
    // nothing because the configuration is never changed. WebSphere's ConfigService keeps a
    // workspace for each session, and its discard drops that session's unsaved changes.
    mbs.registerMBean(new MapMBean()
      .op("resolve", p -> resolve((String) p[1]))
      .op("queryConfigObjects", p -> query((ObjectName) p[1], (ObjectName) p[2], (QueryExp) p[3]))
      .op("getAttribute", p -> attributes((ObjectName) p[1]).get(p[2]))
      .op("discard", p -> null),
      new ObjectName("WebSphere:name=ConfigService,type=ConfigService,cell=" + cell));
  }

  private String prop(String server, String key)
  {
    return d.get("server." + server + "." + key, key.equals("node") ? cell + "Node" : "");
  }

  private static ArrayList<AttributeList> aliases(Integer port)
  {
    AttributeList alias = new AttributeList();
    alias.add(new Attribute("hostname", "*"));
    alias.add(new Attribute("port", port));
    ArrayList<AttributeList> l = new ArrayList<>();
    l.add(alias);
    return l;
  }

  private Map<String, Object> addConfig(String type, String name, String scope) throws Exception
  {
    Map<String, Object> attrs = new LinkedHashMap<>();
    attrs.put("name", name);
    config.put(new ObjectName("Websphere:type=" + type + ",name=" + name + (scope == null ? "" : "," + scope)), attrs);
    return attrs;
  }

  private void register(String s) throws Exception
  {
    mbs.registerMBean(new MapMBean().op("stop", p -> stop(s)),
      new ObjectName("WebSphere:name=" + s + ",process=" + s + ",type=Server,processType=" + prop(s, "processType")
        + ",cell=" + cell + ",node=" + prop(s, "node") + ",version=" + d.get("version", "")));
  }

  private Object stop(String s) throws Exception
  {
    for (ObjectName n : mbs.queryNames(new ObjectName("WebSphere:type=Server,process=" + s + ",*"), null))
      mbs.unregisterMBean(n);
    d.set("server." + s + ".running", "false");
    return null;
  }

  /** Starts a stopped server of this node; false for a running one or one of another node. */
  private Boolean launch(String node, String s) throws Exception
  {
    if (!d.list("servers").contains(s) || !prop(s, "node").equals(node)
        || !mbs.queryNames(new ObjectName("WebSphere:type=Server,process=" + s + ",*"), null).isEmpty())
      return Boolean.FALSE;
    register(s);
    d.set("server." + s + ".running", "true");
    return Boolean.TRUE;
  }

  private ClusterData[] clusters()
  {
    List<ClusterData> l = new ArrayList<>();
    for (String c : d.list("clusters"))
    {
      ClusterData cd = new ClusterData();
      cd.clusterName = c;
      List<String> members = d.list("cluster." + c + ".members");
      cd.clusterMembers = new ClusterMemberData[members.size()];
      for (int i = 0; i < members.size(); i++)
      {
        cd.clusterMembers[i] = new ClusterMemberData();
        cd.clusterMembers[i].memberName = members.get(i);
      }
      l.add(cd);
    }
    return l.toArray(new ClusterData[0]);
  }

  /** "Type=name", or "Cell=c:Node=n:Type=name", to the configuration objects of that type and name within those parents. */
  private ObjectName[] resolve(String containment) throws Exception
  {
    String last = containment.substring(containment.lastIndexOf(':') + 1);
    int eq = last.indexOf('=');
    if (eq < 0)
      throw new ConfigServiceException("Invalid containment path: " + containment, null);
    String parents = containment.substring(0, containment.length() - last.length()).replace(':', ',');
    return query(null, new ObjectName("Websphere:type=" + last.substring(0, eq)
      + ",name=" + last.substring(eq + 1) + "," + parents + "*"), null);
  }

  /** The configuration objects matching the pattern, within the scope object when one is given. */
  private ObjectName[] query(ObjectName scope, ObjectName pattern, QueryExp q)
  {
    List<ObjectName> l = new ArrayList<>();
    // Scope matching here is shallow, unlike WebSphere's, which returns everything contained under
    // the scope at any depth. An object is kept only when it carries a key named after the scope's
    // type whose value is the scope's name. With a scope Websphere:type=Server,name=s1, the
    // SOAPConnector keyed Server=s1 is found. With a Cell scope, that SOAPConnector is not found,
    // since it has no Cell key.
    for (ObjectName n : config.keySet())
      if (pattern.apply(n) && (scope == null
          || scope.getKeyProperty("name").equals(n.getKeyProperty(scope.getKeyProperty("type")))))
        l.add(n);
    return l.toArray(new ObjectName[0]);
  }

  private Map<String, Object> attributes(ObjectName n) throws ConfigServiceException
  {
    Map<String, Object> attrs = config.get(n);
    if (attrs == null)
      throw new ConfigServiceException("No configuration object " + n, null);
    return attrs;
  }

  AdminClient client()
  {
    return new AdminClient()
    {
      public ObjectName getServerMBean() throws ConnectorException
      {
        Set<ObjectName> s = queryNames(pattern("WebSphere:type=Server,process=" + d.get("serverMBean", "") + ",*"), null);
        if (s.isEmpty())
          throw new ConnectorException("The server is not running", null);
        return s.iterator().next();
      }

      public Set queryNames(ObjectName name, QueryExp query)
      {
        return mbs.queryNames(name, query);
      }

      public Object invoke(ObjectName name, String op, Object[] params, String[] sig)
        throws InstanceNotFoundException, MBeanException, ReflectionException
      {
        return mbs.invoke(name, op, params, sig);
      }
    };
  }

  private static ObjectName pattern(String s) throws ConnectorException
  {
    try
    {
      return new ObjectName(s);
    }
    catch (Exception e)
    {
      throw new ConnectorException(e.getMessage(), e);
    }
  }
}
