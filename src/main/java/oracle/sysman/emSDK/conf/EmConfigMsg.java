/*
 * Supplies the default message texts for the emctl config tooling as key-to-text pairs that
 * java.util.ResourceBundle looks up by key. ListResourceBundle calls getContents to fill its
 * lookup table. The _de and _es classes in this package hold the same keys with translated texts.
 * When loaded through ResourceBundle.getBundle with this class's name as the base name, a matching
 * locale class is chosen first, and any key it lacks is looked up here. Texts with {0}, {1} or {2}
 * take positional arguments from the caller.
 */
package oracle.sysman.emSDK.conf;

import java.util.ListResourceBundle;

/**
 * Without a locale suffix this class is the root of the bundle family, so it has to carry every
 * key a caller can ask for. A key missing both here and in the chosen locale class makes getString
 * throw MissingResourceException.
 */
public class EmConfigMsg extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this to build its key lookup, so every row must be a two-element
   * {key, text} pair; a null key or null text makes that build throw NullPointerException.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Keys are matched case-sensitively and must be spelled identically in each locale class. If the
   * texts are formatted with java.text.MessageFormat, a single quote starts a quoted section, so
   * an apostrophe would have to be written twice; none of the present texts contains one. USAGE is
   * a single string joined from its literal pieces, each ending in \n, and the tabs before some
   * pieces lie outside the literals. WAIT_INTERRUPT names {1} before {0}: arguments ("p7",
   * "timeout") render as "Interrupted with error timeout while waiting for process p7 to
   * complete".
   */
  static final Object[][] contents =
  {
    {"USAGE",
     "Usage ::\n" +
     "  emctl config console <fileloc> [<EM loc>]\n" +
     "      where <fileloc> contains config entries.\n" +
     "  emctl config [agent] addtarget <fileloc> [<EM loc>]\n" +
     "      where <fileloc> contains a definition of target to add \n" +
     "  emctl config [agent] addtargets <fileloc> [<EM loc>]\n" +
     "      where <fileloc> contains a definition of targets to add \n" +
     "  emctl config [agent] deletetarget <type> <name> [<EM loc>]\n" +
     "      where <type>,<name> specify target type and name to delete\n" +
     "  emctl config [agent] listtargets  [<EM loc>]\n" +
     "      lists all targets present in targets.xml \n" +
     "  emctl config [agent] listcentralagents [<EM loc>]\n" +
     "      lists the central agents this home is associated with \n" +
     "  emctl config [agent] addcentralagent <centralAgentHomePath> [<EM loc>]\n" +
     "      associates this home with a new central agent \n" +
     "  emctl config [agent] removecentralagent <centralAgentHomePath> [<EM loc>]\n" +
     "      removes the association of this home with a central agent \n" +
     "  emctl config [agent] upgradecentralagent <centralAgentHomePathOld> [<centralAgentHomePathNew>]\n" +
     "      upgrades all product homes being monitored by this central agent \n" +
     "  emctl config [agent] setcentralagents <centralAgent1> [<centralAgent2> ...]\n" +
     "      sets the list of central agents this home is associated with \n" +
	 "  emctl config agent addTargetsToRepository <uploadFile> <update_on_dup (true | false)>\n" +
     "      uploadFile contains definition for targets\n" +
     "      update_on_dup decides whether updating duplicate targets\n" +
     "      This function is for central agent\n" +
     "\n" +
     "  <EM loc> is optional and can be used to operate on a different Oracle Home. \n" +
	 "  emctl config [agent] addAssociationsToRepository <uploadFile> \n" +
	 "      uploadFile contains definition(s) for Target Association(s) \n" +
     "\n" +
     "  The centralagent commands do not apply in a agent-only home.\n"
    },
    {"NO_CONFIG_FILE",       "No console config file at {0}"},
    {"NO_ADMIN_FILE",        "No iasadmin.properties file at {0}"},
    {"NO_TGTS_FILE",         "No targets.xml file at {0}"},
    {"NO_EMLOC",             "Unable to determine EM location"},
    {"NO_TARGET",            "No Target element in file : {0}"},
    {"TGT_PARSE_ERR",        "Error parsing target from file {0} :: {1}"},
    {"TGT_SAVE_ERR",         "Error saving targets list to {0} :: {1}"},
    {"DUP_TGT",              "Target[{0},{1}] already present in {2}"},
    {"TGT_ABSENT",           "Target[{0},{1}] is not present in {2}"},
    {"PARSE_EX",             "Exception parsing targets file {0} \n {1}"},
    {"BAD_PLATFORM",         "Cannot determine EM location : Unknown platform"},
    {"FILE_NOT_FOUND",       "File not found : {0}"},
    {"FILE_NOT_WRITEABLE",   "File not writeable : {0}"},
    {"NO_END_TAG",           "Xml ending tag : {0} not found in file {1}"},
    {"CMDEXEC_FAILED",       "Error encounterd executing command {0}.  {1}"},
    {"WAIT_INTERRUPT",       "Interrupted with error {1} while waiting for process {0} to complete"},
    {"INVALID_ENTRY",        "Invalid entry {0} in file {1}"},
    {"DUPLICATE_ENTRY",      "Duplicate entry {0} in file {1}"},
    {"CANNOT_RENAME_FILE",   "File cannot be renamed to {0}"},
    {"USING_BACKUP_FILE",    "Using contents of {0} in place of missing {1}."},
    {"NO_LOCK",              "Unable to create lock file: {0}"},
    {"NO_UNLOCK",            "Unable to remove lock file: {0}"},
    {"LOCK_TIMEOUT",         "Lock file {0} is older than {1} ms. Please remove old lock file."},
    {"NO_ORAHOME",           "Cannot determine ORACLE_HOME. Set {0} java property or use {1} with -jar option."},
    {"BAD_ORAHOME",          "Tried getting ORACLE_HOME from {0} but: {1} does not exist"},
    {"NO_ORAHOME_INJAR",     "Tried, but cannot determine ORACLE_HOME from classpath."},
    {"NO_ACTIVE_ORAHOME",    "Cannot find active ORACLE_HOME in {0}."},
    {"INVALID_XML_ENTRY",   "Invalid XML entry {0}"},
    {"NO_CLASSPATH_FILE",       "No classpath.lst file at {0}"},
    {"OUI_SESSION_INIT_FAILURE",       "OUI session init failed: {0}"},
    {"INVALID_CENTRAL_AGENT_HOME", "Central Agent Home is not valid"},
    {"INVALID_EMD_PROPERTIES_FILE",   "Agent emd.properties file is invalid"},
    {"FAIL_READ_TARGETS_FILE",   "Fail read target xml file"},
    {"AGENT_SECURE_MODE_ERROR",   "Agent secure mode setup is invalid"},	
    {"OMS_CONNECTION_FAILURE",   "Fail to connect to OMS"},	
    {"OMS_HANDSHAKE_FAILURE",   "Fail to handshake with OMS"},
    {"DUPLICATE_TARGET",  "Duplicate target: {0}"},
    {"TARGET_NOT_EXIST",  "Target not exist: {0}"},
    {"TARGETS_FILE_PARSING_ERROR",   "Targets xml file parsing error"},
    {"OMS_UPLOAD_FAILURE",   "Target upload failure in OMS"}
  };
};
