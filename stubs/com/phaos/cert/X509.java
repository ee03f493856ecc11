/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * an X.509 v3 certificate, parsed, or built and signed (SHA256withRSA) with
 * BouncyCastle. A built certificate is signed again whenever it changed.
 */
package com.phaos.cert;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.phaos.crypto.PrivateKey;
import com.phaos.crypto.SignatureException;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public class X509
{
  private X500Name m_subject;
  private X500Name m_issuer;
  private PublicKey m_pub;
  private PrivateKey m_issuerKey;
  private BigInteger m_serial;
  private Date m_notBefore;
  private Date m_notAfter;
  private final List<X509Extension> m_exts = new ArrayList<X509Extension>();
  private byte[] m_encoded;

  /** Parses a certificate, DER or PEM. */
  public X509(byte[] derOrPem) throws IOException
  {
    try
    {
      X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
        .generateCertificate(new ByteArrayInputStream(derOrPem));
      // A parsed certificate keeps only its encoding, subject and key; its issuer, serial, dates
      // and signing key stay null, so in this stub a change followed by getEncoded fails with an
      // IllegalStateException.
      m_encoded = cert.getEncoded();
      m_subject = new X500Name(new X509CertificateHolder(m_encoded).getSubject());
      m_pub = cert.getPublicKey();
    }
    catch (GeneralSecurityException e)
    {
      throw new IOException("Not a certificate: " + e.getMessage(), e);
    }
  }

  /** Issues a certificate for a request, signed by the CA, valid from now. */
  public X509(CertificateRequest cr, X509 caCert, PrivateKey caKey,
              BigInteger serial, int nDaysValid)
  {
    this(cr.getSubject(), cr.getPublicKey(), caCert.getSubject(), caKey, serial,
         new Date(), new Date(System.currentTimeMillis() + nDaysValid * 86400000L));
  }

  public X509(X500Name subject, PublicKey pub, X500Name issuer,
              PrivateKey issuerKey, BigInteger serial, Date notBefore,
              Date notAfter)
  {
    m_subject = subject;
    m_pub = pub;
    m_issuer = issuer;
    m_issuerKey = issuerKey;
    m_serial = serial;
    m_notBefore = notBefore;
    m_notAfter = notAfter;
  }

  public void setNotBeforeDate(Date notBefore)
  {
    m_notBefore = notBefore;
    m_encoded = null;
  }

  public void setExtensions(X509ExtensionSet exts)
  {
    m_exts.clear();
    m_exts.addAll(exts.m_exts);
    m_encoded = null;
  }

  /** Adds an extension; one of the same type is replaced, as a certificate holds each type once. */
  public void addExtension(X509Extension ext)
  {
    m_exts.removeIf(e -> e.toBC().getExtnId().equals(ext.toBC().getExtnId()));
    m_exts.add(ext);
    m_encoded = null;
  }

  public void sign() throws SignatureException
  {
    try
    {
      X509v3CertificateBuilder builder = new X509v3CertificateBuilder(
        m_issuer.toBC(), m_serial, m_notBefore, m_notAfter, m_subject.toBC(),
        SubjectPublicKeyInfo.getInstance(m_pub.getEncoded()));
      for (X509Extension ext : m_exts)
      {
        builder.addExtension(ext.toBC());
      }
      // Signing is always SHA256withRSA here, whatever the issuer key; getEncoded signs again
      // after any setter has cleared the encoding.
      m_encoded = builder.build(new JcaContentSignerBuilder("SHA256withRSA")
                                .build(m_issuerKey.toJCA())).getEncoded();
    }
    catch (Exception e)
    {
      throw new SignatureException("Cannot sign the certificate: " + e.getMessage(), e);
    }
  }

  public byte[] getEncoded()
  {
    if (m_encoded == null)
    {
      try
      {
        sign();
      }
      catch (SignatureException e)
      {
        throw new IllegalStateException(e.getMessage(), e);
      }
    }
    return m_encoded.clone();
  }

  public X500Name getSubject()
  {
    return m_subject;
  }

  public PublicKey getPublicKey()
  {
    return m_pub;
  }
}
