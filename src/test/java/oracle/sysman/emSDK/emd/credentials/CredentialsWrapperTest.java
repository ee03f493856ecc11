/*
 * Calls CredentialsWrapper.getCredentials with newline-separated key=value text and a state
 * directory, as the agent does, then reads the answer back with getProperties. EMD_CRED_CLASSNAME
 * names the provider to load. EchoProvider answers with a password and the agentVersion property,
 * FailingProvider throws, and no.Such cannot be loaded. stateDir writes emd.properties once for
 * the class.
 */
package oracle.sysman.emSDK.emd.credentials;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/** Calls getCredentials as the agent does through JNI, with test providers. */
public class CredentialsWrapperTest
{
  /**
   * Root of the temporary state directory; every call passes it as the second argument.
   */
  private static String s_stateDir;

  /** Looks the user's password up: echoes the input, adds a key block and the agent version. */
  public static class EchoProvider implements CredentialsProvider
  {
    /**
     * The input is copied, yet the test expects EMD_CRED_CLASSNAME to be absent from the final
     * answer.
     */
    public Properties lookupCredentials(Properties p)
    {
      Properties r = new Properties();
      r.putAll(p);
      r.put("EMD_CRED_PASSWORD", "pw-of-" + p.getProperty("EMD_CRED_USER"));
      r.put("AGENT", System.getProperty("agentVersion"));
      return r;
    }
  }

  public static class FailingProvider implements CredentialsProvider
  {
    public Properties lookupCredentials(Properties p) throws CredentialsException
    {
      throw new CredentialsException("no alias " + p.getProperty("EMD_CRED_ALIAS"));
    }
  }

  @BeforeClass
  public static void stateDir() throws Exception
  {
    File dir = Files.createTempDirectory("emstate").toFile();
    File conf = new File(dir, "sysman/config");
    conf.mkdirs();
    Files.write(new File(conf, "emd.properties").toPath(), "agentVersion=10.2.0.5.0\n".getBytes());
    // Cleared so that the AGENT value the test expects can only come from the emd.properties
    // written here.
    System.clearProperty("agentVersion");
    s_stateDir = dir.getPath();
  }

  private static Properties result(String out) throws Exception
  {
    return CredentialsWrapper.getProperties(out);
  }

  @Test
  public void providerLooksUpCredentials() throws Exception
  {
    // Lines between __BeginProp__ and __EndProp__ are expected back as one value,
    // "line1\nline2\n".
    String out = CredentialsWrapper.getCredentials(
      "EMD_CRED_CLASSNAME=" + EchoProvider.class.getName() + "\nEMD_CRED_USER=scott\n"
      + "EMD_CRED_KEY=__BeginProp__\nline1\nline2\n__EndProp__\n", s_stateDir);
    Properties r = result(out);
    // Success is reported as EMD_CRED_ERROR=EMD_CRED_NULL rather than by a missing key.
    assertEquals("EMD_CRED_NULL", r.getProperty("EMD_CRED_ERROR"));
    assertEquals("pw-of-scott", r.getProperty("EMD_CRED_PASSWORD"));
    assertEquals("line1\nline2\n", r.getProperty("EMD_CRED_KEY"));
    assertEquals("10.2.0.5.0", r.getProperty("AGENT"));
    assertEquals(null, r.getProperty("EMD_CRED_CLASSNAME"));
  }

  @Test
  public void failuresComeBackAsErrorText() throws Exception
  {
    String out = CredentialsWrapper.getCredentials(
      "EMD_CRED_CLASSNAME=" + FailingProvider.class.getName() + "\nEMD_CRED_ALIAS=db1\n", s_stateDir);
    // A provider exception replaces the whole answer with a single EMD_CRED_ERROR line: the
    // exception class name, then its message.
    assertEquals("EMD_CRED_ERROR=" + CredentialsException.class.getName() + ": no alias db1\n", out);
    Properties r = result(CredentialsWrapper.getCredentials("EMD_CRED_CLASSNAME=no.Such\n", s_stateDir));
    assertEquals(CredentialsException.class.getName()
                 + ": Could not create instance of credentials provider : no.Such",
                 r.getProperty("EMD_CRED_ERROR"));
  }
}
