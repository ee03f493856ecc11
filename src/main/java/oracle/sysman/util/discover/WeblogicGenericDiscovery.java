/*
 * Runs the same port-by-port WebLogic discovery through an overridable getWeblogicServer factory
 * and WeblogicXMLCreator, rather than JMX calls made here. Credentials come from standard input,
 * and each port is filtered with WeblogicDiscovery.isWeblogic before a t3 or t3s URL is built for
 * it. The output is the XML document on success, or a bare numeric code on failure.
 */
package oracle.sysman.util.discover;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.naming.AuthenticationException;
import javax.naming.NamingException;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

public class WeblogicGenericDiscovery 
{
	
  public static void main(String[] args) throws Exception
  {
    WeblogicGenericDiscovery discovery = new WeblogicGenericDiscovery();
    discovery.discover(args);
  }


  /**
   * Reads its arguments as WeblogicDiscovery does, except that the credential lines are read
   * without prompts or trimming and a host is taken whenever there are at least five arguments.
   */
  protected void discover(final String[] args) throws Exception
  {
    long startTime = System.currentTimeMillis();
    String portValues = args[0];
    String username = args[1];
    String password = args[2];
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    username = in.readLine();
    password = in.readLine();

    if(in != null){
	    in.close();
	    in = null;
    }

     // The same "=" rule applies, so "user=weblogic" yields "weblogic".
     StringTokenizer userTokenizer = new StringTokenizer(username, "=");
     if (userTokenizer.countTokens() == 2)
          userTokenizer.nextToken();
     username = userTokenizer.nextToken();

     StringTokenizer pwdTokenizer = new StringTokenizer(password, "=");
     if (pwdTokenizer.countTokens() == 2)
          pwdTokenizer.nextToken();
     password = pwdTokenizer.nextToken();


     String beahome = args[3];
     String host = null;
     if(args.length >= 5){
       host = args[4];
     }

     System.getProperty("os.name");
     String keyStore = System.getProperty("weblogic.security.SSL.trustedCAKeyStore");
    String beahomelist = portValues+File.separator+"bea"+File.separator+"beahomelist";
    XMLDocument result = new XMLDocument();
    result.setVersion("1.0");
    XMLElement domainsElem = (XMLElement) result.createElement("DiscoveredDomains");
    result.appendChild(domainsElem);
    StringTokenizer st = new StringTokenizer(portValues,":");
    /* count tokens */
    int noOfTokens = st.countTokens();
    boolean addAdmin = false;
    boolean  authEx = false;
    boolean  connectEx=false;
    boolean authenticationFailed = false;
    boolean adminPortEnabled = false;
    HashMap domainsMap = new HashMap();

    while (st.hasMoreTokens())
    {
      String port = st.nextToken();
      if ( !((host != null) && !host.trim().equals("")) && (WeblogicDiscovery.isWeblogic("localhost", port)==false) && (keyStore ==null) && (System.getProperty("portSpecified")==null)){
        continue;
      }
      // With several ports, a port whose host does not answer as WebLogic is skipped.
      if((noOfTokens > 1)&&(WeblogicDiscovery.isWeblogic(host, port)==false)){
              continue;
      }

      String url = "t3://";
      if (keyStore != null) {
         url = "t3s://";
      }

      if ((host != null) && !host.trim().equals("")){
        url = url+host+":"+port;
      }else{
        url = url+"localhost:"+port;
      }

       WeblogicServer svr = null;

      try
      {
      	 svr = getWeblogicServer( url, username, password, beahome );
         // createDocument sits on the left of the OR so it runs for every port even after an admin
         // server was already found.
         addAdmin = WeblogicXMLCreator.createDocument( svr, result, domainsElem, domainsMap ) || addAdmin;
      }
      catch(Exception e)
      {

        // AuthenticationException is tested before NamingException because it is a subclass of it.
        // A SecurityException message containing "Administration Port" is recorded separately from
        // a plain authentication failure.
        if ( e instanceof AuthenticationException )
        {
            Throwable rootAuth = ((AuthenticationException)e).getRootCause();

            if(rootAuth instanceof SecurityException)
            {
                 String excepMsg = rootAuth.getMessage();
                 if (excepMsg.indexOf("Administration Port")!=-1)
                 {
                        adminPortEnabled = true;
                 }
                 else
                 {
                        authenticationFailed = true;
                 }
             }
             authEx = true;
         }
             else if (e instanceof NamingException) {
                Throwable rootCause = ((NamingException)e).getRootCause();
                 if (rootCause instanceof ConnectException) {
                    connectEx = true;
                    continue;
                 }
                 else if (rootCause instanceof UnknownHostException)
                 {
                    System.out.println(8);
                    System.exit(1);
                 }
             }
          }
          finally
          {
            // Runs for every port that created a server object, including after the continue
            // above.
            if ( svr != null )
            {
              svr.doFinally();
            }
        }
    }
    // When authentication failed but neither flag was set, nothing at all is printed. A connect
    // failure prints 5 when several ports were scanned without the portSpecified property, and 7
    // otherwise.
    if ((authEx) && (!addAdmin) ){
           if(authenticationFailed){
	     System.out.println(4);
         }
         else if(adminPortEnabled){
              System.out.println(14);
         }
    }else if ((connectEx) && (!addAdmin)){
        if((System.getProperty("portSpecified")==null) && (noOfTokens != 1)){
           	System.out.println(5);
        }else{
                 System.out.println(7);
        }
    }else if((!connectEx) && (!authEx) && (!addAdmin) ){
	   System.out.println(5);
    }else{
        result.print(System.out);
    }

	long endTime = System.currentTimeMillis();
        long elapsedMinutes =  ((endTime - startTime) / (1000*60));
  }

  /* subclasses may override this to supply a different server implementation */
  protected WeblogicServer getWeblogicServer( String url, String user, String password, String beahome ) throws Exception {
      // The default implementation builds a WeblogicGenericServer from the same URL, credentials
      // and home path.
      return new WeblogicGenericServer(url, user, password, beahome );
    }

}
