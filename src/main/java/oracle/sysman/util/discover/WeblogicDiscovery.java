/*
 * Discovers WebLogic domains listening on a colon-separated list of ports and prints to standard
 * output either an XML document of domains, clusters, servers and OSB application entries, or an
 * Error document. main hands off to discoverWL9, which reads credentials from standard input and
 * probes each port with isWeblogic. It then opens a domain-runtime JMX connection through
 * initConnection and fills the XML through getServersInCluster, addServer, findOSBApplication and
 * addOSBApplication. The failure flags collected across ports decide the final output, and with a
 * single port most failures print an error document and exit at once. The
 * weblogic.security.SSL.trustedCAKeyStore property switches the protocol to t3s and steers port
 * selection toward the SSL listen port.
 */
package oracle.sysman.util.discover;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;


public class WeblogicDiscovery 
{

  /**
   * Any Throwable escaping discovery is printed and turned into exit status 1, so callers can rely
   * on the exit code as well as the printed XML.
   */
  public static void main(String[] args) throws Exception
  {
    long startTime = System.currentTimeMillis();
    System.out.println("Weblogic Discovery Greater than 8");
    try{
     discoverWL9(args);
    }catch(Throwable e){
      e.printStackTrace();
      System.exit(1);
    }
  }


  /**
   * Sends a bare HTTP/1.1 GET with Connection: close and returns true only when the reply contains
   * "WebLogic Server" or "Server: WebLogic". Any exception, such as a refused connection, the 8
   * second read timeout or a non-numeric port, yields false.
   */
  static boolean isWeblogic(String hostname, String portString) throws Exception
  {
    try{
      Socket socket = new Socket(hostname, Integer.parseInt(portString));
      socket.setTcpNoDelay(true);
      socket.setSoTimeout(8000);
      InputStream input = socket.getInputStream();
      OutputStream output = socket.getOutputStream();
      output.write("GET / HTTP/1.1\r\n".getBytes());
      output.write("Connection: close\r\n".getBytes());
      output.write("\r\n".getBytes());
      output.flush();
      byte[] buffer = new byte[1024];
      // Only the bytes of this single read, at most 1024, are searched for the banner text.
      input.read(buffer);
      String response = new String(buffer);
      input.close();
      output.close();
      socket.close();

      if ((response.indexOf("WebLogic Server") == -1) &&
            (response.indexOf("Server: WebLogic") == -1))
      {
        return false;
      }
    }catch(Exception e){return false;}
    return true;
  }

  /**
   * The argument layout is args[0] colon-separated ports, args[1] and args[2] placeholders that
   * standard input overwrites, args[3] a home directory path, and an optional args[4] host name.
   */
  private static void discoverWL9 (final String[] args) throws Exception
        
