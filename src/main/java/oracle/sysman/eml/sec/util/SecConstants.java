package oracle.sysman.eml.sec.util;

/**
* Constants used by EM Agent Security
*/
public interface SecConstants
{
    /**
    * timeout 3 minutes
    */
    public static final int DEFAULT_TIMEOUT = 180000;

    /** 
    * header that prepends all error responses from service
    */
    public static final String ERROR_HEADER   = "ERROR-";

    /** 
    * header that prepends all successful responses from service
    */
    public static final String SUCCESS_HEADER = "SUCCESS";

    /** 
    * Name of host parameter in command line args
    */
    public static final String HOST_PARAM = "host";

    /** 
    * Name of debug property in property file
    */
    public static final String PROPERTY_DEBUG = "debug";

    /** 
    * Name of property file property in command line args
    */
    public static final String PROPERTY_FILE = "propertiesFile";

    /** 
    * Name of agent URL property in property file
    */
    public static final String AGENT_URL = "EMD_URL";

    /** 
    * Name of agent seed file property (contains unique randon string for this agent)
    */
    public static final String AGENT_SEED_PROP = "agentSeed";

    /** 
    * Name of agent version property (SDK version of agent) 
    */
    public static final String AGENT_VERSION = "agentVersion";

    /** 
    * Name of agent emd root property in property file (EMDROOT)
    */
    public static final String EMDROOT = "emdRoot";

    /** 
    * Name of agent Internet trust certificate file property in property file 
    */
    public static final String INT_TRUST_CERT_FILE = "internetCertLoc";

    /** 
    * Name of agent local trust certificate file property in property file 
    */
    public static final String LOCAL_TRUST_CERT_FILE = "emdRootCertLoc";

    /** 
    * Name of agent wallet download URL property in property file 
    */
    public static final String WALLET_URL = "emdWalletSrcUrl";

    /** 
    * Name of agent wallet location property in property file
    */
    public static final String WALLET_DEST = "emdWalletDest";

    /** 
    * Name of repository proxy host property in property file 
    */
    public static final String REP_PROXY_HOST = "REPOSITORY_PROXYHOST";

    /** 
    * Name of repository proxy host port property in property file 
    */
    public static final String REP_PROXY_PORT = "REPOSITORY_PROXYPORT";

    /** 
    * Name of repository proxy realm property in property file 
    */
    public static final String REP_PROXY_REALM = "REPOSITORY_PROXYREALM";

    /** 
    * Name of repository proxy user property in property file 
    */
    public static final String REP_PROXY_USER = "REPOSITORY_PROXYUSER";

    /** 
    * Name of repository proxy password property in property file 
    */
    public static final String REP_PROXY_PWD = "REPOSITORY_PROXYPWD";

    /** 
    * Name of obfuscated repository proxy user property in property file 
    */
    public static final String REP_PROXY_USER_OBF = "REPOSITORY_PROXYUSER_OBF";

    /** 
    * Name of obfuscated repository proxy password property in property file 
    */
    public static final String REP_PROXY_PWD_OBF = "REPOSITORY_PROXYPWD_OBF";

    /** 
    * Name of repository URL property in property file 
    */
    public static final String REPOSITORY_URL = "REPOSITORY_URL";

    /** 
    * Name of agent cert or key location property in property file 
    */
    public static final String ROOTKEY_DIR = "rootKeyDir";

    /** 
    * Name of agent Console mode property in property file 
    */
    public static final String CONSOLE_MODE = "emConsoleMode";

    /** 
    * Name of root password property in property file
    */
    public static final String ROOT_PASSWORD = "rootPassword";

    /** 
    * Possible value to console mode property in property file (suggests AGENT - No OMS)  
    */
    public static final String CONSOLE_MODE_SA = "STANDALONE";

    /** 
    * Name of agent HTTPS port property in property file 
    */
    public static final String HTTPS_PORT = "oracle.sysman.emSDK.svlt.ConsoleServerHTTPSPort";

    /** 
    * Name of agent connection parameters file location  
    */
    public static final String CONN_PROPS_FILE = "/repoconn.ora";

    /** 
    * Name of agent key property (private to a agent)
    */
    public static final String AGENT_KEY_PROP = "commKey";

    /** 
    * name of wallet generator servelet 
    */
    public static final String GEN_WALLET_SERVLET_NAME   = "genwallet";

