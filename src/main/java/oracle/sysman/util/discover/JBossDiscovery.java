/*
 * Queries application servers behind one or more JNDI ports on a host through the J2EE management
 * EJB and prints an XML DiscoveryInfo document to standard output. The document lists standalone
 * nodes or HA partitions with their member nodes, plus ErrorInfo entries for failed ports. main
 * splits the port list, builds a JNDI environment per port, looks up the MEJB and passes it to
 * discoverInstance. discoverInstance appends elements and fills the shared statics jbHome,
 * jbSvrConf and anyTgtDiscovered. After the loop, if anything was found, main resolves four client
 * jar paths and registers them through AgentTargetInstaller.
 */
package oracle.sysman.util.discover;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.InstanceNotFoundException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.j2ee.Management;
import javax.management.j2ee.ManagementHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.rmi.PortableRemoteObject;
import javax.security.auth.login.FailedLoginException;

import oracle.sysman.emd.targetIntg.agent.AgentTargetInstaller;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 *	This script gathers information from all the specified jndi ports.
 */
public class JBossDiscovery
{

	/**
	 * Text that isJBossPort looks for in a port's reply to decide that the port serves the naming
	 * service.
	 */
	private static final String NAMING_SVR_STR            = "NamingServer";
    private static final String MEJB_LOOKUP_NAME          = "ejb/mgmt/MEJB";

	private static final String HA_SINGLETON_DEPLOYER_ONAME  = "jboss.ha:service=HASingletonDeployer";
	private static final String STATE_STRING_ATTR         = "StateString";
	private static final String PART_NAME_ATTR            = "PartitionName";

	private static final String SERVER_CONFIG_ONAME       = "jboss.system:type=ServerConfig";
	private static final String SERVER_NAME_ATTR          = "ServerName";
	private static final String HOME_DIR_ATTR             = "HomeDir";

	private static final String SERVER_ONAME              = "jboss.system:type=Server";
	private static final String VERSION_ATTR              = "Version";

	private static final String NODE_NAME_ATTR            = "NodeName";
	private static final String CURRENT_VIEW_ATTR         = "CurrentView";

	private static final String NAMING_ONAME           	= "jboss:service=Naming";

    /**
     * Set by discoverInstance from the ServerConfig HomeDir attribute and read by main only when
     * libPath is "EMPTY"; with several ports it holds the value from the last instance that
     * returned config attributes.
     */
    private static String jbHome   = null;

    /**
     * Server configuration name from ServerConfig's ServerName; main uses it to build the
     * server/<config>/lib path.
     */
    private static String jbSvrConf   = null;

    /**
     * Set by discoverInstance when a standalone node or a non-empty partition is added; gates jar
     * registration in main.
     */
    private static boolean anyTgtDiscovered = false;

    private static final String ORA_HOME_SYS_PROPERTY = "oracle.home";

    private static final String DOM4J_JAR             = "dom4j.jar";

    private static final String JB_ALL_CLIENT_JAR     = "jbossall-client.jar";

    private static final String JNP_CLIENT_JAR        = "jnp-client.jar";

    private static final String JB_MGMT_JAR        = "jboss-management.jar";



