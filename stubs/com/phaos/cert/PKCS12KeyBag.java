/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * a PKCS#12 bag holding a private key (shrouded under the PFX password).
 */
package com.phaos.cert;

import com.phaos.crypto.PrivateKey;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.operator.OutputEncryptor;
import org.bouncycastle.pkcs.PKCS12SafeBagBuilder;

public class PKCS12KeyBag extends PKCS12Bag
{
  private final PrivateKey m_key;

  public PKCS12KeyBag(PKCS12Safe safe, PrivateKey key)
  {
    m_key = key;
  }

  PKCS12SafeBagBuilder builder(OutputEncryptor enc)
  {
    return new PKCS12SafeBagBuilder(PrivateKeyInfo.getInstance(m_key.getEncoded()), enc);
  }
}
