/*
 * Holds Spanish texts for the message keys of the default EmConfigMsg bundle. These texts are used
 * when ResourceBundle.getBundle resolves a Spanish locale for that base name. ListResourceBundle
 * reads the pairs through getContents on first lookup, and a key absent here is taken from the
 * parent bundle. Each text keeps the placeholder numbers of its default counterpart, so callers
 * pass the same arguments in the same order whatever language is chosen.
 */
package oracle.sysman.emSDK.conf;

import java.util.ListResourceBundle;

/**
 * The _es suffix places this class in getBundle's candidate list for Spanish locales. With another
 * name it would not be matched, and lookups for those locales would fall back toward the default
 * texts.
 */
public class EmConfigMsg_es extends ListResourceBundle
{
  /**
   * Hands ListResourceBundle the static table from which it builds its key lookup. Every row must
   * be a two-element {key, text} pair, and a null in either position makes that build throw
   * NullPointerException.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  static final Object[][] contents =
  {
    {"USAGE",
     "Sintaxis ::\n" +
     "  emctl config console <ubicaci\u00F3n_archivo> [<EM loc>]\n" +
     "      donde <ubicaci\u00F3n_archivo> contiene entradas de configuraci\u00F3n.\n" +
     "  emctl config [agent] addtarget <ubicaci\u00F3n_archivo> [<EM loc>]\n" +
     "      donde <ubicaci\u00F3n_archivo> contiene una definici\u00F3n del destino a agregar \n" +
     "  emctl config [agent] addtargets <ubicaci\u00F3n_archivo> [<EM loc>]\n" +
     "      donde <ubicaci\u00F3n_archivo> contiene una definici\u00F3n de los destinos a agregar \n" +
     "  emctl config [agent] deletetarget <tipo> <nombre> [<EM loc>]\n" +
     "      donde <tipo>,<nombre> especifican el nombre y tipo del destino a suprimir\n" +
     "  emctl config [agent] listtargets  [<EM loc>]\n" +
     "      muestra todos los destinos presentes en targets.xml \n" +
     "  emctl config [agent] listcentralagents [<EM loc>]\n" +
     "      muestra los agentes centrales a los que est\u00E1 asociado este directorio ra\u00EDz \n" +
     "  emctl config [agent] addcentralagent <centralAgentHomePath> [<EM loc>]\n" +
     "      asocia este directorio ra\u00EDz a un nuevo agente central \n" +
     "  emctl config [agent] removecentralagent <centralAgentHomePath> [<EM loc>]\n" +
     "      elimina la asociaci\u00F3n de este directorio ra\u00EDz a un agente central \n" +
     "  emctl config [agent] upgradecentralagent <centralAgentHomePathOld> [<centralAgentHomePathNew>]\n" +
     "      actualiza todos los directorios ra\u00EDz de productos que controla este agente central \n" +
     "  emctl config [agent] setcentralagents <centralAgent1> [<centralAgent2> ...]\n" +
     "      define la lista de agentes centrales a los que est\u00E1 asociado este directorio ra\u00EDz \n" +
	 "  emctl config agent addTargetsToRepository <uploadFile> <update_on_dup (true | false)>\n" +
     "      uploadFile contiene la definici\u00F3n de los destinos\n" +
     "      update_on_dup decide si se actualizan los destinos duplicados\n" +
     "      Esta funci\u00F3n es para el agente central\n" +
     "\n" +
     "  <EM loc> es opcional y se puede utilizar para funcionar en un directorio ra\u00EDz de Oracle distinto. \n" +
	 "  emctl config [agent] addAssociationsToRepository <uploadFile> \n" +
	 "      uploadFile contiene definiciones de asociaciones de destinos \n" +
     "\n" +
     "  Los comandos centralagent no se aplican en ning\u00FAn directorio ra\u00EDz de s\u00F3lo agentes.\n"
    },
    {"NO_CONFIG_FILE",       "No hay ning\u00FAn archivo de configuraci\u00F3n de consola en {0}"},
    {"NO_ADMIN_FILE",        "No hay ning\u00FAn archivo iasadmin.properties en {0}"},
    {"NO_TGTS_FILE",         "No hay ning\u00FAn archivo targets.xml en {0}"},
    {"NO_EMLOC",             "No se ha podido determinar la ubicaci\u00F3n de EM"},
    {"NO_TARGET",            "No hay ning\u00FAn elemento de destino en el archivo: {0}"},
    {"TGT_PARSE_ERR",        "Error al analizar el destino desde el archivo {0} :: {1}"},
    {"TGT_SAVE_ERR",         "Error al guardar la lista de destinos en {0} :: {1}"},
    {"DUP_TGT",              "El destino [{0},{1}] ya est\u00E1 presente en {2}"},
    {"TGT_ABSENT",           "El destino [{0},{1}] no est\u00E1 presente en {2}"},
    {"PARSE_EX",             "Excepci\u00F3n al analizar el archivo de destino {0} \n {1}"},
    {"BAD_PLATFORM",         "No se puede determinar la ubicaci\u00F3n de EM: Plataforma desconocida"},
    {"FILE_NOT_FOUND",       "No se ha encontrado el archivo: {0}"},
    {"FILE_NOT_WRITEABLE",   "No se puede escribir en el archivo: {0}"},
    {"NO_END_TAG",           "Etiqueta final de XML: No se ha encontrado {0} en el archivo {1}"},
    {"CMDEXEC_FAILED",       "Se ha encontrado un error al ejecutar el comando {0}.  {1}"},
    {"WAIT_INTERRUPT",       "Se ha interrumpido con el error {1} al esperar que termine el proceso {0}"},
    {"INVALID_ENTRY",        "Entrada {0} no v\u00E1lida en el archivo {1}"},
    {"DUPLICATE_ENTRY",      "Entrada duplicada {0} en el archivo {1}"},
    {"CANNOT_RENAME_FILE",   "No se puede cambiar el nombre del archivo por {0}"},
    {"USING_BACKUP_FILE",    "Se est\u00E1 utilizando el contenido de {0} en lugar del {1} que falta."},
    {"NO_LOCK",              "No se ha podido crear el archivo de bloqueo: {0}"},
    {"NO_UNLOCK",            "No se ha podido eliminar el archivo de bloqueo: {0}"},
    {"LOCK_TIMEOUT",         "El archivo de bloqueo {0} es anterior a {1} ms. Elimine el archivo de bloqueo antiguo."},
    {"NO_ORAHOME",           "No se puede determinar ORACLE_HOME. Defina la propiedad java {0} o utilice {1} con la opci\u00F3n -jar."},
    {"BAD_ORAHOME",          "Se ha intentado obtener ORACLE_HOME de {0}, pero {1} no existe"},
    {"NO_ORAHOME_INJAR",     "Se ha intentado, pero no se puede determinar ORACLE_HOME de classpath."},
    {"NO_ACTIVE_ORAHOME",    "No se ha encontrado ORACLE_HOME activo en {0}."},
    {"INVALID_XML_ENTRY",   "Entrada XML {0} no v\u00E1lida"},
    {"NO_CLASSPATH_FILE",       "No hay ning\u00FAn archivo classpath.lst en {0}"},
    {"OUI_SESSION_INIT_FAILURE",       "Fallo de inicializaci\u00F3n de la sesi\u00F3n de OUI: {0}"},
    {"INVALID_CENTRAL_AGENT_HOME", "El directorio ra\u00EDz del agente central no es v\u00E1lido."},
    {"INVALID_EMD_PROPERTIES_FILE",   "El archivo emd.properties del agente no es v\u00E1lido"},
    {"FAIL_READ_TARGETS_FILE",   "Fallo al leer el archivo xml de destino"},
    {"AGENT_SECURE_MODE_ERROR",   "La configuraci\u00F3n del modo seguro del agente no es v\u00E1lida"},	
    {"OMS_CONNECTION_FAILURE",   "Fallo al conectar a OMS"},	
    {"OMS_HANDSHAKE_FAILURE",   "Fallo en el establecimiento de comunicaci\u00F3n con OMS"},
    {"DUPLICATE_TARGET",  "Destino duplicado: {0}"},
    {"TARGET_NOT_EXIST",  "No existe el destino: {0}"},
    {"TARGETS_FILE_PARSING_ERROR",   "Error de an\u00E1lisis del archivo xml de destino"},	
    {"OMS_UPLOAD_FAILURE",   "Fallo de carga de destino en OMS"}
  };
};