    /**
     * Expects args[0] as one port or a colon-separated list, args[1] as host and args[2] as a
     * library directory or "EMPTY"; later arguments are optional. With fewer than three arguments
     * the array access throws before the try block, so no XML is printed.
     */
    public static void main(String[] args)
    {
        String jndiport   = args[0];
        String jbosshost  = args[1];
        String libPath  = args[2];
        String username = "";
        String password = "";
        String keystorefile = "";
        if(args.length > 3)
        username = args[3];
        if(args.length > 4)
        password = args[4];
        if(args.length > 5)
        keystorefile =args[5];
        XMLDocument result = new XMLDocument();
        try {
            int portsCount = 0;
            String[] portArr = null;
            // Example: "1099:1199" yields portArr ["1099","1199"] and portsCount 2;
            // StringTokenizer skips empty tokens, so countTokens matches the number of entries
            // stored.
            if( jndiport.indexOf(":") != -1) {
            	StringTokenizer st = new StringTokenizer(jndiport, ":");
            	portArr = new String[st.countTokens()];
            	while(st.hasMoreTokens()) {
            		portArr[portsCount++] = st.nextToken();
            	}
            }
            else {
            	portsCount = 1;
            	portArr = new String[1];
            	portArr[0] = jndiport;
            }
            result.setVersion("1.0");
            XMLElement rootElem = (XMLElement)result.createElement("DiscoveryInfo");
            XMLElement errorRoot = (XMLElement)result.createElement("ErrorInfo");
            result.appendChild(rootElem);
            rootElem.appendChild(errorRoot);
            for(int i = 0; i < portsCount; i++) {
            	String jnpUrl = "jnp://" + jbosshost + ":" + portArr[i];
	            Properties env =  new Properties();

    	        // The login context factory is used only when both username and password are
    	        // neither empty nor a single space; otherwise the plain naming factory is used
    	        // without credentials.
    	        if( username != null && !username.equals("") && !username.equals(" ") && password != null && !password.equals("") && !password.equals(" "))
        	    {
            		env.setProperty(Context.INITIAL_CONTEXT_FACTORY,
                            "org.jboss.security.jndi.JndiLoginInitialContextFactory");

        	        env.setProperty(Context.PROVIDER_URL, jnpUrl);
            		env.put(Context.SECURITY_PRINCIPAL, username);
	                env.put(Context.SECURITY_CREDENTIALS, password);

                }
                else
                {
                	env.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
	                env.put(Context.URL_PKG_PREFIXES, "org.jboss.naming:org.jnp.interfaces");
               		env.put(Context.PROVIDER_URL, jnpUrl);
                }

            	Object obj = null;
            	ManagementHome home = null;
            	Management mejb = null;
                try
                {
					// A single port is queried directly; with several ports, each is probed first
					// and skipped without any error element if the probe fails.
					if( portArr.length == 1 || isJBossPort(jbosshost, portArr[i]) ) {
                		InitialContext ic = new InitialContext(env);
	                	obj = ic.lookup(MEJB_LOOKUP_NAME);
    	            	home  = (ManagementHome) PortableRemoteObject.narrow(obj, ManagementHome.class);
        	        	mejb = home.create();
            	    	if(mejb != null) {
                			discoverInstance(portArr[i], jbosshost, result, rootElem, mejb);
                		}
					}
                }
                catch(Exception e) {
                	// Only two failures are recorded: a missing MEJB binding gives
                	// MEJB_NOT_DEPLOYED, and an exception whose cause is FailedLoginException
                	// gives INCORRECT_LOGIN; any other exception for this port leaves no trace in
                	// the output.
                	if ( e instanceof NameNotFoundException )  {
                		XMLElement errorElem = (XMLElement)result.createElement("Error");
    					errorElem.setAttribute("host", jbosshost);
                		errorElem.setAttribute("port", portArr[i]);
                		errorElem.setAttribute("error", "MEJB_NOT_DEPLOYED");
                		errorRoot.appendChild(errorElem);
                	}
                	else {
	                	Throwable t = e.getCause();
    	            	if(t != null && t instanceof FailedLoginException) {
                	    	XMLElement errorElem = (XMLElement)result.createElement("Error");
							errorElem.setAttribute("host", jbosshost);
							errorElem.setAttribute("port", portArr[i]);
    	                	errorElem.setAttribute("error", "INCORRECT_LOGIN");
        	            	errorRoot.appendChild(errorElem);
            	    	}
                	}
                }
            }
            // Runs once after all ports, using the home and config captured by the last successful
            // discoverInstance call.
            if(anyTgtDiscovered) {
					String oracleHome = System.getProperty(ORA_HOME_SYS_PROPERTY);
					String domJar = null;
					String jballJar = null;
					String jnpClientJar = null;
					String jbMgmtJar = null;
					boolean jarMissing = false;
					
					// "EMPTY" means the paths come from the discovered home. For example, jbHome
					// /opt/jb and config default give /opt/jb/lib/dom4j.jar,
					// /opt/jb/client/jbossall-client.jar and
					// /opt/jb/server/default/lib/jboss-management.jar.
					if(libPath.equals("EMPTY")) {
							String jbLibPath = jbHome + File.separator + "lib";
							String jbClientPath = jbHome + File.separator + "client";
							String jbSvrConfPath = jbHome + File.separator + "server" + File.separator + jbSvrConf + File.separator + "lib";
							
							// Only the management jar's presence is checked; when it is absent an
							// error is recorded and jarMissing stops all four registrations.
							if(!isFilePresent(jbSvrConfPath, JB_MGMT_JAR)) {
                				XMLElement errorElem = (XMLElement)result.createElement("Error");
                			    errorElem.setAttribute("host", jbosshost);
                			    errorElem.setAttribute("libPath", jbSvrConfPath);
                			    errorElem.setAttribute("jarName", JB_MGMT_JAR);
                			    errorElem.setAttribute("error", "REQ_JAR_MISSING");
                			    errorRoot.appendChild(errorElem);
                			    jarMissing = true;
							}
							
							domJar = jbLibPath + File.separator + DOM4J_JAR;
							jballJar = jbClientPath + File.separator + JB_ALL_CLIENT_JAR;
							jnpClientJar = jbClientPath + File.separator + JNP_CLIENT_JAR;
							jbMgmtJar = jbSvrConfPath + File.separator + JB_MGMT_JAR;
					}
					else {
							// With an explicit libPath all four jars are expected in that one
							// directory, and no existence check is made.
							domJar = libPath + File.separator + DOM4J_JAR;
							jballJar = libPath + File.separator + JB_ALL_CLIENT_JAR;
							jnpClientJar = libPath + File.separator + JNP_CLIENT_JAR;
							jbMgmtJar = libPath + File.separator + JB_MGMT_JAR;
					}

					if(!jarMissing) {
							// getIntegrationMethods is called on the oracle.home directory before
							// the four addToClasspathLst calls, keeping the order shown.
							AgentTargetInstaller ati = new AgentTargetInstaller();
							ati.getIntegrationMethods((new File(oracleHome)));
							ati.addToClasspathLst(domJar, oracleHome);
							ati.addToClasspathLst(jballJar, oracleHome);
							ati.addToClasspathLst(jnpClientJar, oracleHome);
							ati.addToClasspathLst(jbMgmtJar, oracleHome);
					}
			}
	    }
        catch(Exception e)
        {
            System.out.println(43);
        }
        finally
        {
            try
            {
                // Printing in finally means the document, with whatever elements and errors were
                // added, is written even when discovery stopped on an exception.
                result.print(System.out);
            }
            catch(IOException e)
            {
			    System.out.println(43);
			}
        }
    }

