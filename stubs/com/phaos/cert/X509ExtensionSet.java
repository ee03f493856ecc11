/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * a set of certificate extensions (also the value of a PKCS#10
 * extensionRequest attribute).
 */
package com.phaos.cert;

import java.util.ArrayList;
import java.util.List;

import com.phaos.ASN1.ASN1Object;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;

public class X509ExtensionSet extends ASN1Object
{
  final List<X509Extension> m_exts = new ArrayList<X509Extension>();

  public X509ExtensionSet()
  {
  }

  X509ExtensionSet(Extensions exts)
  {
    for (org.bouncycastle.asn1.ASN1ObjectIdentifier oid : exts.getExtensionOIDs())
    {
      m_exts.add(new X509Extension(exts.getExtension(oid)));
    }
  }

  public void addExtension(X509Extension ext)
  {
    m_exts.add(ext);
  }

  Extensions toBC()
  {
    Extension[] exts = new Extension[m_exts.size()];
    for (int i = 0; i < exts.length; i++)
    {
      exts[i] = m_exts.get(i).toBC();
    }
    return new Extensions(exts);
  }
}
