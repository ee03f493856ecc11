package oracle.sysman.emSDK.emd.dtd;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;

import oracle.sysman.emSDK.xml.MultiHandler;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlUtil;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;
import org.apache.log4j.Priority;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
  * <b>Summary</b> :
  * Provides methods to generate sql from target metadata
  * <P>
  * @see java.sql.Statement
  */
public class SqlGenerator
{
  private String m_buffer;
  private ArrayList m_statements;
  private static Properties m_columnLengths;

  static
  {
    m_columnLengths = new Properties();
  }

  static
  String cleanTargetTypeSqlString =
     "BEGIN \n"
    + "     DELETE FROM MGMT_METRICS WHERE UPPER(TARGET_TYPE) = UPPER(<0>);\n"
    + "     DELETE FROM MGMT_METADATA_SETS WHERE UPPER(TARGET_TYPE) = UPPER(<0>);\n"
    + "     DELETE FROM MGMT_TARGET_TYPES WHERE UPPER(TARGET_TYPE) = UPPER(<0>);\n"
    + "     DELETE FROM MGMT_TARGET_PROP_DEFS WHERE UPPER(TARGET_TYPE) = UPPER(<0>);\n"
    + "     DELETE FROM MGMT_CREDENTIAL_TYPES WHERE UPPER(TARGET_TYPE) = UPPER(<0>);\n"
    + "     DELETE FROM MGMT_CREDENTIAL_TYPE_REF WHERE UPPER(TARGET_TYPE) = UPPER(<0>);\n"
    + "     DELETE FROM MGMT_CREDENTIAL_TYPE_COLUMNS WHERE UPPER(TARGET_TYPE) = UPPER(<0>);\n"
    + "     DELETE FROM MGMT_CREDENTIAL_SETS WHERE UPPER(TARGET_TYPE) = UPPER(<0>);\n"
    + "     DELETE FROM MGMT_CREDENTIAL_SET_COLUMNS WHERE UPPER(TARGET_TYPE) = UPPER(<0>);\n"
    + "END;";

  static
  String TargetMetadataSqlString =
     "BEGIN \n"
    + "mgmt_target.register_target_type(\n"
    + "    p_target_type_in => <0>,\n"
    + "    p_type_meta_ver_in => <1>,\n"
    + "    p_type_display_name_in => <2>,\n"
    + "    p_type_display_nlsid_in => <3>,\n"
    + "    p_type_resource_bundle_in => <4>);\n"
    + "END;";

static
   String AssocTargetDefSqlString =
      "em_type_registry.upsert_target_assoc_def\n"
    + "(\n"
    + "  p_assoc_name => <0>,\n"
    + "  p_source_target_type => <1>,\n"
    + "  p_assoc_target_type => <2>,\n"
    + "  p_scope_target_type => <3>,\n"
    + "  p_assoc_name_nlsid => <4>,\n"
    + "  p_description => <5>,\n"
    + "  p_description_nlsid => <6>,\n"
    + "  p_assoc_type => <7>,\n"
    + "  p_cardinality => mgmt_assoc.<8>);\n";

  static
  String DeclareTypePropertiesSqlString =
     "DECLARE\n"
    + "  l_type_property_list SMP_EMD_NVPAIR_ARRAY;\n"
    + "  l_type_property SMP_EMD_NVPAIR;\n"
    + "BEGIN\n\n"
    + "l_type_property_list := SMP_EMD_NVPAIR_ARRAY();\n";

  static
  String TypePropertiesSqlString =
     "mgmt_target.add_target_type_properties(\n"
    + "  p_target_type_in => <0>,\n"
    + "  p_type_property_list_in => l_type_property_list);\n"
    + "END;\n";

  static
  String TypePropertySqlString =
     "l_type_property := SMP_EMD_NVPAIR( <0>,\n"
    + "                                 <1>);\n"
    + "l_type_property_list.extend(1);\n"
    + "l_type_property_list(l_type_property_list.count) := l_type_property;\n\n";

  static
  String DeclareMetricSqlString =
     "\nDECLARE\n"
    + "  l_valid_if           MGMT_VALIDIF_OBJ;\n"
    + "  l_valid_if_list      MGMT_VALIDIF_ARRAY;\n"
    + "  l_category           MGMT_CATEGORY_OBJ;\n"
    + "  l_category_list      MGMT_CATEGORY_ARRAY;\n"
    + "BEGIN\n\n";

  static
  String ColumnDescriptorSqlString =
     "\n  EM_TYPE_REGISTRY.S_METRIC_COLUMN_LIST.extend(1);\n"
    + "  EM_TYPE_REGISTRY.S_METRIC_COLUMN_LIST(EM_TYPE_REGISTRY.S_METRIC_COLUMN_LIST.COUNT)\n"
    + "        := MGMT_METRIC_COLUMN_OBJ.NEW(\n"
    + "        p_column_name => <0>,\n"
    + "        p_column_type => MGMT_GLOBAL.<1>,\n"
    + "        p_column_label => <2>,\n"
    + "        p_column_label_nlsid => <3>,\n"
    + "        p_is_key => <4>,\n"
    + "        p_description => <5>,\n"
    + "        p_description_nlsid => <6>,\n"
    + "        p_unit => <7>,\n"
    + "        p_unit_nlsid => <8>,\n"
    + "        p_short_name => <9>,\n"
    + "        p_short_name_nlsid => <10>,\n"
    + "        p_is_for_summary => <11>,\n"
    + "        p_statefull => <12>,\n"
    + "        p_is_renderable => <13>,\n"
    + "        p_non_thresholded_alerts => <14>);\n";

