/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * an X.500 distinguished name, one RDN a component, in ASN.1 order.
 */
package com.phaos.cert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import com.phaos.ASN1.ASN1Object;
import com.phaos.ASN1.ASN1ObjectID;
import com.phaos.ASN1.ASN1String;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.x500.RDN;

public class X500Name
{
  private final List<RDN> m_rdns = new ArrayList<RDN>();

  public X500Name()
  {
  }

  X500Name(org.bouncycastle.asn1.x500.X500Name name)
  {
    m_rdns.addAll(Arrays.asList(name.getRDNs()));
  }

  /** Appends one RDN; a null value (an unset name part) is left out. */
  public void addComponent(ASN1ObjectID type, ASN1Object value)
  {
    if (value != null && value.toString() != null)
    {
      m_rdns.add(new RDN(type.toBC(), ((ASN1String) value).toBC()));
    }
  }

  public ASN1Object getAttributeValue(ASN1ObjectID type)
  {
    ASN1ObjectIdentifier oid = type.toBC();
    for (RDN rdn : m_rdns)
    {
      if (oid.equals(rdn.getFirst().getType()))
      {
        return new ASN1String(((org.bouncycastle.asn1.ASN1String)
                               rdn.getFirst().getValue()).getString(), BERTags.UTF8_STRING);
      }
    }
    return null;
  }

  org.bouncycastle.asn1.x500.X500Name toBC()
  {
    return new org.bouncycastle.asn1.x500.X500Name(m_rdns.toArray(new RDN[0]));
  }

  public String toString()
  {
    try
    {
      return new X500Principal(toBC().getEncoded()).toString();
    }
    catch (java.io.IOException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
