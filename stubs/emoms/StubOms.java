/*
 * Stand-in for the Enterprise Manager management service (OMS), which cannot
 * run here: a small loopback server (127.0.0.1 only) answering what the
 * secure-agent commands and the agent's pings and uploads ask.
 *
 *   java emoms.StubOms <httpPort> <httpsPort> <registrationPassword> <workDir>
 *
 * Port 0 takes a free port. On start it makes a CA (PhaosWalletManager) and an
 * HTTPS server certificate (CN=localhost) signed by it, and writes the CA
 * certificate to <workDir>/ca.pem. It serves, over HTTP and HTTPS:
 *   /em/genwallet?reqstatus=query[&protocol=http]  the HTTPS (or HTTP) port
 *   /em/genwallet?reqstatus=init&host&port&pwdSelect&agentseed
 *       checks pwdSelect = MD5(MD5(pwd)), answers a new OMS seed
 *   /em/genwallet?reqstatus=auth&host&port&agentAuth
 *       checks agentAuth = MD5(MD5(pwd) + omsSeed), answers AUTHOK or AUTHERROR;
 *       on AUTHOK it mints the agent wallet under the agent key
 *       MD5(agentseed + MD5(pwd) + omsSeed) into <workDir>/agent.<host>/
 *   /em/wallets/agent.<host>/ewallet.p12 | b64LocalCertificate.txt |
 *       b64InternetCertificate.txt   (headers reqstatus=download, pwdSelect)
 *   /em/upload   200; the body of a POST is kept as <workDir>/upload<n>.xml (the next free n)
 * MD5 is Verifier.getMD5String (uppercase hex). Errors are sent in the responseStatus header.
 */
package emoms;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import oracle.sysman.eml.sec.util.SecConstants;
import oracle.sysman.eml.sec.util.SecUtil;
import oracle.sysman.eml.sec.wallet.CAInfo;
import oracle.sysman.eml.sec.wallet.PhaosWalletManager;
import oracle.sysman.util.crypt.Verifier;

public class StubOms
{
  private static final int KEY_STRENGTH = 2048;
  private static final int DAYS_VALID = 365;

  private final String m_regPwdHash;
  private final File m_workDir;
  private final HttpServer m_http;
  private final HttpsServer m_https;
  private final CAInfo m_ca;
  private final byte[] m_caPem;
  private final Map<String, String> m_omsSeeds = new HashMap<String, String>();
  private final Map<String, byte[]> m_wallets = new HashMap<String, byte[]>();
  private int m_uploads = 0;

  public StubOms(int httpPort, int httpsPort, String regPwd, File workDir)
    throws Exception
  {
    m_regPwdHash = md5(regPwd);
    m_workDir = workDir;
    workDir.mkdirs();

    Properties dn = new Properties();
    dn.setProperty(PhaosWalletManager.CERT_DC, "com");
    dn.setProperty(PhaosWalletManager.CERT_COUNTRY, "US");
    dn.setProperty(PhaosWalletManager.CERT_STATE, "CA");
    dn.setProperty(PhaosWalletManager.CERT_LOC, "EM");
    dn.setProperty(PhaosWalletManager.CERT_ORG, "EM stand-in");
    dn.setProperty(PhaosWalletManager.CERT_OU, "OMS");
    dn.setProperty(PhaosWalletManager.CERT_HOSTNAME, "OMS stand-in CA");
    dn.setProperty(PhaosWalletManager.CERT_EMAIL, "oms@localhost");
    String caPwd = md5(Verifier.generateSeedStr());
    m_ca = PhaosWalletManager.generateRootCert(dn, caPwd, KEY_STRENGTH);
    m_caPem = (PhaosWalletManager.CERT_START + "\n"
               + Base64.getMimeEncoder().encodeToString(m_ca.getRootCert().getEncoded())
               + "\n" + PhaosWalletManager.CERT_END + "\n").getBytes(StandardCharsets.US_ASCII);
    Files.write(new File(workDir, "ca.pem").toPath(), m_caPem);

    InetAddress lo = InetAddress.getByName("127.0.0.1");
    m_http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
    m_https = HttpsServer.create(new InetSocketAddress(lo, httpsPort), 0);
    m_https.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
    for (HttpServer server : new HttpServer[] {m_http, m_https})
    {
      server.createContext("/em/genwallet", this::genWallet);
      server.createContext("/em/wallets/", this::download);
      server.createContext("/em/upload", this::upload);
    }
  }

