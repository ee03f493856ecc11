/*
 * Stand-in for IBM WebSphere's com.ibm.websphere.management.AdminClientFactory.
 * No WebSphere process runs here: the process listening at a SOAP port is
 * described by <websphere.standin.dir>/<port>.properties (keys in the
 * README), and the client talks to an in-process cell built from it (Cell).
 */
package com.ibm.websphere.management;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import com.ibm.websphere.management.exception.ConnectorException;

import org.apache.soap.Constants;
import org.apache.soap.SOAPException;

import standin.Description;

public class AdminClientFactory
{
  static final String DIR_PROPERTY = "websphere.standin.dir";

  public static AdminClient createAdminClient(Properties props) throws ConnectorException
  {
    String host = props.getProperty(AdminClient.CONNECTOR_HOST, "localhost");
    // This stub never reads the connector type property, so an RMI request is served the same way
    // and its failures name a SOAP connector, unlike WebSphere, which builds the connector of the
    // requested type.
    String port = props.getProperty(AdminClient.CONNECTOR_PORT);
    String where = " to connect to host " + host + " at port " + port;
    try
    {
      InetAddress.getByName(host);
      Description d = Description.open(DIR_PROPERTY, port);
      if (d == null || !Boolean.parseBoolean(d.get("server." + d.get("serverMBean", "") + ".running", "true")))
        throw new ConnectorException("Cannot create a SOAP connector" + where,
          new SOAPException(Constants.FAULT_CODE_CLIENT, "java.net.ConnectException: Connection refused"));
      if (!d.login(props.getProperty(AdminClient.USERNAME), props.getProperty(AdminClient.PASSWORD)))
        throw new ConnectorException("Cannot create a SOAP connector" + where,
          new SecurityException("Access denied for user " + props.getProperty(AdminClient.USERNAME)));
      return new Cell(d).client();
    }
    catch (UnknownHostException e)
    {
      throw new ConnectorException("Cannot create a SOAP connector" + where,
        new SOAPException(Constants.FAULT_CODE_CLIENT, "java.net.UnknownHostException: " + host));
    }
    catch (ConnectorException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new ConnectorException("Cannot create a SOAP connector" + where, e);
    }
  }
}
