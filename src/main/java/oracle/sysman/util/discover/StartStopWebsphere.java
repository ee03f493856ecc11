/*
 * Starts, stops or restarts one WebSphere application server by talking to its node agent over a
 * SOAP admin connection, then prints an XML Responses document to standard output. main takes
 * host, port, user, password, target server name and operation from its arguments. It builds a
 * Response holding ExitCode, ResponseMessage and TargetName, and fills in the first two once the
 * operation ends. A server counts as running when a type=Server MBean exists whose process key
 * equals the target; checkIfProcessIsRunning repeats that query for the stop waits. Any exception
 * during the operation yields exit code 1 with the stack trace as the message.
 */
package oracle.sysman.util.discover;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;
import java.util.Set;

import javax.management.ObjectName;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

public class StartStopWebsphere {
    
    /**
     * Needs at least six arguments, in the order host, port, user name, password, target server
     * name and operation ("start", "stop" or "restart"); with fewer, an
     * ArrayIndexOutOfBoundsException is thrown before any XML is printed.
     */
    public static void main(String[] args) throws Exception {
		
		String host = args[0];
		String port = args[1];
		String UserName =args[2];
		String password = args[3];
		String target = args[4];
		String oper = args[5];
		
		AdminClient adminClient = null;
		// When the javax.net.ssl.trustStore system property is set to a non-blank value, the
		// connector is marked security-enabled below; otherwise that property is left unset.
		String trustStore =System.getProperty("javax.net.ssl.trustStore");
		// Construct XML document
		XMLDocument result = new XMLDocument(); 
		XMLElement responses = (XMLElement)result.createElement("Responses"); 
		result.appendChild(responses); 
		
		XMLElement response = (XMLElement)result.createElement("Response"); 
		responses.appendChild(response);
		
		XMLElement exitCode = (XMLElement)result.createElement("ExitCode"); 
		response.appendChild(exitCode);
		
		XMLElement respMessage = (XMLElement)result.createElement("ResponseMessage"); 
		response.appendChild(respMessage);
		
		XMLElement tgtName = (XMLElement)result.createElement("TargetName"); 
		response.appendChild(tgtName);
		
		// The target name is written before the operation runs, so failure responses also name the
		// server.
		tgtName.appendChild(result.createTextNode(target));
			try {
				Properties connectProps = new Properties();
				connectProps.setProperty(AdminClient.CONNECTOR_TYPE, AdminClient.CONNECTOR_TYPE_SOAP);
				connectProps.setProperty(AdminClient.CONNECTOR_HOST, host);
				connectProps.setProperty(AdminClient.CONNECTOR_PORT, port);
				connectProps.setProperty(AdminClient.USERNAME, UserName);
				connectProps.setProperty(AdminClient.PASSWORD, password);
				if(trustStore != null && !trustStore.trim().equals(""))
				connectProps.setProperty(AdminClient.CONNECTOR_SECURITY_ENABLED,"true");
				try {
					adminClient = AdminClientFactory.createAdminClient(connectProps);
				}
				catch(Exception e){
					e.printStackTrace();
				}
				// The pattern matches any NodeAgent MBean, and the first one returned is the node
				// agent that receives launchProcess calls.
				ObjectName query = new ObjectName("WebSphere:*,type=NodeAgent");
				Set nodeAgentNames = adminClient.queryNames(query, null);
				ObjectName nodeAgent = null;
				String respMessageStr = null;
				String exitCodeStr = null;
				
				if (!nodeAgentNames.isEmpty())
					nodeAgent = (ObjectName) nodeAgentNames.iterator().next();
				else
				{
					String errMessage = "Not able to get node agent. Make Sure Node agent is up running.";
					exitCode.appendChild(result.createTextNode("1"));
					respMessage.appendChild(result.createTextNode(errMessage));					
					// When no node agent is found, the document is printed here and the JVM exits
					// with status 1, so the print at the end of main is not reached.
					result.print(System.out);
					System.exit(1);
				}
				
				
				boolean started = false;
				boolean stopped = false;
				boolean alreadyStopped = false;
				boolean alreadyStarted = false;
				boolean restarted = false;
				
				
				// The target is concatenated into the ObjectName pattern. A non-empty result means
				// the server is running, and the first match is the MBean that receives stop.
				ObjectName svrQuery = new ObjectName("WebSphere:*,process="+target+",type=Server");
				Set serverNames = adminClient.queryNames(svrQuery, null);
				
				//***** ----- STARTING THE SERVER ----- *****//
				if(oper!=null && oper.equals("start"))
				{
					// Start launches only when no Server MBean exists. launchProcess on the node
					// agent takes the server name and returns a Boolean, which becomes started.
					if (!serverNames.isEmpty()) {
						alreadyStarted = true;
					} else {
						String opName = "launchProcess";
						String[] sig = {"java.lang.String"};
						Object[] params = { target };
						Boolean b = (Boolean) adminClient.invoke(nodeAgent, opName, params, sig);
						started = b.booleanValue();
					}
					
				}
				//***** ----- STOP THE SERVER ----- *****//
				else if(oper!=null && oper.equals("stop"))
				{
					if(serverNames.isEmpty())
					{
						alreadyStopped = true;
					} else {
						String opName = "stop";
						String[] sig = null;
						Object[] params = null;
						ObjectName svrObjName = (ObjectName) serverNames.iterator().next();
						adminClient.invoke(svrObjName, opName, params, sig);
						// Re-queries with no delay until the Server MBean disappears, so stopped
						// is set only after the server has gone.
						while (checkIfProcessIsRunning(adminClient, target)) {
						}
						stopped = true;
					}
					
				}
				//***** ----- RESTART THE SERVER ----- *****//
				else if(oper!=null && oper.equals("restart"))
				{
					// Server is RUNNING
					if (!serverNames.isEmpty())
					{
						// Stop the server
						String opName = "stop";
						ObjectName svrObjName = (ObjectName) serverNames.iterator().next();;
						adminClient.invoke(svrObjName, opName, null, null);
						
						// The loop body is empty, so the loop returns only once the Server MBean
						// is gone. The two-second pause and the launchProcess call below then run
						// once, and their Boolean becomes restarted.
						while (checkIfProcessIsRunning(adminClient, target))
						{
					}
							Thread.sleep(2000);
							// Start the server again
							opName = "launchProcess";
							String[] sig = { "java.lang.String" };
							Object[] params = { target };
							Boolean b = (Boolean) adminClient.invoke(nodeAgent,
									opName, params, sig);
							restarted = b.booleanValue();
					}
					else {
						// With the server not running, restart is just a launch.
						String opName = "launchProcess";
						String[] sig = { "java.lang.String" };
						Object[] params = { target };
						Boolean b = (Boolean) adminClient.invoke(nodeAgent,
								opName, params, sig);
						restarted = b.booleanValue();
					}
					
				}

				//***** Set XML Response Message & Status ******//
				if(!started && !stopped && !restarted)
				{
					if(oper!=null && oper.equals("start"))
					{
						if(alreadyStarted){
							respMessageStr = "Server " + target + " is already started.";
						}
						else{
							respMessageStr = "Server " + target + " could not be started.";
						}
					} 
					else if(oper!=null && oper.equals("stop"))
					{
						if(alreadyStopped){
							respMessageStr = "Server " + target + " is already stopped.";
						}
						else{
							respMessageStr = "Server " + target + " could not be stopped.";
						}
					}
					else{
						respMessageStr = "Server " + target + " could not be restarted.";
					}
					
					exitCodeStr = "1";
				}
				else{
					respMessageStr = "SUCCESS";
					exitCodeStr = "0";
				}
				
				exitCode.appendChild(result.createTextNode(exitCodeStr));
				respMessage.appendChild(result.createTextNode(respMessageStr));
			
			}catch(Exception e) {
				// Failures after the skeleton is built still produce a well-formed document, with
				// the full stack trace text as the ResponseMessage.
				exitCode.appendChild(result.createTextNode("1"));
				StringWriter sr = new StringWriter();
				e.printStackTrace(new PrintWriter(sr));
				respMessage.appendChild(result.createTextNode(sr.toString()));
			}
			
		// The caller reads the response from STDOUT
		result.print(System.out); 
    }
    
    /**
     * Returns true while at least one Server MBean for the target is registered, using the same
     * pattern as main.
     */
    private static boolean checkIfProcessIsRunning(AdminClient adminClient,
			String target) throws Exception {
		boolean running = false;
		ObjectName svrQuery = new ObjectName("WebSphere:*,process="+target+",type=Server");
		Set serverNames = adminClient.queryNames(svrQuery, null);
		if (!serverNames.isEmpty()) {
			running = true;
		}
		return running;
	}

}