    /**
     * Matches fileName exactly and case-sensitively against the directory listing; returns false
     * when the path is not a directory or cannot be listed.
     */
    private static boolean isFilePresent(String dirPath, String fileName)
    {
            boolean present = false;

            File dir = new File(dirPath);
            if(dir != null && dir.isDirectory() == true) {
                String[] memList = dir.list();
                if(memList != null) {
                    for(int i = 0, len = memList.length; i < len; i++) {
                        String file = memList[i];
                        if(file.equals(fileName)) {
                            present = true;
                            return present;
                        }
                    }
                }
            }

            return present;
    }

    /**
     * Reads up to three groups of MBean attributes through the MEJB. Failures in the first three
     * reads are swallowed and leave the list null or unchanged. A returned HA singleton deployer
     * list selects the partition branch; otherwise the naming service state decides whether a
     * standalone node is added. Reads in either branch are not caught and propagate to main.
     */
    private static void discoverInstance(String jndiport, String jbosshost, XMLDocument result, XMLElement rootElem, Management mejb) throws MalformedObjectNameException, InstanceNotFoundException,ReflectionException, RemoteException
	{
        boolean success = false;

		AttributeList haBeanAttrList = null;
		String partitionName = "";
		String stateStr = "";

		String specifiedNode = "";
		String specifiedNodeConfig = "";
		String specifiedNodeVersion = "";
        String homeDir = "";

		AttributeList configAttrList = null;

		ObjectName oName = null;
		String[] attrArr = null;

		AttributeList partitionAttrList = null;
		AttributeList namingBeanAttrList = null;

		try {
			// If this MBean cannot be read, haBeanAttrList stays null and the instance is treated
			// as standalone.
			oName = new ObjectName(HA_SINGLETON_DEPLOYER_ONAME);
			attrArr = new String[] { STATE_STRING_ATTR, PART_NAME_ATTR};
			haBeanAttrList  = mejb.getAttributes(oName, attrArr);
		}
		catch(Exception e ) {

		}
		try {
			oName = new ObjectName(SERVER_CONFIG_ONAME);
			attrArr = new String[] {SERVER_NAME_ATTR, HOME_DIR_ATTR};
			configAttrList = mejb.getAttributes(oName, attrArr);
		}
		catch(Exception e ) {

		}

		// jbHome and jbSvrConf are overwritten whenever a list comes back, even if it lacks the
		// attributes, in which case they become empty strings; HomeDir is expected as a
		// java.io.File.
		if(configAttrList != null) {
			for(int i = 0; i < configAttrList.size(); i++) {
				Attribute attr = (Attribute)configAttrList.get(i);
				if(attr.getName().equals(SERVER_NAME_ATTR)) {
		            specifiedNodeConfig = (String)attr.getValue();
				}
                if(attr.getName().equals(HOME_DIR_ATTR)) {
                    File f = (File)attr.getValue();
                    homeDir = f.getPath();
                }
			}
            jbHome = homeDir;
            jbSvrConf = specifiedNodeConfig;
		}

		// configAttrList is reused. If this read fails, it still holds the ServerConfig list,
		// whose loop finds no Version, so the version stays "".
		try {
			oName = new ObjectName(SERVER_ONAME);
			attrArr = new String[] { VERSION_ATTR};
			configAttrList = mejb.getAttributes(oName, attrArr);
		}
		catch(Exception e ) {

		}

		if(configAttrList != null) {
			for(int i = 0; i < configAttrList.size(); i++) {
				Attribute attr = (Attribute)configAttrList.get(i);
				if(attr.getName().equals(VERSION_ATTR)) {
		            specifiedNodeVersion = (String)attr.getValue();
		            // Keeps the text before the first "(": "X (Y)" becomes "X " with the trailing
		            // space kept.
		            int ind = specifiedNodeVersion.indexOf("(");
                	if(ind != -1) {
        	            specifiedNodeVersion = specifiedNodeVersion.substring(0, ind);
            	    }
                }
            }
		}

		if(haBeanAttrList != null) { // This is a HA partition
			XMLElement partElem = (XMLElement)result.createElement("DiscoveredPartition");
        	rootElem.appendChild(partElem);

			for(int i = 0; i < haBeanAttrList.size(); i++) {
				Attribute attr = (Attribute)haBeanAttrList.get(i);
				if(attr.getName().equals(PART_NAME_ATTR)) {
					partitionName = (String)attr.getValue();
				}
				else if(attr.getName().equals(STATE_STRING_ATTR)) {
					stateStr = (String)attr.getValue();
				}
			}
			partElem.setAttribute("name", partitionName);
			partElem.setAttribute("status", stateStr);

			// The partition's MBean name is built from its PartitionName. An exception here or in
			// the read below leaves the already appended partition element in the output and
			// reaches main's handler.
			oName = new ObjectName("jboss:service=" + partitionName);
			attrArr = new String[] { CURRENT_VIEW_ATTR, NODE_NAME_ATTR};
			partitionAttrList = mejb.getAttributes(oName, attrArr);

			Vector memberNodeList = null;
			for(int i = 0; i < partitionAttrList.size(); i++) {
				Attribute attr = (Attribute)partitionAttrList.get(i);
				if(attr.getName().equals(CURRENT_VIEW_ATTR)) {
		            // CurrentView is expected as a Vector of strings of the form address:port.
		            memberNodeList = (Vector)attr.getValue();
				}
				else if(attr.getName().equals(NODE_NAME_ATTR)) {
					specifiedNode = (String)attr.getValue();
				}
			}
			// An empty or missing view still leaves an empty DiscoveredPartition element, but does
			// not set anyTgtDiscovered.
			if(memberNodeList != null && memberNodeList.size() > 0) {
                anyTgtDiscovered = true;
				for(int i = 0; i < memberNodeList.size(); i++) {
					String memberInfo = (String)memberNodeList.get(i);
					String memberAddr = memberInfo;
					String memberPort = "";
					int ind = memberInfo.indexOf(":");
					if(ind != -1) {
						memberAddr = memberInfo.substring(0, ind);
						memberPort = memberInfo.substring(ind + 1);
					}

            		XMLElement partMem = (XMLElement)result.createElement("Node");
		            // The canonical name is preferred, and the plain host name is used only when
		            // the canonical lookup threw UnknownHostException.
		            String canHostName = getCanonicalHostName(memberAddr);
		            String hostName = null;
	    	        if(canHostName == null ) {
						hostName = getHostName(memberAddr);
	            	}
    	        	else {
						hostName = canHostName;
					}
	            	partMem.setAttribute("hostname", hostName);
					partMem.setAttribute("jndiport", memberPort);
					// Only the member equal to this server's NodeName gets the real config,
					// version and home; other members are marked "unknown" and get no homeDir.
					if(memberInfo.equals(specifiedNode)) {
						partMem.setAttribute("config", specifiedNodeConfig);
						partMem.setAttribute("version", specifiedNodeVersion);
                        partMem.setAttribute("homeDir", homeDir);
					}
					else {
						partMem.setAttribute("config", "unknown");
						partMem.setAttribute("version", "unknown");
					}
					partElem.appendChild(partMem);
				}
			}
		}
		else {
			ObjectName oName1 = new ObjectName(NAMING_ONAME);
			attrArr = new String[] { STATE_STRING_ATTR};
			namingBeanAttrList = mejb.getAttributes(oName1, attrArr);
            String state = "";
			// success becomes true for any returned attribute, so a non-empty list adds the node
			// even without StateString, leaving status "".
			for(int i = 0; namingBeanAttrList != null && i < namingBeanAttrList.size(); i++) { //success only for naming bean
				Attribute attr = (Attribute)namingBeanAttrList.get(i);
				if(attr.getName().equals(STATE_STRING_ATTR)) {
		            state = (String)attr.getValue();
                }
                success = true;
			}
            if(success)
            {
                XMLElement standAloneNodeElem = (XMLElement)result.createElement("JBossASNode");
                String canHostName = getCanonicalHostName(jbosshost);
		        String hostName = null;
	            if (canHostName == null ) {
		     	     hostName = getHostName(jbosshost);
		        }
	            else {
		             hostName = canHostName;
		        }
	            standAloneNodeElem.setAttribute("hostname", hostName);
                // The port recorded is the one that was queried, not a value read from the server.
                standAloneNodeElem.setAttribute("jndiport", jndiport);
                standAloneNodeElem.setAttribute("status", state);
				standAloneNodeElem.setAttribute("config", specifiedNodeConfig);
				standAloneNodeElem.setAttribute("version", specifiedNodeVersion);
				standAloneNodeElem.setAttribute("homeDir", homeDir);
		        rootElem.appendChild(standAloneNodeElem);
		        anyTgtDiscovered = true;
            }
		}
	}

