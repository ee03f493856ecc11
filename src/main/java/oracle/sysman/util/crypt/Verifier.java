package oracle.sysman.util.crypt;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import oracle.security.misc.Checksum;
import oracle.sysman.util.jdk.StringUtil;

/**
* This Utility class is used to verify the passwords
*/
public class Verifier
{
     public static final int SEED_LENGTH = 20;



     /**
     * Generates the MD5 hash for the given string array
     *
     * @param String array of source elements
     * @return MD5Hash
     * @exception NoSuchAlgorithmException
     */
    public static String getMD5String(String []sourceElements)
                       throws NoSuchAlgorithmException
    {
        // Elements are joined with no separator, so {"ab","c"} and {"a","bc"} hash the same.
        String buf="";
        int elementsLen = sourceElements.length;
        for(int i=0;i<elementsLen;i++)
        {
            buf+=sourceElements[i];
        }
        MessageDigest md = MessageDigest.getInstance("MD5");

	// getBytes() uses the platform default charset, so non-ASCII input can hash differently on
	// different platforms.
	byte[] dbytes=md.digest( buf.getBytes() );

	String retVal = StringUtil.byteArrayToAsciiString(dbytes).toUpperCase();

	return retVal;
    }



   /**
     * Generates a random seed string of SEED_LENGTH characters
     *
     * @return			the seed string
     */
    public static String generateSeedStr()
    {
        String szSeed = null;
        // The sum can overflow and wrap to a negative value, so the seed text may start with '-'.
        long lseed = new java.util.Date().getTime() + new SecureRandom().nextLong();
        Long lSeed = new java.lang.Long(lseed);

        if(lSeed != null)
            {
            szSeed = lSeed.toString();
            }
        if(szSeed != null)
            {
            // Long.toString yields at most 20 characters, such as "-9223372036854775808". Shorter
            // text is right-padded with '0', so "12345" becomes "12345000000000000000".
            szSeed = getFixedLengthStr(szSeed, SEED_LENGTH );
            }
        return szSeed;
    }


   /**
     * Generates Agent Key from the encoded password.
     *
     * @return			Agent Key Encoded.
     */
    public static String generateAgtKey(String szAgentSeed, String szOmsSeed, String szMD5Pwd)
    {
        String szKey = null;
        String szRes = null;
        if(szAgentSeed != null && szOmsSeed != null && szMD5Pwd != null)
        {
            String[] pwdAry = new String[1];
            try
            {
                // The order is agent seed, password hash, then OMS seed. Swapping the seeds gives
                // a different key.
                szKey = szAgentSeed + szMD5Pwd + szOmsSeed;
                pwdAry[0] = szKey;
                szKey = getMD5String(pwdAry);
                szRes = szKey;
            }
            catch(NoSuchAlgorithmException me)
            {
                System.out.println(me.toString());
                me.printStackTrace();
            }
            catch ( java.lang.Exception e )
            {
                System.out.println( e.toString() );
            }

        }
        // Null when any argument is null or hashing throws.
        return szRes;
    }



    //returns the 16-byte checksum (MD5) for buf string
    public static byte[] cypherBytes( String buf ) throws Exception {
         String ret = null;


	 byte[] dbytes = Checksum.MD5( buf.getBytes(), null );

	 return dbytes;
    }

    //Returns the string checksum (MD5) for buf string
    public static String cypher( String buf ) throws Exception {
         String ret = null;


	 byte[] dbytes = Checksum.MD5( buf.getBytes(), null );

	 ret = StringUtil.byteArrayToAsciiString(dbytes).toUpperCase();

	 return ret;
    }


    //Returns the SHA checksum of the bytes decoded from the ascii string buf
    public static String decypher( String buf ) throws Exception {

	byte[] dbytes = StringUtil.asciiStringToByteArray( buf );
	byte[] restored =  Checksum.SHA( dbytes, null );

         // The digest bytes are decoded with the platform default charset, not as hex.
         return new String( restored);
    }

    //Returns the SHA checksum of the byte buf
    public static String decypherBytes( byte[] buf ) throws Exception {
	byte[] restored =  Checksum.SHA( buf, null );

        return new String( restored );
    }



    /**
     * Prints a random MD5 password when called with -genPassword.
     *
     * @param args
     */
    public static void main(String[] args)
    {
        if (args != null && args.length > 0)
        {
            if(args[0].equalsIgnoreCase("-genPassword"))
            {
                try
                {
                    Verifier v_main = new Verifier();
                    String []randomVal = new String[1];
                    randomVal[0] = v_main.generateSeedStr();
                    String randomPassword = v_main.getMD5String(randomVal);
                    System.out.println(randomPassword);
                }
                catch ( Exception e_main )
                {
                        System.out.println( e_main.toString() );
                }

            }
        }

    }
    /**
     * Longer input is cut to nLength and shorter input is right-padded with '0'. Input of exactly
     * nLength comes back unchanged.
     */
    private static String getFixedLengthStr(String szIn, int nLength)
    {
        String szOut = szIn;
        StringBuffer szBuffer = new StringBuffer();
        if( szIn.length() > nLength )
        {
            szOut = szIn.substring(0, nLength);
        }
        else if( szIn.length() < nLength )
        {
            szBuffer = szBuffer.append(szIn);
            while(szBuffer.length() < nLength)
            {
                szBuffer = szBuffer.append("0");
            }
            szOut = szBuffer.toString();
        }
        return szOut;
    }

}
