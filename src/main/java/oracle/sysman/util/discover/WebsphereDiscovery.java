/*
 * Discovers WebSphere servers reachable through SOAP admin connector ports and prints an XML
 * description of them, or an Error document, to standard output. main walks a colon-separated port
 * list. For localhost it can first probe each port with isWebsphere, then connects with an
 * AdminClient and queries the Server MBeans. Depending on the mode argument, unmanaged servers are
 * gathered into one shared Domain, or a Domain per cell is built with clusters from the ClusterMgr
 * MBean and the managed servers and deployment manager. addServer fills each server entry through
 * getPortAndHost, and the static host and port are shared between main and addServer.
 */
package oracle.sysman.util.discover;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.configservice.ConfigServiceProxy;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;
import com.ibm.websphere.management.wlm.ClusterData;
import com.ibm.websphere.management.wlm.ClusterMemberData;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.management.AttributeList;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.apache.soap.SOAPException;

public class WebsphereDiscovery {
  /**
   * Shared with addServer, which writes it as the AdminServer Host attribute; main replaces it
   * only when six arguments are given, and a value other than "localhost" turns off the port probe
   * and changes how connection failures are handled.
   */
  static String host="localhost";
  /**
   * Holds the port being tried; main sets it once per token of the port list.
   */
  static String port;
  public static void main(String args[]) throws Exception {
    // Argument layout: 0 is a colon-separated port list, 1 and 2 are user name and password, 3 is
    // the install directory, then either the mode (five arguments) or host and mode (six
    // arguments).
    String userHome = args[0];
    String UserName = args[1];
    String password = args[2];
    BufferedReader in  = new BufferedReader(new InputStreamReader(System.in));
    System.out.println("Enter username ....");
    // The values from args[1] and args[2] are replaced by the two lines read from standard input,
    // so the caller must supply user name first, then password.
    UserName = in.readLine();
    System.out.println("Enter password ....");
    password = in.readLine();
    if(in != null) {
      in.close();
      in = null;
    }

    // A line may be "key=value": with exactly two tokens the key is skipped, so "user=admin"
    // yields "admin" and "admin" stays as is; a line with two '=' signs gives three tokens and
    // keeps the first.
    StringTokenizer userTokenizer = new StringTokenizer(UserName, "=");
    if(userTokenizer.countTokens() == 2)
      userTokenizer.nextToken();
    UserName = userTokenizer.nextToken();
    StringTokenizer pwdTokenizer = new StringTokenizer(password, "=");
    if(pwdTokenizer.countTokens() == 2)
      pwdTokenizer.nextToken();
    password = pwdTokenizer.nextToken();
    String WASHOME = args[3];
    String addCell = null;
    // addCell picks the mode checked below: "websphere" and "websphere_cell" build cell domains,
    // "websphere" also requires a deployment manager, and any other value collects standalone
    // servers.
    if(args.length == 5) 
      addCell = args[4];
    else if(args.length == 6) {
      host = args[4];
      addCell = args[5];
    }
    String os = System.getProperty("os.name");
    XMLDocument result = new XMLDocument();
    result.setVersion("1.0");
    XMLElement el = (XMLElement)result.createElement("DiscoveredDomains");
    result.appendChild(el);
    // Each token is one admin port, and all of them are tried against the same host.
    StringTokenizer st = new StringTokenizer(userHome, ":");
    boolean addAdmin = false;
    boolean addStandaloneServer = false;
    boolean authEx = false;
    HashMap wasIds = new HashMap();
    XMLElement standAloneDomain = null;
    // Created on first use and kept across ports, so standalone servers found on several ports all
    // land under one Domain element.
    XMLElement standAloneManServers = null;
    
    // Get the Trust Store Property
     String trustStore = System.getProperty("javax.net.ssl.trustStore");
    String wasVersion = "";
    while(st.hasMoreTokens())
    { 
      port = st.nextToken();
      
      // Only for localhost: a port that does not answer like WebSphere is skipped, unless the
      // system property portSpecified is set to any value.
      if(host.trim().equals("localhost")) 
      {
        if (!isWebsphere(port))
        {
          if (System.getProperty("portSpecified") == null)
          {
            continue;
          }
        }
      }
      AdminClient adminClient = null;
      try
      {
        Properties connectProps = new Properties();
        // A SOAP connection; securityEnabled is added only when a non-blank trust store is
        // configured.
        connectProps.setProperty(AdminClient.CONNECTOR_TYPE,"SOAP");
        connectProps.setProperty(AdminClient.CONNECTOR_HOST, host);
        connectProps.setProperty(AdminClient.CONNECTOR_PORT, port);
        connectProps.setProperty(AdminClient.USERNAME, UserName);
        connectProps.setProperty(AdminClient.PASSWORD, password);
        // If SecurityHandshake is configured
        if(trustStore!=null && !trustStore.trim().equals(""))
           connectProps.setProperty("securityEnabled","true");
        adminClient = AdminClientFactory.createAdminClient(connectProps);
        // get the server MBean
        ObjectName serverBean = adminClient.getServerMBean();
        // get the processType
        String processType = serverBean.getKeyProperty("processType");
        wasVersion = serverBean.getKeyProperty("version");
        // In "websphere" mode, a port whose server is not a deployment manager is skipped, and
        // addAdmin records that at least one deployment manager was found, for the check after the
        // loop.
        if (addCell.equals("websphere"))
        {
          if(!(processType.equals("DeploymentManager")))
            continue;
          addAdmin = true;
        }
        String query = "WebSphere:*,type=Server";
        ObjectName objName = new ObjectName(query);
        // Returns every Server MBean visible through this connection; their processType keys tell
        // the deployment manager, node-managed and unmanaged servers apart.
        Set nodes = adminClient.queryNames(objName,null);
        if (!(addCell.equals("websphere") || addCell.equals("websphere_cell")))
        {
          if (standAloneDomain == null)
          {
            standAloneDomain = (XMLElement)result.createElement("Domain");
            el.appendChild(standAloneDomain);
          }
          if (standAloneManServers == null)
          {
            standAloneManServers = (XMLElement)result.createElement("ManagedServers");
            standAloneDomain.appendChild(standAloneManServers);
          }
          if(nodes != null)
          {
            Iterator ite = nodes.iterator();
            while(ite.hasNext())
            {
              ObjectName objName1 = (ObjectName)ite.next();
              String procType = objName1.getKeyProperty("processType");
              // Only unmanaged processes go into the standalone list, and addStandaloneServer
              // feeds the "websphere_as" check after the loop.
              if (procType.equals("UnManagedProcess"))
              {
                addServer(objName1,standAloneManServers,result,adminClient);
                addStandaloneServer = true;
              }
            }
          }
        }
        else
        {
          XMLElement d1 = (XMLElement)result.createElement("Domain");
          el.appendChild(d1);
          Iterator ite = nodes.iterator();
          // The cell name and version come from whichever Server MBean the iterator returns first;
          // an empty set throws here, and the generic catch turns that into an error document.
          ObjectName oName = (ObjectName)ite.next();
          String cellName = oName.getKeyProperty("cell");
          // Without a deployment manager the exception thrown below is caught by the generic
          // handler, which prints error code 9 and exits.
          boolean depMgrExists = checkForDeploymentManager(nodes);
          if (!depMgrExists)
          {
            throw new Exception("Deployment Manager not found");
          }
          d1.setAttribute("Name",cellName);
                   
          d1.setAttribute("Version", oName.getKeyProperty("version"));
          
          // Get the ClusterManager MBean
          ObjectName clObjName = getClusterMgrMBean(adminClient, cellName);
          // If it exists retrieve the clusters and add to Document
          if(clObjName != null)
          {
           // Getting cluster information in the form of ClusterData[]
           ClusterData[] clusterData = getClusterDataArray(adminClient, clObjName);
            // Clusters is appended only when at least one cluster exists, and clusters without
            // members are left out, so the element can still end up empty.
            if(clusterData != null && clusterData.length > 0)
            {
              XMLElement clts = (XMLElement)result.createElement("Clusters");
              for(int i=0; i<clusterData.length; i++)
              {
                // Process individual clusters
                // Get cluster Name and Member Data
                String clusterName = clusterData[i].clusterName;
                ClusterMemberData[] clusterMembers = clusterData[i].clusterMembers;
                if(clusterMembers != null && clusterMembers.length > 0)
                {
                  XMLElement clusterElem = (XMLElement)result.createElement("Cluster");
                  clusterElem.setAttribute("Name",clusterName);
                  clts.appendChild(clusterElem);
                  for(int j=0; j<clusterMembers.length; j++)
                  {
                    // Process individual Cluster Members
                    ClusterMemberData cMemData = clusterMembers[j];
                    XMLElement serverElem = (XMLElement)result.createElement("Server");
                    String serverName = cMemData.memberName;
                    serverElem.setAttribute("Name",serverName);
                    clusterElem.appendChild(serverElem);
                  } // For loop End ...Process cluster members
                } // If End .... If clusterMembers.length > 0
              } // For loop End ... Process individual clusters
              d1.appendChild(clts);
            } // If End ...  If ClusterData.length >0
          } // If End ....  ClusterMgrMBean !=null                
        
          // Create Empty ManagedServer tag
          XMLElement ms = (XMLElement)result.createElement("ManagedServers");
          // ManagedServers is appended even when empty and receives both node-managed servers and
          // the deployment manager; addServer writes the latter as an AdminServer element.
          d1.appendChild(ms);
          if(nodes != null) {
            Iterator ite1 = nodes.iterator();
            while(ite1.hasNext())
            {
              ObjectName objName1 = (ObjectName)ite1.next();
              String procType = objName1.getKeyProperty("processType");
              if((procType.equals("ManagedProcess") ) || (procType.equals("DeploymentManager"))) 
              {
                // Add the server to Managed Servers 
                addServer(objName1,ms,result, adminClient);
              }
            }
          } 
        }                                
      }
      catch(ConnectorException conEx)
      {
        // For a remote host, a refused or reset connection ends the run with an error document, as
        // does an unknown host for any host; other connector errors, and refused connections on
        // localhost, fall through so the next port is tried.
        conEx.printStackTrace();
        Throwable e1 = getRootCause(conEx);
        if(e1 instanceof SOAPException)
        {
           String message = e1.getMessage();
           if( (message.indexOf("java.net.ConnectException") != -1) || (message.indexOf("Connection reset") != -1) ) {
             if(!host.trim().equals("localhost")) 
             {
               XMLDocument error = getErrorDoc("7",message);
               error.print(System.out);
               System.exit(1);
             }
           }
           else if(message.indexOf("java.net.UnknownHostException") != -1)
           {
             XMLDocument error = getErrorDoc("8",message);
             error.print(System.out);
             System.exit(1);
           }
        }  // If SOAPException ends
      }
        catch(ConfigServiceException configSvcEx)
        {
          // A configuration read failure, for example from getPortAndHost, ends the whole run
          // rather than skipping the port.
          configSvcEx.printStackTrace();
          Throwable th = getRootCause(configSvcEx);
          XMLDocument error = getErrorDoc("9",th.getMessage());
          error.print(System.out);
          System.exit(1);
        }
        catch(Exception e)
        {
          e.printStackTrace();
          Throwable th = getRootCause(e);          
          XMLDocument error = getErrorDoc("9",th.getMessage());
          error.print(System.out);
          System.exit(1);
        }
      }
      // Checked after all ports: "websphere" without a deployment manager, or "websphere_as"
      // without an unmanaged server, prints only an error document; otherwise the result is
      // printed, even with no domains.
      if((addCell.equals("websphere")) && (!addAdmin))
      {
        XMLDocument error = getErrorDoc("5");
        error.print(System.out);
      }
      else if(addCell.equals("websphere_as") && !addStandaloneServer)
      {
        XMLDocument error = getErrorDoc("10");
        error.print(System.out);
      }
      else
        result.print(System.out);
   
      String fileSep = System.getProperty("oracle.home");
  }      // End of Main


