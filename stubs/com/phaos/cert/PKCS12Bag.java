/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * a PKCS#12 bag with its friendlyName and localKeyID attributes.
 */
package com.phaos.cert;

import java.io.IOException;

import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.operator.OutputEncryptor;
import org.bouncycastle.pkcs.PKCS12SafeBag;
import org.bouncycastle.pkcs.PKCS12SafeBagBuilder;

public abstract class PKCS12Bag
{
  private byte[] m_localKeyID;
  private String m_friendlyName;

  public void setLocalKeyID(byte[] id)
  {
    m_localKeyID = id;
  }

  public void setFriendlyName(String name)
  {
    m_friendlyName = name;
  }

  abstract PKCS12SafeBagBuilder builder(OutputEncryptor enc) throws IOException;

  PKCS12SafeBag toBC(OutputEncryptor enc) throws IOException
  {
    PKCS12SafeBagBuilder builder = builder(enc);
    // Only friendlyName and localKeyID are written, each only when set; this stub has no way to
    // add other bag attributes.
    if (m_friendlyName != null)
    {
      builder.addBagAttribute(PKCSObjectIdentifiers.pkcs_9_at_friendlyName,
                              new DERBMPString(m_friendlyName));
    }
    if (m_localKeyID != null)
    {
      builder.addBagAttribute(PKCSObjectIdentifiers.pkcs_9_at_localKeyId,
                              new DEROctetString(m_localKeyID));
    }
    return builder.build();
  }
}
