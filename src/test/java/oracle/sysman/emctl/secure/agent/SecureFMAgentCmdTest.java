/*
 * Tests SecureFMAgentCmd, which logs in to a WebLogic admin server described by a domain file and
 * registers the agent with StubOms. One StubOms runs for the whole class. Each test builds a new
 * domain description and agent state tree in a temporary folder and points the program at them
 * through system properties. A successful run must switch the agent's URLs to HTTPS, write
 * matching certificate files and leave a PKCS12 wallet that opens with the key from repoconn.ora.
 * A refused login or registration must leave emd.properties unchanged and create no wallet.
 */
package oracle.sysman.emctl.secure.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;

import emoms.StubOms;

import oracle.sysman.test.MainRunner;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Registering an agent through the stand-in WebLogic domain's EM integration, against the OMS stand-in. */
public class SecureFMAgentCmdTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Shared by every test; the tests read its ports back through getHttpPort and getHttpsPort
   * instead of fixing them.
   */
  private static StubOms s_oms;
  private File config;
  private File domain;

  @BeforeClass
  public static void startOms() throws Exception
  {
    // The same "regpwd" text is in fm_domain.properties, and the refusal test replaces it there so
    // the two no longer match.
    s_oms = new StubOms(0, 0, "regpwd", Files.createTempDirectory("oms").toFile());
    s_oms.start();
  }

  @AfterClass
  public static void stopOms()
  {
    s_oms.stop();
  }

  @Before
  public void setUp() throws Exception
  {
    File wl = tmp.newFolder("wl");
    // The description file is named after the admin port that secure passes, 7001.
    domain = new File(wl, "7001.properties");
    try (InputStream in = getClass().getResourceAsStream("/secure/fm_domain.properties"))
    {
      Files.copy(in, domain.toPath());
    }
    // The OMS URL is appended only now because it needs the HTTP port of the running StubOms.
    Files.write(domain.toPath(), ("em.omsUrl=http://localhost:" + s_oms.getHttpPort() + "/em\n").getBytes(),
                StandardOpenOption.APPEND);
    // Cleared again in tearDown, like EMSTATE, so no later test sees this folder.
    System.setProperty("weblogic.standin.dir", wl.getPath());
    File state = tmp.newFolder("agent");
    config = new File(state, "sysman/config");
    new File(config, "server").mkdirs();
    // Starts empty; the success test expects it to end up equal to b64LocalCertificate.txt.
    Files.write(new File(config, "b64InternetCertificate.txt").toPath(), new byte[0]);
    // Every URL starts as plain http. The success test expects EMD_URL and REPOSITORY_URL to
    // become https, the latter with the StubOms HTTPS port, and the failure test expects the file
    // to be byte-for-byte the same.
    Files.write(new File(config, "emd.properties").toPath(), ("EMD_URL=http://localhost:3872/emd/main/\n"
      + "agentVersion=11.1.0.1.0\n"
      + "REPOSITORY_URL=http://localhost:" + s_oms.getHttpPort() + "/em/upload\n"
      + "emdWalletDest=" + new File(config, "server") + "\n"
      + "emdRootCertLoc=" + new File(config, "b64LocalCertificate.txt") + "\n"
      + "internetCertLoc=" + new File(config, "b64InternetCertificate.txt") + "\n").getBytes());
    System.setProperty("EMSTATE", state.getPath());
  }

  @After
  public void tearDown()
  {
    System.clearProperty("weblogic.standin.dir");
    System.clearProperty("EMSTATE");
  }

  /**
   * The admin password goes to stdin with a newline, so the command reads it like a typed answer
   * rather than from the arguments.
   */
  private static MainRunner secure(String adminPwd) throws Exception
  {
    return MainRunner.run(SecureFMAgentCmd.class, adminPwd + "\n",
                          "-admin_host", "localhost", "-admin_port", "7001", "-admin_user", "weblogic");
  }

  /**
   * Paths are relative to sysman/config, so "../log/secure.log" reaches sysman/log.
   */
  private String read(String name) throws Exception
  {
    return new String(Files.readAllBytes(new File(config, name).toPath()));
  }

  @Test
  public void registersAndSecuresTheAgent() throws Exception
  {
    assertEquals(0, secure("welcome1").exitCode);
    // The file contents are the assertion message, so a failure shows what was written.
    assertTrue(read("emd.properties"), read("emd.properties").contains("EMD_URL=https://localhost:3872/emd/main/\n"
      + "agentVersion=11.1.0.1.0\nREPOSITORY_URL=https://localhost:" + s_oms.getHttpsPort() + "/em/upload\n"));
    assertTrue(read("b64LocalCertificate.txt").startsWith("-----BEGIN CERTIFICATE-----"));
    assertEquals(read("b64LocalCertificate.txt"), read("b64InternetCertificate.txt"));
    // the wallet opens with the key kept in repoconn.ora
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (FileInputStream in = new FileInputStream(new File(config, "server/ewallet.p12")))
    {
      ks.load(in, AddTrustedCertToWallet.getWalletPwd(new File(config, "server").getPath()).toCharArray());
    }
    // A wallet that loads but holds no entries would still fail here.
    assertTrue(ks.size() > 0);
  }

  @Test
  public void refusedLoginOrRegistrationLeavesTheAgentUnsecured() throws Exception
  {
    String before = read("emd.properties");
    // A wrong admin password alone must end with exit code 1.
    assertEquals(1, secure("wrong").exitCode);
    // The second attempt logs in correctly, but the domain now sends a registration password that
    // StubOms does not accept.
    String desc = new String(Files.readAllBytes(domain.toPath())).replace("regpwd", "other");
    Files.write(domain.toPath(), desc.getBytes());
    assertEquals(1, secure("welcome1").exitCode);
    // The refusal reaches the log as an IOException carrying the OMS error text.
    assertTrue(read("../log/secure.log").contains("Failed to register the Agent : java.io.IOException: ERROR:203"));
    // Checked after both failed runs, so neither may have rewritten the file or left a wallet.
    assertEquals(before, read("emd.properties"));
    assertFalse(new File(config, "server/ewallet.p12").exists());
  }
}
