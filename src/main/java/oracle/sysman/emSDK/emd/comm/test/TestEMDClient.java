/*
 * Runs one XML request against a remote EMD from the command line and prints the XML response with
 * its elapsed time. main first sets up log4j, then parses the request file into a Request and
 * creates a remote EMDClient for the URL. It wraps that client in EMDClientWrapper, which
 * implements RequestImplementor, so RequestDispatcher can turn the request into matching client
 * calls. The wrapper rethrows each CommException as an unchecked RuntimeException that carries
 * only the message text.
 */
package oracle.sysman.emSDK.emd.comm.test;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.EMDRequest;
import oracle.sysman.emSDK.emd.comm.MetricGetException;
import oracle.sysman.emSDK.emd.comm.MetricQuery;
import oracle.sysman.emSDK.emd.comm.MetricResultSet;
import oracle.sysman.emSDK.emd.comm.NoSuchMetricException;
import oracle.sysman.emSDK.emd.comm.NoSuchTargetException;
import oracle.sysman.emSDK.emd.comm.OperationException;
import oracle.sysman.emSDK.emd.comm.RefreshException;
import oracle.sysman.emSDK.emd.comm.RemoteOperationException;
import oracle.sysman.emSDK.emd.comm.RemoteOperationInputStream;
import oracle.sysman.emSDK.emd.comm.RemoteOperationReq;
import oracle.sysman.emSDK.emd.comm.RemoteOperationResp;
import oracle.sysman.emSDK.emd.comm.RemoteOperationResult;
import oracle.sysman.emSDK.emd.comm.Request;
import oracle.sysman.emSDK.emd.comm.RequestDispatcher;
import oracle.sysman.emSDK.emd.comm.RequestImplementor;
import oracle.sysman.emSDK.emd.comm.Response;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetMetadata;
import oracle.sysman.emSDK.xml.DelegatingHandler;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.PropertyConfigurator;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The TestEMDClient class is a harness program to allow unit testing of the EMDClient class.
 */

public class TestEMDClient {

   private static final String  SYSMAN     = "sysman";
   private static final String  LOG_LOC_PROP = "LOG_LOCATION";
   /**
    * Starts with a separator so it can be appended straight onto the EMD root: for a root of
    * "/vobs/emdw" on a Unix system this gives "/vobs/emdw/sysman/log/testemd.log".
    */
   private static final String  LOG_LOCATION = File.separator+SYSMAN+File.separator+"log"
      +File.separator+"testemd.log";
   
   /**
    * Relative path, resolved against the EMD root through the two-argument File constructor in
    * main.
    */
   private static final String  LOGGING_PROPERTY = 
      SYSMAN+File.separator+"emd"+File.separator+"logging.properties";

   /**
    * This is the main class for TestEMDClient.  The command line format is as follows: Usage : java
    * TestEMDClient <url> <request_file> [<emd_root> [<root_cert_loc>]] where url is the URL of the EMD
    * to be contacted and request_file is the name of the file that contains the XML request
    */
   public static void main(String args[]) throws Exception {
      // The URL and request file are required; with fewer than two arguments these lines throw
      // ArrayIndexOutOfBoundsException.
      final String url = args[0];
      final String fileName = args[1];
      String emdRoot = "/vobs/emdw";
      if (args.length > 2)
         emdRoot = args[2];
      // The root is final by this point, so emd.properties is read from the default or the given
      // root. This happens even when a fourth argument later overrides the result, so a missing
      // properties file still prints a stack trace.
      String rootCertLoc = getCertLoc(emdRoot);
      if (args.length > 3)
         rootCertLoc = args[3];
      
   
      // Setup logging.
      File logConfigFile = new File(emdRoot, LOGGING_PROPERTY);
      if (logConfigFile.exists())
      {
         // The log location goes into the system properties before the configuration file is
         // loaded, so it is already in place when log4j reads that file.
         System.getProperties().put(LOG_LOC_PROP, emdRoot + LOG_LOCATION);
         PropertyConfigurator.configure(logConfigFile.getAbsolutePath());
         System.err.println("Property log4j configuration with "+logConfigFile.getAbsolutePath()
            +", with "+LOG_LOC_PROP
            +" : " + emdRoot + LOG_LOCATION);         
      } 
      else
      {
         // Without the properties file, log4j falls back to its basic console configuration.
         BasicConfigurator.configure();
         System.err.println("Basic log4j configuration");
      }
      
      // The request is parsed before any client is created, so a bad request file ends the run
      // before the EMD is contacted.
      Request req = readRequest(fileName);
      EMDClient client = EMDClient.createRemoteEMDClient(url);
      EMDClientWrapper wrap = new EMDClientWrapper(client);
      RequestDispatcher dispatch = new RequestDispatcher(wrap);
      // The certificate stays unset when the properties file has no emdRootCertLoc entry and no
      // fourth argument was given. When one is present, it is set before the only request is
      // dispatched.
      if (rootCertLoc != null) client.setCertificate(rootCertLoc);
      // The timing covers only the dispatch, not the parsing of the request or the printing of the
      // response.
      long time0 = System.currentTimeMillis();
      Response resp = dispatch.getResponseForRequest(req, null);
      long time1 = System.currentTimeMillis();
      XmlPrintWriter pw = new XmlPrintWriter(System.out, true);
      pw.printXml(resp);
      System.out.println("Request completed in " + (time1 - time0) + " msecs");
   }

