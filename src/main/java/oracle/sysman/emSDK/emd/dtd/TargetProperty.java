package oracle.sysman.emSDK.emd.dtd;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;
import oracle.sysman.util.crypt.Crypt;
import oracle.sysman.util.jdk.HostNameResolution;
import oracle.sysman.util.jdk.StringUtil;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Represents one property of a target instance.
 * Implements XmlPrintable, XmlParseable, Cloneable
 */
public class TargetProperty implements XmlPrintable, XmlParseable, Cloneable, XmlParseable2
{
    /**
     * The tag name in the DTD.
     */
    static final String TAGNAME = "Property";

    private static final Category M_LOG = Category.getInstance("emd.targets");

    /**
     * The name attribute of the tag.
     */
    static final String ATTR_NAME = "NAME";

    /**
     * The value attribute of the tag.
     */
    static final String ATTR_VALUE = "VALUE";

    /**
     * The encrypted attribute of the tag.
     */
    static final String ATTR_ENCRYPTED = "ENCRYPTED";

    /**
     * The IS_DYNAMIC attribute of the tag.
     */
    static final String ATTR_DYNAMIC = "IS_DYNAMIC";

    /**
     * The default encryption key for file-based targets.xml.
     * This is the hostname concatenated with the hostname length times 1.5.
     */
    private static String encryption_key;

    /**
     * The thread local encryption key for encryption entity aware targets.xml
     */
      private static ThreadLocal tl_encr_key = new ThreadLocal();
    

    /**
     * Computes the default key once per class load; setEncryptionKey and setAutoEncryptG can
     * replace it. Example: host "db01" (4 chars) yields "db016.0", since 4 * 1.5 is the double
     * 6.0.
     */
    static
    {
	String HostName = new String(HostNameResolution.GetCanonicalHostName());

        if (HostName == null)
        {
            HostName = "Property";
        }

        encryption_key = new String(HostName + (HostName.length() * 1.5));
    }

    /**
     * Invalid encrypt id
     */
    public static final int ENCRYPTID_NA        = -1;
    /**
     * Not encrypted
     */
    public static final int ENCRYPTID_FALSE     = 0;
    /**
     * Encrypted
     */
    public static final int ENCRYPTID_TRUE      = 1;

    /**
     * Attribute spellings are matched case-insensitively by getEncryptId. Their order in ENCRYPTS
     * must stay NA, FALSE, TRUE.
     */
    public static final String ENCRYPT_NA       = "NA";
    public static final String ENCRYPT_FALSE    = "FALSE";
    public static final String ENCRYPT_TRUE     = "TRUE";

    /**
     * Indexed by encrypt id + 1: NA (-1) is 0, FALSE (0) is 1, TRUE (1) is 2.
     */
    public static final String ENCRYPTS[] = {ENCRYPT_NA, ENCRYPT_FALSE, ENCRYPT_TRUE};

    /**
     * The name.
     */
    private String m_name = null;

    /**
     * The value.
     */
    private String m_value = null;

    /**
     * The encryption status of this property value.
     */
    private int m_encryptId = ENCRYPTID_NA;

    /**
     * The IS_DYNAMIC attribute.
     */
    private boolean m_dynamic = false;

    private String m_type = null;

    /**
     * Shared by all instances and threads. When false, values read as TRUE stay encrypted text
     * instead of being decrypted.
     */
    private static boolean s_autoEncrypt = true;

    /**
     * By Default, Auto-encrypt flag will be 'TRUE'
     * It constitutes the default behavior.
     *
     * @param autoEnc Pass false if you do not want to auto encrypt the value
     * encrypted with the SDK-internal encryption_key
     *
     * @param encryptionKey Pass custom encryptionKey to be used for auto-encrypt
     */
    public void setAutoEncrypt(boolean autoEnc, String encryptionKey)
    {
        // Although this is an instance method, it changes static state for every TargetProperty.
        setAutoEncryptG(autoEnc, encryptionKey);
    }

