/*
 * Stand-in for WebLogic's t3/t3s JMX client connection: it logs in to the
 * stand-in domain described for the url's port and serves that domain's MBean
 * server in-process. Failures take the shapes of the WebLogic thin client: an
 * IOException caused by a NamingException whose root cause is a CORBA system
 * exception (COMM_FAILURE minor code 201 for an unknown host, 208 for a
 * refused connection; NO_PERMISSION for a refused login).
 */
package weblogic.standin;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.management.JMException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanServer;
import javax.management.MBeanServerConnection;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXServiceURL;
import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.security.auth.Subject;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_PERMISSION;

public class Connector implements JMXConnector
{
  private final JMXServiceURL url;
  private final Map<String, Object> env = new HashMap<>();
  private MBeanServer server;

  public Connector(JMXServiceURL url, Map<String, ?> env)
  {
    this.url = url;
    if (env != null)
      this.env.putAll(env);
  }

  public void connect() throws IOException
  {
    connect(null);
  }

  public synchronized void connect(Map<String, ?> more) throws IOException
  {
    if (more != null)
      env.putAll(more);
    Description d;
    try
    {
      d = Description.login(url.getHost(), url.getPort(), "t3s".equals(url.getProtocol()),
        (String) env.get(Context.SECURITY_PRINCIPAL), (String) env.get(Context.SECURITY_CREDENTIALS));
    }
    catch (UnknownHostException e)
    {
      throw failure(new CommunicationException(e.toString()),
        new COMM_FAILURE("Unknown host: " + url.getHost(), 201, CompletionStatus.COMPLETED_NO));
    }
    catch (ConnectException e)
    {
      throw failure(new CommunicationException(e.toString()),
        new COMM_FAILURE("Connection refused", 208, CompletionStatus.COMPLETED_NO));
    }
    catch (SecurityException e)
    {
      throw failure(new AuthenticationException(e.getMessage()), new NO_PERMISSION(e.getMessage()));
    }
    try
    {
      server = new WLDomain(d).getMBeanServer();
    }
    catch (JMException e)
    {
      throw new IOException(e.toString(), e);
    }
  }

  private static IOException failure(NamingException ne, Throwable rootCause)
  {
    ne.setRootCause(rootCause);
    return new IOException(ne.toString(), ne);
  }

  public synchronized MBeanServerConnection getMBeanServerConnection() throws IOException
  {
    if (server == null)
      throw new IOException("Not connected");
    return server;
  }

  public MBeanServerConnection getMBeanServerConnection(Subject delegationSubject) throws IOException
  {
    return getMBeanServerConnection();
  }

  public synchronized void close()
  {
    server = null;
  }

  // the stand-in sends no connection notifications

  public void addConnectionNotificationListener(NotificationListener l, NotificationFilter f, Object hb)
  {
  }

  public void removeConnectionNotificationListener(NotificationListener l) throws ListenerNotFoundException
  {
    throw new ListenerNotFoundException();
  }

  public void removeConnectionNotificationListener(NotificationListener l, NotificationFilter f, Object hb)
    throws ListenerNotFoundException
  {
    throw new ListenerNotFoundException();
  }

  public String getConnectionId()
  {
    return url + " " + env.get(Context.SECURITY_PRINCIPAL);
  }
}
