/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * a PKCS#10 certificate request, built and signed (SHA256withRSA) or parsed
 * and checked with BouncyCastle.
 */
package com.phaos.cert;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.LinkedHashMap;
import java.util.Map;

import com.phaos.ASN1.ASN1Object;
import com.phaos.ASN1.ASN1ObjectID;
import com.phaos.crypto.KeyPair;
import com.phaos.crypto.PrivateKey;
import com.phaos.crypto.SignatureException;

import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;

/**
 * This stub reads the subject key as RSA only; another key type fails here with a
 * SignatureException.
 */
public class CertificateRequest
{
  private X500Name m_subject;
  private PublicKey m_pub;
  private PrivateKey m_key;
  private final Map<ASN1ObjectID, ASN1Object> m_attrs =
    new LinkedHashMap<ASN1ObjectID, ASN1Object>();
  private byte[] m_encoded;

  public CertificateRequest(X500Name subject, KeyPair kp)
  {
    m_subject = subject;
    m_pub = kp.getPublic();
    m_key = kp.getPrivate();
  }

  /** Reads a DER request; its signature must check out. */
  public CertificateRequest(InputStream der) throws IOException, SignatureException
  {
    m_encoded = der.readAllBytes();
    PKCS10CertificationRequest req = new PKCS10CertificationRequest(m_encoded);
    try
    {
      SubjectPublicKeyInfo spki = req.getSubjectPublicKeyInfo();
      if (!req.isSignatureValid(new JcaContentVerifierProviderBuilder().build(spki)))
      {
        throw new SignatureException("Bad certificate request signature", null);
      }
      m_pub = KeyFactory.getInstance("RSA")
        .generatePublic(new X509EncodedKeySpec(spki.getEncoded()));
    }
    catch (SignatureException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new SignatureException("Cannot check the certificate request: "
                                   + e.getMessage(), e);
    }
    m_subject = new X500Name(req.getSubject());
    for (Attribute attr : req.getAttributes())
    {
      ASN1ObjectID type = new ASN1ObjectID(attr.getAttrType().getId());
      // Only an extensionRequest attribute keeps its value here; any other attribute is kept as an
      // empty ASN1Object, and its content is dropped.
      m_attrs.put(type, type.equals(PKIX.extensionRequest)
                  ? new X509ExtensionSet(Extensions.getInstance(attr.getAttrValues().getObjectAt(0)))
                  : new ASN1Object());
    }
  }

  public void addAttribute(ASN1ObjectID type, ASN1Object value)
  {
    m_attrs.put(type, value);
    m_encoded = null;
  }

  public void sign() throws SignatureException
  {
    try
    {
      PKCS10CertificationRequestBuilder builder = new PKCS10CertificationRequestBuilder(
        m_subject.toBC(), SubjectPublicKeyInfo.getInstance(m_pub.getEncoded()));
      for (Map.Entry<ASN1ObjectID, ASN1Object> attr : m_attrs.entrySet())
      {
        // Each attribute value is cast to X509ExtensionSet, so only extension sets can be signed
        // in this stub; any other value makes sign throw a SignatureException.
        builder.addAttribute(attr.getKey().toBC(),
                             ((X509ExtensionSet) attr.getValue()).toBC());
      }
      m_encoded = builder.build(new JcaContentSignerBuilder("SHA256withRSA")
                                .build(m_key.toJCA())).getEncoded();
    }
    catch (Exception e)
    {
      throw new SignatureException("Cannot sign the certificate request: "
                                   + e.getMessage(), e);
    }
  }

  public void output(OutputStream out) throws IOException
  {
    if (m_encoded == null)
    {
      throw new IOException("The certificate request is not signed");
    }
    out.write(m_encoded);
  }

  public AttributeSet getAttributes()
  {
    return new AttributeSet(m_attrs.keySet());
  }

  public X509ExtensionSet getExtensions()
  {
    ASN1Object exts = m_attrs.get(PKIX.extensionRequest);
    return exts instanceof X509ExtensionSet ? (X509ExtensionSet) exts : null;
  }

  X500Name getSubject()
  {
    return m_subject;
  }

  PublicKey getPublicKey()
  {
    return m_pub;
  }
}
