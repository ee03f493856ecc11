package oracle.sysman.eml.sec.wallet;

import com.phaos.ASN1.ASN1Object;
import com.phaos.ASN1.ASN1ObjectID;
import com.phaos.ASN1.ASN1String;
import com.phaos.cert.AttributeSet;
import com.phaos.cert.CertificateRequest;
import com.phaos.cert.PKCS12;
import com.phaos.cert.PKCS12Bag;
import com.phaos.cert.PKCS12CertBag;
import com.phaos.cert.PKCS12KeyBag;
import com.phaos.cert.PKCS12Safe;
import com.phaos.cert.PKIX;
import com.phaos.cert.X500Name;
import com.phaos.cert.X509;
import com.phaos.cert.X509ExtensionSet;
import com.phaos.cert.extension.BasicConstraintsExtension;
import com.phaos.cert.extension.KeyUsageExtension;
import com.phaos.cert.extension.SubjectKeyIDExtension;
import com.phaos.crypto.AlgID;
import com.phaos.crypto.AlgorithmIdentifierException;
import com.phaos.crypto.KeyPair;
import com.phaos.crypto.KeyPairGenerator;
import com.phaos.crypto.MessageDigest;
import com.phaos.crypto.PrivateKey;
import com.phaos.crypto.PrivateKeyPKCS8;
import com.phaos.crypto.RandomBitsSource;
import com.phaos.crypto.SignatureException;
import com.phaos.utils.CryptoUtils;
import com.phaos.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import oracle.security.pki.OracleWallet;
import oracle.sysman.util.crypt.Verifier;

import org.apache.log4j.Category;

/**
 * Handles the creation of PKCS12 and SSO wallets.
 */
public class PhaosWalletManager
{
    // -------------------------------------------------------------------------
    // Constants for wallet creation
    // -------------------------------------------------------------------------

    // Property keys for the parts of the root certificate subject name
    public static final String CERT_DC       = "esm.DC";       // Domain Component
    public static final String CERT_COUNTRY  = "esm.COUNTRY";  // Country
    public static final String CERT_STATE    = "esm.STATE";    // State
    public static final String CERT_LOC      = "esm.LOC";      // Locality
    public static final String CERT_ORG      = "esm.ORG";      // Organization Name
    public static final String CERT_OU       = "esm.ORGUNIT";  // Organizational Unit
    public static final String CERT_HOSTNAME = "esm.HOSTNAME"; // Host Name
    public static final String CERT_EMAIL    = "esm.EMAIL";    // Email

    // Default values
    public static final String DEFAULT_ROOT_COUNTRY  = "US";   // US
    public static final String DEFAULT_ROOT_STATE    = "CA";   // Default "CA"
    public static final String DEFAULT_ROOT_DC       = "com";  // Default "com"
    public static final String DEFAULT_CERT_VALIDITY = "3650"; // 10 years (3650 days)
    public static final String DEFAULT_KEY_STRENGTH  = "2048"; // 2048 key strength

    // Base name of the PKCS12 wallet file
    public static final String EWALLET_P12 = "ewallet.p12";

    // Base name of the SSO wallet file
    public static final String CWALLET_SSO = "cwallet.sso";

    // Friendly strings used for PEM representation
    public static final String CERT_START = "-----BEGIN CERTIFICATE-----";
    public static final String CERT_END   = "-----END CERTIFICATE-----";

    // -------------------------------------------------------------------------
    // Private Constants
    // -------------------------------------------------------------------------

    /** Mode used when creating the PKCS12 safes */
    private static final int MODE = 3;

    /** ASN1 type coding used */
    private static int ASN1_TYPE[] =
    {
        22, // DC
        19, // Country
        19, // State
        19, // Locality
        20, // Organization
        19, // Org Unit
        20, // Host Name
        22  // Email
    };