  static
  String MetricSqlString =
     "  em_type_registry.upsert_metric(\n"
    + "    p_target_type => <0>,\n"
    + "    p_metric_name => <1>,\n"
    + "    p_type_meta_ver => <2>,\n"
    + "    p_valid_if_list => l_valid_if_list,\n"
    + "    p_metric_type => MGMT_GLOBAL.<3>,\n"
    + "    p_usage_type => MGMT_GLOBAL.G_USAGE_<4>,\n"
    + "    p_metric_label => <5>,\n"
    + "    p_metric_label_nlsid => <6>,\n"
    + "    p_description => <7>,\n"
    + "    p_description_nlsid => <8>,\n"
    + "    p_unit => <9>,\n"
    + "    p_unit_nlsid => <10>,\n"
    + "    p_short_name => <11>,\n"
    + "    p_short_name_nlsid => <12>,\n"
    + "    p_is_repository => <13>,\n"
    + "    p_source_type => 0,\n"
    + "    p_keys_from_mult_colls => <14>,\n"
    + "    p_category_list => l_category_list,\n"
    + "    p_metric_column_list => EM_TYPE_REGISTRY.S_METRIC_COLUMN_LIST,\n"
    + "    p_is_transposed => <15>,\n"
    + "    p_is_test_metric => <16>,\n"
    + "    p_remote => <17>,\n"
    + "    p_has_push => <18>,\n"
    + "    p_has_pull => <19>);\n"
    + "\n    EM_TYPE_REGISTRY.S_METRIC_COLUMN_LIST := MGMT_METRIC_COLUMN_ARRAY();\n"
    + "  END;\n";

  static
  String DeclareMetricClassSqlString =
     "DECLARE\n"
    + "  l_category_list      MGMT_CATEGORY_DEF_ARRAY;\n"
    + "  l_category_obj       MGMT_CATEGORY_DEF_OBJ;\n"
    + "BEGIN\n\n";


  static
  String MetricCategorySqlString =
     "l_category_obj := MGMT_CATEGORY_DEF_OBJ.NEW(\n"
    + "    p_category_name => <0>,\n"
    + "    p_category_name_nlsid => <1>);\n"
    + "  l_category_list.extend(1);\n"
    + "  l_category_list(l_category_list.count) := l_category_obj;\n\n";

  static
  String MetricClassSqlString =
     "\nmgmt_metric.create_category_class(\n"
    + "  p_class_name => <0>,\n"
    + "  p_class_name_nlsid => <1>,\n"
    + "  p_category_def_list => l_category_list);\n"
    + "END;\n";

  static String InstancePropertySqlString =
     "MGMT_TARGET.UPSERT_TARGET_PROPERTY_DEF(\n"
    + "              v_target_type => <0>,\n"
    + "              v_type_meta_ver => <1>,\n"
    + "              v_property_name => <2>,\n"
    + "              v_property_type => <3>,\n"
    + "              v_property_display_name => <4>,\n"
    + "              v_property_display_nlsid => <5>,\n"
    + "              v_required_flag => <6>,\n"
    + "              v_credential_flag => <7>,\n"
    + "              v_default_value => <8>,\n"
    + "              v_computed_flag => <9> );\n\n";

  static String CredTypeDeclareSqlString =
    "DECLARE\n"
  + "  l_ref MGMT_CRED_TYPE_REF;\n"
  + "  l_ref_list MGMT_CRED_TYPE_REF_ARRAY;\n"
  + "  l_type_column MGMT_CRED_TYPE_COL_RECORD;\n"
  + "  l_type_column_list MGMT_CRED_TYPE_COL_ARRAY;\n"
  + "  l_type_col_val MGMT_CRED_TYPE_COL_VAL;\n"
  + "  l_type_col_val_list MGMT_CRED_TYPE_COL_VAL_ARRAY; \n"
  + "  l_ref_type_meta_ver MGMT_METRICS.TYPE_META_VER%TYPE; \n"
  + "  col_count INTEGER;\n"
  + "  ref_count INTEGER;\n"
  + "  l_type_column_display_name MGMT_CREDENTIAL_TYPE_COLUMNS.TYPE_COLUMN_DISPLAY_NAME%TYPE;\n"
  + "  l_type_column_display_nlsid MGMT_CREDENTIAL_TYPE_COLUMNS.TYPE_COLUMN_DISPLAY_NLSID%TYPE;\n"
  + "  l_key MGMT_CREDENTIAL_TYPE_COLUMNS.KEY%TYPE;\n"
  + "BEGIN \n\n"
  + "l_ref_list := MGMT_CRED_TYPE_REF_ARRAY();\n"
  + "l_type_column_list := MGMT_CRED_TYPE_COL_ARRAY();\n\n";

