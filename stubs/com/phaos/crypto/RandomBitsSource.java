/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * a source of random bits (a SecureRandom).
 */
package com.phaos.crypto;

import java.security.SecureRandom;

public class RandomBitsSource
{
  private final SecureRandom m_random;

  private RandomBitsSource(SecureRandom random)
  {
    m_random = random;
  }

  public static RandomBitsSource getDefault()
  {
    return new RandomBitsSource(new SecureRandom());
  }

  SecureRandom toJCA()
  {
    return m_random;
  }
}
