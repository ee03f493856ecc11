/*
 * Runs the secure-agent command-line programs through MainRunner against one StubOms that is
 * shared by the whole class, started once before the tests and stopped after them. Each test calls
 * agentState to build a fresh agent directory and point the EMSTATE and propertiesFile system
 * properties at it, and clearProperties removes both after each test. The tests then check exit
 * codes, console output, the rewritten emd.properties and the PKCS12 wallet left in the server
 * directory.
 */
package oracle.sysman.emctl.secure.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Properties;

import emoms.StubOms;

import oracle.sysman.eml.sec.emd.CheckURLAvailability;
import oracle.sysman.eml.sec.emd.GetSecPort;
import oracle.sysman.eml.sec.wallet.PhaosWalletManager;
import oracle.sysman.test.MainRunner;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The secure-agent jobs against the OMS stand-in: securing the agent, adding
 * trusted certificates to its wallet, asking the OMS ports, checking URLs.
 */
public class SecureAgentCmdTest
{
  /**
   * The StubOms is started with this registration password, and commands given any other password
   * must fail.
   */
  private static final String REG_PWD = "welcome1";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static File s_omsDir;
  private static StubOms s_oms;

  @BeforeClass
  public static void startOms() throws Exception
  {
    // The StubOms directory comes from the system temp area rather than the TemporaryFolder rule,
    // because the rule's folder exists for one test only while the server lives for the whole
    // class.
    s_omsDir = Files.createTempDirectory("oms").toFile();
    s_oms = new StubOms(0, 0, REG_PWD, s_omsDir);
    s_oms.start();
  }

  @AfterClass
  public static void stopOms()
  {
    s_oms.stop();
  }

  @After
  public void clearProperties()
  {
    // Removing both properties means a test that skips agentState cannot pick up an earlier test's
    // agent.
    System.clearProperty("EMSTATE");
    System.clearProperty("propertiesFile");
  }

  private static String walletsUrl()
  {
    // The port is read from the running StubOms rather than fixed.
    return "http://localhost:" + s_oms.getHttpPort() + "/em/wallets/emd";
  }

  /** An agent state directory whose emd.properties points at the stand-in. */
  private File agentState() throws Exception
  {
    // TemporaryFolder.newFolder fails on a name that already exists, so each test may call
    // agentState only once.
    File state = tmp.newFolder("agent");
    File config = new File(state, "sysman/config");
    new File(config, "server").mkdirs();
    // The upload and wallet URLs point at the StubOms HTTP port, and every wallet and certificate
    // path lies under this agent's config directory.
    String props = "EMD_URL=http://localhost:3872/emd/main/\n"
      + "agentVersion=10.2.0.5.0\n"
      + "REPOSITORY_URL=http://localhost:" + s_oms.getHttpPort() + "/em/upload\n"
      + "emdWalletSrcUrl=" + walletsUrl() + "\n"
      + "emdWalletDest=" + new File(config, "server/ewallet.p12") + "\n"
      + "emdRootCertLoc=" + new File(config, "b64LocalCertificate.txt") + "\n"
      + "internetCertLoc=" + new File(config, "b64InternetCertificate.txt") + "\n";
    Files.write(new File(config, "emd.properties").toPath(), props.getBytes());
    // The programs locate the agent through these two system properties.
    System.setProperty("EMSTATE", state.getPath());
    System.setProperty("propertiesFile", new File(config, "emd.properties").getPath());
    return state;
  }

  private static Properties load(File f) throws Exception
  {
    Properties p = new Properties();
    try (FileInputStream in = new FileInputStream(f))
    {
      p.load(in);
    }
    return p;
  }

  private static KeyStore wallet(File server) throws Exception
  {
    // The wallet password is obtained from the server directory, the same way the programs get it,
    // and then opens ewallet.p12.
    String key = AddTrustedCertToWallet.getWalletPwd(server.getPath());
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (FileInputStream in = new FileInputStream(new File(server, "ewallet.p12")))
    {
      ks.load(in, key.toCharArray());
    }
    return ks;
  }