  /**
   * Builds a one-element document whose Error element carries only the given code.
   */
  private static XMLDocument getErrorDoc(String errCode)
  {
     XMLDocument error = new XMLDocument();
     error.setVersion("1.0");
     XMLElement code = (XMLElement)error.createElement("Error");
     code.setAttribute("Code",errCode);
     error.appendChild(code);
     return error;
  }

  /**
   * Same as the one-argument form, plus an ErrorMsg child under Error that holds the message text.
   */
  private static XMLDocument getErrorDoc(String errCode,String errMsg)
  {
    XMLDocument error = new XMLDocument();
    error.setVersion("1.0");
    XMLElement codeElem = (XMLElement)error.createElement("Error");
    codeElem.setAttribute("Code",errCode);
    error.appendChild(codeElem);
    XMLElement errMsgElem = (XMLElement)error.createElement("ErrorMsg");
    errMsgElem.appendChild(error.createTextNode(errMsg));
    codeElem.appendChild(errMsgElem);
    return error;
  }

  /**
   * Builds an AdminServer element for a deployment manager, carrying the static host and any trust
   * store path, and a ManagedServer element for every other process type; the Host set here is
   * overwritten when the SOAP connector reports a host.
   */
  private static void addServer(ObjectName svr, XMLElement elem, XMLDocument doc,
			  AdminClient adminClient) throws Exception
  {
    XMLElement man = null;
    String procType = svr.getKeyProperty("processType");
    if(procType.equals("DeploymentManager")) 
    {
      man = (XMLElement)doc.createElement("AdminServer");
      man.setAttribute("Host",host);
      String keyStoreFile = System.getProperty("javax.net.ssl.trustStore");
      if(keyStoreFile!=null)
        man.setAttribute("KeyStoreFile",keyStoreFile);
    }
    else
      man = (XMLElement)doc.createElement("ManagedServer");
    String svrName = svr.getKeyProperty("name");
    man.setAttribute("Name",svrName);
    man.setAttribute("Version", svr.getKeyProperty("version"));
    String cellName = svr.getKeyProperty("cell");
    // Get Port and Host Details
    Object[] portAndHost = getPortAndHost(adminClient, svrName, cellName, svr.getKeyProperty("node"));
    // Each value is written only when found: index 0 is the admin_host port, 1 the SOAP host and 2
    // the SOAP port.
    if(portAndHost[0] != null)
      man.setAttribute("Port",portAndHost[0].toString());
    if(portAndHost[1] != null)
      man.setAttribute("Host",portAndHost[1].toString());
    if(portAndHost[2] != null)
      man.setAttribute("SoapPort",portAndHost[2].toString());
    elem.appendChild(man);
  }

