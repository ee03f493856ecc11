/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * the common parent of certificate extensions: OID, criticality, value.
 */
package com.phaos.cert;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.Extension;

public class X509Extension
{
  private final Extension m_ext;

  protected X509Extension(ASN1ObjectIdentifier oid, boolean critical,
                          ASN1Encodable value)
  {
    try
    {
      m_ext = new Extension(oid, critical, value.toASN1Primitive().getEncoded("DER"));
    }
    catch (IOException e)
    {
      throw new IllegalArgumentException(e);
    }
  }

  X509Extension(Extension ext)
  {
    m_ext = ext;
  }

  Extension toBC()
  {
    return m_ext;
  }
}