    /**
     * Parallel to ASN1_TYPE: entry i of both arrays describes the same name part. generateRootCert
     * reads them by index 0 to 7 in the order of the CERT_* keys, with the host name stored as the
     * common name. Reordering one array without the other mislabels the subject.
     */
    private static ASN1ObjectID PKIX_ID[] =
    {
        PKIX.id_domainComponent,
        PKIX.id_at_countryName,
        PKIX.id_at_stateOrProvinceName,
        PKIX.id_at_localityName,
        PKIX.id_at_organizationName,
        PKIX.id_at_organizationalUnitName,
        PKIX.id_at_commonName,
        PKIX.emailAddress
    };

    // Log message category
    private static final Category m_log = Category.getInstance("eml.sec.wallet.PhaosWalletManager");

    // -------------------------------------------------------------------------
    // Public Interface
    // -------------------------------------------------------------------------

    /**
     * Creates a PKCS12 wallet containing a certificate, private key and the
     * root cert used.
     */
    public static void createWallet(CAInfo caInfo,
                                    String  dn,
                                    int     nDaysValid,
                                    String  walletLoc,
                                    String  walletPwd,
                                    int     keyStrength)
        throws IOException,
               SignatureException,
               AlgorithmIdentifierException
    {
        // Passing null puts only the CA certificate and the new certificate in the wallet.
        createWallet(caInfo, 
                     dn, 
                     nDaysValid, 
                     walletLoc, 
                     walletPwd, 
                     keyStrength, 
                     null);
    }

    /**
     * Steps run in order: key pair and request, then the issued certificate and PKCS12 in memory,
     * then the file. An exception before the last step leaves no ewallet.p12 written. Only
     * ewallet.p12 is written here; createSSOWallet builds cwallet.sso separately. A null
     * externalTrustedCerts adds no extra certificates.
     */
    public static void createWallet(CAInfo caInfo,
                                    String  dn,
                                    int     nDaysValid,
                                    String  walletLoc,
                                    String  walletPwd,
                                    int     keyStrength,
                                    String[] externalTrustedCerts)
        throws IOException,
               SignatureException,
               AlgorithmIdentifierException
    {
        // Generate certificate request and a corresponding key pair
        Vector certReqAndKey = genCertRequest(dn,
                                              walletPwd,
                                              keyStrength);

        // Create PKCS12 wallet in memory
        byte[] pkcs12Wallet = genPKCS12(caInfo,
                                        walletPwd,
                                        certReqAndKey,
                                        nDaysValid,
                                        externalTrustedCerts);

        // Write PKCS12 wallet in memory to a file
        createPKCS12File(pkcs12Wallet, walletLoc);

        m_log.debug("createWallet successful");
    }

