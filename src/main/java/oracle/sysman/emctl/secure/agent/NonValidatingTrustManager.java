package oracle.sysman.emctl.secure.agent;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trusts every certificate chain. Used only to download the agent wallet
 * and the CA certificates from the OMS, before the agent has any trusted
 * certificate; the upload URL is always checked with EMDTrustManager.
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
