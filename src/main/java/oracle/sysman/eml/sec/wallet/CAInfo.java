/*
 * Holds a CA's private key, its password and its root X509 certificate, built once in the
 * constructor from raw key bytes and PEM bytes and then only read through getters.
 */
package oracle.sysman.eml.sec.wallet;

import com.phaos.cert.X509;
import com.phaos.crypto.PrivateKey;
import com.phaos.crypto.PrivateKeyPKCS8;
import com.phaos.crypto.RSAPrivateKey;

import java.io.IOException;

/**
This class encapsulates Private Key and Cert. for CA
*/
public class CAInfo
{
    // CA Key
    private PrivateKey m_caKey=null;

    // CA Pwd
    private String m_caPwd=null;

    // CA root Cert
    private X509  m_caCert=null; 

    public CAInfo(byte privKeyByte[], String caPwd, byte[] pemCert) throws IOException
    {
        RSAPrivateKey rsaCAKey = new RSAPrivateKey(privKeyByte);
        // The parsed RSA key is wrapped as PKCS8 with the password, and the key taken back from
        // that wrapper is what gets stored.
        PrivateKeyPKCS8 psk = new PrivateKeyPKCS8(caPwd, rsaCAKey);
        PrivateKey caKey = psk.getKey();
        m_caKey = caKey;
        m_caPwd = caPwd;
        // If the certificate bytes fail to parse, the constructor throws and no object is
        // returned.
        m_caCert = new X509(pemCert);
    }

    public PrivateKey getCAKey() { return m_caKey; }
    public String     getCAPwd() { return m_caPwd; }
    public X509       getRootCert() { return m_caCert; }
}