  {
     String portValues = args[0];
     String username = args[1];
     String password = args[2];
     BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
     System.out.println("Enter username ....");
     // The lines read here replace the credentials given in args, so the caller must pipe a user
     // line and a password line into standard input.
     username = in.readLine();
     System.out.println("Enter password ....");
     password = in.readLine();

     if(in != null){
	    in.close();
	    in = null;
     }
     username = username.trim();
     password = password.trim();

     // A line with exactly two "=" tokens keeps the second, so "user=weblogic" becomes "weblogic"
     // and a plain "weblogic" is kept as is. An empty line makes nextToken throw, which main turns
     // into exit status 1.
     StringTokenizer userTokenizer = new StringTokenizer(username, "=");
     if (userTokenizer.countTokens() == 2)
          userTokenizer.nextToken();
     username = userTokenizer.nextToken();

     StringTokenizer pwdTokenizer = new StringTokenizer(password, "=");
     if (pwdTokenizer.countTokens() == 2)
          pwdTokenizer.nextToken();
     password = pwdTokenizer.nextToken();


     String beahome = args[3];
     String hostname = null;
     
     // The host is taken only when exactly five arguments are given; otherwise it stays null and
     // localhost is used.
     if(args.length == 5)
     {    
       hostname = args[4];
     }
      
     String keyStore = System.getProperty("weblogic.security.SSL.trustedCAKeyStore");
     XMLDocument result = new XMLDocument();
     result.setVersion("1.0");
     XMLElement domainsElem = (XMLElement) result.createElement("DiscoveredDomains");
     result.appendChild(domainsElem);
     // For example "7001:7002" gives portCount 2, and any count above one makes most connection
     // failures non-fatal so the loop moves on to the next port.
     StringTokenizer st = new StringTokenizer(portValues, ":");
     /* count tokens */
     int portCount = st.countTokens();
     // These flags gather outcomes across all ports and are read only after the loop to choose
     // between the discovered XML and an error document.
     boolean addAdmin = false;
     boolean  authEx = false;
     boolean  connectEx=false;
     boolean unknownHost =false;
     boolean authenticationFailed = false;
     boolean adminPortEnabled = false;

     // Keys have the form domainName_adminPort, so a domain reached through several listed ports
     // is written only once.
     HashMap domainsMap = new HashMap();
     while (st.hasMoreTokens())
     {
       String port = st.nextToken();
       // When no host is given, a port is skipped if localhost does not answer as WebLogic, unless
       // a trusted CA keystore is set or the portSpecified property exists.
       if ( !((hostname != null) && !hostname.trim().equals("")) && (isWeblogic("localhost", port)==false) && (keyStore ==null) && (System.getProperty("portSpecified")==null)){
        continue;
      }


     // Once the host defaults to "localhost" it stays set, so for later ports the skip test above
     // no longer applies and only the next test filters.
     if ((hostname == null) || (hostname.equals("") )){
       hostname = "localhost";
     }
     // With a single port, discovery is attempted even if the probe fails, so that the real
     // connection error can be reported.
     if ((isWeblogic(hostname, port)==false) && (portCount>1))
       continue;
     try{
	   String homedir;
	   String domainName;
	   String version;
	   javax.management.MBeanServerConnection connection;
	   ObjectName[] clusters;

       	    JMXConnector connector = initConnection(hostname, port, username, password);
            connection = connector.getMBeanServerConnection();
            // The DomainConfiguration attribute of the domain runtime service yields the domain
            // MBean, and the name, root directory, version, clusters and admin server name are all
            // read from it.
            ObjectName service = new ObjectName("com.bea:Name=DomainRuntimeService,Type=weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean");
            ObjectName domConf = (ObjectName) connection.getAttribute(service,
            	"DomainConfiguration");
            domainName = (String) connection.getAttribute(domConf, "Name");
            homedir = (String) connection.getAttribute(domConf, "RootDirectory");
            version = (String) connection.getAttribute(domConf, "ConfigurationVersion");
            clusters = (ObjectName[]) connection.getAttribute(domConf, "Clusters");
            
	    String adminSvrName = (String) connection.getAttribute(domConf, "AdminServerName");
	    String adminSvrPort = null;
	    /* get the port number from the AdminServer */
	    Set adminNode = connection.queryNames(new ObjectName("*:Type=ServerRuntime,Name="+adminSvrName+",*"), null);
	    if(adminNode!=null){
		    Iterator adminIte = adminNode.iterator();
		    ObjectName adminObj = (ObjectName)adminIte.next();
		    boolean isAdminPortEnabled = ((Boolean)connection.getAttribute(adminObj, "AdministrationPortEnabled")).booleanValue();
		    String adminPort = connection.getAttribute(adminObj, "AdministrationPort") + "";
		    if(isAdminPortEnabled){
			adminSvrPort = adminPort;
		    }else{
			    boolean isListenPortEnabled = ((Boolean)connection.getAttribute(adminObj, "ListenPortEnabled")).booleanValue();
			    if(isListenPortEnabled && keyStore==null){
				    adminSvrPort = connection.getAttribute(adminObj, "ListenPort") + "";
			    }else{
				    adminSvrPort = connection.getAttribute(adminObj, "SSLListenPort") + "";
			    }
		    }
	    }
	    // For example domain "base_domain" with admin port 9002 gives "base_domain_9002", and a
	    // repeat of that key skips the domain entirely.
	    String domainNameUnique=domainName+"_"+adminSvrPort;
            if(domainsMap.get(domainNameUnique)!=null){
                    continue;
                }
            domainsMap.put(domainNameUnique, domainNameUnique);
              
            XMLElement domainElem = (XMLElement) result.createElement("Domain");
            domainElem.setAttribute("Name", domainNameUnique);
            domainElem.setAttribute("HomeDir", homedir);
            domainElem.setAttribute("Version", version);
            domainsElem.appendChild(domainElem);
           

            // This pattern matches every server runtime visible to the domain runtime server, both
            // admin and managed, and they are split in the loop further down.
            Set nodes = connection.queryNames(new ObjectName(
                        "*:Type=ServerRuntime,*"), null);
            Set cluNodes = connection.queryNames(new ObjectName(
                        "*:Type=ClusterRuntime,*"), null);
	    // Cluster names are deduplicated through processedClusters. Members come from the
	    // configured Clusters array via getServersInCluster rather than from the runtime MBean,
	    // and the Clusters element is added even when empty.
	    if(cluNodes!=null){
		    XMLElement clts = (XMLElement) result.createElement("Clusters");
		    Iterator ite = cluNodes.iterator();
		    HashMap processedClusters = new HashMap();
                    while (ite.hasNext()) {
			ObjectName c = (ObjectName) ite.next();
			String clusterName =(String) connection.getAttribute(c,"Name");
			if(processedClusters.get(clusterName)!=null){
				continue;
			}
			processedClusters.put(clusterName, clusterName);
			XMLElement cluster = (XMLElement) result.createElement("Cluster");
			cluster.setAttribute("Name", clusterName);
			clts.appendChild(cluster);
			String[] serverNames = getServersInCluster(clusterName, clusters, connection);
			for(int serverIndex=0 ; ( serverNames!= null && serverIndex<serverNames.length) ; serverIndex ++){
				XMLElement serverElem = (XMLElement) result.createElement("Server");
				serverElem.setAttribute("Name", serverNames[serverIndex]);
				cluster.appendChild(serverElem);
			}
		    }
		    domainElem.appendChild(clts);
	    }


            // Both containers are added even when they end up empty, so consumers always find them
            // under each Domain.
            XMLElement managedServers = (XMLElement) result.createElement("ManagedServers");
            domainElem.appendChild(managedServers);

            XMLElement applications = (XMLElement) result.createElement("Applications");
            domainElem.appendChild(applications);
            
            if (nodes != null) {
                Iterator ite = nodes.iterator();
                while (ite.hasNext()) {
                    ObjectName obj = (ObjectName) ite.next();
                    // The admin server is written directly under Domain and also sets the Domain's
                    // Port attribute. findOSBApplication searches the whole domain, so every
                    // server reaching its check gets an OSB entry when the application exists
                    // anywhere. The admin server skips that check when any cluster runtime exists.
                    boolean isAdmin = ((Boolean)connection.getAttribute(obj, "AdminServer")).booleanValue();
                    if (isAdmin) {
                        addAdmin=true;

                        addServer(obj, domainElem, result, connection, version);

                        if(cluNodes!=null && cluNodes.size()!=0){
				continue;
			}
			if(findOSBApplication(connection)) {
            		
            			addOSBApplication(obj, applications, result, connection, version, domainNameUnique);
            		}
                    } else{
                        addServer(obj, managedServers, result, connection, version);
            		if(findOSBApplication(connection)) {
            		
            			addOSBApplication(obj, applications, result, connection, version, domainNameUnique);
            		}
            	    }
		}
            }
            if (connector != null) connector.close();
           }catch(Throwable e){
		e.printStackTrace();
            	
            	// For an IOException wrapping a NamingException with a CORBA root cause,
            	// NO_PERMISSION records an authentication failure. COMM_FAILURE text containing
            	// "201" is fatal with code 8, while "203" or "208" records a connect failure,
            	// fatal with code 7 only for a single port. Any other root cause lets the loop
            	// continue silently.
            	if (e instanceof java.io.IOException) {
			Throwable ioExCause = ((java.io.IOException)e).getCause();
			if(ioExCause instanceof javax.naming.NamingException){
				Throwable rootCauseNaming = ((javax.naming.NamingException)ioExCause).getRootCause();
				if(rootCauseNaming instanceof org.omg.CORBA.NO_PERMISSION){
            				authenticationFailed = true;
					authEx = true;	
				}else if(rootCauseNaming instanceof org.omg.CORBA.COMM_FAILURE){
					String expMsg = rootCauseNaming.toString();
					
					if( expMsg.indexOf("201") !=-1 ){
						XMLDocument error = getErrorDoc("8",expMsg);
						error.print(System.out);
            					System.exit(1);
					}else if((expMsg.indexOf("203")!=-1)){
						connectEx = true;
						if(portCount >1){
							continue;
						}else{
            						XMLDocument error = getErrorDoc("7",expMsg);
							error.print(System.out);
            						System.exit(1);
						}			
					}else if((expMsg.indexOf("208")!=-1)){
						if(portCount >1){
							connectEx = true;
						}else{
							connectEx = true;
            						XMLDocument error = getErrorDoc("7",expMsg);
							error.print(System.out);
            						System.exit(1);
						}	
					}
				}
			}else{
				if(portCount >1){
                			continue;
            			}else{
					XMLDocument error = getErrorDoc("9", e.getMessage() );
					error.print(System.out);
            				System.exit(1);
				}
			}
		}else if(e instanceof org.omg.CORBA.COMM_FAILURE){
			String expMsg = e.toString();
			Throwable exCause = null;
			exCause = ((org.omg.CORBA.COMM_FAILURE)e).getCause();
			if(exCause != null){
				if(exCause instanceof java.net.UnknownHostException){
					XMLDocument error = getErrorDoc("8", expMsg );
					error.print(System.out);
					System.exit(1);
				}else if((expMsg.indexOf("203")!=-1)|| (expMsg.indexOf("208")!=-1)){
					connectEx = true;
					if(portCount >1){
						continue;
					}else{
						XMLDocument error = getErrorDoc("7",expMsg);
						error.print(System.out);
						System.exit(1);	
					}
				}
					
			}else if((expMsg.indexOf("203")!=-1)|| (expMsg.indexOf("208")!=-1)){
					connectEx = true;
					if(portCount >1){
						continue;
					}else{
						XMLDocument error = getErrorDoc("7",expMsg);
						error.print(System.out);
						System.exit(1);	
					}
					
				}else if(expMsg.indexOf("201")!=-1){
					XMLDocument error = getErrorDoc("8",expMsg);
					error.print(System.out);
					System.exit(1);
				}
		
		}else{
			if(portCount >1){
				continue;
			}else{
				XMLDocument error = getErrorDoc("9",e.getMessage());
				error.print(System.out);
				System.exit(1);
			}
		}

          	}

	} //end of while loop
	// Priority is auth failure with no admin found, giving code 4, then connect failure with no
	// admin, giving code 7. No admin and no failures gives code 5. As soon as any admin server was
	// added, the XML is printed even if other ports failed.
	boolean noError = false;
        if ((authEx) && (!addAdmin) ){
           if(authenticationFailed){
	   	XMLDocument error = getErrorDoc("4");
		error.print(System.out);
	    }
        }else if ((connectEx) && (!addAdmin)){
           	XMLDocument error = getErrorDoc( "7" );
	   	error.print(System.out);
        }else if ((unknownHost) && (!addAdmin)){
           XMLDocument error = getErrorDoc( "8" );
	   error.print(System.out);
        }else if((!connectEx) && (!authEx) && (!addAdmin) && (!unknownHost) ){
	   XMLDocument error = getErrorDoc( "5" );
	   error.print(System.out);
	}else{	
		noError = true;
		result.print(System.out);
	}

  }

