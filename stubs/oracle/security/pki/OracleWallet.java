/*
 * Stand-in for Oracle's PKI toolkit wallet (oracle.security.pki.OracleWallet),
 * which cannot be had: a PKCS#12 wallet file (ewallet.p12) kept in a
 * BouncyCastle PKCS12 KeyStore. Opening it checks the password (the PKCS#12
 * MAC); certificates that are neither in a key's chain nor named (which the
 * KeyStore would drop) are kept as trusted certificates. The auto-login wallet (cwallet.sso)
 * that Oracle writes in its own format is written here as the same PKCS#12
 * under the fixed password SSO_PASSWORD.
 */
package oracle.security.pki;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.InputDecryptorProvider;
import org.bouncycastle.pkcs.PKCS12PfxPdu;
import org.bouncycastle.pkcs.PKCS12SafeBag;
import org.bouncycastle.pkcs.PKCS12SafeBagFactory;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEInputDecryptorProviderBuilder;

public class OracleWallet
{
  public static final String EWALLET_P12 = "ewallet.p12";
  public static final String CWALLET_SSO = "cwallet.sso";
  public static final char[] SSO_PASSWORD = "autologin".toCharArray();

  private static final Provider BC = new BouncyCastleProvider();

  private KeyStore m_ks;
  private char[] m_pwd;
  private File m_file;

  public OracleWallet()
  {
  }

  /** Opens a wallet directory (its ewallet.p12) or a .p12 file. */
  public void open(String loc, char[] pwd) throws IOException
  {
    File file = walletFile(loc);
    try (InputStream in = new FileInputStream(file))
    {
      setWalletArray(in, pwd);
    }
    m_file = file;
  }

  /** Loads a PKCS#12 from a stream; a wrong password fails. */
  public void setWalletArray(InputStream p12, char[] pwd) throws IOException
  {
    try
    {
      byte[] bytes = p12.readAllBytes();
      KeyStore ks = KeyStore.getInstance("PKCS12-3DES-3DES", BC);
      ks.load(new ByteArrayInputStream(bytes), pwd);
      keepUnnamedCerts(ks, new PKCS12PfxPdu(bytes), pwd);
      m_ks = ks;
      m_pwd = pwd.clone();
    }
    catch (IOException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new IOException("Cannot open the wallet: " + e.getMessage(), e);
    }
  }

  private static void keepUnnamedCerts(KeyStore ks, PKCS12PfxPdu pfx, char[] pwd)
    throws Exception
  {
    Set<Certificate> known = new HashSet<Certificate>();
    for (String alias : Collections.list(ks.aliases()))
    {
      Certificate[] chain = ks.getCertificateChain(alias);
      known.addAll(Arrays.asList(chain != null ? chain
                                 : new Certificate[] {ks.getCertificate(alias)}));
    }
    InputDecryptorProvider dec =
      new JcePKCSPBEInputDecryptorProviderBuilder().setProvider(BC).build(pwd);
    CertificateFactory cf = CertificateFactory.getInstance("X.509");
    for (ContentInfo info : pfx.getContentInfos())
    {
      PKCS12SafeBagFactory bags =
        info.getContentType().equals(PKCSObjectIdentifiers.encryptedData)
        ? new PKCS12SafeBagFactory(info, dec) : new PKCS12SafeBagFactory(info);
      for (PKCS12SafeBag bag : bags.getSafeBags())
      {
        if (bag.getBagValue() instanceof X509CertificateHolder)
        {
          X509Certificate cert = (X509Certificate) cf.generateCertificate(
            new ByteArrayInputStream(((X509CertificateHolder) bag.getBagValue()).getEncoded()));
          if (known.add(cert))
          {
            ks.setCertificateEntry(cert.getSubjectX500Principal().getName(), cert);
          }
        }
      }
    }
  }

  public void removeTrustpoint(X500Principal subject) throws GeneralSecurityException
  {
    for (String alias : Collections.list(m_ks.aliases()))
    {
      if (m_ks.isCertificateEntry(alias) && subject.equals(
            ((X509Certificate) m_ks.getCertificate(alias)).getSubjectX500Principal()))
      {
        m_ks.deleteEntry(alias);
      }
    }
  }

  /** Adds a certificate (PEM with its BEGIN/END lines) as a trusted entry. */
  public void importCertB64(String pem, boolean trusted) throws GeneralSecurityException
  {
    X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
      .generateCertificate(new ByteArrayInputStream(pem.trim().getBytes(StandardCharsets.US_ASCII)));
    m_ks.setCertificateEntry(cert.getSubjectX500Principal().getName(), cert);
  }

  public void save() throws IOException
  {
    write(m_file, m_pwd);
  }

  /** Saves to a wallet directory (as its ewallet.p12) or to a file. */
  public void saveAs(String loc) throws IOException
  {
    m_file = walletFile(loc);
    save();
  }

  /** Writes cwallet.sso beside the wallet file. */
  public void createSSO() throws IOException
  {
    write(new File(m_file.getParentFile(), CWALLET_SSO), SSO_PASSWORD);
  }

  public InputStream getWalletArray(boolean sso) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    store(out, sso ? SSO_PASSWORD : m_pwd);
    return new ByteArrayInputStream(out.toByteArray());
  }

  private void write(File file, char[] pwd) throws IOException
  {
    try (OutputStream out = new FileOutputStream(file))
    {
      store(out, pwd);
    }
  }

  private void store(OutputStream out, char[] pwd) throws IOException
  {
    try
    {
      m_ks.store(out, pwd);
    }
    catch (GeneralSecurityException e)
    {
      throw new IOException("Cannot write the wallet: " + e.getMessage(), e);
    }
  }

  private static File walletFile(String loc)
  {
    File file = new File(loc);
    return file.isDirectory() ? new File(file, EWALLET_P12) : file;
  }
}