    /**
     * Static implementation of the above method setAutoEncrypt().
     * 
     * @param autoEnc Pass false if you do not want to auto encrypt the value
     * encrypted with the SDK-internal encryption_key
     *
     * @param encryptionKey Pass custom encryptionKey to be used for auto-encrypt
     */
    public static void setAutoEncryptG(boolean autoEnc, String encryptionKey)
    {
        s_autoEncrypt = autoEnc;

        // A null key leaves the current key unchanged.
        if (encryptionKey != null)
            encryption_key = encryptionKey;
    }

    /**
     * Allows custom override of the SDK-internal password/encryption key
     *
     * @param encryptionKey Custom encryptionKey to be used for auto-encrypt
     */
    public static void setEncryptionKey(String encryptionKey)
    {
        if (encryptionKey != null)
            encryption_key = encryptionKey;
    }

    /**
     * Allows custom override of the default SDK-internal encryption_key
     *
     * @param encryptionKey Custom encryptionKey to be used for auto-encrypt
     *                      in a multithreaded environment
     */
    public static void setTLEncrKey(String encryptionKey)
    {
        // Overrides the static key for this thread only. Setting null makes getEncryptionKey fall
        // back to the static key.
        tl_encr_key.set(encryptionKey);
    }

    /**
     * @return The encryption key set for the current thread, or null.
     */
    public static String getTLEncrKey()
    {
        return((String)tl_encr_key.get());
    }

    /**
     * Allows retrieval of the custom SDK-internal password/encryption key
     *
     * @return The current custom/local encryption key used for auto-encrypt
     */
    public static String getEncryptionKey()
    {
        String encrKey = null;

        // The thread-local key is used first, then the process-wide one.
        if ((encrKey = getTLEncrKey()) == null)
            encrKey = encryption_key;

        return(encrKey);
    }

    /**
     * Default constructor.
     */
    public TargetProperty()
    {
    }

    /**
     * Constructor.
     */
    public TargetProperty(String name, String value, String type) {
        // No validation happens here, and the encryption status stays NA.
        this.m_name = name;
        this.m_value = value;
        this.m_type = type;
    }

    /**
     * Constructor.
     */
    public TargetProperty(String name, String value) {
        this(name, value, null);
    }

    /**
     * Constructor used by the SAX parser.
     * @param atts The tag attributes.
     */
    public void init(Attributes atts) throws SAXException
    {
        String name  = atts.getValue(ATTR_NAME);
        String value = atts.getValue(ATTR_VALUE);
        String encrypt = atts.getValue(ATTR_ENCRYPTED);

        // Name and value are checked, and any encrypted value decrypted, before IS_DYNAMIC is
        // read. A missing or non-"true" IS_DYNAMIC gives false.
        setValue(name, value, encrypt);

        m_dynamic = Boolean.valueOf(atts.getValue(ATTR_DYNAMIC)).booleanValue();
    }

    public void setEncrypted(boolean bEncrypt)
    {
        // true maps to FALSE (sensitive, plaintext in memory, encrypted on output), not to TRUE.
        // false clears the marking.
        m_encryptId = (bEncrypt ? ENCRYPTID_FALSE : ENCRYPTID_NA);
    }

    public static int getEncryptId(String encrypt)
    {
        int encryptId = ENCRYPTID_NA;

        // A null or unrecognised value gives NA.
        for (int iter = ENCRYPTID_NA; iter <= ENCRYPTID_TRUE; iter++)
        {
            if (ENCRYPTS[iter + 1].equalsIgnoreCase(encrypt))
            {
                encryptId = iter;

                break;
            }
        }

        return(encryptId);
    }

    void setValue(String name, String value, String encrypt) throws SAXException
    {
        // The status is set before the name is checked, so a rejected name still leaves the new
        // status in place.
        m_encryptId = getEncryptId(encrypt);

        m_name = name;

        if ((m_name == null) || (m_name.equals("")))
            throw new SAXException("Invalid value for " + ATTR_NAME + " in " + TAGNAME);

        // On load, an encrypted value is decrypted and marked FALSE, so the object holds plaintext
        // and printXml encrypts it again on write.
        if ((m_encryptId == ENCRYPTID_TRUE) && (s_autoEncrypt == true))
        {
            try
            {
                m_value = decryptValue(value);
                m_encryptId = ENCRYPTID_FALSE;
            }
            catch (RuntimeException r)
            {
                // Any runtime failure while decoding or decrypting becomes a parse error, and the
                // original exception is not attached.
                throw new SAXException("Can not decrypt value from targets.xml");
            }
        }
        else
            m_value = value;
    }

