/*
 * Supplies German texts for the agent error codes, keyed by the same AgentErrorResourceBundleID
 * constants as the English base bundle. ResourceBundle.getBundle selects this class for a locale
 * whose language is German, such as de_DE, when no more specific class exists. It makes the base
 * bundle this one's parent, so any code not listed here still resolves to its English text. The
 * placeholders in these texts carry the same numbers as in the English ones, so a caller passes
 * the same arguments whatever the locale.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.ListResourceBundle;

/**
 Resource bundle
 */
public class AgentErrorResourceBundle_de extends ListResourceBundle
{

  /**
   * Gives ListResourceBundle this class's own static table. The superclass reads the table on the
   * first lookup through an instance and keeps the resulting map, so edited rows appear only in a
   * freshly loaded bundle. Because getBundle caches bundle instances, seeing new rows usually
   * takes a new class load or a call to ResourceBundle.clearCache.
   */
  @Override
  public Object[][] getContents()
  {
    // Hands out the same array object on every call. Nothing in this class writes to it after
    // static initialization, so German lookups from any instance rest on one set of rows.
    return contents;
  }

  /**
   * Each row pairs a code with its German text. For example, OE_BROKENTGT, code "106", maps to
   * "Ziel {0},{1} erfordert weitere Konfiguration"; with arguments x and y, that formats as "Ziel
   * x,y erfordert weitere Konfiguration". Letters such as ü, ä and ö are written directly in the
   * literals, so they arrive intact only if the compiler reads this file in the encoding it was
   * saved in. If these patterns pass through MessageFormat, an apostrophe added to a text must be
   * doubled, because a single one begins quoted text there.
   */
  static final Object[][] contents =
  {
    {
      AgentErrorResourceBundleID.SUCCESS, "OK"
    },
    
    {
      AgentErrorResourceBundleID.COE_INTERNAL, "Interner Fehler aufgetreten"
    },
    
    {
      AgentErrorResourceBundleID.COE_IO_COMM, "IO-Fehler aufgetreten"
    },
    
    {
      AgentErrorResourceBundleID.COE_AGENT, "Agent-Fehler aufgetreten"
    },
    
    {
      AgentErrorResourceBundleID.COE_OPERATION, "Fehler in Vorgang aufgetreten"
    },
    
    {
      AgentErrorResourceBundleID.COE_KEY_MISMATCH, "Fehler wegen nicht übereinstimmendem Schlüssel aufgetreten"
    },
    
    {
      AgentErrorResourceBundleID.COE_HANDSHAKE, "Handshake-Fehler aufgetreten"
    },
    {
       AgentErrorResourceBundleID.COE_UNKNOWN_HOST,"UnknownHost Exception aufgetreten"
   },
    {AgentErrorResourceBundleID.COE_TOOBUSY,"Agent zu beschäftigt"},
    {AgentErrorResourceBundleID.COE_VERSION_UPDATE,"Fehler beim Aktualisieren der Version"},
    
    {
      AgentErrorResourceBundleID.NST_NOTARGET, "Kein Ziel namens {0},{1}"
    },
    
    {
      AgentErrorResourceBundleID.NST_NOTYPE, "Kein Zieltyp namens {0}"
    },
    
    {
     AgentErrorResourceBundleID.NST_NOCOLL,"Keine Zielerfassung definiert für {0},{1}"
    },
    
    {
      AgentErrorResourceBundleID.NSM_NOMETRIC, "Keine Metrik namens {0} für {1},{2}"
    },
    
    {
     AgentErrorResourceBundleID.NSM_NOCOLL,"Keine Metrik-Erfassung {0} für {1},{2}"
    },
    
    {
      AgentErrorResourceBundleID.MGE_UPLOADFAIL, "Hochladen von einigen oder allen Daten nicht erfolgreich"
    },
    
    {
      AgentErrorResourceBundleID.MGE_UPLDINTFAIL, "Initialisierung des Hochladensystems nicht erfolgreich"
    },
    
    {
     AgentErrorResourceBundleID.MGE_EVALFAILURE,"Metrik-Auswertung nicht erfolgreich : {0}"
    },
    
    {
      AgentErrorResourceBundleID.FE_REFRESHERROR, "Erneutes Laden der Agent-Subsysteme nicht erfolgreich"
    },
    {
      AgentErrorResourceBundleID.OPE_JOBDISABLED, "Job-System deaktiviert"
    },
    {
      AgentErrorResourceBundleID.OPE_INTERNAL, "Interner Fehler von Job-System"
    },
    {
      AgentErrorResourceBundleID.OPE_PROCLAUNCH, "Prozess konnte nicht gestartet werden"
    },
    {
      AgentErrorResourceBundleID.OPE_INPUTWRITE, "Eingabe konnte nicht in Prozess geschrieben werden"
    },
    {
      AgentErrorResourceBundleID.OPE_OUTPUTREAD, "Ausgabe konnte nicht aus Prozess gelesen werden"
    },
    {
      AgentErrorResourceBundleID.OPE_ERRORREAD, "Stderr konnte nicht aus Prozess gelesen werden"
    },
    {
      AgentErrorResourceBundleID.OPE_OK, "Remote-Vorgang erfolgreich"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_STDIN, "FEHLER: Fehler beim Lesen von Parametern aus stdin"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_TOOLONG, "FEHLER: Eingabeparameter zu lang für CORE stdin"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_ROOT, "FEHLER: NMO nicht setuid-root (nur Unix)"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_AUTH, "FEHLER: Benutzername und/oder Kennwort ungültig"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_IMPERS, "FEHLER: Identität von Benutzer konnte nicht angenommen werden"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_FORK, "FEHLER: Befehlsprozess konnte nicht erstellt werden"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_EXEC, "FEHLER: Ausführung nicht erfolgreich auf Grund von fehlender Binärdatei oder Berechtigungsproblemen"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_LOST, "FEHLER: Exit-Status von Befehlsprozess verloren"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_INTERRUPT, "FEHLER: Befehlsprozess vor Exit unterbrochen"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_STDERR, "FEHLER: stderr konnte nicht an stdin umgeleitet werden"
    },
    {
      AgentErrorResourceBundleID.OPE_FILENOTFOUND, "Datei ist nicht vorhanden oder auf Datei kann nicht zugegriffen werden"
    },
    {
      AgentErrorResourceBundleID.OPE_DISCONNECTED, "Der Agent hat keine Verbindung mit dem Repository aufgenommen - er kann nicht als asynchroner remoteOp ausgeführt werden"
    },
    {
      AgentErrorResourceBundleID.OPE_DUP_STEPID, "Asynchroner remoteOp verfügt über doppelte Schritt-ID"
    },
    {
      AgentErrorResourceBundleID.OPE_CMDSTREAM, "Befehls-Stream konnte nicht eingerichtet werden"
    },
    {
      AgentErrorResourceBundleID.OPE_INPUTSTREAM, "Eingabe-Streaming-Thread konnte nicht festgelegt werden"
    },
    {
      AgentErrorResourceBundleID.OPE_OUTPUTSTREAM, "Ausgabe-Streaming-Thread konnte nicht festgelegt werden"
    },
    {
      AgentErrorResourceBundleID.OPE_INVALIDSOURCE, "Ungültiger URL für Quellknoten"
    },
    {
      AgentErrorResourceBundleID.OPE_SOURCEDOWN, "Mit Quell-Agent konnte keine Verbindung aufgenommen werden"
    },
    {
      AgentErrorResourceBundleID.OPE_SOURCEWRITE, "Anforderung konnte nicht mit POST an Quell-Agent abgeschickt werden"
    },
    {
      AgentErrorResourceBundleID.OPE_SOURCEIOERR, "I/O-Fehler in POST-Anforderung an Quell-Agent"
    },
    {
      AgentErrorResourceBundleID.OPE_IOREADERR, "I/O-Fehler beim Lesen von abgeschickter Antwort von Quell-Agent"
    },
    {AgentErrorResourceBundleID.OPE_REMOTEOP_ABORT, "Remote-Vorgang gestoppt"},
    
    {AgentErrorResourceBundleID.CE_UNSUPPORTED_API, "Die Client-Anforderung enthält API/Attribute, die von der aktuellen Version des Agents nicht unterstützt werden: {0} "  + 
      "- Erforderliche Mindestversion: {1}, aktuelle Version: {2}."},
      
    {AgentErrorResourceBundleID.CE_SOURCE_DEST_AGT_INCOMPAT, "Damit Agenten miteinander kommunizieren können, müssen Quell- und Ziel-Agent gesichert sein"},
      
    {
      AgentErrorResourceBundleID.OE_UPLDTIMEOUT, "Zeitüberschreitung beim Hochladenprozess"
    },
    
    {
      AgentErrorResourceBundleID.OE_UPLDFAILURE, "Hochladenprozess nicht erfolgreich"
    },
    
    {
      AgentErrorResourceBundleID.OE_SAVEDUP, "Das angegebene Ziel ist schon vorhanden"
    },
    
    {
      AgentErrorResourceBundleID.OE_SAVEXML, "Das Ziel konnte wegen einem vorherigen Fehler nicht in targets.xml gespeichert werden"
    },
    
    {
      AgentErrorResourceBundleID.OE_SAVECOLL, "Fehler beim Speichern von Erfassung"
    },
    
    {
      AgentErrorResourceBundleID.OE_CLOCKSKEW, "Der Agent hat eine Anforderung für eine zukünftige Zeit erhalten - OMS- und Agent-Uhren sind nicht richtig eingestellt."
    },
    
    {
      AgentErrorResourceBundleID.OE_BROKENTGT, "Ziel {0},{1} erfordert weitere Konfiguration"
    },
    
    {
      AgentErrorResourceBundleID.OE_BLKDOUTTGT, "Blackout ist für Ziel aktiv"
    },
    
    {
     AgentErrorResourceBundleID.OE_DYNPROP_TIMEOUT,"Berechnung von dynamischen Eigenschaften des Ziels hat länger gedauert als zulässig"
    },
    
    {
      AgentErrorResourceBundleID.OE_BLKOUTXML, "In blackouts.xml ist ein Parse-Fehler vorhanden"
    },
    
    {
      AgentErrorResourceBundleID.OE_BLKOUTDEL, "Beim Löschen des Blackouts ist ein Fehler aufgetreten"
    },
    
    {
      AgentErrorResourceBundleID.OE_NOBLKOUT, "Blackout ist nicht vorhanden"
    },
    
    {
      AgentErrorResourceBundleID.OE_NODE_TGT_ERR, "Fehler beim Abrufen oder Erstellen von Ziel auf Knotenebene"
    },
    
    {
      AgentErrorResourceBundleID.OE_BLKOUTADD, "Beim Hinzufügen des Blackouts ist ein Fehler aufgetreten"
    },
    
    {
     AgentErrorResourceBundleID.OE_COLDISWARN,"Hochladen war erfolgreich, aktuell sind jedoch Collections wegen Platzproblemen im Verzeichnis für das Hochladen des Agents deaktiviert."
    },
    
    {
      AgentErrorResourceBundleID.OE_COLDISERR, "Collection Manager aktuell wegen Platzproblemen im Verzeichnis für das Hochladen des Agents deaktiviert"
    },
    {
      AgentErrorResourceBundleID.OE_CENTAGLST_CRTERR, "Datei centralagents.lst konnte nicht erstellt werden: {0}"
    },
    
    {
     AgentErrorResourceBundleID.OE_ERREXEC_EMTGTCTL,"Emtgtctl konnte nicht ausgeführt werden"
    },
    {
      AgentErrorResourceBundleID.OE_ERROR_UID_MISSING, "Emtgtctl konnte bei Aufhebung der Registrierung des Central Agents nicht ausgeführt werden, UID nicht bereitgestellt"
    },
    {
      AgentErrorResourceBundleID.OE_UNREGISTER_ERR, "Fehler bei Aufhebung der Registrierung im 904-Standardverzeichnis: {0}"
    },
    {
      AgentErrorResourceBundleID.OE_ABORT_OP_ERR, "Fehler beim Abbruch von Anforderung" 
    },
    {
      AgentErrorResourceBundleID.OE_INVALID_PARAM_ERR , "Ungültige Parameter in Discovery-Anforderung" 
    },
    {
      AgentErrorResourceBundleID.OE_UPDT_DISC_LST_ERR, "Fehler beim Update von Discovery List-Vorgang"
    },
    {
      AgentErrorResourceBundleID.OE_SAVE_DISC_LST_ERR, "Fehler beim Schreiben in Datei discover.lst"
    },
    {
      AgentErrorResourceBundleID.OE_ERREXEC_EMCTL, "Emctl konnte bei der Registrierung des zentralen Agents nicht ausgeführt werden"
    },
    {
      AgentErrorResourceBundleID.OE_PINGOMSFAILURE, "Ping-Fehler"
    },
    {
      AgentErrorResourceBundleID.OE_UPLD_UNATTEMPT, "Hochladen wird nicht versucht, weil sich OMS im Non-Repository-Modus befindet"
    },
    {
      AgentErrorResourceBundleID.OE_SWITCHOMSFAILURE, "Fehler bei OMS-Wechsel"
    },
    {
      AgentErrorResourceBundleID.OE_AG_RESYNC_ERR, "Fehler in Agent Resynchronisationsvorgang"
    }
    };
  
}
