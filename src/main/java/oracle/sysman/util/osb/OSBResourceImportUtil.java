/*
 * Imports a service-bus jar into a remote WebLogic domain inside a newly created change session,
 * optionally applies a customization file, and activates the session. main parses positional
 * arguments and reads the password and passphrase from standard input, then calls simpleImport.
 * simpleImport makes the session name unique, connects over JMX, and calls getConfigMBean, which
 * creates the session and returns the session-scoped configuration MBean. It then uploads the jar,
 * prints its resources and the default import plan, applies the preserve flags and runs
 * importUploaded. It activates only when no resource failed and at least one was imported; in
 * every other outcome, exceptions included, the finally block discards the session and closes the
 * connection. The static sm and the sessionName and domainService fields carry this state between
 * methods, so getConfigMBean must run before activation or discard.
 */
package oracle.sysman.util.osb;

import com.bea.wli.config.Ref;
import com.bea.wli.config.customization.Customization;
import com.bea.wli.config.importexport.ImportResult;
import com.bea.wli.config.resource.Diagnostics;
import com.bea.wli.sb.management.configuration.ALSBConfigurationMBean;
import com.bea.wli.sb.management.configuration.SessionManagementMBean;
import com.bea.wli.sb.management.importexport.ALSBImportOperation;
import com.bea.wli.sb.management.importexport.ALSBImportPlan;
import com.bea.wli.sb.management.importexport.ALSBJarInfo;
import com.bea.wli.sb.management.importexport.ALSBResourceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

import weblogic.management.jmx.MBeanServerInvocationHandler;
import weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean;

public class OSBResourceImportUtil
{
    /**
     * sm is set in getConfigMBean and later used both to activate and to discard the session.
     */
    private static SessionManagementMBean sm = null;
    /**
     * sessionName starts as a base name. simpleImport appends a timestamp to it, so afterwards it
     * holds the full session name used for lookup, activation and discard.
     */
    private String sessionName = "deployResources";
    private DomainRuntimeServiceMBean domainService;

    public static void main(String[] args)
    {
        OSBResourceImportUtil conImExUtil = new OSBResourceImportUtil();
        
        try
        {
        	String passPhrase = null;
            String creds= null;
            
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            
        	creds = in.readLine();
        	
        	if(in != null) {
        		in.close();
        		in = null;
        	}
        	
            String[] passValues = creds.split("#");
            String osbPassword = passValues[0];
            
            if(passValues.length > 1)
            {
	            passPhrase = passValues[1];
	            
	            if(passPhrase != null && passPhrase.trim().equals(""))
	            {
	            	passPhrase = null;
	            }
            }
            
            // Argument positions are args[0] jar, args[1] host, args[2] port, args[3] user, and
            // args[4] through args[8] the flags for environment values, operational values,
            // credentials, security config and access control policies. args[9] is an optional
            // customization file and args[10] an optional version.
            File jarFile = new File(args[0]);
            File custFile = null;
            if (args.length > 9) {
                // With fewer than ten arguments, or with the literal text "null" or a blank value,
                // no customization is applied.
                if (args[9] == null || args[9].equals("null") || args[9].trim().equals("")) {
                    custFile = null;
                } else {
                    custFile = new File(args[9]);
                }
            }
            
            // A missing version gives "", which matches neither special version below, so all
            // three extra preserve flags are applied.
            String version = args.length > 10 ? args[10] : "";

            int port = Integer.parseInt(args[2]);
            
            // Each flag is true only for "true" in any letter case.
            conImExUtil.simpleImport(jarFile, args[1], port, args[3], osbPassword, custFile, passPhrase,
		        new Boolean(args[4]), new Boolean(args[5]), new Boolean(args[6]),
		        new Boolean(args[7]), new Boolean(args[8]), version);
        }
        catch(Exception e)
        {
            System.out.println("Exception during Deployment ..." + e);
            e.printStackTrace();
        }
        catch(Throwable t)
        {
            System.out.println("Exception during Deployment ..." + t);
            t.printStackTrace();
        }
    }
    
    public static JMXConnector initConnection(String hostname, int port, String username, String password)
            throws IOException, MalformedURLException, Exception
    {

        JMXServiceURL serviceURL = new JMXServiceURL("t3", hostname, port,
                "/jndi/" + DomainRuntimeServiceMBean.MBEANSERVER_JNDI_NAME);
        Hashtable h = new Hashtable();
        h.put(Context.SECURITY_PRINCIPAL, username);
        h.put(Context.SECURITY_CREDENTIALS, password);
        h.put(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES,
                "weblogic.management.remote");
        JMXConnector connector = JMXConnectorFactory.connect(serviceURL, h);

        return connector;
    }
    
