/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * a public key and its private key.
 */
package com.phaos.crypto;

import java.security.PublicKey;

public class KeyPair
{
  private final PublicKey m_public;
  private final PrivateKey m_private;

  KeyPair(java.security.KeyPair kp)
  {
    m_public = kp.getPublic();
    m_private = new PrivateKey(kp.getPrivate());
  }

  public PublicKey getPublic()
  {
    return m_public;
  }

  public PrivateKey getPrivate()
  {
    return m_private;
  }
}
