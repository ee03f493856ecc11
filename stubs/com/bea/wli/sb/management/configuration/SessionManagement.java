/*
 * Stand-in for Oracle Service Bus's session management on the stand-in
 * WebLogic domain (weblogic.standin.WLDomain): a session is an
 * ALSBConfiguration MBean named ALSBConfiguration.<session>; activating it
 * writes its changes into the repository directory, discarding drops them.
 */
package com.bea.wli.sb.management.configuration;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.management.JMException;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import weblogic.standin.WLDomain;

public class SessionManagement implements SessionManagementMBean
{
  private final WLDomain domain;
  private final File repo;
  private final Map<String, ALSBConfiguration> sessions = new HashMap<>();

  private SessionManagement(WLDomain domain, File repo)
  {
    this.domain = domain;
    this.repo = repo;
  }

  /** Adds the service bus over the repository directory to the domain. */
  public static void install(WLDomain domain, File repo) throws JMException
  {
    domain.add(name(NAME, TYPE), new StandardMBean(new SessionManagement(domain, repo), SessionManagementMBean.class));
    domain.add(name(ALSBConfigurationMBean.NAME, ALSBConfigurationMBean.TYPE),
               new StandardMBean(new ALSBConfiguration(repo), ALSBConfigurationMBean.class));
  }

  private static ObjectName name(String name, String type) throws JMException
  {
    return new ObjectName("com.bea:Name=" + name + ",Type=" + type);
  }

  private static ObjectName session(String session) throws JMException
  {
    return name(ALSBConfigurationMBean.NAME + "." + session, ALSBConfigurationMBean.TYPE);
  }

  public synchronized void createSession(String session) throws JMException
  {
    if (sessions.containsKey(session))
      throw new IllegalArgumentException("Session " + session + " exists already");
    ALSBConfiguration c = new ALSBConfiguration(repo);
    domain.add(session(session), new StandardMBean(c, ALSBConfigurationMBean.class));
    sessions.put(session, c);
  }

  public synchronized void activateSession(String session, String description) throws Exception
  {
    // This stub writes every recorded change with no validation or conflict check, unlike Service
    // Bus, which fails activation of a session that holds validation errors.
    find(session).activate();
    discardSession(session);
  }

  public synchronized void discardSession(String session) throws JMException
  {
    find(session);
    domain.remove(session(session));
    sessions.remove(session);
  }

  private ALSBConfiguration find(String session)
  {
    ALSBConfiguration c = sessions.get(session);
    if (c == null)
      throw new IllegalArgumentException("No session " + session);
    return c;
  }
}