	/**
	 * Returns null only when resolution throws UnknownHostException.
	 */
	private static String getCanonicalHostName(String str) {
		String hostName = null;

		try {
        	InetAddress addr = InetAddress.getByName(str);
	        hostName = addr.getCanonicalHostName();
		}
		catch (UnknownHostException ex) {
    	    hostName = null;
		}
		return hostName;
	}

	private static String getHostName(String str) {
		String hostName = null;

		try {
        	InetAddress addr = InetAddress.getByName(str);
	        hostName = addr.getHostName();
		}
		catch (UnknownHostException ex) {
    	    hostName = null;
		}
		return hostName;
	}

	/**
	 * Opens a TCP connection, sends a minimal HTTP GET and does one read of at most 4096 bytes
	 * with a 5-second timeout. It returns true only if that chunk contains NamingServer. Any
	 * exception, such as a non-numeric port, a refused connection or a timeout, yields false.
	 */
	private static boolean isJBossPort(String host, String p) throws Exception
	{
		try {
	  		Socket s = new Socket(host, Integer.parseInt(p));
	  		s.setTcpNoDelay(true);
	  		s.setSoTimeout(5000);

	  		InputStream in = s.getInputStream();
	  		OutputStream o = s.getOutputStream();
	  		o.write("GET / HTTP/1.1\r\nConnection: close\r\n\r\n".getBytes());
	  		o.flush();

	  		byte[] b = new byte[4096];
	  		in.read(b);
	  		// The whole buffer is decoded, including unfilled zero bytes, which does not affect
	  		// the indexOf search.
	  		String res = new String(b);

	  		in.close();
	  		o.close();
	  		s.close();
	  		int i = res.indexOf(NAMING_SVR_STR);
	  		if( i == -1) {
				return false;
	  		}
	  		return true;
		}
		catch(Exception e ) {
			return false;
		}
	}
}
