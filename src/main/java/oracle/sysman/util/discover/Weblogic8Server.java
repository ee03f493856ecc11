/*
 * Reads a WebLogic 8 domain through its admin MBean home and offers domain, cluster and
 * server-runtime attributes through a cursor-style API. setupObjects switches the thread context
 * class loader to one over weblogic.jar from the inherited _beaHome. It then looks up the admin
 * home and captures the ServerRuntime and ClusterRuntime MBean sets with their iterators. Callers
 * advance with nextServer or nextCluster, guarded by serverHasNext or clusterHasNext, then read
 * the current element through the getter methods. doFinally restores the context loader saved in
 * setupObjects.
 */
package oracle.sysman.util.discover;

import java.io.File;
import java.net.URL;
import java.util.Iterator;
import java.util.Set;

import javax.naming.Context;

import oracle.sysman.util.jmxwrapper.weblogic.ClusterRuntimeMbeanWrapper;
import oracle.sysman.util.jmxwrapper.weblogic.DomainMBeanWrapper;
import oracle.sysman.util.jmxwrapper.weblogic.MBeanHomeWrapper;
import oracle.sysman.util.jmxwrapper.weblogic.ServerRuntimeMBeanWrapper;
import oracle.sysman.util.jmxwrapper.weblogic.WLJMXClassLoader;

public class Weblogic8Server extends WeblogicGenericServer {

	protected MBeanHomeWrapper _home;
	protected DomainMBeanWrapper _domain;
	protected Set _clusterNodes;
	protected Set _serverNodes;

	protected ServerRuntimeMBeanWrapper _currentServer;
	protected ClusterRuntimeMbeanWrapper _currentCluster;

	protected Iterator _clusterIterator;
	protected Iterator _serverIterator;
	WLJMXClassLoader _loader;
	ClassLoader _savedLoader;

	public Weblogic8Server(String url, String user, String pwd, String beahome)
			throws Exception {
		super(url, user, pwd, beahome);

	}

	/**
	 * Must run before any getter. It saves the current context loader before switching and leaves
	 * _loader installed, so the caller has to call doFinally afterwards.
	 */
	protected void setupObjects(Context ctx) throws Exception {
		Object home;
		_savedLoader = Thread.currentThread().getContextClassLoader();

		URL[] urls = { new URL("file:"+_beaHome+File.separator+"weblogic.jar") };
		_loader = new WLJMXClassLoader(urls);
		try {
			Thread.currentThread().setContextClassLoader(_loader);
			home = ctx.lookup("weblogic.management.adminhome");
			_home = new MBeanHomeWrapper(_loader, home);

			_serverNodes = _home.getMBeansByType("ServerRuntime");

			_domain = _home.getActiveDomain();
			_clusterNodes = _home.getMBeansByType("ClusterRuntime");
			_clusterIterator = _clusterNodes.iterator();
			_serverIterator = _serverNodes.iterator();
		} catch (Throwable e) {
			throw e;
		}

	}

	public String getDomainName() throws Exception {
		return _domain.getName();
	}

	public String getDomainRootDirectory() throws Exception {
		return _domain.getRootDirectory();
	}

	public String getDomainVersionConfiguration() throws Exception {
		return _domain.getConfigurationVersion();
	}

	/**
	 * These checks test only for null, so an empty set still reports true; whether any elements
	 * remain is answered by clusterHasNext and serverHasNext.
	 */
	public boolean clustersPresent() {
		return (_clusterNodes != null);
	}

	/**
	 * Does nothing once the iterator is exhausted, leaving the previous current cluster in place.
	 * It must be called at least once before the current-cluster getters, which otherwise act on a
	 * null _currentCluster.
	 */
	public void nextCluster() throws Exception {
		if (_clusterIterator.hasNext()) {
			_currentCluster = new ClusterRuntimeMbeanWrapper(_loader,
					_clusterIterator.next());
		}

	}

	public boolean clusterHasNext() throws Exception {
		return (_clusterIterator.hasNext());
	}

	public String getCurrentClusterName() throws Exception {
		return (String) _currentCluster.getAttribute("Name");
	}

	public String[] getCurrentClusterServerNames() throws Exception {
		return _currentCluster.getServerNames();
	}

	public boolean serversPresent() {
		return (_serverNodes != null);
	}

	public boolean serverHasNext() throws Exception {
		return _serverIterator.hasNext();
	}

	public String getCurServerName() throws Exception {
		return _currentServer.getName();
	}

	/**
	 * Works like nextCluster: the current server stays unchanged at the end, and no current server
	 * exists until the first call.
	 */
	public void nextServer() throws Exception {
		if (_serverIterator.hasNext()) {
			_currentServer = new ServerRuntimeMBeanWrapper(_loader,
					_serverIterator.next());
		}
	}

	public boolean isCurAdministrationPortEnabled() throws Exception {
		return _currentServer.isAdministrationPortEnabled();
	}

	public boolean isCurAdminServer() throws Exception {
		return _currentServer.isAdminServer();
	}

	public String getCurState() throws Exception {
		return _currentServer.getState();
	}

	public int getCurAdministrationPort() throws Exception {
		return _currentServer.getAdministrationPort();
	}

	public boolean isCurListenPortEnabled() throws Exception {
		return _currentServer.isListenPortEnabled();
	}

	public int getCurListenPort() throws Exception {
		return _currentServer.getListenPort();
	}

	public int getCurSSLListenPort() throws Exception {
		return _currentServer.getSSLListenPort();
	}

	public String getCurListenAddress() throws Exception {
		return _currentServer.getListenAddress();
	}

	/**
	 * Puts back the context loader captured in setupObjects.
	 */
	public void doFinally() {
		Thread.currentThread().setContextClassLoader(_savedLoader);
	}

}