  static String CredTypeRefSqlString =
    "select MAX(target_type_meta_ver) into l_ref_type_meta_ver from MGMT_CREDENTIAL_TYPE_COLUMNS where target_type = <0>;\n"
  + "l_ref := MGMT_CRED_TYPE_REF(\n"
  + "           ref_name => <1>,\n"
  + "           type_name => <2>,\n"
  + "           target_type => <0>,\n"
  + "           ref_type_meta_ver =>  l_ref_type_meta_ver,\n"
  + "            association => <3>);\n"
  + "l_ref_list.extend(1);\n"
  + "ref_count := l_ref_list.count;\n"
  + "l_ref_list(ref_count) :=  l_ref;\n\n";

  static String CredTypeRefColumnSqlString =
    "select unique type_column_display_name into l_type_column_display_name from MGMT_CREDENTIAL_TYPE_COLUMNS where target_type = <0> and target_type_meta_ver = l_ref_type_meta_ver and type_name = <1> and type_column_name = <2> and rownum = 1;\n"
  + "select unique type_column_display_nlsid into l_type_column_display_nlsid from MGMT_CREDENTIAL_TYPE_COLUMNS where target_type = <0>  and target_type_meta_ver = l_ref_type_meta_ver and type_name = <1> and type_column_name = <2> and rownum = 1;\n"
  + "select unique key into l_key from MGMT_CREDENTIAL_TYPE_COLUMNS  where target_type = <0>  and target_type_meta_ver = l_ref_type_meta_ver and type_name = <1> and type_column_name = <2> and rownum = 1;\n"
  + "l_type_column := MGMT_CRED_TYPE_COL_RECORD(\n"
  + "    type_column_name => <3>,\n"
  + "    ref_name => <4>,\n"
  + "    ref_column_name => <2>,\n"
  + "    type_column_display_name => l_type_column_display_name,\n"
  + "    type_column_display_nlsid => l_type_column_display_nlsid,\n"
  + "      key => l_key,\n"
  + "    col_values => NULL \n"
  + "    );\n"
  + "l_type_column_list.extend(1);\n"
  + "col_count := l_type_column_list.count;\n"
  + "l_type_column_list(col_count) :=  l_type_column;\n";

  static String CredTypeColValueSqlString =
    "l_type_col_val := MGMT_CRED_TYPE_COL_VAL(\n\n"
  + "         value => <0> ,\n"
  + "         default_value => <1> \n"
  + "            );\n"
  + "l_type_col_val_list.extend(1);\n"
  + "l_type_col_val_list(<2>) :=  l_type_col_val;\n";

  static String CredTypeColumnSqlString =
    "l_type_column := MGMT_CRED_TYPE_COL_RECORD(\n"
  + "            type_column_name => <0>,\n"
  + "            key => <1>,\n"
  + "            ref_name => NULL,\n"
  + "            ref_column_name => NULL,\n"
  + "            type_column_display_name => <2>,\n"
  + "            type_column_display_nlsid => <3>,\n"
  + "            col_values => l_type_col_val_list\n"
  + "                      );\n\n\n"
  + "l_type_column_list.extend(1);\n"
  + "col_count := l_type_column_list.count;\n"
  + "l_type_column_list(col_count) :=  l_type_column;\n";

  static String CredentialTypeSqlString =
    "mgmt_credential.create_credential_type( \n"
  + "       p_target_type => <0>,\n"
  + "       p_type_name => <1>,\n"
  + "       p_target_type_meta_ver => <2>,\n"
  + "       p_type_display_name => <3>,\n"
  + "       p_type_display_nlsid => <4>,\n"
  + "       p_description => <5> ,\n"
  + "       p_refs => l_ref_list,\n"
  + "       p_type_columns => l_type_column_list\n"
  + "        );\n"
  + "EXCEPTION\n"
  + "  WHEN DUP_VAL_ON_INDEX THEN\n"
  + "  BEGIN \n"
  + "    BEGIN \n"
  + "    insert into MGMT_CREDENTIAL_TYPES ( target_type, target_type_meta_ver, type_name, type_display_name, type_display_nlsid, description ) values ( <0>,<2>,<1>,<3>,<4>,<5> );\n"
  + "    EXCEPTION\n"
  + "      WHEN DUP_VAL_ON_INDEX THEN\n"
  + "      update MGMT_CREDENTIAL_TYPES set \n"
  + "         target_type = <0>,\n"
  + "         target_type_meta_ver = <2>,\n"
  + "         type_name = <1>,\n"
  + "         type_display_name = <3>,\n"
  + "         type_display_nlsid = <4>,\n"
  + "         description = <5>\n"
  + "      WHERE\n"
  + "         target_type = <0> AND \n"
  + "         target_type_meta_ver = <2> AND \n"
  + "         type_name = <1>;\n"
  + "    END;\n";