    public ALSBConfigurationMBean getConfigMBean(MBeanServerConnection mbconn)
            throws Exception
    {
        // domainService is kept in a field because simpleImport uses it again to look up the
        // session MBean before customizing.
        domainService = (DomainRuntimeServiceMBean) MBeanServerInvocationHandler.
                newProxyInstance(mbconn, new ObjectName(DomainRuntimeServiceMBean.OBJECT_NAME));

        sm = (SessionManagementMBean) domainService.findService(SessionManagementMBean.
                NAME, SessionManagementMBean.TYPE, null);

        // The session must exist before the session-scoped MBean, named NAME + "." + sessionName,
        // can be found.
        sm.createSession(sessionName);
        
        ALSBConfigurationMBean alsbSession = (ALSBConfigurationMBean) domainService.
                findService(ALSBConfigurationMBean.NAME + "." + sessionName, ALSBConfigurationMBean.TYPE,
                		null);

        return alsbSession;
    }


    private void simpleImport(File importFile, String hostname, int port, final String username,
            final String password, File custFile, String passPhrase, boolean envVariables,
            boolean opValues, boolean creds, boolean secConfig, boolean acp, String version)
            throws Exception
    {
        // Make the session name unique per run
    	String timeStamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
    		
    	// Example: if getTimeInMillis returns 123, the name becomes "deployResources123". Calling
    	// simpleImport twice on the same instance appends a second timestamp.
    	sessionName = sessionName + timeStamp;

        System.out.println("Session Name: " + sessionName);

        
        JMXConnector conn = null;
        boolean importOpStatus = false;
        try
        {
            //(1) Get the ALSBConfigurationMBean proxy
            conn = initConnection(hostname, port, username, password);
            MBeanServerConnection mbconn = conn.getMBeanServerConnection();
            ALSBConfigurationMBean alsbSession = getConfigMBean(mbconn);
            

            // readBytes sizes its buffer from file.length() cast to int, so the jar must be
            // smaller than Integer.MAX_VALUE bytes.
            byte[] jarToImport = readBytes(importFile);

            // (2) Upload the jar  as an Array of bytes.
            alsbSession.uploadJarFile(jarToImport);            


            //(3) Get information about the jar
            ALSBJarInfo jarInfo = alsbSession.getImportJarInfo();

            // Entries in this map are used only for the printout below; the import plan is built
            // separately.
            Map resourceInfo = jarInfo.getResourceInfos();

            System.out.println("Project JAR: " + jarInfo.isProjectLevelExport());
            System.out.println("Preserve Environment Variables: " + envVariables);
            System.out.println("Preserve Operational Values: " + opValues);
            System.out.println("Preserve Security and Policy Configuration: " + secConfig);
            System.out.println("Preserve Credentials: " + creds);
            System.out.println("Preserve Access Control Policies: " + acp);

            System.out.println("-------------------------------------------------------------------------");

            if(resourceInfo.size() > 0)
            {
                System.out.println("The following resources are found in the archive:");
                Set entries = resourceInfo.entrySet();

                Iterator itr = entries.iterator();

                while(itr.hasNext())
                {
                    System.out.println("------------------------------------------------------------------------");
                    Map.Entry e = (Map.Entry)itr.next();
                    Ref ref1 = (Ref)e.getKey();
                    ALSBResourceInfo resInfo = (ALSBResourceInfo)e.getValue();
                    Ref ref = resInfo.getRef();

                    System.out.println("Project name:     " + ref.getProjectName());
                    System.out.println("Full Name:      " + ref.getFullName());
                    System.out.println("Type:      " + ref.getTypeId());
                }
            }

            // The default plan comes from the uploaded jar. The passphrase and preserve flags set
            // next override its values.
            ALSBImportPlan importPlan = jarInfo.getDefaultImportPlan();
            
            importPlan.setPassphrase(passPhrase);
            importPlan.setPreserveExistingEnvValues(envVariables);
            importPlan.setPreserveExistingOperationalValues(opValues);
            
            // For version "2.6.1" or "2.6.0", the access-control, credential and security flags
            // are not set, so the plan keeps its defaults for them. Any other string, "" included,
            // applies all three.
            if (!(version.equals("2.6.1")) && !(version.equals("2.6.0"))) {
            importPlan.setPreserveExistingAccessControlPolicies(acp);
            importPlan.setPreserveExistingCredentials(creds);
            importPlan.setPreserveExistingSecurityAndPolicyConfig(secConfig);
            }

            Map importOps = importPlan.getOperations();

            System.out.println("========================================================================");
            if(importOps.size() > 0)
            {
                System.out.println("Import plan:");
                Set entries = importOps.entrySet();
                Iterator itr = entries.iterator();

                while(itr.hasNext())
                {
                    System.out.println("------------------------------------------------------------------------");
                    Map.Entry e = (Map.Entry)itr.next();
                    Ref ref1 = (Ref)e.getKey();
                    ALSBImportOperation importOpr = (ALSBImportOperation)e.getValue();
                    ALSBImportOperation.Operation enumOp = importOpr.getOperation();
                    System.out.println("Operation: " + enumOp);
                    Ref ref = importOpr.getRef();

                    System.out.println("Project name:     " + ref.getProjectName());
                    System.out.println("Type:      " + ref.getTypeId());
                    System.out.println("Full Name:      " + ref.getFullName());
                }
            }

            //(5)Import the uploaded jar with the plan defined
            ImportResult result = alsbSession.importUploaded(importPlan);


            // Diagnostics are printed whether or not any resource failed.
            if(result.getImportDiagnostics().size() > 0)
            {
                System.out.println("------------------------------------------------------------------------");
                System.out.println("The following diagnostics messages are generated during import:");
                Set resultSet = result.getImportDiagnostics().entrySet();
                Iterator itr = resultSet.iterator();

                while(itr.hasNext())
                {
                    Map.Entry e = (Map.Entry)itr.next();
                    Ref ref = (Ref)e.getKey();
                    Diagnostics d = (Diagnostics)e.getValue();
                    System.out.println(d);
                }
            }

            // A single failed resource blocks activation. importOpStatus stays false, so the
            // finally block discards the whole session, including the resources that did import.
            if(result.getFailed().size() > 0)
            {
                System.out.println("Error: Failed to import the following resources.");
                Set resultSet = result.getFailed().entrySet();
                Iterator itr = resultSet.iterator();

                while(itr.hasNext())
                {
                    Map.Entry e = (Map.Entry)itr.next();
                    Ref ref = (Ref)e.getKey();
                    Diagnostics d = (Diagnostics)e.getValue();
                    System.out.println("\t" + ref + ". reason: " + d);
                }
            }

            else if(result.getImported().size() > 0)
            {
                System.out.println("------------------------------------------------------------------------");
                System.out.println("The following resources have been successfully imported:");

                Iterator itr = result.getImported().iterator();

                while(itr.hasNext())
                {
                    Ref ref = (Ref)itr.next();
                    System.out.println("\t" + ref);
                }

                // Customization runs inside the same session before activation, so the imported
                // resources and the customizations are committed together.
                if(custFile != null)
                {
                    System.out.println("Executing customization file...");

                    try
                    {
                        // This is the same session-scoped lookup that getConfigMBean performs.
                        alsbSession = (ALSBConfigurationMBean) domainService.
                                findService(ALSBConfigurationMBean.NAME + "." + sessionName, ALSBConfigurationMBean.TYPE,
                                		null);

                        FileInputStream fin = new FileInputStream(custFile);
                        List customizations = Customization.fromXML(fin);

                        alsbSession.customize(customizations);

                        System.out.println("Customization successful ... ");
                        System.out.println("Activating the session ... ");
                    }
                    catch(Exception e)
                    {
                        System.out.println("Exception while trying to apply customization ...");

                        // Rethrowing leaves importOpStatus false, so the session is discarded
                        // rather than activated.
                        throw e;
                    }

                }
                // importOpStatus is set only after activation succeeds, so an activation failure
                // still reaches the discard path. The connection is closed here because the
                // finally block skips closing it on success.
                sm.activateSession(sessionName, "");
                importOpStatus = true;
                conn.close();
                
            }
            else if(result.getImported().size() == 0)
            {
                // This branch covers a result with no failures and no imports; the session is
                // discarded in the finally block.
                System.out.println("Error: Failed to import the resources...");
            }
        }

        finally
        {
            // This runs for every outcome except successful activation.
            if(!importOpStatus)
            {
                System.out.println("Finally");
                closeConnection(conn, sm);
            }
        }
    }

    /**
     * The discard needs both a session manager and an open connection. If initConnection failed,
     * conn is null and nothing is discarded or closed.
     */
    void closeConnection(JMXConnector conn, SessionManagementMBean sm)
            throws Exception
    {
        System.out.println("Discarding the session.");
        if (sm != null && conn != null)
            sm.discardSession(sessionName);
        if (conn != null)
            conn.close();
    }

    /**
     * The whole file is read into memory at once and passed to uploadJarFile as a single byte
     * array.
     */
    static byte[] readBytes(File file)
            throws FileNotFoundException, IOException
    {
        byte fileContent[] = null;
        FileInputStream fin = new FileInputStream(file);
        fileContent = new byte[(int)file.length()];
        fin.read(fileContent);
        fin.close();
        return fileContent;
    }
}
