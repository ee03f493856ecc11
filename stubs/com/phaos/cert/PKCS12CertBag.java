/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * a PKCS#12 bag holding a certificate.
 */
package com.phaos.cert;

import java.io.IOException;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.operator.OutputEncryptor;
import org.bouncycastle.pkcs.PKCS12SafeBagBuilder;

public class PKCS12CertBag extends PKCS12Bag
{
  private final X509 m_cert;

  public PKCS12CertBag(PKCS12Safe safe, X509 cert)
  {
    m_cert = cert;
  }

  PKCS12SafeBagBuilder builder(OutputEncryptor enc) throws IOException
  {
    return new PKCS12SafeBagBuilder(new X509CertificateHolder(m_cert.getEncoded()));
  }
}
