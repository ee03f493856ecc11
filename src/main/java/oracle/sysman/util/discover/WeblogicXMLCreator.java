package oracle.sysman.util.discover;

import java.util.HashMap;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Writes one WebLogic domain into the DiscoveredDomains document, in the
 * layout of WeblogicDiscovery: Domain(Name=domain_adminPort, HomeDir,
 * Version, Port) with Clusters, ManagedServers, Applications and the
 * AdminServer.
 */
public class WeblogicXMLCreator
{
  /**
   * Appends the domain of svr to domainsElem, unless domainsMap already holds
   * its name (the same domain reached through another port).
   * @return true when the domain has an admin server or was already reported
   */
  public static boolean createDocument(WeblogicServer svr, XMLDocument doc,
                                       XMLElement domainsElem, HashMap domainsMap)
    throws Exception
  {
    String keyStore = System.getProperty("weblogic.security.SSL.trustedCAKeyStore");
    String version = svr.getDomainVersionConfiguration();
    XMLElement domainElem = (XMLElement) doc.createElement("Domain");
    domainElem.setAttribute("HomeDir", svr.getDomainRootDirectory());
    domainElem.setAttribute("Version", version);

    boolean clustered = false;
    if (svr.clustersPresent())
    {
      XMLElement clts = (XMLElement) doc.createElement("Clusters");
      HashMap processedClusters = new HashMap();
      while (svr.clusterHasNext())
      {
        svr.nextCluster();
        clustered = true;
        String clusterName = svr.getCurrentClusterName();
        if (processedClusters.put(clusterName, clusterName) != null)
          continue;
        XMLElement cluster = (XMLElement) doc.createElement("Cluster");
        cluster.setAttribute("Name", clusterName);
        clts.appendChild(cluster);
        String[] serverNames = svr.getCurrentClusterServerNames();
        for (int i = 0; serverNames != null && i < serverNames.length; i++)
        {
          XMLElement serverElem = (XMLElement) doc.createElement("Server");
          serverElem.setAttribute("Name", serverNames[i]);
          cluster.appendChild(serverElem);
        }
      }
      domainElem.appendChild(clts);
    }

    XMLElement managedServers = (XMLElement) doc.createElement("ManagedServers");
    domainElem.appendChild(managedServers);
    XMLElement applications = (XMLElement) doc.createElement("Applications");
    domainElem.appendChild(applications);

    boolean adminFound = false;
    String adminSvrPort = null;
    while (svr.serversPresent() && svr.serverHasNext())
    {
      svr.nextServer();
      boolean isAdmin = svr.isCurAdminServer();
      XMLElement server = (XMLElement) doc.createElement(isAdmin ? "AdminServer" : "ManagedServer");
      if (isAdmin && keyStore != null)
        server.setAttribute("KeyStoreFile", keyStore);
      server.setAttribute("Name", svr.getCurServerName());

      boolean isAdminPortEnabled = svr.isCurAdministrationPortEnabled();
      String port;
      if (isAdminPortEnabled)
        port = "" + svr.getCurAdministrationPort();
      else if (svr.isCurListenPortEnabled() && keyStore == null)
        port = "" + svr.getCurListenPort();
      else
        port = "" + svr.getCurSSLListenPort();
      server.setAttribute("Port", port);
      server.setAttribute("Host", svr.getCurListenAddress() + "");
      server.setAttribute("Version", version);

      if (isAdmin)
      {
        adminFound = true;
        adminSvrPort = port;
        domainElem.setAttribute("Port", port);
        if (isAdminPortEnabled)
          server.setAttribute("AdminPort", port);
        domainElem.appendChild(server);
      }
      else
        managedServers.appendChild(server);
    }

    // the server cursor can't be rewound: the name is known only now
    String domainNameUnique = svr.getDomainName() + "_" + adminSvrPort;
    if (domainsMap.get(domainNameUnique) != null)
      return true;
    domainsMap.put(domainNameUnique, domainNameUnique);
    domainElem.setAttribute("Name", domainNameUnique);
    // as WeblogicDiscovery: the admin server's only in a domain without running clusters
    svr.addOSBApplications(applications, doc, version, domainNameUnique, !clustered);
    domainsElem.appendChild(domainElem);
    return adminFound;
  }
}