  /**
   * Sends a minimal HTTP GET to localhost on the given port and accepts it only if "Server:
   * WebSphere" appears in the first read of up to 1024 bytes; a non-numeric port, a refused
   * connection or the 8 second read timeout all return false.
   */
  private static boolean isWebsphere(String p) throws Exception
  {
    try
    {
      Socket s = new Socket("localhost", Integer.parseInt(p));
      s.setTcpNoDelay(true);
      s.setSoTimeout(8000);
      InputStream in = s.getInputStream();
      OutputStream o = s.getOutputStream();
      o.write("GET / HTTP/1.1\r\n".getBytes());
      o.write("Connection: close\r\n".getBytes());
      o.write("\r\n".getBytes());
      o.flush();
      byte b[] = new byte[1024];
      int i = in.read(b);
      // The whole buffer is decoded whatever the read count; its unread tail is zero bytes, which
      // cannot match the header text.
      String res = new String(b);
      in.close();
      o.close();
      s.close();
      i = res.indexOf("Server: WebSphere");
      if (i == -1) return false;
    }
    catch (Exception e) {
      return false;
    }
    return true;
  }

  /**
   * Invokes the parameterless retrieveClusters operation on the ClusterMgr MBean; any failure is
   * printed and returns null, which main handles like having no clusters.
   */
  private static ClusterData[] getClusterDataArray(AdminClient aClient, ObjectName objName)
  {
    ClusterData[] result=null;
    try {
       String operationName = "retrieveClusters";
       Object [] params = new Object[] {};
       String [] signature = new String[] {};
       result = (ClusterData[]) aClient.invoke(objName, operationName, params, signature);
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return null;
    }
    return result;
  }

