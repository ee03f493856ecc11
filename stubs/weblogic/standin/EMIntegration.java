/*
 * Stand-in for Enterprise Manager's integration MBean in a WebLogic domain
 * (FMConsole's EMDomain:...,type=EMIntegration): registerAgent registers an
 * agent with the management service on the agent's behalf. It talks to the
 * OMS stand-in (emoms.StubOms) at em.omsUrl of the description the way an
 * agent does (INIT/AUTH proofs of the registration password
 * em.registrationPassword), downloads the wallet the OMS minted for the
 * agent and the OMS's CA certificate, and returns them with the agent key
 * and the OMS's HTTPS port. A failure is returned as opStatus 1.
 */
package weblogic.standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularDataSupport;
import javax.management.openmbean.TabularType;

import oracle.sysman.eml.sec.util.SecConstants;
import oracle.sysman.util.crypt.Verifier;

public class EMIntegration implements EMIntegrationMBean
{
  public static final String OBJECT_NAME = "EMDomain:Location=AdminServer,name=register_emagent,type=EMIntegration,Application=em";
  private static final String[] KEYS = { "opStatus", "opMessage", "agentKey", "agentWallet", "caCertB64", "sslPort" };

  private final String oms;
  private final String pwd;

  EMIntegration(Description d)
  {
    oms = d.get("em.omsUrl", "");
    pwd = d.get("em.registrationPassword", "");
  }

  public TabularData registerAgent(String host, Integer port, String version) throws Exception
  {
    String[] values;
    try
    {
      String pwdHash = md5(pwd);
      String sslPort = text(get("/genwallet?reqstatus=query", null));
      String agentSeed = Verifier.generateSeedStr();
      String agent = "&host=" + URLEncoder.encode(host, "UTF-8") + "&port=" + port + "&agentseed=" + agentSeed;
      String omsSeed = text(get("/genwallet?reqstatus=init" + agent + "&pwdSelect=" + md5(pwdHash), null));
      if (!SecConstants.AUTHOK.equals(text(get("/genwallet?reqstatus=auth" + agent + "&agentAuth="
                                              + md5(pwdHash + omsSeed), null))))
        throw new IOException("The management service refused the agent's authentication");
      String dir = "/wallets/agent." + host + "/";
      byte[] wallet = get(dir + "ewallet.p12", pwdHash);
      String ca = text(get(dir + "b64LocalCertificate.txt", pwdHash)).replaceAll("-----[A-Z ]+-----", "").trim();
      values = new String[] { "0", "Agent " + host + ":" + port + " (" + version + ") registered",
        Verifier.generateAgtKey(agentSeed, omsSeed, pwdHash), Base64.getEncoder().encodeToString(wallet), ca, sslPort };
    }
    catch (IOException e)
    {
      values = new String[] { "1", e.toString() };
    }
    CompositeType row = new CompositeType("EMIntegrationValue", "a value of the result", new String[] { "key", "value" },
      new String[] { "key", "value" }, new OpenType<?>[] { SimpleType.STRING, SimpleType.STRING });
    TabularDataSupport t = new TabularDataSupport(new TabularType("EMIntegrationResult", "the result of an operation",
                                                                  row, new String[] { "key" }));
    for (int i = 0; i < values.length; i++)
      t.put(new CompositeDataSupport(row, new String[] { "key", "value" }, new Object[] { KEYS[i], values[i] }));
    return t;
  }

  /** A request to the OMS, a download when pwdHash is given; an error in its responseStatus header is thrown. */
  private byte[] get(String path, String pwdHash) throws IOException
  {
    HttpURLConnection c = (HttpURLConnection) new URL(oms + path).openConnection();
    if (pwdHash != null)
    {
      c.setRequestProperty(SecConstants.REQUEST_STATUS_PARAM, SecConstants.DOWNLOAD);
      c.setRequestProperty(SecConstants.IPW_PARAM, md5(pwdHash));
    }
    byte[] body;
    try (InputStream in = c.getInputStream())
    {
      body = in.readAllBytes();
    }
    String status = c.getHeaderField(SecConstants.RESPONSE_STATUS);
    if (status != null && !SecConstants.OK.equals(status))
      throw new IOException(status);
    return body;
  }

  private static String text(byte[] b)
  {
    return new String(b, StandardCharsets.US_ASCII).trim();
  }

  private static String md5(String s) throws IOException
  {
    try
    {
      return Verifier.getMD5String(new String[] { s });
    }
    catch (java.security.NoSuchAlgorithmException e)
    {
      throw new IOException(e);
    }
  }
}