    /**
     * @return The value.
     */
    public String getValue()
    {
        return m_value;
    }

    /**
     * @return The IS_DYNAMIC attribute.
     */
    public boolean isDynamic()
    {
        return m_dynamic;
    }

    /**
     * @return The type of this target property.
     */
    public String getType() {
        return m_type;
    }

    /**
     * Set the value.
     * @param value The new value.
     */
    public void setValue(String value)
    {
        this.m_value = value;
    }

    /**
     * Set the type.
     * @param type The new type.
     */
    public void setType(String type) {
        this.m_type = type;
    }

    /**
     * @return Whether this property is currently encrypted or not.
     */
    public boolean isEncrypted()
    {
        // True for both FALSE and TRUE, meaning any property marked sensitive.
        return (m_encryptId != ENCRYPTID_NA);
    }

    public boolean isValueEncrypted()
    {
        return (m_encryptId == ENCRYPTID_TRUE);
    }

    /**
     * Set the IS_DYNAMIC attribute.
     * @param dynamic The new value.
     */
    public void setDynamic(boolean dynamic)
    {
        m_dynamic = dynamic;
    }

    /**
     * @return The name.
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * @return Whether this property needs to be uploaded to OMS.
     */
    public boolean needUpload()
    {
        // Sensitive properties are never uploaded.
        return (!isEncrypted());
    }

    private String encryptValue(String value)
    {
        Crypt cryptContext = new Crypt();
        // The key chosen here, thread-local or static, must match the key decryptValue sees when
        // the file is read back.
        byte[] encryptedPasswordArray = cryptContext.encryptAsByteArray(value, getEncryptionKey());
        String encryptedValue = StringUtil.byteArrayToAsciiString(encryptedPasswordArray);

        return(encryptedValue);
    }

    private String decryptValue(String value)
    {
        Crypt cryptContext = new Crypt();
        byte[] encrValArray = StringUtil.asciiStringToByteArray(value);
        byte[] decrValArray = cryptContext.decryptAsByteArray(encrValArray, getEncryptionKey().getBytes());
        
        // The result is trimmed, so leading or trailing whitespace in the original value is lost.
        return (new String(decrValArray).trim());
    }


    public void printXml(XmlPrintWriter pw)
    {
        boolean shouldNotEncrypt = pw.shouldNotEncrypt();
 
        String value = m_value;
        int encryptId = m_encryptId;

        // Only plaintext sensitive values are encrypted. A TRUE value, kept encrypted because
        // auto-encrypt was off, is written unchanged. If the writer opts out, plaintext is written
        // with ENCRYPTED="FALSE".
        if ((m_encryptId == ENCRYPTID_FALSE) && (shouldNotEncrypt == false))
        {
            value = encryptValue(value);
            encryptId = ENCRYPTID_TRUE;
        }

        pw.printIndent();
        pw.print('<');
        pw.print(TAGNAME);
        pw.printAttr(ATTR_NAME, this.m_name);
        pw.printAttr(ATTR_VALUE, value, true);

        // NA properties get no ENCRYPTED attribute, which reads back as NA.
        if (encryptId != ENCRYPTID_NA)
        {
            pw.printAttr(ATTR_ENCRYPTED, ENCRYPTS[encryptId + 1]);
        }

        pw.printAttr(ATTR_DYNAMIC, m_dynamic, false);
        pw.println("/>");
    }

    /**
     * Implements Cloneable.
     */
    public Object clone() throws CloneNotSupportedException
    {
        // A shallow copy is enough here because all fields are strings or primitives.
        return super.clone();
    }

    /**
     * Implementation of XmlParseable.
     */
    public String getTagName()
    {
        return TAGNAME;
    }

    /**
     * Implementation of XmlParseable.
     */
    public Map childTypes()
    {
        return null;
    }

    /**
     * Implementation of XmlParseable.
     */
    public void characters(char[] ch, int start, int length) throws SAXException
    {
    }

    /**
     * Implementation of XmlParseable.
     * Do nothing here.
     */
    public void addSubElement(XmlParseable2 child) throws SAXException
    {
    }
}
