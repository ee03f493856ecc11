/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * an ASN.1 object identifier in dotted form.
 */
package com.phaos.ASN1;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class ASN1ObjectID extends ASN1Object
{
  private final String m_oid;

  public ASN1ObjectID(String oid)
  {
    m_oid = oid;
  }

  public ASN1ObjectIdentifier toBC()
  {
    return new ASN1ObjectIdentifier(m_oid);
  }

  public boolean equals(Object o)
  {
    return o instanceof ASN1ObjectID && m_oid.equals(((ASN1ObjectID) o).m_oid);
  }

  public int hashCode()
  {
    return m_oid.hashCode();
  }

  public String toString()
  {
    return m_oid;
  }
}