  static String CredTypeRefUpdateString =
    "     BEGIN \n"
  + "    insert into MGMT_CREDENTIAL_TYPE_REF ( target_type, target_type_meta_ver, type_name, ref_name, ref_type_name, ref_target_type, ref_type_meta_ver, association ) values ( <0>,<1>,<2>,<3>,<4>,<5>,"
  + "    (select MAX(target_type_meta_ver) from MGMT_CREDENTIAL_TYPE_COLUMNS where target_type = <5>),<6> );\n"
  + "    EXCEPTION\n"
  + "      WHEN DUP_VAL_ON_INDEX THEN\n"
  + "    update MGMT_CREDENTIAL_TYPE_REF SET \n"
  + "        target_type = <0>,\n"
  + "        target_type_meta_ver = <1>,\n"
  + "        type_name = <2>,\n"
  + "        ref_name = <3>,\n"
  + "        ref_type_name = <4>,\n"
  + "        ref_target_type = <5>,\n"
  + "        ref_type_meta_ver = (select MAX(target_type_meta_ver) from MGMT_CREDENTIAL_TYPE_COLUMNS where target_type = <5>),\n"
  + "        association = <6>\n"
  + "    WHERE \n"
  + "        target_type = <0> AND \n"
  + "        target_type_meta_ver = <1> AND \n"
  + "        type_name = <2> AND \n"
  + "        ref_name = <3> AND \n"
  + "        ref_type_name = <4> AND \n"
  + "        ref_target_type = <5>;\n"
  + "    END; \n";

  static String CredTypeRefColUpdateString =
     "    BEGIN \n"
   + "    insert into MGMT_CREDENTIAL_TYPE_COLUMNS ( target_type, target_type_meta_ver, type_name, type_column_name, ref_name, ref_column_name, type_column_display_name, type_column_display_nlsid, key ) values ( \n"
   + "                                          <0>,<1>,<2>,<3>,<4>,<5>,\n"
   + "(select unique type_column_display_name from MGMT_CREDENTIAL_TYPE_COLUMNS where target_type = <6> and target_type_meta_ver = l_ref_type_meta_ver and type_name = <7> and type_column_name = <5> and rownum = 1),\n"
   + "(select unique type_column_display_nlsid from MGMT_CREDENTIAL_TYPE_COLUMNS where target_type = <6> and target_type_meta_ver = l_ref_type_meta_ver and type_name = <7> and type_column_name = <5> and rownum = 1),\n"
   + "(select unique key from MGMT_CREDENTIAL_TYPE_COLUMNS  where target_type = <6> and target_type_meta_ver = l_ref_type_meta_ver and type_name = <7> and type_column_name = <5> and rownum = 1)\n"
   + " );\n"
   + "    EXCEPTION\n"
   + "    WHEN DUP_VAL_ON_INDEX THEN\n"
   + "    update MGMT_CREDENTIAL_TYPE_COLUMNS set \n"
   + "      target_type = <0>,\n"
   + "      target_type_meta_ver = <1>,\n"
   + "      type_name = <2>,\n"
   + "      type_column_name = <3>,\n"
   + "      ref_name = <4>,\n"
   + "      ref_column_name = <5>,\n"
   + "      type_column_display_name = (select unique type_column_display_name from MGMT_CREDENTIAL_TYPE_COLUMNS where target_type = <6> and target_type_meta_ver = l_ref_type_meta_ver and type_name = <7> and type_column_name = <5> and rownum = 1),\n"
   + "      type_column_display_nlsid = (select unique type_column_display_nlsid from MGMT_CREDENTIAL_TYPE_COLUMNS where target_type = <6> and target_type_meta_ver = l_ref_type_meta_ver and type_name = <7> and type_column_name = <5> and rownum = 1),\n"
   + "      key = (select unique key from MGMT_CREDENTIAL_TYPE_COLUMNS  where target_type = <6> and target_type_meta_ver = l_ref_type_meta_ver and type_name = <7> and type_column_name = <5> and rownum = 1)\n"
   + "    WHERE \n"
   + "      TARGET_TYPE = <0> AND \n"
   + "      TARGET_TYPE_META_VER = <1> AND \n"
   + "      TYPE_NAME = <2> AND \n"
   + "      TYPE_COLUMN_NAME = <3>;\n"
   + "    END;\n";


static String CredTypeColUpdateString =
  "     BEGIN \n"
+ "      insert into MGMT_CREDENTIAL_TYPE_COLUMNS ( target_type, target_type_meta_ver, type_name, type_column_name, ref_name, ref_column_name, type_column_display_name, type_column_display_nlsid, key ) values ( <0>,<1>,<2>,<3>,NULL,NULL,<4>,<5>,<6> );\n"
+ "    EXCEPTION\n"
+ "      WHEN DUP_VAL_ON_INDEX THEN\n"
+ "    UPDATE MGMT_CREDENTIAL_TYPE_COLUMNS SET \n"
+ "      target_type = <0>,\n"
+ "      target_type_meta_ver = <1>,\n"
+ "      type_name = <2>,\n"
+ "      type_column_name = <3>,\n"
+ "      ref_name = NULL,\n"
+ "      ref_column_name = NULL,\n"
+ "      type_column_display_name = <4>,\n"
+ "      type_column_display_nlsid = <5>,\n"
+ "      key = <6>\n"
+ "    WHERE \n"
+ "      target_type = <0> AND \n"
+ "      target_type_meta_ver = <1> AND \n"
+ "      type_name = <2> AND \n"
+ "      type_column_name = <3> ;\n"
+ "    END;\n";

