/*
 * Stand-in for JBoss's JNDI client factory org.jnp.interfaces.NamingContextFactory.
 * No JBoss server runs here: the one whose naming service listens at
 * jnp://host:port is described by <jboss.standin.dir>/<port>.properties (keys
 * in the README). The context's "ejb/mgmt/MEJB" is the management EJB
 * (javax.management.j2ee ManagementHome/Management) over an in-process
 * MBeanServer holding the server's MBeans, built from the description.
 */
package org.jnp.interfaces;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.URI;
import java.util.Hashtable;
import java.util.Vector;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.j2ee.Management;
import javax.management.j2ee.ManagementHome;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import standin.Description;
import standin.MapMBean;

public class NamingContextFactory implements InitialContextFactory
{
  public Context getInitialContext(Hashtable<?, ?> env) throws NamingException
  {
    return context(description(env));
  }

  /** The description of the server at the provider URL jnp://host:port. */
  protected Description description(Hashtable<?, ?> env) throws NamingException
  {
    String url = String.valueOf(env.get(Context.PROVIDER_URL));
    try
    {
      URI uri = URI.create(url);
      InetAddress.getByName(uri.getHost());
      Description d = Description.open("jboss.standin.dir", String.valueOf(uri.getPort()));
      if (d == null)
        throw new ConnectException("Connection refused");
      return d;
    }
    catch (IOException e)
    {
      CommunicationException ce = new CommunicationException("Could not obtain connection to " + url);
      ce.setRootCause(e);
      throw ce;
    }
  }

  /** The naming context of the described server. */
  protected Context context(Description d) throws NamingException
  {
    try
    {
      return (Context) proxy(Context.class, new Server(d), Server.class);
    }
    catch (Exception e)
    {
      NamingException ne = new NamingException("The server's MBeans could not be set up");
      ne.setRootCause(e);
      throw ne;
    }
  }

  /** An object of the interface whose calls go to the target's methods of the same name and parameters. */
  private static Object proxy(Class<?> type, Object target, Class<?> targetType)
  {
    return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, args) ->
    {
      try
      {
        Method t = m.getDeclaringClass() == Object.class ? m : targetType.getMethod(m.getName(), m.getParameterTypes());
        return t.invoke(target, args);
      }
      catch (NoSuchMethodException e)
      {
        throw new UnsupportedOperationException(m.getName());
      }
      catch (InvocationTargetException e)
      {
        throw e.getCause();
      }
    });
  }

  /** The described server: its naming context, and the management EJB's home. */
  public static class Server
  {
    private final Description d;
    private final MBeanServer mbs = MBeanServerFactory.newMBeanServer();

    Server(Description d) throws Exception
    {
      this.d = d;
      mbs.registerMBean(new MapMBean().attr("ServerName", d.get("serverName", "default"))
        .attr("HomeDir", new File(d.get("homeDir", "."))), new ObjectName("jboss.system:type=ServerConfig"));
      mbs.registerMBean(new MapMBean().attr("Version", d.get("version", "")), new ObjectName("jboss.system:type=Server"));
      mbs.registerMBean(new MapMBean().attr("StateString", d.get("namingState", "Started")),
        new ObjectName("jboss:service=Naming"));
      String partition = d.get("partition", null);
      if (partition != null)
      {
        mbs.registerMBean(new MapMBean().attr("StateString", d.get("partitionState", "Started"))
          .attr("PartitionName", partition), new ObjectName("jboss.ha:service=HASingletonDeployer"));
        mbs.registerMBean(new MapMBean().attr("CurrentView", new Vector<>(d.list("currentView")))
          .attr("NodeName", d.get("nodeName", "")), new ObjectName("jboss:service=" + partition));
      }
    }

    public Object lookup(String name) throws NamingException
    {
      if (!name.equals("ejb/mgmt/MEJB") || !Boolean.parseBoolean(d.get("mejb", "true")))
        throw new NameNotFoundException(name + " not bound");
      return proxy(ManagementHome.class, this, Server.class);
    }

    /** ManagementHome.create(): the management EJB, whose JMX calls go to the server's MBeanServer. */
    public Management create()
    {
      return (Management) proxy(Management.class, mbs, MBeanServer.class);
    }

    public void close()
    {
    }
  }
}