  static JMXConnector initConnection(String hostname, String portString, String username, String password) throws IOException, MalformedURLException, Exception {
        JMXServiceURL serviceURL = null;
        Hashtable env = null;
        JMXConnector connector = null;
        try {

		String keyStoreFile = System.getProperty("weblogic.security.SSL.trustedCAKeyStore");
		String protocol = "t3";
		if(keyStoreFile != null ){
			// Setting the trust store as a system property affects the whole JVM, not just this
			// connection.
			System.setProperty("javax.net.ssl.trustStore", keyStoreFile);
			protocol = "t3s";
		}	
            	serviceURL = new JMXServiceURL(protocol, hostname, Integer.valueOf(portString).intValue(),
            	      "/jndi/"
                 + "weblogic.management.mbeanservers.domainruntime");

            	  env = new Hashtable();
            	  env.put(Context.SECURITY_PRINCIPAL, username);
            	  env.put(Context.SECURITY_CREDENTIALS, password);
            	  if(keyStoreFile != null){
	    			env.put("javax.net.ssl.trustStore", keyStoreFile);
            	  }
            	  env.put(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES,
                "weblogic.management.remote");

            	  connector = JMXConnectorFactory.connect(serviceURL, env);
        } catch (Exception ioe) {
            throw ioe;
        }
        return connector;
  }