  /**
   * Returns the first ClusterMgr MBean registered for the cell; no match or a query error gives
   * null, and main then skips the cluster section.
   */
  private static ObjectName getClusterMgrMBean(AdminClient adminClient, String cellName)
  {
    ObjectName clusterMgrMBean = null;
    try
    {
      String query = "WebSphere:type=ClusterMgr,cell="+cellName+",*";
      ObjectName queryName = new ObjectName(query);
      Set s = adminClient.queryNames(queryName,null);
      if(!s.isEmpty())             
        clusterMgrMBean = (ObjectName)s.iterator().next();
    }
    catch (MalformedObjectNameException ex)
    {
    } catch (ConnectorException ex)
      {
      }
      return clusterMgrMBean;
  }


  /**
   * Scans the Server MBeans for one whose processType is DeploymentManager and stops at the first;
   * a null or empty set gives false.
   */
  private static boolean checkForDeploymentManager(Set nodes)
  {
    boolean depMgrFound = false;
    String procType;     
    ObjectName objName;
      if(nodes!=null)
      { 
        if(nodes.size()>0) 
        {
           Iterator iter = nodes.iterator();
           while(iter.hasNext())
           {
             objName = (ObjectName)iter.next();
            
             procType = objName.getKeyProperty("processType");
             if (procType.equals("DeploymentManager"))
             {
               depMgrFound = true;
               break;
             }
          }  
        }
      }
   return depMgrFound;  
  }


