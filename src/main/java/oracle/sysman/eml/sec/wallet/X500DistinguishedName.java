package oracle.sysman.eml.sec.wallet;

import com.phaos.ASN1.ASN1ObjectID;
import com.phaos.ASN1.ASN1String;
import com.phaos.cert.PKIX;
import com.phaos.cert.X500Name;

import java.io.IOException;
import java.util.Vector;

/**
 * Creates a Distinguished Name X500Name from a string.
 */
public class X500DistinguishedName
{
    /* Public Strings to be used */

    /** The domain component */
    public static final String      DOMAIN_COMPONENT = "OCAAMsgDC";

    /** The requesters email */
    public static final String      EMAIL = "OCAAMsgEmail";

    /** The country in which the requester is located */
    public static final String      COUNTRY = "OCAAMsgC";

    /** The state in which the requester is located */
    public static final String      STATE = "OCAAMsgST";

    /** The locality in which the requester is located */
    public static final String      LOCALITY = "OCAAMsgLoc";

    /** The organization to which the requester belongs */
    public static final String      ORG_NAME = "OCAAMsgON";

    /** The organization unit to which the requester belongs */
    public static final String      ORG_UNIT = "OCAAMsgOU";

    /** The common name */
    public static final String      COMMON_NAME = "CN";

    /** The country in which the requester is located */
    public static final String      COUNTRY_NAME = "C";

    /** The local in which the requester is located */
    public static final String      LOCAL_NAME = "L";

    /** The state in which the requester is located */
    public static final String      STATE_NAME = "ST";

    /** The organization to which the requester belongs */
    public static final String      OCA_ORG_NAME = "O";

    /** The organization unit to which the requester belongs */
    public static final String      OCA_ORG_UNIT = "OU";

    /** The email of the requester */
    public static final String      OCA_EMAIL = "Email";

    /** The domain component */
    public static final String      DOMAIN = "DC";

    /** The common name */
    public static final String      COM_NAME = "OCAAMsgCN";

    //Phaos ASN1 coding types
    public static int asn1_type [] = 
    {
        22, // DC
        19, // C
        19, // ST
        19, // L
        20, // O
        19, // OU
        20, // CN
        22  // Email
   };

    public static ASN1ObjectID pkix_type [] = 
    {
        PKIX.id_domainComponent,    // DC
        PKIX.id_at_countryName,    // C
        PKIX.id_at_stateOrProvinceName,  // ST
        PKIX.id_at_localityName,   // L
        PKIX.id_at_organizationName, // O
        PKIX.id_at_organizationalUnitName, // OU
        PKIX.id_at_commonName,     // CN
        PKIX.emailAddress          // Email
    };

    // Types of name parts in the distinguished name
    public static String[] attr_type =
    {
        DOMAIN_COMPONENT,
        COUNTRY,
        STATE,
        LOCALITY,
        ORG_NAME,
        ORG_UNIT,
        COM_NAME,
        EMAIL
    };

    // Corresponding Distinguished Name type strings
    public static String[] attr_types =
    {
       DOMAIN,
       COUNTRY_NAME,
       STATE_NAME,
       LOCAL_NAME,
       OCA_ORG_NAME,
       OCA_ORG_UNIT,
       COMMON_NAME,
       OCA_EMAIL
    };

    /**
     * All four parallel arrays must have this length and the same order. Entry i of attr_types,
     * asn1_type and pkix_type describes one attribute.
     */
    public static int MAX_NUM_ATTRS = attr_type.length;

    /** Data Encipherment key extension */
    private static final int   DATA_ENCIPHERMENT  = 0;
    /** Decipher only key extension */
    private static final int   DECIPHER_ONLY      = 1;
    /** Digital Signature key extension */
    private static final int   DIGITAL_SIGNATURE  = 2;
    /** Encipher only key extension */
    private static final int   ENCIPHER_ONLY      = 3;
    /** Key agreement key extension */
    private static final int   KEY_AGREEMENT      = 4;
    /** Cert signing Key extension */
    private static final int   KEY_CERT_SIGN      = 5;
    /** Key Encipherment key extension  */
    private static final int   KEY_ENCIPHERMENT   = 6;
    /** Non repudiation key extension  */
    private static final int   NON_REPUDIATION    = 7;
    /** CRL Signing key extension  */
    private static final int   CRL_SIGN           = 8;


    /** SSL & S/MIME encryption Cert Type */
    private static final String SSL_SMIME_CERT_TYPE = "SSL/SMIME_ENCRYPTION";

    /** S/MIME Signing & Code Signing Cert Type */
    private static final String SMIME_SIGNING_CODE_SIGNING_CERT_TYPE = "SMIME_SIGNING";

    /** CA Cert Type */
    private static final String CA_CERT_TYPE = "CERT SIGNING/CRL SIGNING";

    /** No cert Type */
    private static final String NO_CERT_USAGE = "NO_CERT_USAGE";

