/*
 * Stand-in for Oracle's crypto toolkit (oracle.security.crypto.util), which
 * cannot be had: base64 decoding that tolerates line breaks.
 */
package oracle.security.crypto.util;

import java.util.Base64;

public class Utils
{
  public static byte[] fromBase64(String b64)
  {
    return Base64.getMimeDecoder().decode(b64);
  }
}
