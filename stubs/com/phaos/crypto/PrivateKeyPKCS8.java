/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * a private key kept as a PKCS#8 EncryptedPrivateKeyInfo under a password
 * (PBEWithSHA1AndDESede, on the JDK).
 */
package com.phaos.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class PrivateKeyPKCS8
{
  private static final String PBE_ALG = "PBEWithSHA1AndDESede";

  private final PrivateKey m_key;
  private final String m_pwd;

  public PrivateKeyPKCS8(String pwd, PrivateKey key)
  {
    m_pwd = pwd;
    m_key = key;
  }

  /** Reads and decrypts an EncryptedPrivateKeyInfo; a wrong password fails. */
  public PrivateKeyPKCS8(String pwd, InputStream encryptedDer) throws IOException
  {
    m_pwd = pwd;
    try
    {
      EncryptedPrivateKeyInfo epki =
        new EncryptedPrivateKeyInfo(encryptedDer.readAllBytes());
      Cipher cipher = Cipher.getInstance(epki.getAlgName());
      cipher.init(Cipher.DECRYPT_MODE, secretKey(pwd), epki.getAlgParameters());
      // This stub decodes the decrypted key as RSA only; another key type fails with an
      // IOException.
      m_key = new PrivateKey(KeyFactory.getInstance("RSA")
                             .generatePrivate(epki.getKeySpec(cipher)));
    }
    catch (GeneralSecurityException e)
    {
      throw new IOException("Cannot decrypt the private key: " + e.getMessage(), e);
    }
  }

  private static SecretKey secretKey(String pwd) throws GeneralSecurityException
  {
    return SecretKeyFactory.getInstance(PBE_ALG)
      .generateSecret(new PBEKeySpec(pwd.toCharArray()));
  }

  public void output(OutputStream out) throws IOException
  {
    try
    {
      byte[] salt = new byte[20];
      new SecureRandom().nextBytes(salt);
      Cipher cipher = Cipher.getInstance(PBE_ALG);
      // Every output draws a fresh 20-byte salt and uses 2048 iterations, so two outputs of one
      // key differ.
      cipher.init(Cipher.ENCRYPT_MODE, secretKey(m_pwd),
                  new PBEParameterSpec(salt, 2048));
      byte[] enc = cipher.doFinal(m_key.getEncoded());
      out.write(new EncryptedPrivateKeyInfo(cipher.getParameters(), enc).getEncoded());
    }
    catch (GeneralSecurityException e)
    {
      throw new IOException("Cannot encrypt the private key: " + e.getMessage(), e);
    }
  }

  public PrivateKey getKey()
  {
    return m_key;
  }
}
