/*
 * Exports one or more service-bus projects from a remote WebLogic domain into a jar file on local
 * disk. main reads positional arguments and a single standard-input line holding the password and
 * an optional passphrase, then calls simpleExport. simpleExport connects over JMX with t3, finds
 * the configuration MBean through the domain runtime service, and builds one Ref per project name.
 * It then requests either project-level or resource-level export bytes, which writeToJar writes to
 * the target file. The connection is closed in a finally block, both when the export succeeds and
 * when it throws.
 */
package oracle.sysman.util.osb;

import com.bea.wli.config.Ref;
import com.bea.wli.sb.management.configuration.ALSBConfigurationMBean;
import com.bea.wli.sb.management.configuration.SessionManagementMBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

import weblogic.management.jmx.MBeanServerInvocationHandler;
import weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean;

public class OSBResourceExportUtil
{
    List<String> list = null;
    private static SessionManagementMBean sm = null;
    private String sessionName = "session2";

    public static void main(String[] args)
    {
        OSBResourceExportUtil conImExUtil = new OSBResourceExportUtil();

        try
        {
            // Positional arguments are args[0] project names joined by '#', args[1] host, args[2]
            // port, args[3] user, args[4] output file and args[5] the project-level flag. A
            // missing argument or a non-numeric port throws and is reported by the catch blocks
            // below.
            int port = Integer.parseInt(args[2]);
            File file = new File(args[4]);
            String[] projects = args[0].split("#");

            String passPhrase = null, creds= null;
            // new Boolean(String) is true only for "true" in any letter case, so any other value,
            // or a missing value, selects resource-level export.
            boolean prjLevelExp = new Boolean(args[5]);
            
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            
        	// The input line has the form "password#passphrase". If standard input is already at
        	// its end, readLine returns null and the split below throws, which the catch blocks
        	// report.
        	creds = in.readLine();
        	
        	if (in != null) {
            	in.close();
            	in = null;
            }
        	
            // Example: "secret#" splits to just ["secret"] because trailing empty strings are
            // dropped, so passPhrase stays null. "secret#  " gives a blank second value, which is
            // reset to null below.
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
            
            conImExUtil.simpleExport(projects, args[1], port, args[3], osbPassword, file, passPhrase, prjLevelExp);
            System.out.println("Resources exported successfully");
        }
        catch(Exception e)
        {
            System.out.println("Exception while exporting resources " + e);
            e.printStackTrace();
        }
        catch(Throwable t)
        {
            System.out.println("Exception while exporting resources " + t);
            t.printStackTrace();
        }
    }
    
    public static JMXConnector initConnection(String hostname, int port, String username, String password)
            throws IOException, MalformedURLException, Exception
    {

        // The address points at the domain runtime MBean server's JNDI name.
        // PROTOCOL_PROVIDER_PACKAGES lets JMXConnectorFactory load the WebLogic client provider
        // for the t3 protocol.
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
    
    private File simpleExport(String[] projects, String hostname, int port, final String username,
            final String password, File file, String passPhrase, boolean prjLevelExp)
           throws Exception
    {
        JMXConnector conn = null;

        try
        {
            conn = initConnection(hostname, port, username, password);

            MBeanServerConnection mbconn = conn.getMBeanServerConnection();

            // No change session is created here, so the configuration MBean is looked up under its
            // plain NAME rather than a session-scoped name.
            DomainRuntimeServiceMBean domainService = (DomainRuntimeServiceMBean) MBeanServerInvocationHandler.
                    newProxyInstance(mbconn, new ObjectName(DomainRuntimeServiceMBean.OBJECT_NAME));

            ALSBConfigurationMBean alsbcore = (ALSBConfigurationMBean) domainService.
                    findService(ALSBConfigurationMBean.NAME, ALSBConfigurationMBean.TYPE, null);

            Set refsToExport = new HashSet();
            Ref ref = null;

            for (int i = 0; i < projects.length; ++i)
            {
                // Each name becomes a Ref of type "Project" in the domain. An empty args[0] yields
                // one Ref with an empty name.
                ref = new Ref("Project", Ref.DOMAIN, projects[i]);
                refsToExport.add(ref);
            }
            byte[] contentsProj = null;

            // Both calls return the whole archive as a byte array. A null passPhrase is passed
            // through unchanged.
            if(prjLevelExp)
            {
            	System.out.println("Export at project level");
            	contentsProj = alsbcore.exportProjects(refsToExport, passPhrase); // gives byte container
            }
            else
            {
            	System.out.println("Export at resource level");
            	contentsProj = alsbcore.export(refsToExport, false, passPhrase);
            }
            writeToJar(file, contentsProj);
        }
        finally
        {
            // conn is still null when initConnection throws, so the close is guarded.
            if (conn != null)
            {
                conn.close();
            }
        }
        return file;
    }


    /**
     * FileOutputStream truncates an existing file, so a previous export at the same path is
     * replaced.
     */
    public static void writeToJar(File jarfile, byte[] bytes)
            throws FileNotFoundException, IOException
    {
    	FileOutputStream fos = new FileOutputStream(jarfile);
        fos.write(bytes); // write file
        fos.close();
    }
}