  /**
   * Looks for an ApplicationRuntime MBean named "XBus Kernel" in any server of the domain. The
   * key-property check confirms the exact name, and any exception is printed and treated as not
   * found.
   */
  static boolean findOSBApplication(MBeanServerConnection connection) {

        String osbAppName = "XBus Kernel";
        String nameParam = "Name";
        String objName = "*:Type=ApplicationRuntime,Name="+osbAppName+",*";
        try {
            Set nodes = connection.queryNames(new ObjectName(objName), null);

            Iterator itr = nodes.iterator();

            while (itr.hasNext()) {
                ObjectName node = (ObjectName)itr.next();
                String name = node.getKeyProperty(nameParam);
                if (name.equals(osbAppName))
                    return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
  }

  /**
   * The entry is keyed by the server's name, so server "osb1" gives Name "osb1_osb" with Type
   * bea_alsb and AssocServer "osb1".
   */
  static void addOSBApplication(ObjectName svr,
                                      XMLElement elem,
                                      XMLDocument doc,
                                      MBeanServerConnection connection, String version, String domainName) throws Exception {

        XMLElement application = null;
	String name = new String();
        name =(String)connection.getAttribute(svr, "Name");
        application = (XMLElement) doc.createElement("Application");

        
        application.setAttribute("Name", name + "_osb");

        application.setAttribute("Version", "n/a");

        application.setAttribute("Domain", domainName);

        application.setAttribute("Type", "bea_alsb");
        application.setAttribute("AssocServer", name);
        elem.appendChild(application);
  }

  /**
   * Port selection matches the admin-server logic in discoverWL9. For example, admin port
   * disabled, listen port enabled, no keystore and ListenPort 7001 give "7001", while setting a
   * keystore switches to SSLListenPort.
   */
  private static void addServer(ObjectName svr,
                                      XMLElement elem,
                                      XMLDocument doc,
                                      MBeanServerConnection connection, String version) throws Exception {

        XMLElement server = null;
        String port =new String();
        String keyStoreFile = System.getProperty("weblogic.security.SSL.trustedCAKeyStore");
        boolean isAdminServer = ((Boolean)connection.getAttribute(svr, "AdminServer")).booleanValue();
        if (isAdminServer) {

            server = (XMLElement) doc.createElement("AdminServer");
            if(keyStoreFile!=null){

              server.setAttribute("KeyStoreFile",keyStoreFile );
            }
        } else {
            server = (XMLElement) doc.createElement("ManagedServer");
        }
        String name = new String();
        name =(String)connection.getAttribute(svr, "Name");
        server.setAttribute("Name", name);

	 boolean isAdminPortEnabled = ((Boolean)connection.getAttribute(svr, "AdministrationPortEnabled")).booleanValue();
	 String adminPort = connection.getAttribute(svr, "AdministrationPort") + "";
	 if(isAdminPortEnabled){
		 port = adminPort;
	}else{
	    	boolean isListenPortEnabled = ((Boolean)connection.getAttribute(svr, "ListenPortEnabled")).booleanValue();
	    	if(isListenPortEnabled && keyStoreFile==null){
			port = connection.getAttribute(svr, "ListenPort") + "";
	    	}else{
		    	port = connection.getAttribute(svr, "SSLListenPort") + "";
	    	}
	}

        server.setAttribute("Port", port);
	 // For the admin server the parent element receives the chosen port too; when called from
	 // discoverWL9 that element is the Domain.
	 if (isAdminServer) {
            	elem.setAttribute("Port", port);
         }

        // Concatenating with "" turns a null listen address into the text "null" instead of
        // failing.
        server.setAttribute("Host",connection.getAttribute(svr, "ListenAddress") + "");


        server.setAttribute("Version", version);
	
	
	if(isAdminPortEnabled){
		if(isAdminServer)
           		server.setAttribute("AdminPort", adminPort);
	 }
        elem.appendChild(server);
  }


  /**
   * Produces a document holding only an Error element with a Code attribute.
   */
  private static XMLDocument getErrorDoc(String errCode)
  {
    XMLDocument error = new XMLDocument();
    error.setVersion("1.0");
    XMLElement code = (XMLElement) error.createElement("Error");
    code.setAttribute("Code", errCode);
    error.appendChild(code);
    return error;

  }

  /**
   * For example code "7" with message m gives an Error element with Code="7" and an ErrorMsg child
   * whose text is m.
   */
  private static XMLDocument getErrorDoc(String errCode,String errMsg)
  {
  
    XMLDocument error = new XMLDocument();
    error.setVersion("1.0");
    XMLElement codeElem = (XMLElement) error.createElement("Error");
    codeElem.setAttribute("Code", errCode);
    error.appendChild(codeElem);
    XMLElement errMsgElem= (XMLElement) error.createElement("ErrorMsg");
    errMsgElem.appendChild(error.createTextNode(errMsg));    
    codeElem.appendChild(errMsgElem);
    return error;

  }

   /**
    * Scans the configured clusters for the one whose Name equals the runtime cluster name and
    * returns its server names. It returns null when there are no clusters, no match, or no Servers
    * value, and the caller's loop checks for that.
    */
   static String[] getServersInCluster(String clusRuntimeName,ObjectName[] clusters, MBeanServerConnection connection) throws Exception{
	int numberOfClusters = 0;
	String[] svrNames = null;
	if(clusters != null){
	    numberOfClusters = clusters.length;
    	    if( numberOfClusters > 0 ){
		    for(int i = 0 ; i < numberOfClusters ; i++){
		    	    	  String clName = (String)connection.getAttribute(clusters[i], "Name");
			    if(clName.equals(clusRuntimeName)){
				    ObjectName[] servers = (ObjectName[]) connection.getAttribute(clusters[i], "Servers");
				    if(servers != null){
				    	svrNames = new String[servers.length];
				    	for(int j = 0 ; j < servers.length ; j ++){
		    		    		svrNames[j]=(String)connection.getAttribute(servers[j], "Name");
				    	}
				    }
				    return svrNames;
			    }
		    }
	    }else{
		    return svrNames;
	    }
	}else{
		return svrNames;
	}

	return svrNames;
   }



}