    /**
     * Generates a PKIX certificate request and a corresponding private key.
     * The parameters passed in are used to generate the subject name of the
     * certificate. The private key is protected by the wallet's password.
     * Returns the certificate request and the key generated as a Vector.
     */
    public static Vector genCertRequest(String dn,
                                        String walletPwd,
                                        int    keyStrength)
        throws IOException, SignatureException
    {

        byte[] userReqDER = null;             // certificate request in DER
        byte[] userKeyDER = null;             // private key in DER format
        Vector retVector  = null;             // Returned vector of req+key
        ByteArrayOutputStream reqOS = null;   // Certificate Request
        ByteArrayOutputStream keyOS = null;   // Private Key in bytes

        try
        {
            reqOS = new ByteArrayOutputStream();
            keyOS = new ByteArrayOutputStream();

            m_log.debug("Generating key pair...");

            // Generate a RSA key pair
            KeyPairGenerator kpg =
                KeyPairGenerator.getInstance(AlgID.rsaEncryption);

            // keyStrength sets the RSA key size, for example DEFAULT_KEY_STRENGTH 2048.
            kpg.initialize(keyStrength, RandomBitsSource.getDefault());
            KeyPair kp = kpg.generateKeyPair();

            // Encrypt the private key we just generated with the password
            // given. We output the encrypted private key in DER format.
            new PrivateKeyPKCS8(walletPwd, kp.getPrivate()).output(keyOS);
            // The key is stored encrypted under walletPwd, so genPKCS12 must be given the same
            // password to decrypt it.
            userKeyDER = keyOS.toByteArray();

            // The DN is parsed after the key pair is generated, so a malformed or unsupported DN
            // fails with IOException only after the key generation cost. An empty or
            // all-whitespace DN also throws IOException.
            X500Name name = X500DistinguishedName.getX500Name(dn);

            // Create certificate request for user
            CertificateRequest req = new CertificateRequest(name, kp);

            X509ExtensionSet extSet = new X509ExtensionSet();

            extSet.addExtension(new BasicConstraintsExtension(false, true));

            extSet.addExtension(
                new KeyUsageExtension(
                    new int[]
                    {
                        0,
                        2,
                        4,
                        1
                    },
                    true));
          
            extSet.addExtension(
                new SubjectKeyIDExtension(
                    CryptoUtils.generateKeyID(kp.getPublic())));

            // The extension set travels in the request as an extensionRequest attribute. It must
            // be added before sign(), because the signature covers the attributes. genPKCS12 later
            // copies these extensions onto the issued certificate.
            req.addAttribute(PKIX.extensionRequest, extSet);
            req.sign();
            
            // Output certificate request in DER format
            req.output(reqOS);
            userReqDER = reqOS.toByteArray();

            // return result vector containing the DER encoded
            // certificate request in index 0 and the DER
            // encoded private key in index 1.
            retVector = new Vector();
            // genPKCS12 reads index 0 and index 1 and casts both to byte[], so this order must be
            // kept.
            retVector.addElement(userReqDER);
            retVector.addElement(userKeyDER);

            m_log.debug("Done generating certificate request");
        }
        finally
        {
            if (reqOS != null) { reqOS.close(); }
            if (keyOS != null) { keyOS.close(); }
        }

        return retVector;
    }

    /**
     * Creates a PKCS12 wallet in memory, with a certificate, the private key
     * of that certificate and a CA certificate.
     */
    public static byte[] genPKCS12(CAInfo caInfo,
                                   String walletPwd,
                                   Vector certReqAndKey,
                                   int    nDaysValid,
                                   String[] externalTrustedCerts)
        throws IOException,
               SignatureException,
               AlgorithmIdentifierException
    {
        X509         caCert       = caInfo.getRootCert(); // Root cert
        PrivateKey   caKey        = caInfo.getCAKey();   // Root Private Key
        // Verifier.generateSeedStr() must return a decimal digit string; anything else makes the
        // BigInteger constructor throw NumberFormatException.
        BigInteger   serial       = new BigInteger(Verifier.generateSeedStr());

        // Vector of bytes containing the certificate request and the key
        byte      userReqDER[]    = null;        // DER encoded
        byte      userKeyDER[]    = null;        // In encrypted format
        PrivateKeyPKCS8 pkcs8     = null;

        // Retrieve certificate request and private key out from the given
        // Vector.
        userReqDER = (byte[]) certReqAndKey.elementAt(0);
        // The vector must hold at least two byte[] elements, as built by genCertRequest, or
        // elementAt or the cast throws.
        userKeyDER = (byte[]) certReqAndKey.elementAt(1);

        ByteArrayInputStream crFile =
              new ByteArrayInputStream(userReqDER);

        CertificateRequest cr = new CertificateRequest(crFile);
        AttributeSet        as = cr.getAttributes();
        if (as != null)
        {
            m_log.debug("Serial Number - " +
                        serial);
            m_log.debug("Cert Request Attributes:");
            for (Enumeration e=as.types(); e.hasMoreElements(); )
            {
                m_log.debug(" " +
                            (ASN1ObjectID) e.nextElement());
            }
        }

        // Create cert
        X509 cert = new X509(cr, caCert, caKey, serial, nDaysValid);

        // Set notBefore to a day before now
        Date nbd = new Date(System.currentTimeMillis() - 24*3600*1000);
        // nbd is now minus 24*3600*1000 = 86,400,000 ms, one day, and that product fits in an int
        // before it is subtracted from the long. A host whose clock runs up to a day behind still
        // sees the new certificate as already valid.
        m_log.debug("Certificate Start Date: " +
                    nbd.toString());
        cert.setNotBeforeDate( nbd );

        // Extensions requested in genCertRequest, such as basic constraints, key usage and subject
        // key ID, are copied onto the issued certificate. A request with none leaves the
        // certificate's extensions as the constructor set them.
        X509ExtensionSet extSet = cr.getExtensions();
        if (extSet != null)
        {
            cert.setExtensions(extSet);
        }

        // Generate PKCS#12 representation
        pkcs8 = new PrivateKeyPKCS8(walletPwd,
                                    new ByteArrayInputStream(userKeyDER));

        // getKey() decrypts the PKCS8 key with walletPwd, which must be the password given to
        // genCertRequest.
        byte[] pkcs12Wallet = createPKCS12(pkcs8.getKey(),
                                           caCert,
                                           walletPwd,
                                           cert,
                                           crFile,
                                           externalTrustedCerts);

        crFile.close();
        return pkcs12Wallet;
    }

