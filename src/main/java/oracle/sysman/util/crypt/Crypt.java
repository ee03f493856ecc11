package oracle.sysman.util.crypt;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keyed symmetric encryption of property values: AES with the MD5 digest
 * of the key.  Values encrypted by an agent of the original product do not
 * decrypt with it.
 */
public class Crypt
{
  public Crypt()
  {
  }

  /**
   * @return value encrypted with key
   */
  public byte[] encryptAsByteArray(String value, String key)
  {
    return run(Cipher.ENCRYPT_MODE, value.getBytes(), key.getBytes());
  }

  /**
   * @return enc decrypted with key
   */
  public byte[] decryptAsByteArray(byte[] enc, byte[] key)
  {
    return run(Cipher.DECRYPT_MODE, enc, key);
  }

  private static byte[] run(int mode, byte[] data, byte[] key)
  {
    try
    {
      byte[] k = MessageDigest.getInstance("MD5").digest(key);
      Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
      c.init(mode, new SecretKeySpec(k, "AES"));
      return c.doFinal(data);
    }
    catch (GeneralSecurityException e)
    {
      throw new RuntimeException(e);
    }
  }
}
