/*
 * Supplies Spanish texts for the agent error codes, keyed by the AgentErrorResourceBundleID
 * constants in the same way as the English and German bundles. ResourceBundle.getBundle picks this
 * class for a locale whose language is Spanish. For a locale such as es_MX, it falls back from the
 * more specific candidate to this class when that candidate does not exist. Through the parent
 * chain set up by getBundle, any code missing here resolves to the English base text.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.ListResourceBundle;

/**
 Resource bundle
 */
public class AgentErrorResourceBundle_es extends ListResourceBundle
{

  /**
   * Supplies the rows from which ListResourceBundle answers lookups. Its handleGetObject answers
   * only for keys in this table, while getKeys reports these keys together with those of the
   * parent bundle. A key that appears only in the parent therefore still shows up when enumerating
   * this bundle, but its text comes from the parent.
   */
  @Override
  public Object[][] getContents()
  {
    // The array is filled by the static initializer when the class loads, so it is complete before
    // any instance can call this method. Each caller receives that same array.
    return contents;
  }

  /**
   * Each row pairs a code with its Spanish text. For example, SUCCESS, code "0", maps to
   * "Correcto" rather than the "OK" of the other two bundles. MGE_EVALFAILURE, code "32", maps to
   * "Fallo de evaluación de métrica: {0}", which with the argument x formats as "Fallo de
   * evaluación de métrica: x". Accented letters and ñ sit directly in the literals, so the build
   * must read this file in the encoding it was saved in. The CE_UNSUPPORTED_API row again joins
   * two literals into one constant, and its {0}, {1} and {2} keep the English argument order.
   */
  static final Object[][] contents =
  {
    {
      AgentErrorResourceBundleID.SUCCESS, "Correcto"
    },
    
    {
      AgentErrorResourceBundleID.COE_INTERNAL, "Se ha producido un error interno"
    },
    
    {
      AgentErrorResourceBundleID.COE_IO_COMM, "Se ha producido un error de E/S"
    },
    
    {
      AgentErrorResourceBundleID.COE_AGENT, "Se ha producido un error del agente"
    },
    
    {
      AgentErrorResourceBundleID.COE_OPERATION, "Se ha producido un error de operación"
    },
    
    {
      AgentErrorResourceBundleID.COE_KEY_MISMATCH, "Se ha producido un error de no coincidencia de claves"
    },
    
    {
      AgentErrorResourceBundleID.COE_HANDSHAKE, "Se ha producido un error en el establecimiento de comunicación"
    },
    {
       AgentErrorResourceBundleID.COE_UNKNOWN_HOST,"Se ha producido una excepción de host desconocido"
   },
    {AgentErrorResourceBundleID.COE_TOOBUSY,"El agente está demasiado ocupado"},
    {AgentErrorResourceBundleID.COE_VERSION_UPDATE,"Error al actualizar la versión"},
    
    {
      AgentErrorResourceBundleID.NST_NOTARGET, "Ningún destino denominado {0},{1}"
    },
    
    {
      AgentErrorResourceBundleID.NST_NOTYPE, "Ningún tipo de destino denominado {0}"
    },
    
    {
     AgentErrorResourceBundleID.NST_NOCOLL,"Ninguna recopilación de destinos definida para {0},{1}"
    },
    
    {
      AgentErrorResourceBundleID.NSM_NOMETRIC, "Ninguna métrica denominada {0} para {1},{2}"
    },
    
    {
     AgentErrorResourceBundleID.NSM_NOCOLL,"Ninguna recopilación de métricas denominada {0} para {1},{2}"
    },
    
    {
      AgentErrorResourceBundleID.MGE_UPLOADFAIL, "Fallo al cargar alguno o todos los datos"
    },
    
    {
      AgentErrorResourceBundleID.MGE_UPLDINTFAIL, "Fallo al inicializar el sistema de carga"
    },
    
    {
     AgentErrorResourceBundleID.MGE_EVALFAILURE,"Fallo de evaluación de métrica: {0}"
    },
    
    {
      AgentErrorResourceBundleID.FE_REFRESHERROR, "Fallo al recargar los subsistemas del agente"
    },
    {
      AgentErrorResourceBundleID.OPE_JOBDISABLED, "Sistema de trabajos desactivado"
    },
    {
      AgentErrorResourceBundleID.OPE_INTERNAL, "Error interno del sistema de trabajos"
    },
    {
      AgentErrorResourceBundleID.OPE_PROCLAUNCH, "Fallo al iniciar el proceso"
    },
    {
      AgentErrorResourceBundleID.OPE_INPUTWRITE, "Fallo al escribir la entrada en el proceso"
    },
    {
      AgentErrorResourceBundleID.OPE_OUTPUTREAD, "Fallo al leer la entrada del proceso"
    },
    {
      AgentErrorResourceBundleID.OPE_ERRORREAD, "Fallo al leer stderr del proceso"
    },
    {
      AgentErrorResourceBundleID.OPE_OK, "La operación remota se ha realizado correctamente"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_STDIN, "ERROR: Error al leer los parámetros de stdin"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_TOOLONG, "ERROR: El parámetro de entrada es demasiado largo para CORE stdin"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_ROOT, "ERROR: NMO no es setuid para root (sólo Unix)"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_AUTH, "ERROR: Nombre de usuario y/o contraseña no válidos"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_IMPERS, "ERROR: Fallo al conectarse como otro usuario"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_FORK, "ERROR: Fallo al crear el proceso de comando"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_EXEC, "ERROR: Fallo en la ejecución porque faltan los valores binarios o los permisos"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_LOST, "ERROR: Se ha perdido el estado de salida del proceso de comando"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_INTERRUPT, "ERROR: Se ha interrumpido el proceso de comando antes de la salida"    },
    {
      AgentErrorResourceBundleID.OPE_ERR_STDERR, "ERROR: Fallo al redireccionar stderr a stdin"   },
    {
    AgentErrorResourceBundleID.OPE_FILENOTFOUND, "El archivo no existe o no se puede acceder a él"   },
    {
      AgentErrorResourceBundleID.OPE_DISCONNECTED, "El agente no ha contactado con el repositorio: No puede ejecutar una operación remota asíncrona"
    },
    {
      AgentErrorResourceBundleID.OPE_DUP_STEPID, "La operación remota asíncrona tiene un identificador de paso duplicado"
    },
    {
      AgentErrorResourceBundleID.OPE_CMDSTREAM, "Fallo al configurar el flujo de comandos"
    },
    {
      AgentErrorResourceBundleID.OPE_INPUTSTREAM, "Fallo al establecer el thread de flujo de entrada"
    },
    {
      AgentErrorResourceBundleID.OPE_OUTPUTSTREAM, "Fallo al establecer el thread de flujo de salida"
    },
    {
      AgentErrorResourceBundleID.OPE_INVALIDSOURCE, "Dirección URL no válida para el nodo de origen"
    },
    {
      AgentErrorResourceBundleID.OPE_SOURCEDOWN, "No se ha podido contactar con el agente de origen"
    },
    {
      AgentErrorResourceBundleID.OPE_SOURCEWRITE, "No se ha podido enviar la solicitud al agente de origen"
    },
    {
      AgentErrorResourceBundleID.OPE_SOURCEIOERR, "Error de E/S al enviar la solicitud al agente de origen"
    },
    {
      AgentErrorResourceBundleID.OPE_IOREADERR, "Error de E/S al leer la respuesta de envío del agente de origen"
    },
    {AgentErrorResourceBundleID.OPE_REMOTEOP_ABORT, "Operación remota parada"},
    
    {AgentErrorResourceBundleID.CE_UNSUPPORTED_API, "La solicitud del cliente contiene API/atributos no soportados por la versión actual del agente: {0} "  + 
      "- Versión mínima necesaria: {1}, versión actual: {2}."},
      
    {AgentErrorResourceBundleID.CE_SOURCE_DEST_AGT_INCOMPAT, "La comunicación entre agentes necesita que los agentes de origen y de destino sean seguros"},
      
    {
      AgentErrorResourceBundleID.OE_UPLDTIMEOUT, "El proceso de carga ha sufrido un timeout "
    },
    
    {
      AgentErrorResourceBundleID.OE_UPLDFAILURE, "Fallo del proceso de carga"
    },
    
    {
      AgentErrorResourceBundleID.OE_SAVEDUP, "Ya existe el destino especificado"
    },
    
    {
      AgentErrorResourceBundleID.OE_SAVEXML, "El destino no se ha podido guardar en targets.xml debido a un error anterior"
    },
    
    {
      AgentErrorResourceBundleID.OE_SAVECOLL, "Error al guardar la recopilación"
    },
    
    {
      AgentErrorResourceBundleID.OE_CLOCKSKEW, "El agente ha recibido una solicitud para el futuro: Los relojes de OMS y del agente no están sesgados"
    },
    
    {
      AgentErrorResourceBundleID.OE_BROKENTGT, "El destino {0},{1} necesita más configuración"
    },
    
    {
      AgentErrorResourceBundleID.OE_BLKDOUTTGT, "El destino está interrumpido"
    },
    
    {
     AgentErrorResourceBundleID.OE_DYNPROP_TIMEOUT,"El cálculo de las propiedades dinámicas del destino ha durado más tiempo del permitido"
    },
    
    {
      AgentErrorResourceBundleID.OE_BLKOUTXML, "Hay un error de análisis en blackouts.xml"
    },
    
    {
      AgentErrorResourceBundleID.OE_BLKOUTDEL, "Se ha producido un error al suprimir la interrupción"
    },
    
    {
      AgentErrorResourceBundleID.OE_NOBLKOUT, "No existe ninguna interrupción"
    },
    
    {
      AgentErrorResourceBundleID.OE_NODE_TGT_ERR, "Error al recuperar o crear el destino de nivel del nodo"
    },
    
    {
      AgentErrorResourceBundleID.OE_BLKOUTADD, "Se ha producido un error al agregar la interrupción"
    },
    
    {
     AgentErrorResourceBundleID.OE_COLDISWARN,"La carga ha sido correcta pero las recopilaciones se han desactivado debido a problemas de espacio en el directorio de carga del agente"
    },
    
    {
      AgentErrorResourceBundleID.OE_COLDISERR, "El gestor de recopilación se ha desactivado debido a problemas de espacio en el directorio de carga del agente"
    },
    {
      AgentErrorResourceBundleID.OE_CENTAGLST_CRTERR, "No se ha podido crear el archivo centralagents.lst: {0}"
    },
    
    {
     AgentErrorResourceBundleID.OE_ERREXEC_EMTGTCTL,"No se ha podido ejecutar emtgtctl"
    },
    {
      AgentErrorResourceBundleID.OE_ERROR_UID_MISSING, "No se ha podido ejecutar emtgtctl al anular el registro del agente central, UID no proporcionado"
    },
    {
      AgentErrorResourceBundleID.OE_UNREGISTER_ERR, "Error al anular el registro con el directorio raíz 904: {0}"
    },
    {
      AgentErrorResourceBundleID.OE_ABORT_OP_ERR, "Error al abortar la solicitud" 
    },
    {
      AgentErrorResourceBundleID.OE_INVALID_PARAM_ERR , "Parámetros no válidos en la solicitud de detección" 
    },
    {
      AgentErrorResourceBundleID.OE_UPDT_DISC_LST_ERR, "Error en la operación de actualización de lista de detecciones"
    },
    {
      AgentErrorResourceBundleID.OE_SAVE_DISC_LST_ERR, "Error al escribir en el archivo discover.lst"
    },
    {
      AgentErrorResourceBundleID.OE_ERREXEC_EMCTL, "No se ha podido ejecutar emctl al registrar el agente central"
    },
    {
      AgentErrorResourceBundleID.OE_PINGOMSFAILURE, "Fallo del ping"
    },
    {
      AgentErrorResourceBundleID.OE_UPLD_UNATTEMPT, "No se ha intentado realizar la carga porque oms está en el modo no de repositorio"
    },
    {
      AgentErrorResourceBundleID.OE_SWITCHOMSFAILURE, "Fallo de OMS de Cambio"
    },
    {
      AgentErrorResourceBundleID.OE_AG_RESYNC_ERR, "Error en la Operación de Resincronización de Agente"
    }
    };

}