    /**
     * Create a PKCS12 wallet from the private key, root certificate and
     * certificate passed in.
     */
    private static byte[] createPKCS12(PrivateKey pvtKey,
                                       X509       caCert,
                                       String     pwd,
                                       X509       cert,
                                       InputStream crFileIn,
                                       String[] externalTrustedCerts)
        throws IOException,
               AlgorithmIdentifierException
    {
        byte[] pkcs12Bytes = null;

        // create the p12
        PKCS12 p12 = new PKCS12();
        p12.setPassword(pwd);

        // Create friendly name, local key id
        // and add the private key to the P12 object
        String friendly = createFrienlyName(cert);
        // The same local key ID and friendly name go on the key bag and on the new certificate's
        // bag, which pairs the private key with its certificate inside the PKCS12. The root and
        // external certificates get neither.
        byte[] localKeyID = createLocalKeyID(cert);
        createKeyAuthSafe(p12, pvtKey, friendly, localKeyID);

        // add the certificate and ca cert to the object
        createCertSafe(p12, caCert, cert, MODE, localKeyID, friendly, externalTrustedCerts);

        // Output PKCS12 to memory
        ByteArrayOutputStream os = null;
        try
        {
            os = new ByteArrayOutputStream();
            p12.output(os);
            pkcs12Bytes = os.toByteArray();
        }
        finally
        {
            if (os != null) { os.close(); }
        }

        return pkcs12Bytes;
    }

    /**
     * Add the private key to a PKCS12Safe
     */
    private static void createKeyAuthSafe(PKCS12     p12,
                                          PrivateKey pkey,
                                          String     friendlyName,
                                          byte[]     localKeyID)
    {
        // Both the key safe and the certificate safe are created with MODE.
        PKCS12Safe keyAuthSafe = new PKCS12Safe(p12, MODE);
        PKCS12Bag  kb          = new PKCS12KeyBag(keyAuthSafe, pkey);

        if (localKeyID != null)   { kb.setLocalKeyID(localKeyID);   }
        if (friendlyName != null) { kb.setFriendlyName(friendlyName); }
        keyAuthSafe.addBag(kb);
        p12.addAuthSafe(keyAuthSafe);
    }

    /**
     * Generate local key ID for a certificate
     */
    private static byte[] createLocalKeyID(X509 cert)
        throws AlgorithmIdentifierException
    {
        // A SHA-1 digest of the encoded certificate, always 20 bytes.
        MessageDigest sha = MessageDigest.getInstance(AlgID.sha_1);
        return sha.computeDigest(cert.getEncoded());
    }

