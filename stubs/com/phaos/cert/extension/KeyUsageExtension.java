/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * the keyUsage certificate extension; bit numbers as in RFC 5280
 * (0 digitalSignature, 1 nonRepudiation, 2 keyEncipherment, ... 8 decipherOnly).
 */
package com.phaos.cert.extension;

import com.phaos.cert.X509Extension;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;

public class KeyUsageExtension extends X509Extension
{
  public KeyUsageExtension(int[] bits, boolean critical)
  {
    super(Extension.keyUsage, critical, new KeyUsage(mask(bits)));
  }

  private static int mask(int[] bits)
  {
    int mask = 0;
    for (int bit : bits)
    {
      // BouncyCastle numbers the bits of the DER bit string from the top of
      // the first byte; bit 8 (decipherOnly) is the top of the second byte
      mask |= bit < 8 ? 1 << (7 - bit) : KeyUsage.decipherOnly;
    }
    return mask;
  }
}
