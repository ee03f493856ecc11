/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * a message digest, on the JDK's.
 */
package com.phaos.crypto;

import java.security.NoSuchAlgorithmException;

public class MessageDigest
{
  private final java.security.MessageDigest m_md;

  private MessageDigest(java.security.MessageDigest md)
  {
    m_md = md;
  }

  public static MessageDigest getInstance(AlgID alg)
    throws AlgorithmIdentifierException
  {
    try
    {
      return new MessageDigest(java.security.MessageDigest.getInstance(alg.getJcaName()));
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new AlgorithmIdentifierException(alg + " is not a digest algorithm");
    }
  }

  public byte[] computeDigest(byte[] data)
  {
    return m_md.digest(data);
  }
}
