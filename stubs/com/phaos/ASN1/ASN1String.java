/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * an ASN.1 character string with its universal tag (19 PrintableString,
 * 20 TeletexString, 22 IA5String, 30 BMPString, else UTF8String).
 */
package com.phaos.ASN1;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERT61String;
import org.bouncycastle.asn1.DERUTF8String;

public class ASN1String extends ASN1Object
{
  private final String m_value;
  private final int m_tag;

  public ASN1String(String value, int tag)
  {
    m_value = value;
    m_tag = tag;
  }

  public ASN1Encodable toBC()
  {
    switch (m_tag)
    {
      case BERTags.PRINTABLE_STRING: return new DERPrintableString(m_value);
      case BERTags.T61_STRING: return new DERT61String(m_value);
      case BERTags.IA5_STRING: return new DERIA5String(m_value);
      case BERTags.BMP_STRING: return new DERBMPString(m_value);
      default: return new DERUTF8String(m_value);
    }
  }

  public String toString()
  {
    return m_value;
  }
}
