/*
 * Supplies the Brazilian Portuguese text for the same keyed messages as the Korean bundle: the
 * emctl config usage summary and the error strings for target files, lock files, ORACLE_HOME
 * resolution, central agents and OMS upload. The class is found by ResourceBundle.getBundle
 * through its locale suffix, and its getContents hands back the static key/value array that
 * ListResourceBundle turns into a lookup table. Placeholders like {0} are kept verbatim, so the
 * argument order a caller passes must match the indices, not the reading order of the sentence.
 */
package oracle.sysman.emSDK.conf;

import java.util.ListResourceBundle;

/**
 * The pt_BR suffix makes this the most specific candidate for a Brazilian Portuguese locale. The
 * lookup chain runs from pt_BR to pt to the base name, so any key missing here falls through to a
 * less specific bundle if one exists.
 */
public class EmConfigMsg_pt_BR extends ListResourceBundle {
  /**
   * Gives back the static array directly rather than a copy; ListResourceBundle consults it once,
   * on first lookup, and then answers from its cached map, so the array must already be fully
   * built when this runs.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Rows are two-element pairs of a String key and its message, in the same order and with the
   * same keys as the Korean bundle. ListResourceBundle rejects a null key or value with
   * NullPointerException, and a duplicate key would be overwritten by the later row. The trailing
   * comma after the last row is legal in a Java array initializer and adds no empty entry.
   * LOCK_TIMEOUT reads {1} as a count of milliseconds, so it should be given a number such as
   * 60000 for a one-minute age. WAIT_INTERRUPT puts the error {1} before the process {0} in the
   * sentence. In USAGE each command line is followed by indented explanation lines, joined with +
   * into one compile-time constant string.
   */
  static final Object[][] contents = {
    { "USAGE",
      "Uso ::\n" +
      "  emctl config console <fileloc> [<EM loc>]\n" +
      "      onde <fileloc> contém entradas de config.\n" +
      "  emctl config [agent] addtarget <fileloc> [<EM loc>]\n" +
      "      onde <fileloc> contém uma definição do alvo a ser adicionado \n" +
      "  emctl config [agent] addtargets <fileloc> [<EM loc>]\n" +
      "      onde <fileloc> contém uma definição dos alvos a serem adicionados \n" +
      "  emctl config [agent] deletetarget <type> <name> [<EM loc>]\n" +
      "      onde <type>,<name> especifica o tipo e o nome do alvo a ser deletado\n" +
      "  emctl config [agent] listtargets  [<EM loc>]\n" +
      "      lista todos os alvos presentes em targets.xml \n" +
      "  emctl config [agent] listcentralagents [<EM loc>]\n" +
      "      lista os agentes centrais aos quais este home está associado \n" +
      "  emctl config [agent] addcentralagent <centralAgentHomePath> [<EM loc>]\n" +
      "      associa este home a um novo agente central \n" +
      "  emctl config [agent] removecentralagent <centralAgentHomePath> [<EM loc>]\n" +
      "      remove a associação deste home com um agente central \n" +
      "  emctl config [agent] upgradecentralagent <centralAgentHomePathOld> [<centralAgentHomePathNew>]\n" +
      "      faz o upgrade de todos os homes do produto que estão sendo monitorados por este agente central \n" +
      "  emctl config [agent] setcentralagents <centralAgent1> [<centralAgent2> ...]\n" +
      "      define a lista de agentes centrais aos quais este home está associado \n" +
      "  emctl config agent addTargetsToRepository <uploadFile> <update_on_dup (true | false)>\n" +
      "      uploadFile contém uma definição dos alvos\n" +
      "      update_on_dup decide se os alvos serão ou não duplicados\n" +
      "      Esta função é para o agente central\n\n" + 
      "  <EM loc> é opcional e pode ser usado para operar em outro Oracle Home. \n"+
      "  emctl config [agent] addAssociationsToRepository <uploadFile> \n" +
      "      uploadFile contém definição(ões) para Associação(ões) de Alvo(s) \n\n" +
      "  Os comandos centralagent não se aplicam a um home somente para agente.\n" },
    { "NO_CONFIG_FILE",        "Não há arquivo de configuração da console em {0}" },
    { "NO_ADMIN_FILE",         "Nenhum arquivo iasadmin.properties em {0}" },
    { "NO_TGTS_FILE",          "Não há arquivo targets.xml em {0}" },
    { "NO_EMLOC",              "Não é possível determinar a localização do EM" },
    { "NO_TARGET",             "Não há elementos de alvo no arquivo: {0}" },
    { "TGT_PARSE_ERR",         "Erro de parse no alvo do arquivo {0} :: {1}" },
    { "TGT_SAVE_ERR",          "Erro ao salvar lista de alvos em {0} :: {1}" },
    { "DUP_TGT",               "O alvo [{0},{1}] já está presente em {2}" },
    { "TGT_ABSENT",          "O alvo [{0},{1}] não está presente em {2}" },
    { "PARSE_EX",              "Exceção ao fazer parse de arquivo de alvos {0} \n {1}" },
    { "BAD_PLATFORM",
                    "Não é possível determinar a localização do EM: Plataforma desconhecida" },
    { "FILE_NOT_FOUND",       "Arquivo não encontrado: {0}" },
    { "FILE_NOT_WRITEABLE",       "Arquivo não gravável: {0}" },
    { "NO_END_TAG",            "Tag de encerramento de Xml: {0} não encontrada no arquivo {1}" },
    { "CMDEXEC_FAILED",
                         "Erro durante a execução do comando {0}.  {1}" },
    { "WAIT_INTERRUPT",
                         "Interrompido com erro {1} enquanto aguardava a conclusão do processo {0}" },
    { "INVALID_ENTRY",         "Entrada inválida {0} no arquivo {1}" },
    { "DUPLICATE_ENTRY",       "Entrada duplicada {0} no arquivo {1}" },
    { "CANNOT_RENAME_FILE",    "O arquivo não pode ser renomeado como {0}" },
    { "USING_BACKUP_FILE",
                "Utilizando o conteúdo de {0} no lugar de {1} não encontrado." },
    { "NO_LOCK",
                "Não é possível criar o arquivo de bloqueio: {0}"  },
    { "NO_UNLOCK",
                     "Não é possível remover o arquivo de bloqueio: {0}"  },
    { "LOCK_TIMEOUT",
                     "O arquivo de bloqueio {0} é mais antigo do que {1} ms. Remova o arquivo de bloqueio antigo."  },
    { "NO_ORAHOME",
                     "Não é possível determinar o ORACLE_HOME. Defina a propriedade java {0} ou use {1} com a opção -jar."  },
    { "BAD_ORAHOME",
                     "Tentou obter o ORACLE_HOME de {0}, mas: {1} não existe"  },
    { "NO_ORAHOME_INJAR",
                     "Tentou, mas não pôde determinar ORACLE_HOME a partir de classpath."  },
    { "NO_ACTIVE_ORAHOME",
                     "Não é possível encontrar o ORACLE_HOME ativo em {0}."  },
    { "INVALID_XML_ENTRY",
                     "Entrada XML inválida {0}"  },
    { "NO_CLASSPATH_FILE",        "Nenhum arquivo classpath.lst em {0}" },
    { "OUI_SESSION_INIT_FAILURE", 
                     "Falha na inicialização da sessão do OUI: {0}"  },
    { "INVALID_CENTRAL_AGENT_HOME", 
                     "O Home do Agente Central não é válido"  },
    { "INVALID_EMD_PROPERTIES_FILE", 
      "O arquivo emd.properties do Agente é inválido." },
    { "FAIL_READ_TARGETS_FILE",
      "Falha ao ler o arquivo target.xml"},
    { "AGENT_SECURE_MODE_ERROR",
      "A configuração do modo seguro do Agente é inválida"},
    { "OMS_CONNECTION_FAILURE",      
      "Falha ao estabelecer conexão com o OMS"},
    { "OMS_HANDSHAKE_FAILURE",  
      "Falha no handshake com o OMS"},
    { "DUPLICATE_TARGET", "Alvo duplicado: {0}"},
    { "TARGET_NOT_EXIST", "Alvo não existe: {0}"},
    { "TARGETS_FILE_PARSING_ERROR", "Erro de parse no arquivo xml do alvo"},
    { "OMS_UPLOAD_FAILURE", "Falha de upload de alvo no OMS"},
  };

}