  static String CredSetDeclareSqlString =
     "DECLARE\n"
   + "  l_set_column MGMT_CRED_SET_COL_RECORD;\n"
   + "  l_set_column_list MGMT_CRED_SET_COL_ARRAY;\n"
   + "  l_set_col_val MGMT_CRED_SET_COL_VAL;\n"
   + "  l_set_col_val_list MGMT_CRED_SET_COL_VAL_ARRAY;\n"
   + "BEGIN \n\n"
   + "l_set_column_list := MGMT_CRED_SET_COL_ARRAY();\n";
 
  static String CredSetColValSqlString =
     "l_set_col_val := MGMT_CRED_SET_COL_VAL(\n"
   + "                       value => <0>,\n"
   + "                          default_value => <1> \n"
   + "            );\n\n"
   + "l_set_col_val_list.extend(1);\n\n"
   + "l_set_col_val_list(<2>) :=  l_set_col_val;\n\n";

static String CredSetColumnSqlString =
  "l_set_column := MGMT_CRED_SET_COL_RECORD(\n"
+ "            type_column_name => <0>,\n"
+ "            set_column_name => <1>,\n"
+ "            set_column_values => l_set_col_val_list,\n"
+ "          set_column_display_name => <2>,\n"
+ "          set_column_display_nlsid => <3>\n"
+ "                        );\n"
+ "l_set_column_list.extend(1);\n";

static String CredentialSetSqlString =
  "mgmt_credential.create_credential_set(\n"
+ "         p_target_type => <0>,\n"
+ "         p_set_name => <1>,\n"
+ "         p_set_usage => <2>,\n"
+ "         p_set_context_type => <3>,\n"
+ "         p_set_context => NULL,\n"
+ "         p_set_display_name => <4>,\n"
+ "         p_set_display_nlsid => <5>,\n"
+ "         p_type_name => <6>,\n"
+ "         p_set_columns => l_set_column_list,\n"
+ "         p_target_type_meta_ver => <7>);\n"
+ "EXCEPTION\n"
+ "WHEN DUP_VAL_ON_INDEX THEN\n"
+ "BEGIN \n"
+ "  BEGIN \n"
+ "    insert into MGMT_CREDENTIAL_SETS ( target_type, target_type_meta_ver, set_name, set_display_name, set_display_nlsid, credential_type_name, set_usage, set_context_type, set_context ) values ( <0>,<7>,<1>,<4>,<5>,<6>,<2>,<3>,' '  );\n"
+ "  EXCEPTION\n"
+ "  WHEN DUP_VAL_ON_INDEX THEN\n"
+ "  update MGMT_CREDENTIAL_SETS  set \n"
+ "     target_type = <0>,\n"
+ "    target_type_meta_ver = <7>,\n"
+ "    set_name = <1>,\n"
+ "    set_display_name = <4>,\n"
+ "    set_display_nlsid = <5>,\n"
+ "    credential_type_name = <6>,\n"
+ "    set_usage = <2>,\n"
+ "    set_context_type = <3>,\n"
+ "    set_context = ' '\n"
+ "  WHERE \n"
+ "    target_type = <0> AND \n"
+ "    target_type_meta_ver = <7> AND \n"
+ "    set_name = <1>;\n"
+ "  END;\n";

static String CredSetColumnUpdateString =
  "  BEGIN \n"
+ "    insert into MGMT_CREDENTIAL_SET_COLUMNS ( target_type, target_type_meta_ver, set_name, set_column_name, set_column_display_name, set_column_display_nlsid, type_column_name ) values ( <0>,<1>,<2>,<3>,<4>,<5>,<6> );\n"
+ "  EXCEPTION\n"
+ "  WHEN DUP_VAL_ON_INDEX THEN\n"
+ "  update MGMT_CREDENTIAL_SET_COLUMNS set \n"
+ "     target_type = <0>,\n"
+ "    target_type_meta_ver = <1>,\n"
+ "    set_name = <2>,\n"
+ "    set_column_name = <3>,\n"
+ "    set_column_display_name = <4>,\n"
+ "    set_column_display_nlsid = <5>,\n"
+ "    type_column_name = <6>\n"
+ "   WHERE\n"
+ "     target_type = <0> AND \n"
+ "     target_type_meta_ver = <1> AND \n"
+ "     set_name = <2> AND \n"
+ "     set_column_name = <3>;\n"
+ "  END;\n";


  /**
    * Default constructor of <code>SqlGenerator</code>.
    */
  public SqlGenerator()
  {
    super();
    m_buffer = new String();
    m_statements = new ArrayList();
  }


  /**
    * Appends a new empty string to the statements whenever needed.
    */
  public void nextStatement()
  {
    writeAndReset();
    m_statements.add("");
    m_buffer = new String();
  }


  /**
    * Replace all occurences of the placeholder key in the
    * statement buffer with passed value.
    *
    * @param key replaceable key in the sql.
    * @param value Value with which it should be replaced.
    */
  public SqlGenerator replaceValue(String key, String value)
  {
    if (value==null)
      m_buffer = m_buffer.replaceAll(key, "NULL");
    else
    {
      value = escapeCharsFromString(value);
      m_buffer = m_buffer.replaceAll(key, Matcher.quoteReplacement("'" + value + "'"));
    }
    return this;
  } // end of replaceValue


