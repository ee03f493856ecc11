/*
 * Reads one WebLogic domain over JMX. setupObjects takes the domain configuration MBean and
 * snapshots the ServerRuntime and ClusterRuntime MBean names. Clusters and servers are single-pass
 * cursors: nextCluster() or nextServer() moves the current name, and each getCur* or getCurrent*
 * reader fetches one attribute of it. addOSBApplications walks the server snapshot on its own, and
 * doFinally closes the connection.
 */
package oracle.sysman.util.discover;

import java.net.URI;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.naming.Context;
import javax.naming.InitialContext;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * A WebLogic 9 or later domain: a JNDI login at the t3/t3s url (its naming
 * errors reach the caller as they are), then the domain runtime MBean server
 * over the JMX connection that WeblogicDiscovery opens.
 */
public class WeblogicGenericServer implements WeblogicServer
{
  protected String _beaHome;
  protected String _url;
  protected String _user;
  protected String _pwd;
  protected Context _ctx;

  private JMXConnector _connector;
  private MBeanServerConnection _conn;
  /**
   * Name of the domain configuration MBean; the domain-level getters and
   * getCurrentClusterServerNames read its attributes.
   */
  private ObjectName _domConf;
  /**
   * Matching MBean names are taken once in setupObjects, so servers or clusters that appear later
   * are not seen.
   */
  private Set _serverNodes;
  private Set _clusterNodes;
  /**
   * Single-pass cursors over the two sets; only setupObjects creates them, so a domain is walked
   * once.
   */
  private Iterator _serverIterator;
  private Iterator _clusterIterator;
  /**
   * Null until the first nextServer() or nextCluster() that finds an element; the getCur* readers
   * act on these.
   */
  private ObjectName _currentServer;
  private ObjectName _currentCluster;

  public WeblogicGenericServer(String url, String user, String pwd, String beahome)
    throws Exception
  {
    // The fields are set before setupObjects, because it reads the url and credentials from them
    // rather than from the parameters.
    _beaHome = beahome;
    _url = url;
    _user = user;
    _pwd = pwd;
    Hashtable env = new Hashtable();
    env.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
    env.put(Context.PROVIDER_URL, url);
    env.put(Context.SECURITY_PRINCIPAL, user);
    env.put(Context.SECURITY_CREDENTIALS, pwd);
    _ctx = new InitialContext(env);
    setupObjects(_ctx);
  }

  protected void setupObjects(Context ctx) throws Exception
  {
    URI uri = new URI(_url);
    // Host and port come from the url; a url without a port gives getPort() -1, which is sent as
    // "-1".
    _connector = WeblogicDiscovery.initConnection(uri.getHost(), "" + uri.getPort(), _user, _pwd);
    _conn = _connector.getMBeanServerConnection();
    ObjectName service = new ObjectName("com.bea:Name=DomainRuntimeService,Type=weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean");
    _domConf = (ObjectName) _conn.getAttribute(service, "DomainConfiguration");
    // queryNames returns a set that is empty when no MBean matches, so the presence checks see it
    // non-null after setup.
    _serverNodes = _conn.queryNames(new ObjectName("*:Type=ServerRuntime,*"), null);
    _clusterNodes = _conn.queryNames(new ObjectName("*:Type=ClusterRuntime,*"), null);
    _serverIterator = _serverNodes.iterator();
    _clusterIterator = _clusterNodes.iterator();
  }

  private Object attr(ObjectName on, String name) throws Exception
  {
    // Every getter reads through here, so each value is a fresh remote call and none is cached.
    return _conn.getAttribute(on, name);
  }

  public String getDomainName() throws Exception
  {
    return (String) attr(_domConf, "Name");
  }

  public String getDomainRootDirectory() throws Exception
  {
    return (String) attr(_domConf, "RootDirectory");
  }

  public String getDomainVersionConfiguration() throws Exception
  {
    return (String) attr(_domConf, "ConfigurationVersion");
  }

  public boolean clustersPresent()
  {
    return _clusterNodes != null;
  }

  public boolean clusterHasNext() throws Exception
  {
    return _clusterIterator.hasNext();
  }

  public void nextCluster() throws Exception
  {
    // With no element left, the current cluster stays as it was, so callers check clusterHasNext
    // first.
    if (_clusterIterator.hasNext())
      _currentCluster = (ObjectName) _clusterIterator.next();
  }

  public String getCurrentClusterName() throws Exception
  {
    return (String) attr(_currentCluster, "Name");
  }

  public String[] getCurrentClusterServerNames() throws Exception
  {
    // Passes the current cluster's name, the domain configuration's Clusters array and the
    // connection to the WeblogicDiscovery helper.
    return WeblogicDiscovery.getServersInCluster(getCurrentClusterName(),
      (ObjectName[]) attr(_domConf, "Clusters"), _conn);
  }

  public boolean serversPresent()
  {
    return _serverNodes != null;
  }

  public boolean serverHasNext() throws Exception
  {
    return _serverIterator.hasNext();
  }

  public void nextServer() throws Exception
  {
    if (_serverIterator.hasNext())
      _currentServer = (ObjectName) _serverIterator.next();
  }

  public String getCurServerName() throws Exception
  {
    return (String) attr(_currentServer, "Name");
  }

  public boolean isCurAdminServer() throws Exception
  {
    return ((Boolean) attr(_currentServer, "AdminServer")).booleanValue();
  }

  public boolean isCurAdministrationPortEnabled() throws Exception
  {
    return ((Boolean) attr(_currentServer, "AdministrationPortEnabled")).booleanValue();
  }

  public int getCurAdministrationPort() throws Exception
  {
    return ((Integer) attr(_currentServer, "AdministrationPort")).intValue();
  }

  public boolean isCurListenPortEnabled() throws Exception
  {
    return ((Boolean) attr(_currentServer, "ListenPortEnabled")).booleanValue();
  }

  public int getCurListenPort() throws Exception
  {
    return ((Integer) attr(_currentServer, "ListenPort")).intValue();
  }

  public int getCurSSLListenPort() throws Exception
  {
    return ((Integer) attr(_currentServer, "SSLListenPort")).intValue();
  }

  public String getCurListenAddress() throws Exception
  {
    return (String) attr(_currentServer, "ListenAddress");
  }

  public String getCurState() throws Exception
  {
    return (String) attr(_currentServer, "State");
  }

  public void addOSBApplications(XMLElement elem, XMLDocument doc, String version,
                                 String domainName, boolean withAdmin) throws Exception
  {
    if (!WeblogicDiscovery.findOSBApplication(_conn))
      return;
    // A fresh iterator over the same snapshot, so the nextServer cursor is left untouched.
    Iterator i = _serverNodes.iterator();
    while (i.hasNext())
    {
      ObjectName s = (ObjectName) i.next();
      // When withAdmin is true, the AdminServer attribute is never read; otherwise admin servers
      // are skipped.
      if (withAdmin || !((Boolean) attr(s, "AdminServer")).booleanValue())
        WeblogicDiscovery.addOSBApplication(s, elem, doc, _conn, version, domainName);
    }
  }

  public void doFinally()
  {
    try
    {
      // The connector closes before the JNDI context; if its close throws, ctx.close() is skipped
      // and the exception is only printed.
      if (_connector != null)
        _connector.close();
      _ctx.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
