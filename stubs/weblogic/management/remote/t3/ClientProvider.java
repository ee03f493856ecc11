/*
 * Stand-in for WebLogic's t3 JMX client provider, found by
 * JMXConnectorFactory through the provider package weblogic.management.remote:
 * its connections reach the stand-in domain (weblogic.standin.Connector).
 */
package weblogic.management.remote.t3;

import java.util.Map;

import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorProvider;
import javax.management.remote.JMXServiceURL;

import weblogic.standin.Connector;

public class ClientProvider implements JMXConnectorProvider
{
  public JMXConnector newJMXConnector(JMXServiceURL url, Map<String, ?> env)
  {
    return new Connector(url, env);
  }
}
