/*
 * Holds the French messages for a configuration command-line tool as key/message pairs. These
 * include a multi-line usage text for the config subcommands and error texts about missing files,
 * target parsing and saving, lock files, home-directory detection and server connection or upload
 * failures. The standard ResourceBundle lookup selects this class by its _fr suffix when a French
 * locale is requested. The inherited ListResourceBundle code then reads getContents to build a key
 * map and answers getString calls from it. Callers supply the values for placeholders such as {0}
 * and {1}, for example file paths, target type and name, or an exception message.
 */
package oracle.sysman.emSDK.conf;

import java.util.ListResourceBundle;

/**
 * Only getContents is supplied here. ListResourceBundle builds handleGetObject and getKeys on top
 * of it, so a key missing from this table is looked up in the parent bundle chain, and getString
 * throws MissingResourceException if no bundle has it.
 */
public class EmConfigMsg_fr extends ListResourceBundle {
    /**
     * Returns the static array itself rather than a copy, so every instance shares the same rows.
     * The superclass reads the array when it builds its lookup map, and a null key or null message
     * in any row makes that step throw NullPointerException.
     */
    public Object[][] getContents() {
        return contents;
    }
    static final Object[][] contents = {
        {"USAGE","Syntaxe :\n  emctl config console <fileloc> [<EM loc>]\n      o\u00f9 <fileloc> contient des entr\u00e9es de configuration.\n  emctl config [agent] addtarget <fileloc> [<EM loc>]\n      o\u00f9 <fileloc> contient la d\u00e9finition de la cible \u00e0 ajouter \n  emctl config [agent] addtargets <fileloc> [<EM loc>]\n      o\u00f9 <fileloc> contient la d\u00e9finition des cibles \u00e0 ajouter \n  emctl config [agent] deletetarget <type> <name> [<EM loc>]\n      o\u00f9 <type> et <name> indiquent le nom et le type de la cible \u00e0 supprimer\n  emctl config [agent] listtargets  [<EM loc>]\n      r\u00e9pertorie toutes les cibles pr\u00e9sentes dans targets.xml \n  emctl config [agent] listcentralagents [<EM loc>]\n      r\u00e9pertorie les agents centraux auxquels ce r\u00e9pertoire d'origine est associ\u00e9 \n  emctl config [agent] addcentralagent <centralAgentHomePath> [<EM loc>]\n      associe ce r\u00e9pertoire d'origine \u00e0 un nouvel agent central \n  emctl config [agent] removecentralagent <centralAgentHomePath> [<EM loc>]\n      enl\u00e8ve l'association de ce r\u00e9pertoire d'origine \u00e0 un agent central \n  emctl config [agent] upgradecentralagent <centralAgentHomePathOld> [<centralAgentHomePathNew>]\n      met \u00e0 niveau tous les r\u00e9pertoires d'origine Oracle Home de produits surveill\u00e9s par cet agent central \n  emctl config [agent] setcentralagents <centralAgent1> [<centralAgent2> ...]\n      d\u00e9finit la liste des agents centraux auxquels ce r\u00e9pertoire d'origine est associ\u00e9 \n  emctl config agent addTargetsToRepository <uploadFile> <update_on_dup (true | false)>\n      uploadFile contient la d\u00e9finition des cibles\n      update_on_dup indique si les cibles en double doivent \u00eatre mises \u00e0 jour\n      Cette fonction est destin\u00e9e \u00e0 l'agent central\n\n  <EM loc> est facultatif et sert \u00e0 travailler dans un autre r\u00e9pertoire d'origine Oracle Home \n  emctl config [agent] addAssociationsToRepository <uploadFile> \n      uploadFile contient au moins une d\u00e9finition d'association de cible \n\n  Les commandes centralagent ne s'appliquent pas dans un r\u00e9pertoire d'origine Agent uniquement\n"}, // mutli-line msg
        {"NO_CONFIG_FILE", "Aucun fichier de configuration de la console dans {0}"}, 
        {"NO_ADMIN_FILE", "Aucun fichier iasadmin.properties dans {0}"}, 
        {"NO_TGTS_FILE", "Aucun fichier targets.xml dans {0}"},
        {"NO_EMLOC", "Impossible de d\u00e9terminer l'emplacement EM"},
        {"NO_TARGET","Aucun \u00e9l\u00e9ment cible dans le fichier : {0}"},
        {"TGT_PARSE_ERR","Erreur d''analyse de cible du fichier {0} : {1}" },
        {"TGT_SAVE_ERR", "Erreur d''enregistrement de la liste des cibles dans {0} :: {1}"},
        {"DUP_TGT","La cible [{0},{1}] est d\u00e9j\u00e0 pr\u00e9sente dans {2}"},
        {"TGT_ABSENT","La cible [{0},{1}] ne figure pas dans {2}"},
        {"PARSE_EX","Exception lors de l''analyse du fichier de cibles {0} \n {1}"},
        {"BAD_PLATFORM", "Impossible de d\u00e9terminer l'emplacement EM : plate-forme inconnue"},
        {"FILE_NOT_FOUND", "Fichier introuvable : {0}"},
        {"FILE_NOT_WRITEABLE", "Fichier inaccessible en \u00e9criture : {0}"},
        {"NO_END_TAG", "Balise de fin XML {0} introuvable dans le fichier {1}"},
        {"CMDEXEC_FAILED", "Erreur lors de l''ex\u00e9cution de la commande {0}.  {1}"},
        {"WAIT_INTERRUPT", "Interruption avec l''erreur {1}, pendant que le syst\u00e8me attendait la fin du processus {0}"},  
        {"INVALID_ENTRY", "Entr\u00e9e non valide ({0}) dans le fichier {1}"},
        {"DUPLICATE_ENTRY", "Entr\u00e9e en double ({0}) dans le fichier {1}"},
        {"CANNOT_RENAME_FILE", "Impossible de renommer le fichier en {0}"},
        {"USING_BACKUP_FILE", "Utilisation du contenu de {0} au lieu de l''\u00e9l\u00e9ment {1} manquant."},
        {"NO_LOCK", "Impossible de cr\u00e9er le fichier de verrouillage : {0}"},
        {"NO_UNLOCK", "Impossible d''enlever le fichier de verrouillage : {0}"},
        {"LOCK_TIMEOUT", "Le fichier de verrouillage {0} date de plus de {1} ms. Enlevez l''ancien fichier."},
        {"NO_ORAHOME", "Impossible de d\u00e9terminer le r\u00e9pertoire d''origine ORACLE_HOME. D\u00e9finissez la propri\u00e9t\u00e9 Java {0} ou utilisez {1} avec l''option -jar."},
        {"BAD_ORAHOME", "Tentative d''obtention du r\u00e9pertoire d''origine ORACLE_HOME dans {0} mais : {1} n''existe pas"},
        {"NO_ORAHOME_INJAR", "Tentative effectu\u00e9e, mais impossible de d\u00e9terminer le r\u00e9pertoire d'origine ORACLE_HOME \u00e0 partir de la variable d'environnement CLASSPATH."},
        {"NO_ACTIVE_ORAHOME", "Impossible de trouver un r\u00e9pertoire d''origine Oracle Home actif dans {0}." },
        {"INVALID_XML_ENTRY", "Entr\u00e9e XML non valide {0}"},
        {"NO_CLASSPATH_FILE", "Aucun fichier classpath.lst dans {0}"}, 
        {"OUI_SESSION_INIT_FAILURE", "Echec de l''initialisation de la session OUI : {0}"},
        {"INVALID_CENTRAL_AGENT_HOME", "R\u00e9pertoire d'origine d'agent central non valide"},
        {"INVALID_EMD_PROPERTIES_FILE", "Fichier emd.properties de l'agent non valide"},
        {"FAIL_READ_TARGETS_FILE", "Echec de la lecture du fichier XML cible"},
        {"AGENT_SECURE_MODE_ERROR", "Configuration de mode s\u00e9curis\u00e9 de l'agent non valide"},
        {"OMS_CONNECTION_FAILURE", "Echec de la connexion \u00e0 OMS"},
        {"OMS_HANDSHAKE_FAILURE", "Echec de l'\u00e9tablissement de liaison avec OMS"},
        {"DUPLICATE_TARGET", "Cible en double : {0}"},
        {"TARGET_NOT_EXIST", "Cible inexistante : {0}"},
        {"TARGETS_FILE_PARSING_ERROR", "Erreur lors de l'analyse du fichier XML des cibles"},
        {"OMS_UPLOAD_FAILURE", "Echec du t\u00e9l\u00e9chargement de la cible dans OMS"}

        };
}