    /**
     * Creates a Phaos X500Name from a string
     */
    public static X500Name getX500Name(String dn)
        throws IOException
    {
        X500Name x500Name = new X500Name();

        Vector arrayComps = null;

        arrayComps = parse(dn);
        // parse returns null only for an empty or all-whitespace DN. A null dn throws
        // NullPointerException in parse.
        if (arrayComps == null)
            throw new IOException("IncorrectDnFormat");

        ASN1String asn1Str = null;

        int size = arrayComps.size();
        int k, i;
        String rdnStr = null;
        String type = null;
        String valueStr = null;
        int index = 0;
        boolean found = false;

        // Components are added from last to first, so "CN=host, O=org" adds O before CN.
        for (k = size-1; k >= 0; k--)
        {
            rdnStr = ((String)arrayComps.elementAt(k)).trim();

            index = rdnStr.indexOf("=");

            type = rdnStr.substring(0, index);

            // The value keeps any quotes and backslashes as written.
            valueStr = rdnStr.substring(index + 1);

            found = false;

            for (i = 0; i < MAX_NUM_ATTRS; i ++)
            {
                // Type names match case-insensitively, so "cn" and "CN" both map to the common
                // name.
                if (type.equalsIgnoreCase(attr_types[i]))
                {
                    found = true;
                    asn1Str = new ASN1String(valueStr, asn1_type[i]);

                    x500Name.addComponent(pkix_type[i], asn1Str);

                    break;
                }
            }

            if (!found)
            {
                // unsupported type
                throw new IOException(type + " type is not supported");
            }
        }

        return x500Name;
    }
    /*
     * parse()
     * 1. Splits the argument string into its RDN components
     * 2. Accepts the following types only:-
     *      CN, C, O, OU, L, ST, Email, DC
     *
     */
    private static Vector parse(String s) throws IOException
    {
        // Check if the string is entirely made up of white-space
        boolean allWhitespace = true;
        int size = s.length();
        for (int j = 0; j < size; j++) {
            if (!isWhitespace(s.charAt(j))) {
                allWhitespace = false;
                break;
            }
        }

        if (allWhitespace) {
            return null;
        }


        StringBuffer r = new StringBuffer();
        boolean quoteOccured = false; // has a quotation mark occured?
        boolean doneReading = false;

        int i = 0;
        Vector comps = new Vector();
        while (i < s.length()) {
            char c = s.charAt(i);
            // Quote marks are kept in the value. Each quote toggles whether delimiters split.
            if (c == '"') {
                quoteOccured = quoteOccured ? false : true;
                r.append(c);
            } else if ((c != ',') && (c != ';')) {
                // The escaped character is kept with its backslash and never acts as a delimiter,
                // so "O=a\,b" stays one component.
                if (c == '\\') { // found escape character
                    r.append(c);
                    i++;
                    c = s.charAt(i);
                    r.append(c);
                } else {
                    r.append(c);           // regular character
                }
            } else {  // found delimiter
                if (quoteOccured) {
                    // Delimiters lose their syntactic meaning inside a quote
                    r.append(c);
                } else {
                    // delimiter's syntactic meaning was found
                    doneReading = true;
                }
            }

            i++;
            // A component ends at a comma or semicolon outside quotes, or at the end of the
            // string. An unclosed quote runs to the end. "CN=a," gives one component, while
            // ",CN=a" or ",," gives an empty one and throws.
            if (doneReading || i == s.length()) {
                String rdn = r.toString();

                // The split is at the first '=', so "CN=a=b" has the value "a=b".
                int k = rdn.indexOf("=");
                if (k == -1)
                {
                    // '=' was not found
                    throw new IOException("IncorrectDnFormat");
                }

                // Get the attribute type
                String att = rdn.substring(0,k).trim();

                // get the value
                String value = rdn.substring(k + 1, rdn.length()).trim();

                // An empty value such as "CN=" is rejected.
                if (value == null || value.length() == 0)
                    throw new IOException("IncorrectDnFormat");

                // reject DN components whose attribute type is not supported

                if (!att.equalsIgnoreCase("cn") && !att.equalsIgnoreCase("email")
                    && !att.equalsIgnoreCase("o") && !att.equalsIgnoreCase("ou")
                    && !att.equalsIgnoreCase("l") && !att.equalsIgnoreCase("st")
                    && !att.equalsIgnoreCase("c") && !att.equalsIgnoreCase("dc"))
                    throw new IOException("IncorrectDnFormat");
                // Type and value are trimmed, so " CN = a " becomes "CN=a".
                rdn = att + "=" + value;
                // add RDN onto DN
                comps.addElement(rdn);

                // Reset StringBuffer
                r = new StringBuffer();
                quoteOccured = false;
                doneReading = false;
            }
        }
        return comps;
    }

    /**
     * Only space, tab, CR and LF count here.
     */
    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\t' || c == '\r' || c == '\n';
    }
}
