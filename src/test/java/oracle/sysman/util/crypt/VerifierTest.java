/*
 * Tests Verifier and Crypt. -genPassword must print a fresh 32-digit uppercase hex value on each
 * run. getMD5String is checked against a fixed digest. Crypt must decrypt with the key it
 * encrypted with, after a round trip through StringUtil's hex text.
 */
package oracle.sysman.util.crypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import oracle.sysman.test.MainRunner;
import oracle.sysman.util.jdk.StringUtil;

import org.junit.Test;

public class VerifierTest
{
  @Test
  public void genPasswordPrintsRandom32Hex() throws Exception
  {
    String p1 = MainRunner.run(Verifier.class, null, "-genPassword").out.trim();
    String p2 = MainRunner.run(Verifier.class, null, "-genPassword").out.trim();
    // 32 uppercase hex digits, that is 16 bytes.
    assertTrue(p1, p1.matches("[0-9A-F]{32}"));
    // Two runs must not give the same value.
    assertFalse(p1.equals(p2));
  }

  @Test
  public void md5StringIsARealMd5() throws Exception
  {
    // The 32 hex digits match the length of a 128-bit MD5 digest, and the input is given in two
    // parts.
    assertEquals("900150983CD24FB0D6963F7D28E17F72",
                 Verifier.getMD5String(new String[] { "a", "bc" }));
  }

  @Test
  public void cryptRoundTripNeedsTheSameKey() throws Exception
  {
    Crypt crypt = new Crypt();
    String hex = StringUtil.byteArrayToAsciiString(crypt.encryptAsByteArray("s3cret", "host1.5"));
    // The hex is upper-cased first, so asciiStringToByteArray must accept upper-case digits.
    byte[] enc = StringUtil.asciiStringToByteArray(hex.toUpperCase());
    // trim strips any trailing whitespace or control characters left after the plaintext before
    // the comparison.
    assertEquals("s3cret", new String(crypt.decryptAsByteArray(enc, "host1.5".getBytes())).trim());
    try
    {
      // With another key, the text must differ, unless decryption throws, which is also accepted.
      assertFalse("s3cret".equals(new String(crypt.decryptAsByteArray(enc, "other".getBytes())).trim()));
    }
    catch (RuntimeException e)
    {
      // a wrong key may also fail the padding check
    }
  }
}