  /**
    * Replace all occurences of the placeholder pattern in the
    * statement buffer with passed value.
    *
    * @param key replaceable key in the sql.
    * @param tagName name of the tag for which this field belongs to.
    * @param fieldName name of the attribute for which this field belongs to.
    * @param value Value with which it should be replaced.
    */
  public SqlGenerator replaceValue(String key, String tagName, String fieldName, String value)
  {
    // set to NULL if it is null
    if (value==null)
      m_buffer = m_buffer.replaceAll(key, "NULL");
    else {
      value = truncate(value, tagName, fieldName);
      value = escapeCharsFromString(value);
      m_buffer = m_buffer.replaceAll(key, Matcher.quoteReplacement("'" + value + "'"));
    }
    return this;
  }

  /**
    * Replace all occurences of the passed key in the
    * statement buffer with passed value. If value is null
    * substitutes the default value.
    *
    * @param key replaceable key in the sql.
    * @param tagName name of the tag for which this field belongs to.
    * @param fieldName name of the attribute for which this field belongs to.
    * @param value Value with which it should be replaced.
    * @param defaultValue Value with which it should be replaced if value is null.
    */
  public SqlGenerator replaceValue(String key, String tagName, String fieldName, String value, String defaultValue)
  {
    if (value==null) //substitute the default value
      m_buffer = m_buffer.replaceAll(key, Matcher.quoteReplacement("'" + defaultValue + "'"));
    else {
      value = truncate(value, tagName, fieldName);
      value = escapeCharsFromString(value);
      m_buffer = m_buffer.replaceAll(key, Matcher.quoteReplacement("'" + value + "'"));
    }
    return this;

  }

  // private helper methods
  private String truncate(String value, String tagName, String fieldName) {
    String maxLen;
    if (fieldName != null && !fieldName.trim().equals(""))
      maxLen = m_columnLengths.getProperty(tagName + "." + fieldName + ".length");
    else
      maxLen = m_columnLengths.getProperty(tagName + ".length");

    if (maxLen != null && Integer.parseInt(maxLen) < value.length()) {
      return value.substring(0, Integer.parseInt(maxLen));
    }
    return value;

  }

  // private helper methods
  private static void loadProperties() {
    String oracleHome = System.getProperty("ORACLE_HOME");
    File f = new File(oracleHome + File.separator + "sysman" + File.separator + "admin" + File.separator + "dtds" + File.separator + "tagsize.properties");
    try {
      m_columnLengths.load(new BufferedInputStream(new FileInputStream(f)));
    } catch (Exception e) {
      System.out.println("WARN: Could not load properties file:" + f);
    }

  }



  /**
    * Replace all occurences of the passed key in the
    * statement buffer with passed value. Dangerous Method
    *
    * @param key replaceable key in the sql.
    * @param value Value with which it should be replaced.
    */
  public SqlGenerator replace(String key, String value)
  {
    if(value==null)
      m_buffer = m_buffer.replaceAll(key, "NULL");
    else
    {
      value = escapeCharsFromString(value);
      m_buffer = m_buffer.replaceAll(key, Matcher.quoteReplacement(value));
    }
    return this;
  } // end of replace


  /**
    * Replace all occurences of the passed key in the
    * statement buffer with passed value.
    *
    * @param key replaceable key in the sql.
    * @param value Value with which it should be replaced.
    */
  public SqlGenerator replaceValue(String key, boolean value)
  {
    m_buffer = m_buffer.replaceAll(key, value?"1":"0");
    return this;
  } // end of replaceValue


  /**
    * Replace all occurences of the passed key in the
    * statement buffer with passed value.
    *
    * @param key replaceable key in the sql.
    * @param value Value with which it should be replaced.
    */
  public SqlGenerator replaceValue(String key, int value)
  {
    m_buffer = m_buffer.replaceAll(key, new Integer(value).toString());
    return this;
  } // end of replaceValue



  /**
    * Appends the given string value to the statement buffer.
    * If value is null, executes append("NULL")
    *
    * @param value string value to be appended
    */
  public SqlGenerator append(String value)
  {
    if(value==null)
      m_buffer = m_buffer.concat("NULL");
    else
      m_buffer = m_buffer.concat(value);
    return this;
  }



  /**
    * Appends the given String value to the statement buffer.
    * This is the recommended method to insert string parameters.
    * If the value is null, 'NULL' is appeded.
    * Otherwise, escaped characters are handled and appended between
    * single quotes.
    *
    * @param value String value to be appended
    */
  public SqlGenerator appendValue(String value)
  {
    if(value==null)
      m_buffer = m_buffer.concat("NULL");
    else
    {
      m_buffer = m_buffer.concat("'");
      escapeChars(value);
      m_buffer = m_buffer.concat("'");
    }
    return this;
  }


  /**
    * Appends the given String value to the statement buffer.
    * This is the recommended method to insert string parameters.
    * If the value is null and defaultValue is null, 'NULL' is appeded.
    * If the value is null and defaultValue is not null, 'defualtValue' is appended.
    * Otherwise, escaped characters are handled and appended between
    * single quotes.
    *
    * @param value String value to be appended
    * @param defaultValue String value to be appended, if value is null
    */
  public SqlGenerator appendValue(String value, String defaultValue)
  {
    if(value==null)
    {
      if(defaultValue==null)
        return append("NULL");
      else
        return appendValue(defaultValue);
    }
    else
    {
      return appendValue(value);
    }
  }