    /** 
    * name of wallet dispatch servelet 
    */
    public static final String WALLET_DISPATCH_SERVLET_NAME   = "wallets";

    /** 
    * name of wallet generation executable 
    */
    public static final String GEN_WALLET_EXE_NAME   = "genwallet.sh";

    /** 
    * name of wallet generation script
    */
    public static final String GEN_WALLET_PL_NAME  = "genwallet.pl";

    /** 
    * name of agent seed in genwallet servlet init query string 
    */
    public static final String AGENT_SEED_PARAM = "agentseed";

    /** 
    * name of agent port in genwallet servlet init query string 
    */
    public static final String PORT_PARAM       = "port";

    /** 
    * name of agent authentication in genwallet servlet auth query string 
    */
    public static final String AGENT_AUTH_PARAM = "agentAuth";

    /** 
    * name of agent status check in reg status query string 
    */
    public static final String REQUEST_STATUS_PARAM = "reqstatus";

    /** 
    * name of agent ssl version in reg status query string 
    */
    public static final String REQUEST_AGENT_SEC_VER = "reqAgentSecVer";

    /** 
    * name of agent authentication status
    */
    public static final String IPW_PARAM         = "pwdSelect";

    /** 
    * authentication succesful
    */
    public static final String AUTHOK          = "AUTHOK";

    /** 
    * authentication Unsuccesful
    */
    public static final String AUTHERROR       = "AUTHERROR";

    /** 
    * generic error
    */
    public static final String ERROR           = "ERROR";

    /** 
    * generic action ok
    */
    public static final String OK              = "OK";

    /** 
    * wallet generator servlet init parameter
    */
    public static final String INIT            = "init";

    /** 
    * wallet generator servlet auth parameter
    */
    public static final String AUTH            = "auth";

    /** 
    * wallet generator servlet download parameter
    */
    public static final String DOWNLOAD            = "download";

    /** 
    * wallet generator servlet protocol parameter
    */
    public static final String QUERY_PROTOCOL            = "protocol";

    /** 
    * wallet generator servlet download file parameter
    */
    public static final String REQUEST_DOWNLOAD_FILE            = "reqDownloadFile";

    /** 
    * wallet generator servlet response status parameter
    */
    public static final String RESPONSE_STATUS            = "responseStatus";

    /** 
    * max response client can expect from wallet generate service
    */
    public static final int MAX_RESPONSE_MESSAGE_LEN         = 1024;

    /** 
    * error code for unknown error
    */
    public static final String UNKNOWN_ERROR_CODE = "099";

    /** 
    * error string for invalid input char from client
    */
    public static final String INVALID_CHAR       = "ERROR:"+UNKNOWN_ERROR_CODE+"Invalid characters found in";
    /**
     * Error messages follow "ERROR:" + code + ":" + text, so a client can split on the colons to
     * get the code. UNKNOWN_ERROR_CODE is a String and not an int because an int would print as 99
     * and lose the leading zero that keeps every code three digits long. This message expands to
     * "ERROR:099:Internal error occured. Please check the logs".
     */
    public static final String INTERNAL_ERROR     = "ERROR:"+UNKNOWN_ERROR_CODE+":Internal error occured. Please check the logs";

    /** 
    * error code for wallet generator servlet (init and auth operations)
    */
    public static final int    UNSUPP_VER_CODE         = 100;
    /**
     * Codes are grouped by operation in blocks of one hundred: 1xx for init, 2xx for auth, 3xx for
     * query and 4xx for download. The int code is appended in decimal, giving "ERROR:100:Agent
     * version not supported". Each message is built from its code constant, so changing a number
     * changes the text clients receive and must stay within the block of its operation.
     */
    public static final String UNSUPPORTED_VERSION = "ERROR:"+UNSUPP_VER_CODE+":Agent version not supported";

    /**
     * Init input rejected before any work is done; expands to "ERROR:101:Invalid input to init
     * op".
     */
    public static final int    INVALID_INIT_INPUT_CODE = 101;
    public static final String INVALID_INIT_INPUT = "ERROR:"+INVALID_INIT_INPUT_CODE+":Invalid input to init op";

