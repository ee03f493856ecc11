/*
 * Holds the Italian messages for the same configuration tool, with the same keys as the other
 * language tables: the multi-line usage text and the error texts for files, targets, locks, home
 * detection and server communication. A request for an Italian locale makes ResourceBundle pick
 * this class by its _it suffix. The inherited ListResourceBundle code reads getContents once per
 * instance to fill its lookup map, and callers pass the placeholder values when they format a
 * message.
 */
package oracle.sysman.emSDK.conf;

import java.util.ListResourceBundle;

/**
 * Keys not listed here fall through to the parent bundle in the lookup chain. getString raises
 * MissingResourceException only when no bundle in that chain defines the key.
 */
public class EmConfigMsg_it extends ListResourceBundle {
    /**
     * Hands back the shared static array directly, with no copy. ListResourceBundle turns its rows
     * into a map the first time a key is requested, and that step throws NullPointerException if a
     * row holds a null key or value.
     */
    public Object[][] getContents() {
        return contents;
    }
    static final Object[][] contents = {
        {"USAGE","Uso:\n  emctl config console <posfile> [<pos EM>]\n      dove <posfile> contiene le voci di configurazione.\n  emctl config [agente] addtarget <posfile> [<pos EM>]\n      dove <posfile> contiene una definizione della destinazione da aggiungere \n  emctl config [agente] addtargets <posfile> [<pos EM>]\n      dove <posfile> contiene una definizione delle destinazioni da aggiungere \n  emctl config [agente] deletetarget <tipo> <nome> [<pos EM>]\n      dove <tipo> e <nome> specificano il tipo e il nome della destinazione da eliminare\n  emctl config [agente] listtargets  [<pos EM>]\n      elenca tutte le destinazioni presenti in targets.xml \n  emctl config [agente] listcentralagents [<pos EM>] elenca gli agenti centrali ai quali \u00e8 associata questa home \n  emctl config [agente] addcentralagent <percorsoHomeAgenteCentrale> [<pos EM>]\n      associa questa home a un nuovo agente centrale \n  emctl config [agente] removecentralagent <percorsoHomeAgenteCentrale> [<pos EM>]\n     rimuove l'associazione di questa home all'agente centrale \n  emctl config [agente] upgradecentralagent <percorsoHomeAgenteCentraleVecchio> [<percorsoHomeAgenteCentraleNuovo>]\n      aggiorna tutte le home di prodotto controllate da questo agente centrale \n  emctl config [agente] setcentralagents <agenteCentrale1> [<agenteCentrale2> ...]\n      imposta la lista degli agenti centrali ai quali \u00e8 associata questa home \n  emctl config agent addTargetsToRepository <fileCaricamento> <update_on_dup (true | false)>\n      fileCaricamento contiene le definizioni per le destinazioni\n      update_on_dup specifica se aggiornare le destinazioni duplicate.\n      Questa funzione riguarda l'agente centrale\n\n  <pos EM> \u00e8 facoltativo e pu\u00f2 essere utilizzato per eseguire operazioni su una Oracle home diversa. \n  emctl config [agente] addAssociationsToRepository <fileCaricamento> \n      fileCaricamento contiene la definizione o le definizioni per l'associazione o le associazioni destinazione \n\n  I comandi centralagent non sono validi in una home di soli agenti.\n"}, // mutli-line msg
        {"NO_CONFIG_FILE", "Nessun file di configurazione di console in {0}"}, 
        {"NO_ADMIN_FILE", "Nessun file iasadmin.properties in {0}"}, 
        {"NO_TGTS_FILE", "Nessun file targets.xml in {0}"},
        {"NO_EMLOC", "Impossibile determinare la posizione di EM"},
        {"NO_TARGET","Nessun elemento destinazione nel file: {0}"},
        {"TGT_PARSE_ERR","Errore durante l''analisi della destinazione dal file {0}: {1}" },
        {"TGT_SAVE_ERR", "Errore durante il salvataggio della lista di destinazioni in {0}: {1}"},
        {"DUP_TGT","Destinazione[{0},{1}] gi\u00e0 presente in {2}"},
        {"TGT_ABSENT","Destinazione[{0},{1}] non presente in {2}"},
        {"PARSE_EX","Eccezione durante l''analisi del file delle destinazioni {0} \n {1}"},
        {"BAD_PLATFORM", "Impossibile determinare la posizione di EM: piattaforma sconosciuta"},
        {"FILE_NOT_FOUND", "File non trovato: {0}"},
        {"FILE_NOT_WRITEABLE", "File non scrivibile: {0}"},
        {"NO_END_TAG", "Tag xml finale: {0} non trovato in file {1}"},
        {"CMDEXEC_FAILED", "Errore durante l''esecuzione del comando {0}. {1}"},
        {"WAIT_INTERRUPT", "Operazione interrotta con errore {1} durante l''attesa del completamento del processo {0}"},  
        {"INVALID_ENTRY", "Voce {0} non valida nel file {1}"},
        {"DUPLICATE_ENTRY", "Voce {0} duplicata nel file {1}"},
        {"CANNOT_RENAME_FILE", "Impossibile rinominare il file in {0}"},
        {"USING_BACKUP_FILE", "Utilizzo del contenuto di {0} al posto di {1}, mancante."},
        {"NO_LOCK", "Impossibile creare il file di lock: {0}"},
        {"NO_UNLOCK", "Impossibile rimuovere il file di lock: {0}"},
        {"LOCK_TIMEOUT", "Il file di lock {0} \u00e8 pi\u00f9 vecchio di {1} ms. Rimuovere il vecchio file di lock."},
        {"NO_ORAHOME", "Impossibile determinare ORACLE_HOME. Impostare la propriet\u00e0 java {0} o utilizzare {1} con l''opzione -jar."},
        {"BAD_ORAHOME", "\u00c8 stato effettuato un tentativo di recuperare la ORACLE_HOME da {0}, ma {1} non esiste."},
        {"NO_ORAHOME_INJAR", "Tentativo effettuato ma non riuscito di determinare la ORACLE_HOME dal classpath."},
        {"NO_ACTIVE_ORAHOME", "Impossibile trovare la ORACLE_HOME attiva in {0}." },
        {"INVALID_XML_ENTRY", "Voce XML {0} non valida"},
        {"NO_CLASSPATH_FILE", "Nessun file classpath.lst in {0}"}, 
        {"OUI_SESSION_INIT_FAILURE", "Inizializzazione della sessione OUI non riuscita: {0}"},
        {"INVALID_CENTRAL_AGENT_HOME", "Home agente centrale non valida"},
        {"INVALID_EMD_PROPERTIES_FILE", "Il file emd.properties dell'agente non \u00e8 valido"},
        {"FAIL_READ_TARGETS_FILE", "Lettura del file XML della destinazione non riuscita"},
        {"AGENT_SECURE_MODE_ERROR", "La configurazione della modalit\u00e0 sicura dell'agente non \u00e8 valida."},
        {"OMS_CONNECTION_FAILURE", "Impossibile connettersi a OMS"},
        {"OMS_HANDSHAKE_FAILURE", "Handshake con OMS non riuscito"},
        {"DUPLICATE_TARGET", "Destinazione duplicata: {0}"},
        {"TARGET_NOT_EXIST", "La destinazione non esiste: {0}"},
        {"TARGETS_FILE_PARSING_ERROR", "Errore di analisi del file XML delle destinazioni"},
        {"OMS_UPLOAD_FAILURE", "Caricamento della destinazione non riuscito in OMS"}

        };
}