  @Test
  public void securesTheAgentOnlyWithTheRegistrationPassword() throws Exception
  {
    File config = new File(agentState(), "sysman/config");
    File props = new File(config, "emd.properties");
    // Appends a non-ASCII comment in ISO-8859-1 so the test can later check that rewriting the
    // file keeps that byte encoding.
    Files.write(props.toPath(), "# Z\u00fcrich\n".getBytes("ISO-8859-1"), StandardOpenOption.APPEND);
    String before = new String(Files.readAllBytes(props.toPath()));

    // A wrong password must exit 1, leave emd.properties byte for byte the same, and write no
    // repoconn.ora.
    assertEquals(1, MainRunner.run(SecureAgentCmd.class, null, "wrong").exitCode);
    assertEquals(before, new String(Files.readAllBytes(props.toPath())));
    assertFalse(new File(config, "server/repoconn.ora").exists());

    // the password is prompted for when not given
    assertEquals(0, MainRunner.run(SecureAgentCmd.class, REG_PWD + "\n").exitCode);
    // After securing, EMD_URL switches to https on the same port, and REPOSITORY_URL moves to the
    // StubOms https port.
    Properties p = load(props);
    assertEquals("https://localhost:3872/emd/main/", p.getProperty("EMD_URL"));
    assertTrue(new String(Files.readAllBytes(props.toPath()), "ISO-8859-1").contains("# Z\u00fcrich\n"));
    assertEquals("https://localhost:" + s_oms.getHttpsPort() + "/em/upload",
                 p.getProperty("REPOSITORY_URL"));
    // Exactly one backup of the properties file is written, under a name that starts with
    // "emd.properties.".
    assertEquals(1, config.list((d, n) -> n.startsWith("emd.properties.")).length);
    // The wallet now holds a key entry named localhost.
    assertTrue(wallet(new File(config, "server")).isKeyEntry("localhost"));
    assertEquals(1, EMDTrustManager.getCertificateList(
                   p.getProperty("internetCertLoc")).length);
  }

  @Test
  public void securesOverHttpsOnlyWhenTheOmsCertificateIsTrusted() throws Exception
  {
    File config = new File(agentState(), "sysman/config");
    String https = "https://localhost:" + s_oms.getHttpsPort() + "/em/wallets/emd";
    // Fetching the wallet over https fails while the JDK does not trust the StubOms certificate,
    // so the agent stays unsecured.
    assertEquals(1, MainRunner.run(SecureAgentCmd.class, null, "-emdWalletSrcUrl", https, REG_PWD).exitCode);
    assertFalse(new File(config, "server/repoconn.ora").exists());

    // the OMS CA, as the agent got it over http, in a trust store of the JDK
    assertEquals(0, MainRunner.run(SecureAgentCmd.class, null, REG_PWD).exitCode);
    KeyStore trust = KeyStore.getInstance("PKCS12");
    // Loading with null creates an empty keystore to fill in.
    trust.load(null, null);
    // Trusts the first certificate from b64LocalCertificate.txt, which the http run just wrote.
    trust.setCertificateEntry("oms", EMDTrustManager.getCertificateList(
                                new File(config, "b64LocalCertificate.txt").getPath())[0]);
    File store = tmp.newFile("trust.p12");
    try (FileOutputStream out = new FileOutputStream(store))
    {
      trust.store(out, REG_PWD.toCharArray());
    }
    // The JSSE trust-store properties are cleared in the finally block so later tests run with the
    // default trust.
    System.setProperty("javax.net.ssl.trustStore", store.getPath());
    System.setProperty("javax.net.ssl.trustStorePassword", REG_PWD);
    try
    {
      assertEquals(0, MainRunner.run(SecureAgentCmd.class, null, "-emdWalletSrcUrl", https, REG_PWD).exitCode);
    }
    finally
    {
      System.clearProperty("javax.net.ssl.trustStore");
      System.clearProperty("javax.net.ssl.trustStorePassword");
    }
  }