    /**
     * Init input was accepted but the operation itself did not complete; expands to
     * "ERROR:102:Init Operation Failed".
     */
    public static final int    INIT_FAILED_CODE = 102;
    public static final String INIT_FAILED = "ERROR:"+INIT_FAILED_CODE+":Init Operation Failed";

    /**
     * The auth block starts at 200, mirroring the 100 for init input problems; expands to
     * "ERROR:200:Invalid input to auth op".
     */
    public static final int    INVALID_AUTH_INPUT_CODE = 200;
    public static final String INVALID_AUTH_INPUT = "ERROR:"+INVALID_AUTH_INPUT_CODE+":Invalid input to auth op";

    /**
     * Auth input was accepted but authentication did not complete; expands to "ERROR:201:Auth
     * Operation Failed".
     */
    public static final int    AUTH_FAILED_CODE = 201;
    public static final String AUTH_FAILED = "ERROR:"+AUTH_FAILED_CODE+":Auth Operation Failed";

    /**
     * Kept in the auth block because it reports a rejected registration password; expands to
     * "ERROR:203:Invalid agent registration password".
     */
    public static final int    INVALID_REG_PASSWD_CODE = 203;
    public static final String INVALID_REG_PASSWD = "ERROR:"+INVALID_REG_PASSWD_CODE+":Invalid agent registration password";

    /**
     * The query block starts at 300 and covers the IPW status checks; expands to "ERROR:300:Unable
     * to check if inital IPW is set".
     */
    public static final int    UNABLE_TO_CHECK_IPW_CODE = 300;
    public static final String UNABLE_TO_CHECK_IPW = "ERROR:"+UNABLE_TO_CHECK_IPW_CODE+":Unable to check if inital IPW is set";
    
    /**
     * Reported when the OMS has not been set up for security, as distinct from a failed check;
     * expands to "ERROR:301:OMS is not setup for Enterprise Manager Security".
     */
    public static final int    OMS_NOT_SET_FOR_SEC_CODE = 301;
    public static final String OMS_NOT_SET_FOR_SEC = "ERROR:"+OMS_NOT_SET_FOR_SEC_CODE+":OMS is not setup for Enterprise Manager Security";
    
    /**
     * 399 is the catch-all at the top of the query block, in the same way 099 is the catch-all for
     * unknown errors; expands to "ERROR:399:Query op failed".
     */
    public static final int    QUERY_FAILED_CODE = 399;
    public static final String QUERY_FAILED = "ERROR:"+QUERY_FAILED_CODE+":Query op failed";

    /**
     * The download block starts at 400 for rejected input; expands to "ERROR:400:Invalid input to
     * download op".
     */
    public static final int    INVALID_DNLD_INPUT_CODE = 400;
    public static final String INVALID_DNLD_INPUT = "ERROR:"+INVALID_DNLD_INPUT_CODE+":Invalid input to download op";

    /**
     * Reported when the requested download location is rejected; expands to "ERROR:401:Invalid
     * URI".
     */
    public static final int    INVALID_DNLD_URI_CODE = 401;
    public static final String INVALID_DNLD_URI = "ERROR:"+INVALID_DNLD_URI_CODE+":Invalid URI";

    /**
     * Input and URI were accepted but the transfer did not complete; expands to
     * "ERROR:402:Download Operation Failed".
     */
    public static final int    DOWNLOAD_FAILED_CODE = 402;
    public static final String DOWNLOAD_FAILED = "ERROR:"+DOWNLOAD_FAILED_CODE+":Download Operation Failed";

    /** 
    * URI containing wallets
    */
    public static final String WALLETS = "wallets";

    /** 
    * directory containing perl executables
    */
    public static final String PERLBIN = "perl/bin";

    /** 
    * ORACLE_HOME variables name
    */
    public static final String ENV_ORACLE_HOME = "ORACLE_HOME";

    /** 
    * error op writing to repository
    */
    public static final String REP_WRIT_ERR  = "Repository Storage Error:";

    /** 
    * value query parameter
    */
    public static final String QUERY           = "query";

    /** 
    * is Oms set for secure mode. -1 means not set
    */
    public static final String NON_SECURE_MODE = "-1";

    /** 
    * Secure port property
    */
    public static final String PROP_SECURE_PORT = "oracle.sysman.emSDK.svlt.ConsoleServerHTTPSPort";

