/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * the subjectKeyIdentifier certificate extension.
 */
package com.phaos.cert.extension;

import com.phaos.cert.X509Extension;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;

public class SubjectKeyIDExtension extends X509Extension
{
  public SubjectKeyIDExtension(byte[] keyId)
  {
    super(Extension.subjectKeyIdentifier, false, new SubjectKeyIdentifier(keyId));
  }
}
