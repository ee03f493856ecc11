/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * an algorithm identifier, mapped to its JDK (JCA) name.
 */
package com.phaos.crypto;

public class AlgID
{
  public static final AlgID rsaEncryption = new AlgID("1.2.840.113549.1.1.1", "RSA");
  public static final AlgID sha_1 = new AlgID("1.3.14.3.2.26", "SHA-1");

  private final String m_oid;
  private final String m_jcaName;

  private AlgID(String oid, String jcaName)
  {
    m_oid = oid;
    m_jcaName = jcaName;
  }

  String getJcaName()
  {
    return m_jcaName;
  }

  public String toString()
  {
    return m_oid;
  }
}
