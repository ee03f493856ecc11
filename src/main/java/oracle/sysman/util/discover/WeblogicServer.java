package oracle.sysman.util.discover;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * A WebLogic domain as the discovery sees it: the domain's attributes, and
 * cursors over its clusters and its running servers. nextCluster() and
 * nextServer() move to the next element when there is one; the getCur*
 * methods read the current one.
 */
public interface WeblogicServer
{
  String getDomainName() throws Exception;
  String getDomainRootDirectory() throws Exception;
  String getDomainVersionConfiguration() throws Exception;

  boolean clustersPresent() throws Exception;
  boolean clusterHasNext() throws Exception;
  void nextCluster() throws Exception;
  String getCurrentClusterName() throws Exception;
  String[] getCurrentClusterServerNames() throws Exception;

  boolean serversPresent() throws Exception;
  boolean serverHasNext() throws Exception;
  void nextServer() throws Exception;
  String getCurServerName() throws Exception;
  boolean isCurAdminServer() throws Exception;
  boolean isCurAdministrationPortEnabled() throws Exception;
  int getCurAdministrationPort() throws Exception;
  boolean isCurListenPortEnabled() throws Exception;
  int getCurListenPort() throws Exception;
  int getCurSSLListenPort() throws Exception;
  String getCurListenAddress() throws Exception;
  String getCurState() throws Exception;

  /**
   * When the domain runs the service bus, appends to elem the bea_alsb
   * Application of each running managed server, and of the admin server
   * when withAdmin, in the servers' order (WeblogicDiscovery's helpers).
   */
  void addOSBApplications(XMLElement elem, XMLDocument doc, String version,
                          String domainName, boolean withAdmin) throws Exception;

  /** Releases the connection; called once the domain has been read. */
  void doFinally();
}
