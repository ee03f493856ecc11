/*
 * Stand-in for the BPEL 10.1.2 client login: the given password is the
 * credential of the login.
 */
package com.oracle.bpel.client.auth;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;

public class ServerAuthFactory
{
  public static ServerAuth authenticate(String password, String unused, Properties jndi) throws NamingException
  {
    Properties p = new Properties();
    p.putAll(jndi);
    p.setProperty(Context.SECURITY_CREDENTIALS, password == null ? "" : password);
    return new ServerAuth(p);
  }
}
