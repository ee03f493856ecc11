/*
 * Stand-in for WebLogic's t3s (SSL) JMX client provider: the t3 stand-in,
 * whose connections log in as secure ones.
 */
package weblogic.management.remote.t3s;

public class ClientProvider extends weblogic.management.remote.t3.ClientProvider
{
}