  /**
    * Appends the given String value to the statement buffer.
    * This is the recommended method to insert string parameters.
    * If the value is null, 'NULL' is appeded.
    * Otherwise, escaped characters are handled and appended between
    * single quotes.
    *
    * @param value String value to be appended
    * @param max maximum length of value allowed
    */
  public SqlGenerator appendValue(String value, int max)
  {
    if (value == null)
      return appendValue(value);
    else if (value.length() > max)
      return appendValue(value.substring(0, max));
    else
      return appendValue(value);
  }

  /**
    * Appends the given String value to the statement buffer.
    * This is the recommended method to insert string parameters.
    * If the value is null, 'NULL' is appeded.
    * Otherwise, escaped characters are handled and appended between
    * single quotes.
    *
    * @param value String value to be appended
    * @param defaultValue String value to be appended, if value is null
    * @param max maximum length of value allowed
    */
  public SqlGenerator appendValue(String value, String defaultValue, int max)
  {
    if (value == null)
      return appendValue(value, defaultValue);
    else if (value.length() > max)
      return appendValue(value.substring(0, max));
    else
      return appendValue(value);
  }

  /**
    * Appends the given int value to the statement buffer.
    *
    * @param value int value to be appended
    */
  public SqlGenerator appendValue(int value)
  {
    m_buffer = m_buffer.concat((new Integer(value)).toString());
    return this;
  }


  /**
    * Appends the given boolean value to the statement buffer.
    * true is represnted by 1, false by 0.
    *
    * @param value boolean value to be appended
    */
  public SqlGenerator appendValue(boolean value)
  {
    m_buffer = m_buffer.concat(value?"1":"0");
    return this;
  }



  /**
    * Parses a string and appends to buffer, substituting escaped characters
    * for characters which would be interpreted otherwise
    *
    * @param value string to parse
    */
  private void escapeChars(String value)
  {
    final String DELIM_STRING="'@&";
    StringTokenizer st = new StringTokenizer(value,DELIM_STRING,true);
    String token="";
    while(st.hasMoreTokens())
    {
      token=st.nextToken();
      if(token.length()==1 && DELIM_STRING.indexOf(token)>=0)
      {
        if(token.equals("'"))
          m_buffer = m_buffer.concat("''");
        else
        {
          m_buffer = m_buffer.concat("' || CHR(ASCII('");
          m_buffer = m_buffer.concat(token);
          m_buffer = m_buffer.concat("')) || '");
        }
      }
      else
        m_buffer = m_buffer.concat(token);
    }
  }


  /**
    * Parses a string and returns substituting escaped characters
    * for characters which would be interpreted otherwise
    *
    * @param v string to parse
    */
  private String escapeCharsFromString(String v)
  {
    final String DELIM_STRING="'@&";
    StringTokenizer st = new StringTokenizer(v,DELIM_STRING,true);
    String token="";
    String value = "";
    while(st.hasMoreTokens())
    {
      token=st.nextToken();
      if(token.length()==1 && DELIM_STRING.indexOf(token)>=0)
      {
        if(token.equals("'"))
          value = value.concat("''");
        else
        {
          value = value.concat("' || CHR(ASCII('");
          value = value.concat(token);
          value = value.concat("')) || '");
        }
      }
      else
        value = value.concat(token);
    }

    return  value;
  }


  /**
    * Appends the contents of the buffer to the last statement
    * in the list (or adds it as the first statement).
    * Resets the buffer.
    */
  public void writeAndReset()
  {
    int len=m_statements.size();
    if(len==0)
      m_statements.add(m_buffer);
    else
      m_statements.set(len-1, ((String)m_statements.get(len-1)) + m_buffer);
    m_buffer = new String();
  }



  public void insertMetadataSetTable(String tableName, String targetType, String mdVersion)
  {
    append("emd_loader.end_metadata_set(");
    appendValue(targetType).append(",");
    appendValue(mdVersion).append(",");
    appendValue(tableName).append(", NULL, '<SYSTEM>' ");
    append(");\n");
  }



  /**
    * Writes the sql for the target metadata and its credential info.
    * @throws SAXException
    */
  public void generate(TargetMetadata td)
    throws SAXException
  {
    if (td != null) 
    {
      td.writeSQL(this);
      CredentialInfo ci = td.getCredentialInfo();
      if (ci != null) {
        ci.writeSQL(this, td.getTargetType(), td.getMetaVer());
      }
    }
  }

  /**
    * Writes all statements to the given writer, with each statement
    * separated by "\n/\n" and no separator after the last statement.
    */
  public void write(Writer out) throws IOException
  {
    //write out everything in the buffer
    writeAndReset();
    int len=m_statements.size();
    for(int i=0; i<len; i++)
    {
      out.write((String)m_statements.get(i));
      if(i<(len-1))
        out.write("\n/\n");
    }
      
  }
  
  // returns the passed string, unaltered
  private static String deleteRemarks(String sql) {
    return sql;
  }

