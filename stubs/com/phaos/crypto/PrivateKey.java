/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * a private key (wraps a JDK key; encoded as plain PKCS#8).
 */
package com.phaos.crypto;

public class PrivateKey
{
  private final java.security.PrivateKey m_key;

  public PrivateKey(java.security.PrivateKey key)
  {
    m_key = key;
  }

  public java.security.PrivateKey toJCA()
  {
    return m_key;
  }

  public byte[] getEncoded()
  {
    return m_key.getEncoded();
  }
}