  @Test
  public void addsATrustedCertToTheWallet() throws Exception
  {
    File config = new File(agentState(), "sysman/config");
    assertEquals(0, MainRunner.run(SecureAgentCmd.class, null, REG_PWD).exitCode);
    Properties dn = new Properties();
    dn.setProperty(PhaosWalletManager.CERT_HOSTNAME, "Partner CA");
    // Builds a new root certificate for "Partner CA" and writes it as PEM for the import.
    byte[] der = PhaosWalletManager.generateRootCert(dn, "pwd", 1024).getRootCert().getEncoded();
    File pem = tmp.newFile("certs.pem");
    Files.write(pem.toPath(), ("-----BEGIN CERTIFICATE-----\n"
                               + Base64.getMimeEncoder().encodeToString(der)
                               + "\n-----END CERTIFICATE-----\n\n").getBytes());

    MainRunner r = MainRunner.run(AddTrustedCertToWallet.class, null,
                                  "-trust_certs_loc", pem.getPath());
    assertEquals(r.out, 0, r.exitCode);
    X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
      .generateCertificate(new FileInputStream(pem));
    KeyStore ks = wallet(new File(config, "server"));
    // The imported certificate must be found under whatever alias the program chose, and the
    // agent's key entry must remain.
    assertTrue(ks.isCertificateEntry(ks.getCertificateAlias(cert)));
    assertTrue(ks.isKeyEntry("localhost"));

    // the wallet opens only with the agent key of repoconn.ora
    SecureAgentCmd.storeAgentKey(new File(config, "server/repoconn.ora").getPath(),
                                 "0123456789ABCDEF0123456789ABCDEF");
    // After the agent key in repoconn.ora is overwritten, the import must exit 1 and print only
    // the failure line.
    r = MainRunner.run(AddTrustedCertToWallet.class, null, "-trust_certs_loc", pem.getPath());
    assertEquals(1, r.exitCode);
    assertEquals("Failed to import external certificates into wallet.", r.out.trim());
  }

  @Test
  public void answersThePortsAndChecksUrls() throws Exception
  {
    File state = agentState();
    MainRunner r = MainRunner.run(GetUnsecPort.class, null, walletsUrl());
    assertEquals(0, r.exitCode);
    // The comparison is exact without trim, so GetUnsecPort prints the port with no trailing
    // newline.
    assertEquals(String.valueOf(s_oms.getHttpPort()), r.out);

    String https = String.valueOf(s_oms.getHttpsPort());
    // With no URL argument, GetSecPort works from the propertiesFile, as the exit 1 after it is
    // cleared shows.
    assertEquals(https, MainRunner.run(GetSecPort.class, null).out.trim());
    // an https OMS whose certificate the JDK does not trust gives no port
    assertEquals(2, MainRunner.run(GetSecPort.class, null, walletsUrl().replace("http:", "https:")
                                   .replace(":" + s_oms.getHttpPort(), ":" + https)).exitCode);
    // -displayURL prints the full https upload URL rather than just the port.
    r = MainRunner.run(GetSecPort.class, null, "-displayURL");
    assertEquals("https://localhost:" + https + "/em/upload", r.out.trim());
    r = MainRunner.run(GetSecPort.class, null, "-localOMS");
    // -localOMS exits 2 and prints -1 here.
    assertEquals(2, r.exitCode);
    assertEquals("-1", r.out.trim());

    String upload = "https://localhost:" + https + "/em/upload";
    // The https upload URL fails this check until SecureAgentCmd has secured the agent, then
    // passes, and a wrong path still fails.
    assertEquals(1, MainRunner.run(CheckURLAvailability.class, null, upload).exitCode);
    assertEquals(0, MainRunner.run(SecureAgentCmd.class, null, REG_PWD).exitCode);
    assertEquals(0, MainRunner.run(CheckURLAvailability.class, null, upload).exitCode);
    assertEquals(1, MainRunner.run(CheckURLAvailability.class, null,
                                   upload.replace("upload", "nothing")).exitCode);
    // Without propertiesFile, GetSecPort finds no configuration and exits 1.
    System.clearProperty("propertiesFile");
    assertEquals(1, MainRunner.run(GetSecPort.class, null).exitCode);
    // CheckURLAvailability is also used directly, where getStatus gives 0 for a reachable http
    // address.
    assertEquals(0, new CheckURLAvailability(
                   "http://localhost:" + s_oms.getHttpPort() + "/em/genwallet").getStatus());
  }
}
