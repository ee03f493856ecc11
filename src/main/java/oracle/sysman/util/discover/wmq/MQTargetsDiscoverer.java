/*
 * Discovers the queue managers of WebSphere MQ clusters by sending one PCF inquiry for every
 * cluster queue manager to the host and port given on the command line, and prints the result to
 * standard output as XML. The constructor reads a username line and a password line from standard
 * input, stores them on MQEnvironment, picks the channel and then runs inquireCluster. Responses
 * are grouped into a map from cluster name to a list of MyQM, which writeClusterXML turns into a
 * Targets document. If the send throws a PCFException, writeQMXML instead reports the given host
 * and port as a single queue manager. An MQException, or any other failure caught in main,
 * produces a Targets document that holds only a Status element with an error code.
 */
package oracle.sysman.util.discover.wmq;

import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.constants.CMQC;
import com.ibm.mq.constants.CMQCFC;
import com.ibm.mq.pcf.PCFException;
import com.ibm.mq.pcf.PCFMessage;
import com.ibm.mq.pcf.PCFMessageAgent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Queries WebSphere MQ to discover all the Queue Managers that are part of cluster(s)
 */
public class MQTargetsDiscoverer
{
    /**
     * Channel used when exactly six arguments are not given.
     */
    static final String SERVER_CONN = "SYSTEM.DEF.SVRCONN";

    /**
     * Values written into the Code element: SUCCESS for every report, MQ_ERROR when inquireCluster
     * catches an MQException, and the other two when main catches a ClassNotFoundException or any
     * other Throwable.
     */
    static final String SUCCESS = "0000";

    static final String CLASS_NOT_FOUND = "1002";

    static final String MQ_ERROR = "1003";

    static final String OTHER_ERROR = "1004";

    /**
     * XML is built by plain string concatenation, so each open tag must be appended before the
     * matching close tag, in nesting order.
     */
    static final String ELEM_STATUS = "<Status>";

    static final String ELEM_STATUS_CLOSE = "</Status>";

    static final String ELEM_CODE = "<Code>";

    static final String ELEM_CODE_CLOSE = "</Code>";

    static final String ELEM_COMPLETION_CODE = "<CompletionCode>";

    static final String ELEM_COMPLETION_CODE_CLOSE = "</CompletionCode>";

    static final String ELEM_REASON_CODE = "<ReasonCode>";

    static final String ELEM_REASON_CODE_CLOSE = "</ReasonCode>";

    static final String ELEM_CLUSTER = "<Cluster>";

    static final String ELEM_CLUSTER_CLOSE = "</Cluster>";

    static final String ELEM_NAME = "<Name>";

    static final String ELEM_NAME_CLOSE = "</Name>";

    static final String ELEM_QUEUE_MANAGER = "<QueueManager>";

    static final String ELEM_QUEUE_MANAGER_CLOSE = "</QueueManager>";

    static final String ELEM_HOST = "<Host>";

    static final String ELEM_HOST_CLOSE = "</Host>";

    static final String ELEM_PORT = "<Port>";

    static final String ELEM_PORT_CLOSE = "</Port>";

    static final String ELEM_TARGETS = "<Targets>";

    static final String ELEM_TARGETS_CLOSE = "</Targets>";

    static final String ELEM_VERSION = "<Version>";

    static final String ELEM_VERSION_CLOSE = "</Version>";

    /**
     * Set once in the constructor before inquireCluster runs, then used for the PCF agent and for
     * every MyQM.
     */
    private String m_channelName;

