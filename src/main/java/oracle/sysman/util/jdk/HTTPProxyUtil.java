package oracle.sysman.util.jdk;

import HTTPClient.HTTPConnection;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * The HTTP proxy through which the agent reaches the OMS
 * (REPOSITORY_PROXYHOST, _PORT, _REALM, _USER and _PWD of emd.properties).
 */
public class HTTPProxyUtil
{
  private String m_host;
  private int m_port;
  private String m_realm;
  private String m_user;
  private String m_password;

  public HTTPProxyUtil(String host, int port, String realm, String user,
                       String password)
  {
    m_host = host;
    m_port = port;
    m_realm = realm;
    m_user = user;
    m_password = password;
  }

  /**
   * Sends all later HTTPClient connections through the given proxy, or
   * directly when it names no host. When it names a user, the proxy's
   * basic authentication challenges (for its realm, if one is set) are
   * answered with that user and password.
   */
  public static void setProxyInfo(HTTPProxyUtil p)
  {
    if (p == null || p.m_host == null || p.m_host.trim().length() == 0)
    {
      HTTPConnection.setProxyServer(null, 0);
      return;
    }
    HTTPConnection.setProxyServer(p.m_host.trim(), p.m_port);
    if (p.m_user != null)
    {
      final String realm = p.m_realm;
      final PasswordAuthentication auth = new PasswordAuthentication(p.m_user,
        p.m_password == null ? new char[0] : p.m_password.toCharArray());
      Authenticator.setDefault(new Authenticator()
      {
        protected PasswordAuthentication getPasswordAuthentication()
        {
          if (getRequestorType() == RequestorType.PROXY
              && (realm == null || realm.length() == 0
                  || realm.equals(getRequestingPrompt())))
          {
            return auth;
          }
          return null;
        }
      });
    }
  }
}
