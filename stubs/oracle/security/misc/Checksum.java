/*
 * Stand-in for oracle.security.misc.Checksum of Oracle's security library.
 * Its callers (Verifier.cypher/decypher) use MD5 to obfuscate a key and SHA
 * to get it back, so here MD5 encrypts and SHA decrypts, with AES under a
 * fixed built-in key when no key is given.  Values obfuscated by the
 * original library do not decypher with it.
 */
package oracle.security.misc;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Checksum
{
  private static final byte[] BUILT_IN_KEY = "oracle.security.misc.Checksum".getBytes();

  /** Obfuscates data; SHA undoes it. */
  public static byte[] MD5(byte[] data, byte[] key) throws Exception
  {
    return run(Cipher.ENCRYPT_MODE, data, key);
  }

  /** Restores data obfuscated by MD5 with the same key. */
  public static byte[] SHA(byte[] data, byte[] key) throws Exception
  {
    return run(Cipher.DECRYPT_MODE, data, key);
  }

  private static byte[] run(int mode, byte[] data, byte[] key) throws Exception
  {
    byte[] k = MessageDigest.getInstance("MD5").digest(key == null ? BUILT_IN_KEY : key);
    Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
    c.init(mode, new SecretKeySpec(k, "AES"));
    return c.doFinal(data);
  }
}
