package oracle.sysman.emctl.secure.agent;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trusts every certificate chain, without any check. The secure-agent
 * commands do not use it: they check the OMS with the JDK's default trust
 * before the agent has its certificates, and with EMDTrustManager after.
 */
public class NonValidatingTrustManager implements X509TrustManager
{
  public NonValidatingTrustManager()
  {
  }

  public void checkClientTrusted(X509Certificate[] chain, String authType)
  {
  }

  public void checkServerTrusted(X509Certificate[] chain, String authType)
  {
  }

  public X509Certificate[] getAcceptedIssuers()
  {
    return new X509Certificate[0];
  }
}