    /**
     * Create a friendly name for this entity.
     * cert.getSubject().toString() gives you the whole subject name,
     * so extract the common name from the Subject Name of the certificate
     * and fall back to the whole subject name if there is none.
     */    
    private static String createFrienlyName(X509 cert)
    {
        // Falls back to the full subject string when the subject has no common name.
        ASN1Object cn = cert.getSubject().getAttributeValue(PKIX.id_at_commonName);
        if (cn != null) return cn.toString();
        else return cert.getSubject().toString();
    }

    /**
     * Add the root certificate and the certificate to a PKCS12 safe
     */
    private static void createCertSafe(PKCS12 p12,
                                       X509   caCert,
                                       X509   cert,
                                       int    mode,
                                       byte[] localKeyID,
                                       String friendly,
                                       String[] externalTrustedCerts)
        throws IOException
    {
        // Bags go into one safe in this order: root certificate, then any external certificates,
        // then the new certificate.
        PKCS12Safe certAuthSafe = new PKCS12Safe(p12, mode);

        // Add root certificate to the wallet
        certAuthSafe.addBag(new PKCS12CertBag(certAuthSafe, caCert));

        // Incase we have a list of external certificates 
        // to be placed in the wallet as well
        if (externalTrustedCerts != null)
        {
            for (int i = 0; i<externalTrustedCerts.length; i++ )
            {
                // Each entry is Base64 text of an encoded certificate. One that fails to decode or
                // parse throws, and no wallet file is written.
                byte[] certBytes = Utils.fromBase64(externalTrustedCerts[i]); 
                certAuthSafe.addBag(new PKCS12CertBag(certAuthSafe, new X509(certBytes)));
            }
        }
                
        // Add newly created certificate to the wallet
        PKCS12Bag b = new PKCS12CertBag(certAuthSafe, cert);
        if (localKeyID != null) b.setLocalKeyID(localKeyID);
        if (friendly != null) b.setFriendlyName(friendly);
        certAuthSafe.addBag(b);
        p12.addAuthSafe(certAuthSafe);
    }

    /**
     * Create the wallet (store on disk as a file)
     */
    public static void createPKCS12File(byte[] pkcs12Wallet,
                                        String walletLoc)
        throws IOException, FileNotFoundException
    {
        FileOutputStream out = null;

        // The file is always named ewallet.p12 inside walletLoc. The directory must already exist,
        // and an existing file is overwritten.
        String p12Filename =  walletLoc + File.separator + EWALLET_P12;
        try
        {
            // Write PKCS12 wallet to disk
            out = new FileOutputStream(p12Filename);
            out.write(pkcs12Wallet);
        }
        finally
        {
            if (out != null) { out.close(); }
        }
    }

    /**
     * Sync the SSO wallet with the EWallet
     */
    public static void createSSOWallet(String walletLoc,
                                       String walletPwd)
        throws IOException 
    {
        // Delete any SSO wallet that might already be there
        File ssoFile = new File(walletLoc + File.separator + CWALLET_SSO);
        // Any old cwallet.sso is removed first. The new one is derived from the ewallet.p12 in
        // walletLoc.
        if (ssoFile.exists()) ssoFile.delete();

        // Create SSO wallet from the wallet at the given location
        OracleWallet wallet = new OracleWallet();
        // walletPwd must be the password the ewallet.p12 was written with.
        wallet.open(walletLoc, walletPwd.toCharArray());
        wallet.createSSO();
    }

