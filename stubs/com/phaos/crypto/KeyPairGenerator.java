/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * a key-pair generator, on the JDK's.
 */
package com.phaos.crypto;

import java.security.NoSuchAlgorithmException;

public class KeyPairGenerator
{
  private final java.security.KeyPairGenerator m_kpg;

  private KeyPairGenerator(java.security.KeyPairGenerator kpg)
  {
    m_kpg = kpg;
  }

  public static KeyPairGenerator getInstance(AlgID alg)
  {
    try
    {
      return new KeyPairGenerator(
        java.security.KeyPairGenerator.getInstance(alg.getJcaName()));
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new IllegalArgumentException("No key pairs for " + alg, e);
    }
  }

  public void initialize(int bits, RandomBitsSource random)
  {
    m_kpg.initialize(bits, random.toJCA());
  }

  public KeyPair generateKeyPair()
  {
    return new KeyPair(m_kpg.generateKeyPair());
  }
}
