/*
 * Tests the wallet API by reading its output back with the JDK. rootCert makes a self-signed CA
 * from Properties name fields, createWallet issues a key and a certificate signed by that CA into
 * ewallet.p12, and createSSOWallet derives cwallet.sso from it. Both wallets are opened as PKCS12
 * KeyStores, and certificates go through CertificateFactory, so the checks do not rely on the
 * library's own parsers. The same CAs feed EMDTrustManager, which must accept only certificates
 * whose signature comes from the CA it was given.
 */
package oracle.sysman.eml.sec.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Properties;

import com.phaos.cert.PKIX;

import oracle.sysman.emctl.secure.agent.EMDTrustManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The wallet API (a CA, wallets it issues, the SSO wallet), the DN parsing it
 * rests on, and the trust the agent puts in certificates of that CA.
 */
public class PhaosWalletManagerTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Every CA here uses password "capwd" and 1024-bit keys; only the CN varies, so two CAs can
   * share a name while having different keys.
   */
  private static CAInfo rootCert(String cn) throws Exception
  {
    Properties dn = new Properties();
    dn.setProperty(PhaosWalletManager.CERT_COUNTRY, "US");
    dn.setProperty(PhaosWalletManager.CERT_ORG, "Acme");
    dn.setProperty(PhaosWalletManager.CERT_HOSTNAME, cn);
    return PhaosWalletManager.generateRootCert(dn, "capwd", 1024);
  }

  /**
   * Used for both ewallet.p12 and cwallet.sso, which open as PKCS12 with different passwords.
   */
  private static KeyStore load(File f, String pwd) throws Exception
  {
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (FileInputStream in = new FileInputStream(f))
    {
      ks.load(in, pwd.toCharArray());
    }
    return ks;
  }

  /**
   * Turns the library's DER encoding into a JDK certificate so the comparisons use JDK objects.
   */
  private static X509Certificate cert(byte[] der) throws Exception
  {
    return (X509Certificate) CertificateFactory.getInstance("X.509")
      .generateCertificate(new ByteArrayInputStream(der));
  }

  /** A wallet for CN=localhost issued by the CA; its key's chain. */
  private Certificate[] issue(CAInfo ca, String[] trusted) throws Exception
  {
    File dir = tmp.newFolder();
    PhaosWalletManager.createWallet(ca, "CN=localhost, OU=EM, O=Acme, C=US", 30,
                                    dir.getPath(), "walletpwd", 1024, trusted);
    // The key entry's alias is the subject's CN value, "localhost" here and "agent1" in the next
    // test.
    return load(new File(dir, "ewallet.p12"), "walletpwd").getCertificateChain("localhost");
  }

  @Test
  public void writesWalletsThatTheJdkReads() throws Exception
  {
    CAInfo ca = rootCert("Acme CA");
    X509Certificate root = cert(ca.getRootCert().getEncoded());
    assertEquals("CN=Acme CA, O=Acme, C=US", root.getSubjectX500Principal().toString());
    // The JDK returns Integer.MAX_VALUE for a CA certificate with no path length limit.
    assertEquals(Integer.MAX_VALUE, root.getBasicConstraints());
    // Self-signed: the root verifies with its own public key.
    root.verify(root.getPublicKey());

    File dir = tmp.newFolder();
    // A second CA's certificate in Base64 is passed as a trusted certificate, and it should appear
    // in the SSO wallet.
    String partner = Base64.getEncoder().encodeToString(
      rootCert("Partner CA").getRootCert().getEncoded());
    PhaosWalletManager.createWallet(ca, "CN=agent1, OU=EM, O=Acme, C=US", 30,
                                    dir.getPath(), "walletpwd", 1024, new String[] {partner});
    PhaosWalletManager.createSSOWallet(dir.getPath(), "walletpwd");

    KeyStore ks = load(new File(dir, "ewallet.p12"), "walletpwd");
    Certificate[] chain = ks.getCertificateChain("agent1");
    // Two entries: the issued certificate, then the root that signed it.
    assertEquals(2, chain.length);
    assertEquals("CN=agent1, OU=EM, O=Acme, C=US",
                 ((X509Certificate) chain[0]).getSubjectX500Principal().toString());
    chain[0].verify(root.getPublicKey());
    assertEquals(root, chain[1]);

    KeyStore sso = load(new File(dir, "cwallet.sso"), "autologin");
    assertTrue(sso.isKeyEntry("agent1"));
    // The trusted certificate's alias is its DN in lower case, with no space after each comma.
    assertTrue(sso.isCertificateEntry("cn=partner ca,o=acme,c=us"));
    try
    {
      // Deriving the SSO wallet with the wrong wallet password must throw IOException.
      PhaosWalletManager.createSSOWallet(dir.getPath(), "wrongpwd");
      fail("a wrong wallet password opened the wallet");
    }
    catch (IOException expected)
    {
    }
  }

  @Test
  public void parsesDistinguishedNames() throws Exception
  {
    // The quoted organization keeps its comma inside one RDN, and Email prints back as
    // EMAILADDRESS.
    com.phaos.cert.X500Name name = X500DistinguishedName.getX500Name(
      "CN=host1, OU=EM, O=\"Acme, Inc\", L=Redwood, ST=CA, C=US, DC=com, Email=a@b.c");
    assertEquals("host1", name.getAttributeValue(PKIX.id_at_commonName).toString());
    // The quotes stay in the attribute value.
    assertEquals("\"Acme, Inc\"", name.getAttributeValue(PKIX.id_at_organizationName).toString());
    // RDNs go into the name last first, so that it prints in the order given
    assertEquals("CN=host1, OU=EM, O=\"Acme, Inc\", L=Redwood, ST=CA, C=US, DC=com, EMAILADDRESS=a@b.c",
                 name.toString());
    // An unknown attribute type, an attribute with no "=", and an empty value must each throw
    // IOException.
    for (String bad : new String[] {"CN=host1, X=1", "CN=host1, OU", "CN=, O=Acme"})
    {
      try
      {
        X500DistinguishedName.getX500Name(bad);
        fail(bad);
      }
      catch (IOException expected)
      {
      }
    }
  }

  @Test
  public void trustsOnlyCertificatesOfTheTrustedCa() throws Exception
  {
    CAInfo ca = rootCert("Acme CA");
    File pem = tmp.newFile("ca.pem");
    // The trailing blank lines after the PEM block must not break getCertificateList.
    Files.write(pem.toPath(), ("-----BEGIN CERTIFICATE-----\n"
                               + Base64.getMimeEncoder().encodeToString(ca.getRootCert().getEncoded())
                               + "\n-----END CERTIFICATE-----\n\n\n").getBytes());
    EMDTrustManager tm = new EMDTrustManager(EMDTrustManager.getCertificateList(pem.getPath()));

    // Issued with no extra trusted certificates; only the leaf certificate is handed to the trust
    // manager.
    Certificate[] chain = issue(ca, null);
    tm.checkServerTrusted(new X509Certificate[] {(X509Certificate) chain[0]}, "RSA");
    try
    {
      // A new CA with the same name but a different key, so trust must rest on the signature and
      // not on the issuer name.
      tm.checkServerTrusted(new X509Certificate[] {(X509Certificate) issue(rootCert("Acme CA"), null)[0]},
                            "RSA");
      fail("a certificate of another CA of the same name was trusted");
    }
    catch (CertificateException expected)
    {
    }
  }
}
