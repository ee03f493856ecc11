/*
 * Checks three things: agent exceptions turn an ERRID and its ERRCTXT into a locale-specific
 * message from the agent error bundle, a CommException code maps to its bundle text, and
 * TargetUtils derives agent names.
 */
package oracle.sysman.emSDK.emd.comm;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.xml.DelegatingHandler;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * Agent errors translated by their ERRID and context, and the agent target
 * helpers.
 */
public class AgentExceptionTest
{
  @Test
  public void translatedMessageInTwoLocales() throws Exception
  {
    OperationException e = new OperationException();
    // ERRCTXT is split on $#$ into the arguments h1 and host for message 10.
    DelegatingHandler.parseObj(new InputSource(new StringReader(
      "<OperationException ERRCODE=\"3\" ERRMSG=\"no target\" ERRID=\"10\" ERRCTXT=\"h1$#$host\"/>")), e);
    assertEquals(3, e.getErrCode());
    assertEquals("No target named h1,host", e.getTranslatedMessage(Locale.ROOT));

    // Every method of this proxy returns Locale.GERMAN, so the request reports German. The
    // expected text is built from the German bundle instead of being written out.
    HttpServletRequest german = (HttpServletRequest)Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class[] { HttpServletRequest.class }, (p, m, a) -> Locale.GERMAN);
    String expected = java.text.MessageFormat.format(
      new AgentErrorResourceBundle_de().getString("10"), new Object[] { "h1", "host" });
    assertEquals(expected, e.getTranslatedMessage(german));
  }

  @Test
  public void commExceptionCodeGivesBundleMessage()
  {
    CommException e = new CommException(8);
    assertEquals(8, e.getErrorCode());
    assertEquals("Agent too busy", e.getTranslatedMessage(Locale.ROOT));
  }

  @Test
  public void targetUtils()
  {
    assertEquals("agent1.example.com:3872", TargetUtils.getAgentName("https://agent1.example.com:3872/emd/main/"));
    // A string that is not a URL yields null rather than an exception.
    assertEquals(null, TargetUtils.getAgentName("not a url"));
    assertEquals("oracle_emd", TargetUtils.getAgentType());
  }
}
