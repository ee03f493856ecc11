/*
 * Stand-in for WebLogic's typed MBean proxies: a proxy's interface is the
 * class named by the ObjectName's Type key, and ObjectName results of methods
 * that don't declare ObjectName come back as such proxies too.
 */
package weblogic.management.jmx;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

public class MBeanServerInvocationHandler implements InvocationHandler
{
  private final MBeanServerConnection conn;
  private final InvocationHandler jmx;

  private MBeanServerInvocationHandler(MBeanServerConnection conn, ObjectName on)
  {
    this.conn = conn;
    this.jmx = new javax.management.MBeanServerInvocationHandler(conn, on);
  }

  public static Object newProxyInstance(MBeanServerConnection conn, ObjectName on)
    throws ClassNotFoundException
  {
    Class<?> type = Class.forName(on.getKeyProperty("Type"), false,
                                  MBeanServerInvocationHandler.class.getClassLoader());
    return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                                  new MBeanServerInvocationHandler(conn, on));
  }

  public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
  {
    Object r = jmx.invoke(proxy, m, args);
    if (r instanceof ObjectName && m.getReturnType() != ObjectName.class)
      return newProxyInstance(conn, (ObjectName) r);
    return r;
  }
}
