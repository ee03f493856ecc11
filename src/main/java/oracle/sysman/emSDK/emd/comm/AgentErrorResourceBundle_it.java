/*
 * Maps the same numeric agent error and status codes to Italian message texts through a
 * ListResourceBundle. Lookups go through the standard ResourceBundle machinery, which reads the
 * static table once through getContents and then answers getString by code. Some texts carry
 * numbered placeholders that a caller fills with arguments, so the number and order of these
 * placeholders matter.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.ListResourceBundle;

public class AgentErrorResourceBundle_it extends ListResourceBundle
{

/**
 * This method returns the resource table.
 * @return the resource table
 */
public Object[][] getContents()
{
    // Returns the shared static table itself, and ListResourceBundle builds its map from it, one
    // {key, value} pair per row. When MessageFormat fills code 20 with "cpu", "host1" and "host",
    // the text reads "Nessuna metrica denominata cpu per host1,host". In texts with placeholders
    // the apostrophe is written \'' (codes 90, 106 and 119) so that MessageFormat prints one
    // literal apostrophe. A single one would start a quoted span that suppresses any later {n}.
    // Texts without placeholders use a plain \', which in a Java string is just an apostrophe.
    return contents;
}

/**
 * This is the resource table.
 */
static final Object[][] contents =
{
    {"0", "OK"},
    {"1", "Si \u00E8 verificato un errore interno"},
    {"2", "Si \u00E8 verificato un errore di I/O"},
    {"3", "Si \u00E8 verificato un errore dell\'agente"},
    {"4", "Si \u00E8 verificato un errore dell\'operazione"},
    {"5", "Si \u00E8 verificato un errore di mancata corrispondenza delle chiavi"},
    {"6", "Si \u00E8 verificato un errore di handshake"},
    {"7", "Si \u00E8 verificata un\'eccezione UnknownHost"},
    {"8", "Agente eccessivamente occupato"},
    {"9", "Errore durante l\'aggiornamento della versione"},
    {"10", "Nessuna destinazione denominata {0},{1}"},
    {"11", "Nessun tipo di destinazione denominato {0}"},
    {"12", "Nessuna raccolta di destinazioni definita per {0},{1}"},
    {"20", "Nessuna metrica denominata {0} per {1},{2}"},
    {"21", "Nessuna raccolta di metriche denominata {0} per {1},{2}"},
    {"30", "Caricamento di alcuni o di tutti i dati non riuscito"},
    {"31", "Inizializzazione del sistema di caricamento non riuscita"},
    {"32", "Valutazione della metrica non riuscita: {0}"},
    {"40", "Ricaricamento dei sottosistemi dell\'agente non riuscito"},
    {"50", "Servizio per l\'esecuzione di job disabilitato"},
    {"51", "Errore interno del servizio per l\'esecuzione di job"},
    {"52", "Avvio del processo non riuscito"},
    {"53", "Scrittura dell\'input nel processo non riuscita"},
    {"54", "Lettura dell\'output dal processo non riuscita"},
    {"55", "Lettura di stderr dal processo non riuscita"},
    {"56", "Operazione remota completata"},
    {"59", "ERRORE: errore durante la lettura dei parametri da stdin"},
    {"60", "ERRORE: parametro di input troppo lungo per CORE stdin"},
    {"61", "ERRORE: NMO non setuid-root (solo Unix)"},
    {"62", "ERRORE: nome utente e/o password non validi."},
    {"63", "ERRORE: personificazione dell\'utente non riuscita"},
    {"64", "ERRORE: creazione del processo del comando non riuscita"},
    {"65", "ERRORE: esecuzione non riuscita a causa di dati binari mancanti o problemi di autorizzazione"},
    {"66", "ERRORE: stato di uscita del processo del comando perduto"},    
    {"67", "ERRORE: processo del comando interrotto prima dell\'uscita"},
    {"68", "ERRORE: reindirizzamento di stderr a stdin non riuscito"},
    {"71", "Il file non esiste o non \u00E8 accessibile"},
    {"72", "L\'agente non ha contattato il repository: non \u00E8 in grado di eseguire un\'operazione remota asincrona"},
    {"73", "L\'operazione remota asincrona presenta un ID passo duplicato"},
    {"74", "Impostazione del flusso comandi non riuscita"},
    {"75", "Impossibile stabilire il thread dello streaming di input"},
    {"76", "Impossibile stabilire il thread dello streaming di output"},
    {"77", "URL non valido per il nodo di origine"},
    {"78", "Impossibile contattare l\'agente di origine"},
    {"79", "Impossibile inviare una richiesta POST all\'agente di origine"},
    {"80", "Errore di I/O nella richiesta POST all\'agente di origine"},
    {"81", "Errore di I/O durante la lettura della risposta POST dall\'agente di origine"},
    {"82", "Operazione remota arrestata"},
    {"90", "La richiesta client contiene API/attributi non supportati dalla versione corrente dell\''agente: {0} - versione minima richiesta: {1}, versione corrente: {2}."},
    {"91", "La comunicazione tra agenti richiede che gli agenti di origine e di destinazione siano protetti"},
    {"100", "Timeout del processo di caricamento "},
    {"101", "Processo di caricamento non riuscito"},
    {"102", "La destinazione specificata esiste gi\u00E0"},
    {"103", "Impossibile salvare la destinazione in targets.xml a causa di un errore precedente"},
    {"104", "Errore durante il salvataggio della raccolta"},
    {"105", "L\'agente ha ricevuto una richiesta per un\'ora futura; i clock di OMS e dell\'agente non sono sincronizzati."},
    {"106", "La destinazione {0},{1} richiede un\''ulteriore configurazione"},
    {"107", "Destinazione sospesa"},
    {"108", "Il calcolo delle propriet\u00E0 dinamiche della destinazione ha richiesto pi\u00F9 tempo del dovuto"},
    {"109", "Si \u00E8 verificato un errore di analisi nel file blackouts.xml"},
    {"110", "S\u00EC \u00E8 verificato un errore durante l\'eliminazione della sospensione attivit\u00E0"},
    {"111", "La sospensione attivit\u00E0 non esiste"},
    {"112", "Errore durante il recupero o la creazione della destinazione a livello di nodo"},
    {"113", "Si \u00E8 verificato un errore durante l\'aggiunta della sospensione attivit\u00E0"},
    {"114", "Il caricamento \u00E8 riuscito ma le raccolte sono attualmente disabilitate a causa di problemi di spazio nella directory di caricamento dell\'agente"},
    {"115", "Collection Manager attualmente disabilitato a causa di problemi di spazio nella directory di caricamento dell\'agente"},
    {"116", "Impossibile creare il file centralagents.lst: {0}"},
    {"117", "Impossibile eseguire emtgtctl"},
    {"118", "Impossibile eseguire emtgtctl quando si sta annullando la registrazione dell\'agente centrale, UID non fornito."},
    {"119", "Errore durante l\''annullamento della registrazione con la home di 904: {0}"},
   {"120", "Errore durante l\'interruzione della richiesta"},
   {"121", "Parametri non validi nella richiesta di ricerca automatica"},
   {"122", "Errore durante l\'operazione di aggiornamento della lista di ricerca automatica"},
   {"123", "Errore durante la scrittura del file discover.lst"},
   {"124", "Impossibile eseguire emctl durante la registrazione dell\'agente centrale"},
   {"125", "Errore di ping"},
   {"126", "Caricamento non tentato in quanto oms si trova in modalit\u00E0 non repository"},
   {"127", "Passaggio a OMS non riuscito"},
   {"128", "Errore nell\'operazione di risincronizzazione dell\'agente"}
};




}
