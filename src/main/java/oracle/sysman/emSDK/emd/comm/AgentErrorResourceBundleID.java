/*
 * Defines the error codes used by the agent error resource bundles as String constants whose
 * values are decimal numbers. The same constant serves both as a code passed around the program
 * and as the lookup key into each localized bundle. These are compile-time constants, so Java
 * copies their values into any class that uses them, and changing a value means recompiling those
 * classes as well. The bundle rows name the constant rather than the literal, so they follow such
 * a change once they are recompiled.
 */
package oracle.sysman.emSDK.emd.comm;

/**
   ID's for resource bundle messages
  */
  public final class AgentErrorResourceBundleID
  {
    /**
     * Codes are grouped by prefix into decades: 0 to 9 for the COE group, which begins with
     * SUCCESS, then the 10s, 20s and 30s and 40 for the NST, NSM, MGE and FE groups.
     */
    public static final String SUCCESS =                      "0";
    public static final String COE_INTERNAL =                 "1";
    public static final String COE_IO_COMM =                  "2";
    public static final String COE_AGENT =                    "3";
    public static final String COE_OPERATION =                "4";
    public static final String COE_KEY_MISMATCH =             "5";
    public static final String COE_HANDSHAKE =                "6";
    public static final String COE_UNKNOWN_HOST =             "7";
    public static final String COE_TOOBUSY =                  "8";
    public static final String COE_VERSION_UPDATE =           "9";
       
    public static final String NST_NOTARGET =                 "10";
    public static final String NST_NOTYPE =                   "11";
    public static final String NST_NOCOLL =                   "12";
    
    public static final String NSM_NOMETRIC =                 "20";
    public static final String NSM_NOCOLL =                   "21";
    
    public static final String MGE_UPLOADFAIL =               "30";
    public static final String MGE_UPLDINTFAIL =              "31";
    public static final String MGE_EVALFAILURE =              "32";
    
    public static final String FE_REFRESHERROR =              "40";   

    /**
     * The OPE group runs from 50 to 82, and 57, 58, 69 and 70 are not assigned. A new code placed
     * in such a slot must not reuse a value already taken, because two constants with one value
     * would collapse into a single bundle key.
     */
    public static final String OPE_JOBDISABLED =              "50";
    public static final String OPE_INTERNAL =                 "51";
    public static final String OPE_PROCLAUNCH =               "52";
    public static final String OPE_INPUTWRITE =               "53";
    public static final String OPE_OUTPUTREAD =               "54";
    public static final String OPE_ERRORREAD =                "55";
    public static final String OPE_OK =                       "56";
    public static final String OPE_ERR_STDIN =                "59";
    public static final String OPE_ERR_TOOLONG =              "60";
    public static final String OPE_ERR_ROOT =                 "61";
    public static final String OPE_ERR_AUTH =                 "62";
    public static final String OPE_ERR_IMPERS =               "63";
    public static final String OPE_ERR_FORK =                 "64";
    public static final String OPE_ERR_EXEC =                 "65";
    public static final String OPE_ERR_LOST =                 "66";
    public static final String OPE_ERR_INTERRUPT =            "67";
    public static final String OPE_ERR_STDERR =               "68";
    public static final String OPE_FILENOTFOUND =             "71";
    
    public static final String OPE_DISCONNECTED =             "72";

    public static final String OPE_DUP_STEPID =               "73";
    public static final String OPE_CMDSTREAM =                "74";
    public static final String OPE_INPUTSTREAM =              "75";
    public static final String OPE_OUTPUTSTREAM =             "76";
    public static final String OPE_INVALIDSOURCE =            "77";
    public static final String OPE_SOURCEDOWN =               "78";
    public static final String OPE_SOURCEWRITE =              "79";
    public static final String OPE_SOURCEIOERR =              "80";
    public static final String OPE_IOREADERR =                "81";
    public static final String OPE_REMOTEOP_ABORT =           "82";

    /**
     * Because the values are strings, "100" sorts before "20" as text. Any ordering or range check
     * on codes must parse them to numbers first; lookup by equality is unaffected.
     */
    public static final String CE_UNSUPPORTED_API =           "90";
    public static final String CE_SOURCE_DEST_AGT_INCOMPAT =  "91";
    
    

        
    
    public static final String OE_UPLDTIMEOUT =               "100";
    public static final String OE_UPLDFAILURE =               "101";
    public static final String OE_SAVEDUP   =                 "102";
    public static final String OE_SAVEXML   =                 "103";
    public static final String OE_SAVECOLL  =                 "104";
    public static final String OE_CLOCKSKEW =                 "105";
    public static final String OE_BROKENTGT =                 "106";
    public static final String OE_BLKDOUTTGT =                "107";
    public static final String OE_DYNPROP_TIMEOUT =           "108";
    public static final String OE_BLKOUTXML =                 "109";
    public static final String OE_BLKOUTDEL =                 "110";
    public static final String OE_NOBLKOUT  =                 "111";
    public static final String OE_NODE_TGT_ERR  =             "112";
    public static final String OE_BLKOUTADD  =                "113";
    public static final String OE_COLDISWARN  =               "114";
    public static final String OE_COLDISERR  =                "115";
    public static final String OE_CENTAGLST_CRTERR  =         "116";
    public static final String OE_ERREXEC_EMTGTCTL  =         "117";
    public static final String OE_ERROR_UID_MISSING  =        "118";
    public static final String OE_UNREGISTER_ERR = "119";
    public static final String OE_ABORT_OP_ERR = "120";
    public static final String OE_INVALID_PARAM_ERR = "121";
    public static final String OE_UPDT_DISC_LST_ERR = "122";
    public static final String OE_SAVE_DISC_LST_ERR = "123";
    public static final String OE_ERREXEC_EMCTL = "124";
    public static final String OE_PINGOMSFAILURE = "125";
    public static final String OE_UPLD_UNATTEMPT = "126";
    public static final String OE_SWITCHOMSFAILURE = "127";
    /**
     * At 128, this is the highest code. A new OE code takes the next free value and needs a
     * matching row in the bundle classes. Otherwise, a lookup in a bundle that lacks the row,
     * along with all its parents, throws MissingResourceException.
     */
    public static final String OE_AG_RESYNC_ERR = "128";
  
    /**
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private AgentErrorResourceBundleID(){}
  };