  /**
   * Follows getCause to the innermost throwable; a ConnectorException wrapping a SOAPException
   * with no cause returns that SOAPException.
   */
  private static Throwable getRootCause(Exception e)
  {
      Throwable e1;
      // An exception without a cause is its own root cause
      Throwable rootCause = e;
      e1 = e.getCause();
      
      while (e1 != null)
      {
        rootCause = e1;
        e1 = e1.getCause();
      }
      return rootCause;
  }

  private static Object[] getPortAndHost(AdminClient adminClient,String serverName,
			  String cellName, String nodeName) throws Exception
  {
    // Filled in this order: the cell's admin_host port, then the host and port of the server's
    // SOAP connector; entries that are not found stay null.
    Object result[] = new Object[3];
    Object portNum = null;
    Object soapPortNum = null;
    Object host = null;
    ConfigService configService = new ConfigServiceProxy(adminClient);
    Session session = new Session();
    
    ObjectName server = configService.resolve(session,"Cell=" + cellName + ":Node=" + nodeName + ":Server=" + serverName)[0];
    ObjectName cellObjName = configService.resolve(session,"Cell=" + cellName)[0];
    ObjectName virtualHostPattern = ConfigServiceHelper.createObjectName(null,
		    "VirtualHost");
    ObjectName[] virtualHosts = configService.queryConfigObjects(session,cellObjName,
		    virtualHostPattern, null);
    if(virtualHosts != null)
    {
      for(int i=0; i<virtualHosts.length; i++)
      {
        Object obj = configService.getAttribute(session, virtualHosts[i],"name");
	    // Only the virtual host named admin_host is read, and only its first alias's port is kept;
	    // without such a host, index 0 stays null.
	    if("admin_host".equals(obj.toString()))
        {
          Object obj1 = configService.getAttribute(session, virtualHosts[i],"aliases");
		  AttributeList attrList = (AttributeList)((ArrayList)obj1).get(0);
		  portNum = ConfigServiceHelper.getAttributeValue(attrList, "port");
		  break;
        }
      }
     }
     // Get the SOAP host and port
     ObjectName patternSoap = ConfigServiceHelper.createObjectName(null, "SOAPConnector");
     // The first SOAPConnector under the server supplies SOAP_CONNECTOR_ADDRESS, and its host and
     // port attributes are read from that.
     ObjectName soap = configService.queryConfigObjects(session,server,patternSoap,null)[0];
     AttributeList soapAddress = (AttributeList)configService.getAttribute(session, soap, "SOAP_CONNECTOR_ADDRESS");
     host = ConfigServiceHelper.getAttributeValue(soapAddress,"host");
     soapPortNum = ConfigServiceHelper.getAttributeValue(soapAddress,"port");
     result[0] = portNum;
     result[1] = host;
     result[2] = soapPortNum;
     // Discarding the session releases the configuration workspace used for these reads.
     configService.discard(session);
     return result;
    }
  }
