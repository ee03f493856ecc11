/*
 * Stand-in for JBoss's org.jboss.security.jndi.JndiLoginInitialContextFactory:
 * the naming context of the stand-in server (see NamingContextFactory),
 * given only to the principal and credentials of its description.
 */
package org.jboss.security.jndi;

import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.security.auth.login.FailedLoginException;

import org.jnp.interfaces.NamingContextFactory;

import standin.Description;

public class JndiLoginInitialContextFactory extends NamingContextFactory
{
  public Context getInitialContext(Hashtable<?, ?> env) throws NamingException
  {
    Description d = description(env);
    // Checked here, unlike JBoss, which only passes credentials on.
    if (!d.login(env.get(Context.SECURITY_PRINCIPAL), env.get(Context.SECURITY_CREDENTIALS)))
    {
      AuthenticationException e = new AuthenticationException("Login failure");
      e.setRootCause(new FailedLoginException("Password Incorrect/Password Required"));
      throw e;
    }
    return context(d);
  }
}