    /**
     * All of the work happens here. Any exception that inquireCluster does not handle is printed
     * and rethrown to main.
     */
    public MQTargetsDiscoverer(String[] args)
            throws Exception
    {
        // Credentials are read from standard input
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("Enter username ....");
        String UserName = in.readLine();
        System.out.println("Enter password ....");
        String password = in.readLine();
        if (in != null)
        {
            in.close();
            in = null;
        }

        // Each input line may be "key=value". With exactly two tokens the key is dropped, so
        // "user=admin" gives "admin" and "admin" stays as it is. With three tokens, as in "a=b=c",
        // the first token "a" is kept. An empty line makes nextToken throw NoSuchElementException,
        // which main reports as 1004.
        StringTokenizer userTokenizer = new StringTokenizer(UserName, "=");

        if (userTokenizer.countTokens() == 2)
        {
            //If there are 2 tokens, throw away the first one (the key)
            userTokenizer.nextToken();
        }

        //set username
        UserName = userTokenizer.nextToken();

        StringTokenizer pwdTokenizer = new StringTokenizer(password, "=");

        if (pwdTokenizer.countTokens() == 2)
        {
            //If there are 2 tokens, throw away the first one (the key)
            pwdTokenizer.nextToken();
        }

        //set password
        password = pwdTokenizer.nextToken();

        // These are static settings, so they must be set before inquireCluster creates the
        // PCFMessageAgent that connects with them.
        MQEnvironment.userID = UserName;
        MQEnvironment.password = password;
        if (args.length == 6)
            m_channelName = args[5];
        else
            m_channelName = SERVER_CONN;
        try
        {
            inquireCluster(args);
        } catch (Exception ex)
        {
            // The stack trace goes to standard error, which keeps standard output free for the
            // XML. The rethrow lets main write the error status.
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Appends Status with Code. When an MQException is given, it also appends CompletionCode and
     * ReasonCode. Nothing is written when sb is null.
     */
    private static void writeStatus(StringBuffer sb, String code, MQException mqe)
    {
        if (sb != null)
        {
            sb.append(ELEM_STATUS).append(ELEM_CODE).append(code).append(ELEM_CODE_CLOSE);

            if (mqe != null)
            {
                sb.append(ELEM_COMPLETION_CODE);

                // The three known completion codes are written as -1, 1 and 2. Any other value is
                // written as -999.
                switch (mqe.completionCode)
                {
                    case CMQC.MQCC_UNKNOWN:
                        sb.append("-1");
                        break;
                    case CMQC.MQCC_WARNING:
                        sb.append("1");
                        break;
                    case CMQC.MQCC_FAILED:
                        sb.append("2");
                        break;
                    default:
                        sb.append("-999");
                        break;
                }

                sb.append(ELEM_COMPLETION_CODE_CLOSE).append(ELEM_REASON_CODE);

                // Only these six reason constants are written as numbers. For example
                // MQRC_NOT_AUTHORIZED becomes 2035, and every other reason becomes -999.
                switch (mqe.reasonCode)
                {
                    case CMQC.MQRC_NOT_AUTHORIZED:
                        sb.append("2035");
                        break;
                    case CMQC.MQRC_Q_MGR_NOT_AVAILABLE:
                        sb.append("2059");
                        break;
                    case CMQC.MQRC_Q_MGR_QUIESCING:
                        sb.append("2161");
                        break;
                    case CMQC.MQRC_Q_MGR_STOPPING:
                        sb.append("2162");
                        break;
                    case CMQC.MQRC_Q_MGR_NOT_ACTIVE:
                        sb.append("2223");
                        break;
                    case CMQC.MQRC_CMD_SERVER_NOT_AVAILABLE:
                        sb.append("2322");
                        break;

                    default:
                        sb.append("-999");
                        break;
                }

                sb.append(ELEM_REASON_CODE_CLOSE);
            }

            sb.append(ELEM_STATUS_CLOSE);
        }
    }

    /**
     * @param argv argv[0] given host name, argv[1] given port #
     */
    public static void main(String argv[])
    {
        try
        {
            // argv[0] is the host and argv[1] the port. argv[5] is read as the channel only when
            // there are exactly six arguments. argv[2] to argv[4] are not read here.
            new MQTargetsDiscoverer(argv);
        } catch (ClassNotFoundException cnfe)
        {
            cnfe.printStackTrace();

            try
            {
                // The error document holds only a Status inside Targets, with no Cluster or
                // QueueManager elements.
                StringBuffer sb = new StringBuffer("<?xml version = \"1.0\" encoding = \"UTF-8\"?>" + ELEM_TARGETS);

                writeStatus(sb, CLASS_NOT_FOUND, null);

                sb.append(ELEM_TARGETS_CLOSE);

                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(System.out));
                bw.write(sb.toString());
                bw.close();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } catch (Throwable cnfe)
        {
            // This also catches Errors and runtime exceptions. A non-numeric port, fewer than two
            // arguments or an empty credential line all end here as 1004.
            cnfe.printStackTrace();

            try
            {
                StringBuffer sb = new StringBuffer("<?xml version = \"1.0\" encoding = \"UTF-8\"?>" + ELEM_TARGETS);

                writeStatus(sb, OTHER_ERROR, null);

                sb.append(ELEM_TARGETS_CLOSE);

                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(System.out));
                bw.write(sb.toString());
                bw.close();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void inquireCluster(String argv[]) throws Exception
    {
        String host = argv[0];
        // A non-numeric port throws NumberFormatException here, which propagates through the
        // constructor to main.
        int port = Integer.parseInt(argv[1]);

        try
        {
            PCFMessageAgent agent = null;

            // The agent connects with the credentials already stored on MQEnvironment and the
            // channel chosen in the constructor.
            agent = new PCFMessageAgent(host, port, m_channelName);

            // Create a PCF message for a cluster queue manager inquiry
            PCFMessage request = new PCFMessage(CMQCFC.MQCMD_INQUIRE_CLUSTER_Q_MGR);

            // Add parameters to the PCF message to inquire all queue managers of all clusters
            request.addParameter(CMQC.MQCA_CLUSTER_Q_MGR_NAME, "*");
            // MQIACF_ALL asks for every attribute, so each response can carry the cluster name,
            // queue manager name and connection name read below.
            request.addParameter(CMQCFC.MQIACF_CLUSTER_Q_MGR_ATTRS, new int[]
            { CMQCFC.MQIACF_ALL });
            PCFMessage[] responses = null;

            try
            {
                // Send the cluster inquiry message to the cluster repository 
                responses = agent.send(request);
            } catch (PCFException pcfe)
            {
                // The inquiry failed, so report the queue manager on its own
                MyQM myQM = new MyQM("", host, "" + port, m_channelName);
                // responses stays null after this, so this single-queue-manager document is the
                // only output. The name is empty because no name was learned.
                writeQMXML(myQM);
            }

            if (responses != null)
            {
                // Group the Q managers by their respective clusters
                HashMap clusterQMs = new HashMap();
                Set clusters = new HashSet();
                ArrayList al = new ArrayList();

                for (int i = 0; i < responses.length; i++)
                {
                    // cluster name
                    String clusterName = (String) responses[i].getParameterValue(CMQC.MQCA_CLUSTER_NAME);
                    // Trimmed so that the same cluster name from different responses maps to one
                    // key.
                    clusterName = clusterName.trim();
                    // queue manager name
                    String qmName = (String) responses[i].getParameterValue(CMQC.MQCA_Q_MGR_NAME);
                    // connection name, in the form host(port)
                    String connectionName = 
                        (String) responses[i].getParameterValue(CMQCFC.MQCACH_CONNECTION_NAME);
                    String portString = "1414";//default port..
                    // host is assigned first so the whole connection name survives if parsing
                    // throws. For "mqhost(1415)" the result is host "mqhost" and port "1415".
                    // Without "(" or ")", indexOf returns -1 and substring throws, leaving host as
                    // the full string and port "1414".
                    host = connectionName; // default when no port is given
                    try
                    {
                        portString =
                                connectionName.substring(connectionName.indexOf("(") + 1, connectionName.indexOf(")"));
                        host = connectionName.substring(0, connectionName.indexOf("("));
                    } catch (Exception e)
                    {
                        //host and port will get their default values..
                    }
                    MyQM myQM = new MyQM(qmName, host, portString, m_channelName);
                    // Entries whose qmName field is null are left out of the report.
                    if (myQM.qmName != null)
                    {
                        // clusters always holds the same names as the keys of clusterQMs, so get
                        // never returns null here.
                        if (clusters.contains(clusterName))
                        {
                            al = (ArrayList) clusterQMs.get(clusterName);
                            al.add(myQM);
                        } else
                        { // Never seen this before
                            clusters.add(clusterName);
                            al = new ArrayList();
                            al.add(myQM);
                            clusterQMs.put(clusterName, al);
                        }
                    }
                }

                // Write an XML formatted result   
                writeClusterXML(clusterQMs);
            }
        } catch (MQException mqe)
        {
            // Status 1003 carries the completion and reason codes. The exception is not rethrown,
            // so the constructor ends normally.
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(System.out));
            StringBuffer sb = new StringBuffer("<?xml version = \"1.0\" encoding = \"UTF-8\"?>" + ELEM_TARGETS);

            writeStatus(sb, MQ_ERROR, mqe);

            sb.append(ELEM_TARGETS_CLOSE);

            bw.write(sb.toString());
            bw.close();
        }
    }

    /**
     * Writes Targets with a SUCCESS status, then one Cluster per map key, each holding its
     * QueueManager entries. An empty map still prints Targets with only the status. HashMap
     * iteration order is not defined, so cluster order in the output can vary between runs.
     */
    private void writeClusterXML(HashMap clusterQMs)
            throws Exception
    {
        Iterator clusters = clusterQMs.keySet().iterator();
        StringBuffer sb = new StringBuffer();
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(System.out));

        sb.append("<?xml version = \"1.0\" encoding = \"UTF-8\"?>");
        sb.append(ELEM_TARGETS);

        writeStatus(sb, SUCCESS, null);

        while (clusters.hasNext())
        {
            String clusterName = (String) clusters.next();
            sb.append(ELEM_CLUSTER).append(ELEM_NAME).append(clusterName).append(ELEM_NAME_CLOSE);

            ArrayList qms = (ArrayList) clusterQMs.get(clusterName);
            String qmName = "";
            String qmHost = "";
            String qmPort = "";
            for (int i = 0; i < qms.size(); i++)
            {
                MyQM myQM = (MyQM) qms.get(i);
                if (myQM.qmName != null)
                {
                    qmName = myQM.qmName.trim();
                }
                if (myQM.hostName != null)
                {
                    qmHost = myQM.hostName.trim();
                }
                if (myQM.port != null)
                {
                    qmPort = myQM.port.trim();
                }
                sb.append(ELEM_QUEUE_MANAGER).append(ELEM_NAME).append(qmName);
                sb.append(ELEM_NAME_CLOSE).append(ELEM_HOST).append(qmHost);
                sb.append(ELEM_HOST_CLOSE).append(ELEM_PORT).append(qmPort);
                sb.append(ELEM_PORT_CLOSE).append(ELEM_QUEUE_MANAGER_CLOSE);
            }
            sb.append(ELEM_CLUSTER_CLOSE);
        }
        sb.append(ELEM_TARGETS_CLOSE);

        bw.write(sb.toString());
        bw.close();
    }//End of writeClusterXML method

    /**
     * Writes one QueueManager directly under Targets, with no Cluster wrapper. A null myQM
     * produces no output at all.
     */
    private void writeQMXML(MyQM myQM)
            throws Exception
    {
        if (myQM != null)
        {
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(System.out));
            StringBuffer sb = new StringBuffer("<?xml version = \"1.0\" encoding = \"UTF-8\"?>");
            sb.append(ELEM_TARGETS);

            writeStatus(sb, SUCCESS, null);

            String qmName = "";
            String qmHost = "";
            String qmPort = "";
            if (myQM.qmName != null)
            {
                qmName = myQM.qmName.trim();
            }
            if (myQM.hostName != null)
            {
                qmHost = myQM.hostName.trim();
            }
            if (myQM.port != null)
            {
                qmPort = myQM.port.trim();
            }
            sb.append(ELEM_QUEUE_MANAGER).append(ELEM_NAME).append(qmName);
            sb.append(ELEM_NAME_CLOSE).append(ELEM_HOST).append(qmHost);
            sb.append(ELEM_HOST_CLOSE).append(ELEM_PORT).append(qmPort);
            sb.append(ELEM_PORT_CLOSE).append(ELEM_QUEUE_MANAGER_CLOSE).append(ELEM_TARGETS_CLOSE);

            bw.write(sb.toString());
            bw.close();
        }
    }//End of writeQMXML method
}