    /**
     * Generate and return the root key and cert
     */ 
    public static CAInfo generateRootCert(Properties  certProps,
                                          String        passwd,
                                          int           keyStrength)
        throws Exception
    {
        Vector rootCertVec = new Vector();

        // Generate serial number of certificate
        BigInteger serial = new BigInteger(Verifier.generateSeedStr());

        // The certificate (set to expire in 10 years)
        Calendar cal = Calendar.getInstance();
        // Root validity is fixed at 10 calendar years from now, which is 3652 or 3653 days
        // depending on leap years. It does not read DEFAULT_CERT_VALIDITY or any nDaysValid.
        cal.add(Calendar.YEAR, 10);
        Date expiry = cal.getTime();

        // Generate a RSA key pair
        // This can take some time
        KeyPairGenerator kpg =
            KeyPairGenerator.getInstance(AlgID.rsaEncryption);
        kpg.initialize(keyStrength, RandomBitsSource.getDefault());

        KeyPair kp = kpg.generateKeyPair();

        // Encrypt the private key we just generated with the password given
        PrivateKeyPKCS8 caKey =
            new PrivateKeyPKCS8(passwd, kp.getPrivate());

        // Generate certificate subject name
        X500Name name = new X500Name();
        // The subject is built in the fixed order DC, C, ST, L, O, OU, CN, Email. No
        // DEFAULT_ROOT_* value is applied here. A key missing from certProps yields null from
        // getProperty, and that null is passed on as the component value.
        ASN1String     qvalue = null;
        String         cert_pval = null;

        cert_pval = certProps.getProperty(CERT_DC);
        qvalue = new ASN1String(cert_pval, ASN1_TYPE[0]);
        name.addComponent(PKIX_ID[0], qvalue);

        cert_pval = certProps.getProperty(CERT_COUNTRY);
        qvalue = new ASN1String(cert_pval, ASN1_TYPE[1]);
        name.addComponent(PKIX_ID[1], qvalue);

        cert_pval  = certProps.getProperty(CERT_STATE);
        qvalue = new ASN1String(cert_pval, ASN1_TYPE[2]);
        name.addComponent(PKIX_ID[2], qvalue);

        cert_pval = certProps.getProperty(CERT_LOC);
        qvalue = new ASN1String(cert_pval, ASN1_TYPE[3]);
        name.addComponent(PKIX_ID[3], qvalue);
       
        cert_pval = certProps.getProperty(CERT_ORG);
        qvalue = new ASN1String(cert_pval, ASN1_TYPE[4]);
        name.addComponent(PKIX_ID[4], qvalue);
        
        cert_pval = certProps.getProperty(CERT_OU);
        qvalue = new ASN1String(cert_pval, ASN1_TYPE[5]);
        name.addComponent(PKIX_ID[5], qvalue);

        cert_pval = certProps.getProperty(CERT_HOSTNAME);
        qvalue = new ASN1String(cert_pval, ASN1_TYPE[6]);
        name.addComponent(PKIX_ID[6], qvalue);

        cert_pval = certProps.getProperty(CERT_EMAIL);
        qvalue = new ASN1String(cert_pval, ASN1_TYPE[7]);
        name.addComponent(PKIX_ID[7], qvalue);

        // Issuer and subject are the same name, and the certificate is signed with its own key
        // pair. notBefore is the current time, not backdated a day as in genPKCS12.
        m_log.debug("Serial Number (big integer) used - " + serial);

        // Generate a self signed certificate
        X509 cert =
            new X509(name, kp.getPublic(),
                     name, kp.getPrivate(),
                     serial, 
                     new Date(), 
                     expiry);

        // Add basic constraints extension and key usage etc to
        // root certificate
        cert.addExtension(
            new BasicConstraintsExtension(true, true));
        cert.addExtension(
            new KeyUsageExtension(
                new int[]
                {
                    0,
                    5,
                    6,
                    1
                },
                true));
        byte[] keyID = CryptoUtils.generateKeyID(cert.getPublicKey());
        cert.addExtension(new SubjectKeyIDExtension(keyID));
        cert.addExtension(new SubjectKeyIDExtension(keyID));

        // Sign the X.509 we just generated
        cert.sign();
        
        byte[] certBytes = cert.getEncoded();
        byte[] keyBytes  = caKey.getKey().getEncoded();

        // genPKCS12 later takes the CA key and certificate back out of this CAInfo to sign issued
        // certificates.
        return new CAInfo(keyBytes, passwd, certBytes);
    }

}