  /** Keeps the body of each POST as the next free upload<n>.xml of the work directory. */
  private void upload(HttpExchange ex) throws IOException
  {
    if ("POST".equals(ex.getRequestMethod()))
    {
      synchronized (this)
      {
        File f;
        do
        {
          f = new File(m_workDir, "upload" + (++m_uploads) + ".xml");
        }
        while (f.exists());
        Files.write(f.toPath(), ex.getRequestBody().readAllBytes());
      }
    }
    reply(ex, 200, "text/plain", "upload".getBytes(), null);
  }

  /** The HTTPS server certificate: CN=localhost, issued by the CA. */
  private SSLContext serverContext() throws Exception
  {
    File dir = new File(m_workDir, "oms");
    dir.mkdirs();
    String pwd = md5(Verifier.generateSeedStr());
    PhaosWalletManager.createWallet(m_ca, "CN=localhost", DAYS_VALID,
                                    dir.getPath(), pwd, KEY_STRENGTH);
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = Files.newInputStream(
           new File(dir, PhaosWalletManager.EWALLET_P12).toPath()))
    {
      ks.load(in, pwd.toCharArray());
    }
    KeyManagerFactory kmf =
      KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, pwd.toCharArray());
    SSLContext ctx = SSLContext.getInstance("TLS");
    ctx.init(kmf.getKeyManagers(), null, null);
    return ctx;
  }

  public void start()
  {
    m_http.start();
    m_https.start();
  }

  public void stop()
  {
    m_http.stop(0);
    m_https.stop(0);
  }

  public int getHttpPort()
  {
    return m_http.getAddress().getPort();
  }

  public int getHttpsPort()
  {
    return m_https.getAddress().getPort();
  }

  private void genWallet(HttpExchange ex) throws IOException
  {
    Map<String, String> q = query(ex.getRequestURI().getRawQuery());
    String status = q.get(SecConstants.REQUEST_STATUS_PARAM);
    String agent = q.get(SecConstants.HOST_PARAM) + ":" + q.get(SecConstants.PORT_PARAM);
    String body;
    String error = null;
    try
    {
      if ("query".equals(status))
      {
        body = String.valueOf("http".equals(q.get(SecConstants.QUERY_PROTOCOL))
                              ? getHttpPort() : getHttpsPort());
      }
      else if (SecConstants.INIT.equals(status))
      {
        if (q.get(SecConstants.HOST_PARAM) == null || q.get(SecConstants.AGENT_SEED_PARAM) == null)
        {
          error = SecConstants.INVALID_INIT_INPUT;
        }
        else if (!md5(m_regPwdHash).equals(q.get(SecConstants.IPW_PARAM)))
        {
          error = SecConstants.INVALID_REG_PASSWD;
        }
        body = Verifier.generateSeedStr();
        synchronized (m_omsSeeds)
        {
          m_omsSeeds.put(agent, body);
        }
      }
      else if (SecConstants.AUTH.equals(status))
      {
        String omsSeed;
        synchronized (m_omsSeeds)
        {
          omsSeed = m_omsSeeds.remove(agent);
        }
        String agentSeed = q.get(SecConstants.AGENT_SEED_PARAM);
        if (omsSeed == null || agentSeed == null
            || !md5(m_regPwdHash + omsSeed).equals(q.get(SecConstants.AGENT_AUTH_PARAM)))
        {
          body = SecConstants.AUTHERROR;
        }
        else
        {
          mintWallet(q.get(SecConstants.HOST_PARAM),
                     Verifier.generateAgtKey(agentSeed, omsSeed, m_regPwdHash));
          body = SecConstants.AUTHOK;
        }
      }
      else
      {
        error = SecConstants.INVALID_INIT_INPUT;
        body = "";
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      error = SecConstants.INTERNAL_ERROR;
      body = "";
    }
    if (error != null)
    {
      body = error;
    }
    reply(ex, 200, "text/plain", body.getBytes(StandardCharsets.US_ASCII), error);
  }

  /** Makes the agent wallet: a key and a certificate for the host, and the CA. */
  private void mintWallet(String host, String agentKey) throws Exception
  {
    File dir = new File(m_workDir, "agent." + host);
    dir.mkdirs();
    PhaosWalletManager.createWallet(m_ca, "CN=" + host, DAYS_VALID, dir.getPath(),
                                    agentKey, KEY_STRENGTH);
    byte[] p12 = Files.readAllBytes(new File(dir, PhaosWalletManager.EWALLET_P12).toPath());
    synchronized (m_wallets)
    {
      m_wallets.put(host, p12);
    }
  }

  private void download(HttpExchange ex) throws IOException
  {
    String[] path = ex.getRequestURI().getPath().split("/");
    String dir = path.length == 5 ? path[3] : "";
    String file = path.length == 5 ? path[4] : "";
    String host = dir.startsWith("agent.") ? dir.substring(6) : "";
    byte[] p12;
    synchronized (m_wallets)
    {
      p12 = m_wallets.get(host);
    }
    if (!SecConstants.DOWNLOAD.equals(ex.getRequestHeaders().getFirst(SecConstants.REQUEST_STATUS_PARAM))
        || !md5(m_regPwdHash).equals(ex.getRequestHeaders().getFirst(SecConstants.IPW_PARAM)))
    {
      reply(ex, 200, "text/plain", new byte[0], SecConstants.INVALID_DNLD_INPUT);
    }
    else if ("ewallet.p12".equals(file) && p12 != null)
    {
      reply(ex, 200, "application/octet-stream", p12, null);
    }
    else if ("b64LocalCertificate.txt".equals(file) || "b64InternetCertificate.txt".equals(file))
    {
      reply(ex, 200, "text/plain", m_caPem, null);
    }
    else
    {
      reply(ex, 200, "text/plain", new byte[0], SecConstants.INVALID_DNLD_URI);
    }
  }

  private static void reply(HttpExchange ex, int code, String type, byte[] body,
                            String error) throws IOException
  {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.getResponseHeaders().set(SecConstants.RESPONSE_STATUS,
                                error == null ? SecConstants.OK : error);
    ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    try (OutputStream out = ex.getResponseBody())
    {
      out.write(body);
    }
  }

  private static Map<String, String> query(String raw)
  {
    Map<String, String> q = new HashMap<String, String>();
    for (String pair : raw == null ? new String[0] : raw.split("&"))
    {
      int eq = pair.indexOf('=');
      if (eq > 0)
      {
        q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
              URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return q;
  }

  private static String md5(String s)
  {
    try
    {
      return Verifier.getMD5String(new String[] {s});
    }
    catch (java.security.NoSuchAlgorithmException e)
    {
      throw new IllegalStateException(e);
    }
  }

  public static void main(String[] args) throws Exception
  {
    if (args.length != 4)
    {
      System.err.println("Usage: emoms.StubOms <httpPort> <httpsPort> "
                         + "<registrationPassword> <workDir>");
      System.exit(1);
    }
    SecUtil.initLogging();
    StubOms oms = new StubOms(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
                              args[2], new File(args[3]));
    oms.start();
    System.out.println("OMS stand-in: http://localhost:" + oms.getHttpPort()
                       + "/em  https://localhost:" + oms.getHttpsPort() + "/em/upload");
  }
}
