/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * a PKCS#12 PFX: each safe password-encrypted (PBEWithSHAAnd3-KeyTripleDES-CBC),
 * keys shrouded, a SHA-1 MAC under the password; written with BouncyCastle.
 */
package com.phaos.cert;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.operator.OutputEncryptor;
import org.bouncycastle.pkcs.PKCS12PfxPduBuilder;
import org.bouncycastle.pkcs.bc.BcPKCS12MacCalculatorBuilder;
import org.bouncycastle.pkcs.bc.BcPKCS12PBEOutputEncryptorBuilder;

public class PKCS12
{
  private char[] m_pwd;
  private final List<PKCS12Safe> m_safes = new ArrayList<PKCS12Safe>();

  public PKCS12()
  {
  }

  public void setPassword(String pwd)
  {
    m_pwd = pwd.toCharArray();
  }

  public void addAuthSafe(PKCS12Safe safe)
  {
    m_safes.add(safe);
  }

  public void output(OutputStream out) throws IOException
  {
    try
    {
      // Every safe goes through this one password-based triple-DES encryptor; the mode given to a
      // PKCS12Safe is not used by this stub.
      OutputEncryptor enc = new BcPKCS12PBEOutputEncryptorBuilder(
        PKCSObjectIdentifiers.pbeWithSHAAnd3_KeyTripleDES_CBC,
        CBCBlockCipher.newInstance(new DESedeEngine())).build(m_pwd);
      PKCS12PfxPduBuilder builder = new PKCS12PfxPduBuilder();
      for (PKCS12Safe safe : m_safes)
      {
        builder.addEncryptedData(enc, safe.toBC(enc));
      }
      out.write(builder.build(new BcPKCS12MacCalculatorBuilder(), m_pwd)
                .getEncoded(ASN1Encoding.DER));
    }
    catch (Exception e)
    {
      throw new IOException("Cannot write the PKCS#12: " + e.getMessage(), e);
    }
  }
}
