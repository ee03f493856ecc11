/*
 * Stand-in for IBM MQ's com.ibm.mq.pcf.PCFMessageAgent (the rest of the MQ
 * client is the served jar, which this class shadows on the class path). No
 * queue manager runs here: the one listening at a port is described by
 * <mq.standin.dir>/<port>.properties (user, password, clusters,
 * cluster.<c>.qms, qm.<q>.conname; see the README). The agent answers the
 * cluster queue manager inquiry (MQCMD_INQUIRE_CLUSTER_Q_MGR) from it with
 * real PCFMessage responses.
 */
package com.ibm.mq.pcf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;

import standin.Description;

public class PCFMessageAgent
{
  private static final int MQCC_FAILED = 2;
  private static final int MQRC_NOT_AUTHORIZED = 2035;
  private static final int MQRC_Q_MGR_NOT_AVAILABLE = 2059;
  private static final int MQRCCF_COMMAND_FAILED = 3008;
  private static final int MQCMD_INQUIRE_CLUSTER_Q_MGR = 70;
  private static final int MQCFT_RESPONSE = 2;
  private static final int MQCA_Q_MGR_NAME = 2015;
  private static final int MQCA_CLUSTER_NAME = 2029;
  private static final int MQCA_CLUSTER_Q_MGR_NAME = 2031;
  private static final int MQCACH_CONNECTION_NAME = 3506;

  private final Description qm;

  /** Connects as MQEnvironment.userID to the queue manager at host(port) through a client channel. */
  public PCFMessageAgent(String host, int port, String channel) throws MQException
  {
    try
    {
      qm = Description.open("mq.standin.dir", String.valueOf(port));
    }
    catch (IOException e)
    {
      throw new MQException(MQCC_FAILED, MQRC_Q_MGR_NOT_AVAILABLE, this);
    }
    if (qm == null)
      throw new MQException(MQCC_FAILED, MQRC_Q_MGR_NOT_AVAILABLE, this);
    if (!qm.login(MQEnvironment.userID, MQEnvironment.password))
      throw new MQException(MQCC_FAILED, MQRC_NOT_AUTHORIZED, this);
  }

  /**
   * Sends a command and returns its responses: for the cluster queue manager
   * inquiry one response a queue manager and cluster whose queue manager name
   * matches the (generic) name asked for; a PCFException when none does.
   */
  public PCFMessage[] send(PCFMessage request) throws PCFException, MQException, IOException
  {
    if (request.getCommand() != MQCMD_INQUIRE_CLUSTER_Q_MGR)
      throw new PCFException(MQCC_FAILED, MQRCCF_COMMAND_FAILED, this);
    String asked = ((String) request.getParameterValue(MQCA_CLUSTER_Q_MGR_NAME)).trim();
    List<String[]> found = new ArrayList<>();
    for (String c : qm.list("clusters"))
      for (String q : qm.list("cluster." + c + ".qms"))
        if (asked.endsWith("*") ? q.startsWith(asked.substring(0, asked.length() - 1)) : q.equals(asked))
          found.add(new String[] { c, q });
    if (found.isEmpty())
      throw new PCFException(MQCC_FAILED, MQRCCF_COMMAND_FAILED, this);
    PCFMessage[] responses = new PCFMessage[found.size()];
    for (int i = 0; i < responses.length; i++)
    {
      String[] cq = found.get(i);
      responses[i] = new PCFMessage(MQCFT_RESPONSE, MQCMD_INQUIRE_CLUSTER_Q_MGR, i + 1, i == responses.length - 1);
      responses[i].addParameter(MQCA_CLUSTER_NAME, cq[0]);
      responses[i].addParameter(MQCA_Q_MGR_NAME, cq[1]);
      responses[i].addParameter(MQCACH_CONNECTION_NAME, qm.get("qm." + cq[1] + ".conname", ""));
    }
    return responses;
  }
}