    /** 
    * SLB port property
    */
    public static final String PROP_SLB_PORT = "oracle.sysman.emSDK.svlt.ConsoleSLBUploadHTTPSPort";

    /** 
    * name of the Enterprise Manager Servlet (em)
    */
    public static final String SERVELET_NAME   = "em";

    /** 
    * RSA
    */
    public static final String RSA             = "RSA";

    /** 
    * DSA
    */
    public static final String DSA             = "DSA";

    /** 
    * Rep properties file
    */
    public static final String REP_PROPERTIES  = "repositoryPropertiesFile";

    /** 
    * Emdwallets based rep param
    */
    public static final String REP             = "rep";

    /** 
    * KeyGenerator strength
    */
    public static final int    STRENGTH      = 512;

    /** 
    * JDBC connection string
    */
    public static final String JDBC_THIN  = "jdbc:oracle:thin:@";

    /** 
    * JDBC driver name
    */
    public static final String ORACLE_DRIVER  = "oracle.jdbc.OracleDriver";

    /** 
    * name of certificate file
    */
    public static final String CERT_B64   = "b64certificate.txt";

    /** 
    * header of certificate file
    */
    public static final String CERT_START = "-----BEGIN CERTIFICATE-----";

    /** 
    * trailer of certificate file
    */
    public static final String CERT_END   = "-----END CERTIFICATE-----";

    /** 
    * PLSQL to write agent Key
    */
    public static final String SQL_AGENT_KEY_WRITE = "BEGIN EM_SEC.SET_AGENT_KEY(?,?,?); END;";

    /** 
    * PLSQL to read root certificate
    */
    public static final String SQL_CA_READ         = "BEGIN EM_SEC.GET_CA(?,?,?); END;";

    /** 
    * PLSQL to read Oms IPW to agent
    */
    public static final String SQL_IPW_READ        = "BEGIN EM_SEC.GET_IPW(?,?,?,?,?); END;";

    /** 
    * PLSQL to read Oms IPW
    */
    public static final String SQL_IPW_INFO_READ   = "BEGIN EM_SEC.GET_IPW_INFO(?); END;";

    /** 
    * PLSQL to write or Set Oms IPW
    */
    public static final String SQL_IPW_WRITE       = "BEGIN EM_SEC.SET_IPW(?,?,?,?,?); END;";

    /** 
    * PLSQL to check if Oms IPW list is empty
    */
    public static final String SQL_IPW_CHECK       = "select count(*) from EM_IPW_INFO"; 

    /**
     * Removes an IPW, identified by its index, from the database.
     */
    public static final String SQL_IPW_REMOVE      = "delete from EM_IPW_INFO where pwd_idx = ?";

    /** 
     * Updates description, pwdType and expiryDate of an existing IPW, identified by its index,
     * in the database. 
     */
    public static final String SQL_IPW_UPDATE      = "update EM_IPW_INFO set DESC_STR = ?, PWD_TYPE = ?, EXPIRE_DATE = ? where PWD_IDX = ?";

    /** 
    * Name of console host property in property file 
    */
    public static final String CONSOLE_HOST = "oracle.sysman.emSDK.svlt.ConsoleServerHost";

    /** 
    * Name of console port property in property file 
    */
    public static final String CONSOLE_PORT = "oracle.sysman.emSDK.svlt.ConsoleServerPort";
    
    /** 
     * For IPWs defined as one-time
     */
    public static final String ONE_TIME = "one-time";

    /** 
     * For IPWs defined as normal(non-one-time)
     */
    public static final String NORMAL = "persistent";

    /** 
     * Image Confirmation
     */
    public static final String IMAGE_CONFIRM = "/images/confirmation.gif";

    /** 
     * Resource name of page used to render View IPW Admin page
     */ 
    public static final String PAGE_RPW_ADMIN = "admin/rpw/rpwAdmin";
    
    /** 
     * Resource name of page used to render Confirmation Page while deleting an IPW.
     */
    public static final String PAGE_RPW_DELETE_CONFIRM = "admin/rpw/rpwDeleteConfirm";
    
    /** 
     * Resource name of page used to render Update page of an IPW
     */
    public static final String PAGE_RPW_EDIT = "admin/rpw/rpwEdit";
    
    /** 
     * Resource name of page used to render the Add new IPW page
     */
    public static final String PAGE_RPW_ADD = "admin/rpw/rpwAdd";
}
