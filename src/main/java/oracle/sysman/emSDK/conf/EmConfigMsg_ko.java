/*
 * Supplies the Korean text for a set of keyed messages: a usage summary for the emctl config
 * subcommands, plus error and status strings about targets files, lock files, ORACLE_HOME
 * discovery, central agents and OMS communication. ResourceBundle lookup calls getContents to
 * obtain the key/value pairs and then serves each request by key. Indexed placeholders such as {0}
 * and {1} stay as literal text inside the patterns.
 */
package oracle.sysman.emSDK.conf;

import java.util.ListResourceBundle;

/**
 * The _ko suffix is the locale part of the bundle name, so ResourceBundle.getBundle picks this
 * class for a Korean locale. A key not found here is resolved through the parent bundles in the
 * standard fallback chain for the same base name.
 */
public class EmConfigMsg_ko extends ListResourceBundle {
  /**
   * Returns the shared static array itself, not a copy, so any write into it would change the
   * messages for every later lookup. ListResourceBundle reads the array once and caches the pairs
   * in its own lookup map.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each row pairs a String key with its message, in the same key order as the Portuguese bundle
   * in this package, so one key resolves in either locale. ListResourceBundle throws
   * NullPointerException for a null key or value while building its map, and a repeated key would
   * let the later row win. Placeholders bind by index, not by position: in NO_END_TAG the Korean
   * text names the file {1} before the tag {0}, whereas the Portuguese text gives the tag first.
   * USAGE is made of literals joined with +, which Java folds into one constant string.
   */
  static final Object[][] contents = {
    { "USAGE",
      "사용법: \n" +
      "  emctl config console <fileloc> [<EM loc>]\n" +
      "      <fileloc>은 구성 항목을 포함합니다.\n" +
      "  emctl config [agent] addtarget <fileloc> [<EM loc>]\n" +
      "      <fileloc>은 추가할 대상에 대한 정의를 포함합니다.\n" +
      "  emctl config [agent] addtargets <fileloc> [<EM loc>]\n" +
      "      <fileloc>은 추가할 대상에 대한 정의를 포함합니다.\n" +
      "  emctl config [agent] deletetarget <type> <name> [<EM loc>]\n" +
      "      <type>과 <name>은 각각 삭제할 대상의 유형과 이름을 지정합니다.\n" +
      "  emctl config [agent] listtargets  [<EM loc>]\n" +
      "      targets.xml에 있는 모든 대상을 나열합니다.\n" +
      "  emctl config [agent] listcentralagents [<EM loc>]\n" +
      "      이 홈과 연관된 중앙 에이전트를 나열합니다.\n" +
      "  emctl config [agent] addcentralagent <centralAgentHomePath> [<EM loc>]\n" +
      "      이 홈을 새 중앙 에이전트와 연관시킵니다.\n" +
      "  emctl config [agent] removecentralagent <centralAgentHomePath> [<EM loc>]\n" +
      "      이 홈과 중앙 에이전트의 연관을 제거합니다.\n" +
      "  emctl config [agent] upgradecentralagent <centralAgentHomePathOld> [<centralAgentHomePathNew>]\n" +
      "      이 중앙 에이전트가 모니터하고 있는 모든 제품 홈을 업그레이드합니다.\n" +
      "  emctl config [agent] setcentralagents <centralAgent1> [<centralAgent2> ...]\n" +
      "      이 홈과 연관된 중앙 에이전트 목록을 설정합니다.\n" +
      "  emctl config agent addTargetsToRepository <uploadFile> <update_on_dup (true | false)>\n" +
      "      uploadFile은 대상에 대한 정의를 포함합니다.\n" +
      "      update_on_dup는 중복된 대상의 갱신 여부를 결정합니다.\n" +
      "      이 함수는 중앙 에이전트에 사용됩니다.\n\n" + 
      "  <EM loc>은 선택 사항이며 다른 Oracle 홈에서 작동하는 데 사용할 수 있습니다. \n"+
      "  emctl config [agent] addAssociationsToRepository <uploadFile> \n" +
      "      uploadFile은 대상 연관에 대한 정의를 포함합니다.\n\n" +
      "  centralagent 명령은 에이전트 전용 홈에서는 적용되지 않습니다.\n" },
    { "NO_CONFIG_FILE",        "{0}에 콘솔 구성 파일이 없습니다." },
    { "NO_ADMIN_FILE",         "{0}에 iasadmin.properties 파일이 없습니다." },
    { "NO_TGTS_FILE",          "{0}에 targets.xml 파일이 없습니다." },
    { "NO_EMLOC",              "EM 위치를 확인할 수 없습니다." },
    { "NO_TARGET",             "다음 파일에 대상 요소 없음: {0}" },
    { "TGT_PARSE_ERR",         "{0} :: {1} 파일에서 대상의 구문을 분석하는 중 오류 발생" },
    { "TGT_SAVE_ERR",          "{0} :: {1}에 대상 목록을 저장하는 중 오류 발생" },
    { "DUP_TGT",               "대상[{0},{1}]이 {2}에 존재합니다." },
    { "TGT_ABSENT",            "대상[{0},{1}]이 {2}에 없습니다." },
    { "PARSE_EX",              "대상 파일 {0}의 구문을 분석하는 중 예외 사항 발생 \n {1}" },
    { "BAD_PLATFORM",          "EM 위치를 확인할 수 없음: 알 수 없는 플랫폼" },
    { "FILE_NOT_FOUND",        "파일을 찾을 수 없음: {0}" },
    { "FILE_NOT_WRITEABLE",    "파일에 기록할 수 없음: {0}" },
    { "NO_END_TAG",            "xml 종료 태그: {1} 파일에서 {0}을(를) 찾을 수 없습니다." },
    { "CMDEXEC_FAILED",        "{0} 명령을 실행하는 중 오류가 발생했습니다. {1}" },
    { "WAIT_INTERRUPT",
                                "{0} 프로세스가 완료되기를 기다리는 중 {1} 오류로 인해 중단되었습니다." },
    { "INVALID_ENTRY",         "{1} 파일에 부적합한 항목 {0}이(가) 있습니다." },
    { "DUPLICATE_ENTRY",       "{1} 파일에 중복된 항목 {0}이(가) 있습니다." },
    { "CANNOT_RENAME_FILE",    "파일 이름을 {0}(으)로 바꿀 수 없습니다." },
    { "USING_BACKUP_FILE",
                     "누락된 {1} 대신 {0}의 내용을 사용합니다." },
    { "NO_LOCK",
                     "잠금 파일을 생성할 수 없음: {0}"  },
    { "NO_UNLOCK",
                     "잠금 파일을 제거할 수 없음: {0}"  },
    { "LOCK_TIMEOUT",
                     "잠금 파일 {0}은(는) {1}밀리초가 초과되었습니다. 오래된 잠금 파일을 제거하십시오."  },
    { "NO_ORAHOME",
                     "ORACLE_HOME을 확인할 수 없습니다. {0} java 속성을 설정하거나 {1}에 -jar 옵션을 사용하십시오."  },
    { "BAD_ORAHOME",
                     "{0}에서 ORACLE_HOME 가져오기를 시도했지만 {1}이(가) 존재하지 않습니다."  },
    { "NO_ORAHOME_INJAR",
                     "클래스 경로에서 ORACLE_HOME 확인을 시도했지만 확인할 수 없습니다."  },
    { "NO_ACTIVE_ORAHOME",
                     "{0}에서 활성 ORACLE_HOME을 찾을 수 없습니다."  },
    { "INVALID_XML_ENTRY",
                     "부적합한 XML 항목 {0}"  },
    { "NO_CLASSPATH_FILE",        "{0}에 classpath.lst 파일이 없습니다." },
    { "OUI_SESSION_INIT_FAILURE", 
                     "OUI 세션 초기화 실패: {0}"  },
    { "INVALID_CENTRAL_AGENT_HOME", 
        "중앙 에이전트 홈이 부적합합니다."  },
    { "INVALID_EMD_PROPERTIES_FILE", 
      "에이전트 emd.properties 파일이 부적합합니다." },
    { "FAIL_READ_TARGETS_FILE",
      "대상 xml 파일 읽기 실패"},
    { "AGENT_SECURE_MODE_ERROR",
      "에이전트 보안 모드 설정이 부적합합니다."},
    { "OMS_CONNECTION_FAILURE",      
      "OMS 접속 실패"},
    { "OMS_HANDSHAKE_FAILURE",  
      "OMS와의 핸드쉐이크 실패"},
    { "DUPLICATE_TARGET", "중복된 대상: {0}"},
    { "TARGET_NOT_EXIST", "대상이 존재하지 않음: {0}"},
    { "TARGETS_FILE_PARSING_ERROR", "대상 xml 파일 구문 분석 오류"},
    { "OMS_UPLOAD_FAILURE", "OMS에서 대상 업로드 실패"}
  };
}