  /**
    * Executes each non-empty statement on the connection,
    * with auto-commit turned off.
    * @param conn SQL Connection on which to execute
    * @throws SQLException
    */
  public void execute(Connection conn)
    throws SQLException
  {
    Statement stmt = conn.createStatement();
    conn.setAutoCommit(false);
    writeAndReset();
    int len=m_statements.size();
    String ps = null;
    try
    {
      for(int i=0; i<len; i++) {
        ps = ((String)m_statements.get(i)).trim();
        if (ps.length() > 0)
          stmt.execute(deleteRemarks((String)m_statements.get(i)));
      }
    }
    catch(SQLException sqle)
    {
      System.out.println("error in sql statement: " + ps);
      throw sqle;
    }
    finally
    {
      stmt.close();
    }
  } // end of execute

  /**
   * Default method, this will be called if this class is run
   * as a stand-alone program.
   * @param args Command line parameters
   */
  public static void main(String[] args)
  {
    //parse the command line option
    if( ( args.length < 1 ) )
    {
      System.out.println("Usage: java -DORACLE_HOME=$ORACLE_HOME oracle.sysman.emSDK.emd.dtd.SqlGenerator <XML Filename> [<output file>] [<true/false>]");
      System.out.println("     Output file defaults to out.sql");
      System.exit(1);
    }
    
    // Use this for tracing the parser
    BasicConfigurator.configure();
    Category rootCategory = Category.getRoot();
    TargetMetadata tdata = null;
    MultiHandler metaHdlr = null;
    CredentialInfo credInfo = null;
    FileInputStream fis = null;

    String fileName = args[0];
    String outFileName = null;
    if(args.length == 1)
      outFileName = "out.sql";
    else
      outFileName = args[1];
          
    boolean generateCleanSql = false;
    if(args.length>2 && args[2].equalsIgnoreCase("true"))
       generateCleanSql = true;

    boolean trace = false;
    if(args.length>3)
    {
        trace = true;
        rootCategory.setPriority(Priority.DEBUG);
    }
    else
    {
        rootCategory.setPriority(Priority.FATAL);
    }
    
    int exitvalue = 1;

    try
    {
      File inFile = new File(fileName);
      fis = new FileInputStream(inFile);
      InputSource inp = new InputSource(fis);
      metaHdlr = TargetMetadataHandler.createMetaDataHandler();
      XMLReader parser = XmlUtil.createXMLReader(inFile);
      parser.setContentHandler(metaHdlr);
      parser.parse(inp);
      fis.close();
      Hashtable parsedObjs = metaHdlr.getParsedObjects();
      tdata = (TargetMetadata)parsedObjs.get("TargetMetadata");
      credInfo = tdata.getCredentialInfo();

    }
    catch(SAXParseException e)
    {
      System.out.println("ERROR: file = " + fileName + ", Line = " + e.getLineNumber() +
                            ", Pos = " + e.getColumnNumber() + ", Message = " + e.getMessage());
    }
    catch(SAXException e)
    {
       System.out.println("ERROR: file = " + fileName + ": " + e.getMessage());
    }
    catch (FileNotFoundException e)
    {
       System.out.println("Could not open input file: " + e.getMessage());
    }
    catch(Exception e)
    {
       System.out.println(e.getMessage());
       e.printStackTrace();
    }
    finally
    {
       if (fis != null) try { fis.close(); } catch (IOException ioe) { }
    }
    loadProperties();
    if(tdata != null ) {
      
      System.out.println("Generating SQL for target type " + tdata.getTargetType() +
                             " from file " + fileName + " ...");
   
      if (trace)
      {
        XmlPrintWriter xmlw = new XmlPrintWriter(System.out);
        if (tdata != null) tdata.printXml(xmlw);
        if (credInfo != null) credInfo.printXml(xmlw);
        xmlw.flush();
      }

      FileWriter fw = null;
      BufferedWriter bw = null;
    
      try
      {
        fw = new FileWriter(outFileName);
        bw = new BufferedWriter(fw);
        SqlGenerator sql = new SqlGenerator();
        if (generateCleanSql) {
          tdata.writeCleanSQL(sql);
        }
        sql.append("rem handle target type ").append(tdata.getTargetType()).append("\n\n");
        sql.generate(tdata);
        sql.append("commit;\n");
        sql.write(bw);
        bw.flush();
        exitvalue = 0;
      }
      catch(SAXException e)
      {
        System.out.println("ERROR: file = " + fileName + ": " + e.getMessage());
      }
      catch(IOException e)
      {
        System.out.println("Could not write output file: " + e.getMessage());
        if (trace)
        {
          e.printStackTrace();
        }
        System.exit(exitvalue);
      }
      catch(Exception e)
      {
        e.printStackTrace();
        System.exit(exitvalue);
      }
      finally
      {
        try { if (fw != null) fw.close(); } catch (Exception e) {}
        try { if (bw != null) bw.close(); } catch (Exception e) {}
      }

      if (trace)
        System.out.println("Generated output file " + outFileName);
      System.exit(exitvalue);
  
    }
    else
    {
      System.exit(exitvalue);
    }
  }


} // end of class SqlGenerator
