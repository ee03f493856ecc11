/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * an RSA private key read from its plain PKCS#8 encoding.
 */
package com.phaos.crypto;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

public class RSAPrivateKey extends PrivateKey
{
  public RSAPrivateKey(byte[] pkcs8) throws IOException
  {
    super(decode(pkcs8));
  }

  private static java.security.PrivateKey decode(byte[] pkcs8) throws IOException
  {
    try
    {
      return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
    }
    catch (GeneralSecurityException e)
    {
      throw new IOException("Not an RSA private key: " + e.getMessage(), e);
    }
  }
}
