/*
 * Turns strings into and out of their Verifier cypher form, and writes a cyphered agent key to a
 * file as a single property line. main reads the action from the first argument (-cypher,
 * -decypher or -storekey, case ignored) and the value from the second argument or a prompt. It
 * then prints any cypher result and exits with a status code; -storekey builds its target path
 * from the emdWalletDest system property.
 */
package oracle.sysman.eml.sec.util;

import java.io.FileOutputStream;
import java.io.PrintWriter;

import oracle.sysman.util.crypt.Verifier;

import org.apache.log4j.Category;

/**
This class provides methods to obfuscate text
*/
public class Obfuscate implements SecConstants
{
    /**
    * Logger
    */
    public static final Category m_log = Category.getInstance("sec.util.Obfuscate");

    /** Creates a new instance of Obfuscate */
    public Obfuscate()
    {
    }

    public String cypher(String buf) throws Exception
    {
        return Verifier.cypher(buf);
    }

    public String decypher(String buf) throws Exception
    {
        return Verifier.decypher(buf);
    }

    /**
    * Writes the obfuscated key into the given file
    *
    * @param szFile  the file to write to
    * @param szKey   the agent key
    *
    * @return true if the key is written successfully
    */
    public static boolean storeObfuscatedKey(String szFile, String szKey) throws Exception
    {
	boolean    ok = false;
	PrintWriter pw;

	// A null path throws rather than returning, so whenever this method returns, it returns true.
	if(szFile != null) {
		// FileOutputStream replaces any existing file content, so the file ends up holding only
		// the commKey line written below.
		pw = new PrintWriter(new FileOutputStream(szFile));
		String encryptedKey = Verifier.cypher(szKey);
		pw.println(AGENT_KEY_PROP + "="  + encryptedKey);
		// close flushes the PrintWriter's buffer; without it the line may never reach the file.
		pw.close();

		ok = true;
	} else
		throw new Exception("storeAgentKey: no key store location.");

	return ok;
	}

    /**
    * Main
    *
    * @param args command line arguments
    */
    public static void main(String[] args) throws Exception
    {
        // Exit status is 0 on success, 1 when there are no arguments or no wallet destination, and
        // 2 for an unrecognised option.
        int ret = 0;
        String opt = null, buf = null;
        String outString = null;
        SecUtil.initLogging();
        if (args != null && args.length > 0)
        {
            Obfuscate obj = new Obfuscate();
            if (args[0].equalsIgnoreCase("-cypher"))
            {
                // With no second argument the value is read from an interactive prompt.
                if (args.length > 1)
                    buf = args[1];
                else
                    buf = SecUtil.passwdRead("Enter password");
                outString = obj.cypher(buf);
            }
            else if (args[0].equalsIgnoreCase("-decypher"))
            {
                if (args.length > 1)
                    buf = args[1];
                else
                    buf = SecUtil.passwdRead("Enter password");
                outString = obj.decypher(buf);
            }
            else if (args[0].equalsIgnoreCase("-storekey"))
            {
                String walletDest = System.getProperty(WALLET_DEST);
                if(walletDest != null)
                {
                    if (args.length > 1)
                        buf = args[1];
                    else
                        buf = SecUtil.passwdRead("Enter key");
                    // CONN_PROPS_FILE begins with a slash, so emdWalletDest=/x gives
                    // /x/repoconn.ora.
                    String szFile = walletDest + CONN_PROPS_FILE;
                    storeObfuscatedKey(szFile, buf);
                }
                else
                {
                    // Logged only at debug level, so the caller sees just exit status 1.
                    m_log.debug("Obfuscate: missing emdWalletDest");
                    ret = 1;
                }
            }
            else
            {
                ret = 2;
            }
        }
        else
            ret = 1;
        
        // Only -cypher and -decypher set outString, so -storekey prints nothing.
        if (outString != null)
            System.out.println(outString);
        
        System.exit(ret);
    }
    
    public void debug(String s)
    {
        m_log.info("Obfuscate: " + s);
    }

}
