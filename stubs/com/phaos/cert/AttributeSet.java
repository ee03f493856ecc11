/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * the attributes of a certificate request, by type.
 */
package com.phaos.cert;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;

import com.phaos.ASN1.ASN1ObjectID;

public class AttributeSet
{
  private final Collection<ASN1ObjectID> m_types;

  AttributeSet(Collection<ASN1ObjectID> types)
  {
    m_types = new ArrayList<ASN1ObjectID>(types);
  }

  public Enumeration types()
  {
    return Collections.enumeration(m_types);
  }
}
