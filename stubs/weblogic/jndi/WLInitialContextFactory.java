/*
 * Stand-in for WebLogic's JNDI client factory: logs in to the stand-in domain
 * described for the t3/t3s provider url's port. Its context looks up only
 * weblogic.management.adminhome (the WebLogic 8 MBeanHome). Failures take the
 * shapes of the t3 client: a CommunicationException whose root cause is the
 * UnknownHostException or ConnectException, or an AuthenticationException
 * whose root cause is the SecurityException.
 */
package weblogic.jndi;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.management.JMException;
import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

import weblogic.standin.Description;
import weblogic.standin.WLDomain;

public class WLInitialContextFactory implements InitialContextFactory
{
  public static final String ADMIN_HOME = "weblogic.management.adminhome";

  public Context getInitialContext(Hashtable<?, ?> env) throws NamingException
  {
    String url = (String) env.get(Context.PROVIDER_URL);
    NamingException fail;
    try
    {
      WLDomain domain = new WLDomain(Description.login(url,
        (String) env.get(Context.SECURITY_PRINCIPAL), (String) env.get(Context.SECURITY_CREDENTIALS)));
      return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class },
        (proxy, m, args) ->
        {
          switch (m.getName())
          {
            case "lookup":
              if (ADMIN_HOME.equals(String.valueOf(args[0])))
                return domain;
              throw new NameNotFoundException(String.valueOf(args[0]));
            case "close":
              return null;
            case "toString":
              return "WebLogic stand-in context " + url;
            case "hashCode":
              return System.identityHashCode(proxy);
            case "equals":
              return proxy == args[0];
            default:
              throw new OperationNotSupportedException(m.getName());
          }
        });
    }
    catch (SecurityException e)
    {
      fail = new AuthenticationException(e.getMessage());
      fail.setRootCause(e);
    }
    catch (IOException e)
    {
      fail = new CommunicationException(e.toString());
      fail.setRootCause(e);
    }
    catch (JMException e)
    {
      fail = new NamingException(e.toString());
      fail.setRootCause(e);
    }
    throw fail;
  }
}