   /**
    * Returns the emdRootCertLoc value from the root's sysman/config/emd.properties. Any failure to
    * open or load the file is printed rather than thrown, and the method then returns null, as it
    * also does when the key is absent.
    */
   private static String getCertLoc(String emdRoot) {
      Properties props = new Properties();
      try {
         FileInputStream fis = new FileInputStream(emdRoot + "/sysman/config/emd.properties");
         props.load(fis);
         fis.close();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      return props.getProperty("emdRootCertLoc");
   }

   /**
    * EMDRequest serves as the parse target that DelegatingHandler.parseObj fills from the SAX
    * input. The Request is read from it only after the parse has finished.
    */
   private static Request readRequest(String fileName) throws SAXException, IOException {
      FileInputStream fis = new FileInputStream(fileName);
      InputSource is = new InputSource(fis);
      EMDRequest emdreq = new EMDRequest();
      DelegatingHandler.parseObj(is, emdreq);
      Request request = emdreq.getRequest();
      fis.close();
      return request;
   }

   /**
    * Adapts EMDClient to the RequestImplementor calls made by RequestDispatcher. Each method
    * forwards its arguments to the matching client call and rethrows CommException unchecked.
    */
   private static class EMDClientWrapper implements RequestImplementor {

      /**
       * Set once in the constructor and shared by every forwarded call.
       */
      private EMDClient m_client;

      public EMDClientWrapper(EMDClient client) {
         m_client = client;
      }

      public String[] getTargetTypes() {
         String[] retVal = null;
         try {
            retVal = m_client.getTargetTypes();
         }
         catch (CommException ce) {
            // Only the message survives the conversion; the original exception and its stack trace
            // are dropped.
            throw new RuntimeException(ce.getMessage());
         }
         return retVal;
      }

      public TargetInstance[] getTargetInstances(String targetType) {
         TargetInstance[] retVal = null;
         try {
            retVal = m_client.getTargetInstances(targetType);
         }
         catch (CommException ce) {
            throw new RuntimeException(ce.getMessage());
         }
         return retVal;
      }

      public TargetMetadata getTargetMetadata(String targetType, String targetName)
         throws NoSuchTargetException {
         TargetMetadata retVal = null;
         try {
            retVal = m_client.getTargetMetadata(targetType, targetName);
         }
         catch (CommException ce) {
            throw new RuntimeException(ce.getMessage());
         }
         return retVal;
      }

      public Vector getCompositeMembers(String compTargetName, String compTargetType, String association) {
         Vector retVal = null;
         try {
            retVal = m_client.getCompositeMembers(compTargetName, compTargetType, association);
         }
         catch (CommException ce) {
            throw new RuntimeException(ce.getMessage());
         }
         return retVal;
      }

      /**
       * Only CommException is converted here. Any other exception the client throws passes through
       * unchanged.
       */
      public MetricResult getMetric(MetricQuery query, boolean cache)
         throws NoSuchTargetException, NoSuchMetricException, MetricGetException {
         MetricResult retVal = null;
         try {
            retVal = m_client.getMetric(query, cache);
         }
         catch (CommException ce) {
            throw new RuntimeException(ce.getMessage());
         }
         return retVal;
      }

      /**
       * Unlike the other calls, the client returns a MetricResultSet, which is flattened into a
       * Vector sized by the number of queries.
       */
      public Vector getMetrics(Vector queries, boolean cache) {
         Vector retVal = null;
         try {
            MetricResultSet rsltSet = m_client.getMetrics(queries, cache);
            retVal = rsltSetToVect(rsltSet, queries.size());
         }
         catch (CommException ce) {
            throw new RuntimeException(ce.getMessage());
         }
         return retVal;
      }

      public void refreshSubsystems() throws RefreshException {
         try {
            m_client.refreshSubsystems();
         }
         catch (CommException ce) {
            throw new RuntimeException(ce.getMessage());
         }
      }

      /**
       * Forwards to the string-input form of remoteOperation and returns its result directly.
       */
      public RemoteOperationResult runRemoteCommand(String username, String password, String command, String[] args,
         String input) throws RemoteOperationException {
         RemoteOperationResult retVal = null;
         try {
            retVal = m_client.remoteOperation(username, password, command, args, input);
         }
         catch (CommException ce) {
            throw new RuntimeException(ce.getMessage());
         }
         return retVal;
      }

      public RemoteOperationResp runRemoteCommand(String username, String password, String command, String[] args,
         InputStream input, boolean synchronous, int notificationId, boolean commandMode)
         throws RemoteOperationException {
         RemoteOperationResp retVal = null;
         try {
            RemoteOperationInputStream rois = m_client.remoteOperation(username, password, command, args, input,
               synchronous, notificationId, commandMode);
            rois.close();
         }
         catch (CommException ce) {
            throw new RuntimeException(ce.getMessage());
         }
         catch (IOException ce) {
         }
         return retVal;
      }

      /**
       * Asks the client to pull a file from another EMD at sourceURL to destPath, using separate
       * source and destination credentials.
       */
      public void getFileFromRemoteEMD(String destUsername, String destPassword, String destPath, String sourceURL,
         String sourceUsername, String sourcePassword, String sourcePath, int notificationId)
         throws RemoteOperationException {
         try {
            m_client.fileFromRemoteEMD(destUsername, destPassword, destPath, sourceURL, sourceUsername, sourcePassword,
               sourcePath, notificationId);
         }
         catch (CommException ce) {
            throw new RuntimeException(ce.getMessage());
         }
      }

      /**
       * Forwards both operation requests and the notification id unchanged to the client.
       */
      public void pipedRemoteOps(String sourceURL, RemoteOperationReq sourceOp, RemoteOperationReq destOp,
         int notificationId) throws RemoteOperationException {
         try {
            m_client.pipedRemoteOps(sourceURL, sourceOp, destOp, notificationId);
         }
         catch (CommException ce) {
            throw new RuntimeException(ce.getMessage());
         }
      }

      /**
       * No result is returned; success is only the absence of an exception.
       */
      public void uploadData() throws OperationException {
         try {
            m_client.uploadData();
         }
         catch (CommException ce) {
            throw new RuntimeException(ce.getMessage());
         }
      }

      /**
       * The startColl flag is passed through unchanged to saveTarget on the client.
       */
      public void saveTarget(TargetInstance target, boolean startColl) throws OperationException {
         try {
            m_client.saveTarget(target, startColl);
         }
         catch (CommException ce) {
            throw new RuntimeException(ce.getMessage());
         }
      }

     /**
      * Same forwarding pattern as getTargetMetadata, but returns the TargetInstance itself.
      */
     public TargetInstance getTarget(String targetType, String targetName) throws NoSuchTargetException {
        TargetInstance retVal = null;
        try {
           retVal = m_client.getTarget(targetType,targetName);
        } catch(CommException ce) {
           throw new RuntimeException(ce.getMessage());
        }
       return retVal;
     }
    
      /**
       * Builds one element for each index from 0 to numElems - 1. If getResult throws, the
       * exception object is stored in that slot, so each position still matches its query. For
       * example, with three queries and a failure on the second, the Vector is [result0,
       * exception, result2].
       */
      private Vector rsltSetToVect(MetricResultSet rsltSet, int numElems) {
         Vector vect = new Vector();
         for (int iter = 0; iter < numElems; ++iter) {
            try {
               vect.addElement(rsltSet.getResult(iter));
            }
            catch (Exception e) {
               vect.addElement(e);
            }
         }
         return vect;
      }

   }

}
