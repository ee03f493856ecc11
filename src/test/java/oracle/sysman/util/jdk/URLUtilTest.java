/*
 * Checks URLUtil's escaping and URL building. encode doubles "$", prefixes "=" with "$", and
 * percent-encodes other reserved and non-ASCII characters from their UTF-8 bytes, and decode
 * undoes only the %XX escapes. getDestination encodes each query value, and getURL accepts only
 * http and https.
 */
package oracle.sysman.util.jdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class URLUtilTest
{
  @Test
  public void encodeEscapesDollarAndEqualsAndPercentEncodesTheRest()
  {
    // Trace: space becomes %20, "$" becomes "$$", "=" becomes "$=", "/" and "." stay, é becomes
    // its two UTF-8 bytes %C3%A9, and "&" becomes %26.
    String enc = URLUtil.encode("a b$c=d/e.f\u00e9&");
    assertEquals("a%20b$$c$=d/e.f%C3%A9%26", enc);
    // decode reverses the %XX escapes only; "$$" and "$=" stay
    assertEquals("a b$$c$=d/e.f\u00e9&", URLUtil.decode(enc));
    assertEquals("x \u20ac y", URLUtil.decode(URLUtil.encode("x \u20ac y")));
  }

  @Test
  public void decodeKeepsBrokenEscapesInPlace()
  {
    assertEquals("100%", URLUtil.decode("100%"));
    // The invalid %zz and the bare trailing % are kept as they are, while the valid %20 between
    // them still decodes to a space.
    assertEquals("%zz %", URLUtil.decode("%zz%20%"));
    // A valid two-byte sequence is decoded even when a broken escape follows it.
    assertEquals("\u00e9%zz", URLUtil.decode("%C3%A9%zz"));
  }

  @Test
  public void destinationEncodesEachValue()
  {
    // LinkedHashMap keeps insertion order, so the query parameters appear in the order they were
    // put, which makes the expected string exact.
    Map props = new LinkedHashMap();
    props.put("target", "db 1");
    props.put("expr", "a=b$");
    assertEquals("/em/console/target?target=db%201&expr=a$=b$$",
                 URLUtil.getDestination("/em/console/target", props));
    // An empty map gives the path alone, with no "?".
    assertEquals("/em/console/home",
                 URLUtil.getDestination("/em/console/home", new LinkedHashMap()));
  }

  @Test
  public void urlsOnlyForHttpAndHttps() throws Exception
  {
    URL url = URLUtil.getURL("https://127.0.0.1:4889/em/upload?x=1");
    assertEquals("https", url.getProtocol());
    assertEquals(4889, url.getPort());
    assertEquals("/em/upload?x=1", url.getFile());
    assertEquals("http://127.0.0.1:3872/emd/main/",
                 URLUtil.getURL("http", "127.0.0.1", 3872, "/emd/main/").toString());
    try
    {
      URLUtil.getURL("ftp://127.0.0.1/x");
      fail("ftp accepted");
    }
    catch (MalformedURLException e)
    {
    }
    try
    {
      // The file protocol is refused even with an empty host and port -1.
      URLUtil.getURL("file", "", -1, "/x");
      fail("file accepted");
    }
    catch (MalformedURLException e)
    {
    }
  }
}
