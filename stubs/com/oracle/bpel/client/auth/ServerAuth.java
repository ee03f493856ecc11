/*
 * Stand-in for Oracle BPEL Process Manager's client login: checks the JNDI
 * provider URL, principal and credential against the BPEL server described
 * in <bpel.standin.dir>/server.properties (README). Failures take the shapes
 * of the real client: "Couldn't connect to any host" for another URL, and a
 * lookup failure whose root cause is CORBA NO_PERMISSION for a bad login.
 */
package com.oracle.bpel.client.auth;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;

import org.omg.CORBA.NO_PERMISSION;

public class ServerAuth
{
  private final Properties server;

  public ServerAuth(Properties jndi) throws NamingException
  {
    server = load(new File(dir(), "server.properties"));
    if (!server.getProperty("providerURL", "").equals(jndi.getProperty(Context.PROVIDER_URL)))
      throw new NamingException("Couldn't connect to any host");
    String user = jndi.getProperty(Context.SECURITY_PRINCIPAL);
    if (!server.getProperty("principal", "").equals(user)
        || !server.getProperty("credential", "").equals(jndi.getProperty(Context.SECURITY_CREDENTIALS)))
      throw refused(user);
  }

  public static File dir()
  {
    return new File(System.getProperty("bpel.standin.dir", "."));
  }

  /** The file's properties; none when it is missing. */
  public static Properties load(File f) throws NamingException
  {
    Properties p = new Properties();
    if (f.isFile())
      try (InputStream in = new FileInputStream(f))
      {
        p.load(in);
      }
      catch (IOException e)
      {
        NamingException ne = new NamingException(e.toString());
        ne.setRootCause(e);
        throw ne;
      }
    return p;
  }

  public static NamingException refused(String user)
  {
    NamingException e = new NamingException("Unhandled exception in lookup");
    e.setRootCause(new NO_PERMISSION("Login failed for " + user));
    return e;
  }

  /** The server's description. */
  public String get(String key)
  {
    return server.getProperty(key, "");
  }
}
