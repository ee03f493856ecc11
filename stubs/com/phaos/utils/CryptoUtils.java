/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * key identifiers.
 */
package com.phaos.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public class CryptoUtils
{
  /** SHA-1 of the subjectPublicKey bits (RFC 5280, 4.2.1.2, method 1). */
  public static byte[] generateKeyID(PublicKey key)
  {
    try
    {
      byte[] bits = SubjectPublicKeyInfo.getInstance(key.getEncoded())
        .getPublicKeyData().getBytes();
      return MessageDigest.getInstance("SHA-1").digest(bits);
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
