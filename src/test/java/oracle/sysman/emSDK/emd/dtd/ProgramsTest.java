/*
 * Runs SqlGenerator and ResourceBundleGenerator through MainRunner on test metadata files, then
 * checks exit codes, console text and the generated files. ORACLE_HOME is set as a system property
 * pointing at the per-test temporary folder, and the truncation test places
 * sysman/admin/dtds/tagsize.properties under it. The property is never cleared. Several tests
 * write an altered copy of metadata.xml so that one input change reaches one behaviour.
 */
package oracle.sysman.emSDK.emd.dtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import oracle.sysman.test.MainRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SqlGenerator and ResourceBundleGenerator run as a user runs them.
 */
public class ProgramsTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  static String res(String name)
  {
    // The path is relative to the working directory, so these tests must run from the project
    // root.
    return new File("src/test/resources/dtd/" + name).getAbsolutePath();
  }

  private static String read(File f) throws Exception
  {
    return new String(Files.readAllBytes(f.toPath()), "UTF-8");
  }

  @Test
  public void sqlGeneratorWritesTheRegistrationScript() throws Exception
  {
    System.setProperty("ORACLE_HOME", tmp.getRoot().getPath());
    File out = new File(tmp.getRoot(), "out.sql");
    MainRunner r = MainRunner.run(SqlGenerator.class, null,
                                  res("metadata.xml"), out.getPath(), "true");
    // Passing r.out as the message shows the program's console output when the exit code is wrong.
    assertEquals(r.out, 0, r.exitCode);
    String sql = read(out);
    String[] inOrder = {
      "DELETE FROM MGMT_METRICS WHERE UPPER(TARGET_TYPE) = UPPER('demo_host')",
      "rem handle target type demo_host",
      "p_type_display_nlsid_in => 'demo_host_name'",
      "SMP_EMD_NVPAIR( 'is_service',",
      "p_column_name => 'Status'",
      "p_metric_name => 'Response'",
      "p_catprop_1_choices => MGMT_CATEGORY_PROP_ARRAY('Linux','SunOS')",
      "p_metric_name => 'Load'",
      "'MGMT_METRICS'",
      "p_class_name => 'Load'",
      "v_property_name => 'HostName'",
      "'MGMT_TARGET_PROP_DEFS'",
      "p_type_name => 'HostCreds'",
      "values ( 'demo_host','1.1','HostCreds','user',NULL,NULL,'User Name','demo_user',1 )",
      "value => 'oracle'",
      "p_set_name => 'HostMon'",
      "commit;" };
    // pos carries forward, so each string must be found at or after the point where the previous
    // one matched. This checks both presence and order.
    int pos = 0;
    for (int i = 0; i < inOrder.length; i++)
    {
      pos = sql.indexOf(inOrder[i], pos);
      assertTrue(inOrder[i], pos >= 0);
    }
  }

  @Test
  public void sqlGeneratorCutsAValueBeforeEscapingIt() throws Exception
  {
    File dtds = tmp.newFolder("sysman", "admin", "dtds");
    // Limits a TypeProperty VALUE to 6 characters.
    Files.write(new File(dtds, "tagsize.properties").toPath(), "TypeProperty.VALUE.length=6\n".getBytes());
    File quoted = tmp.newFile("quoted.xml");
    Files.write(quoted.toPath(), read(new File(res("metadata.xml")))
                .replace("VALUE=\"false\"", "VALUE=\"it's off\"").getBytes("UTF-8"));
    System.setProperty("ORACLE_HOME", tmp.getRoot().getPath());
    File out = new File(tmp.getRoot(), "quoted.sql");
    assertEquals(0, MainRunner.run(SqlGenerator.class, null, quoted.getPath(), out.getPath()).exitCode);
    String sql = read(out);
    // The value "it's off" cut to 6 characters gives "it's o", and doubling the quote then gives
    // 'it''s o'. Escaping first would give "it''s off", which cut to 6 is "it''s ", so this string
    // proves the cut happens first.
    assertTrue(sql, sql.contains("'it''s o'"));
  }

  @Test
  public void sqlGeneratorTakesARefColumnFromTheReferredType() throws Exception
  {
    File ref = tmp.newFile("ref.xml");
    // Adds a credential type reference whose column huser points at column user of HostCreds.
    Files.write(ref.toPath(), read(new File(res("metadata.xml"))).replace("<CredentialTypeColumn NAME=\"password\"/>",
      "<CredentialTypeColumn NAME=\"password\"/><CredentialTypeRef NAME=\"hostref\" TARGET_TYPE=\"host\" "
      + "CREDENTIAL_TYPE=\"HostCreds\"><CredentialTypeRefColumn NAME=\"huser\" REF_COLUMN=\"user\"/></CredentialTypeRef>")
      .getBytes("UTF-8"));
    System.setProperty("ORACLE_HOME", tmp.getRoot().getPath());
    File out = new File(tmp.getRoot(), "ref.sql");
    assertEquals(0, MainRunner.run(SqlGenerator.class, null, ref.getPath(), out.getPath()).exitCode);
    String sql = read(out);
    // The lookup must use the referred column name user, not the local name huser.
    assertTrue(sql, sql.contains("type_name = 'HostCreds' and type_column_name = 'user' and rownum"));
    assertFalse(sql, sql.contains("type_column_name = 'huser' and rownum"));
  }

  @Test
  public void sqlGeneratorFailsOnABadMetadataFile() throws Exception
  {
    File bad = tmp.newFile("bad.xml");
    Files.write(bad.toPath(), read(new File(res("metadata.xml")))
                .replace("TYPE=\"TABLE\"", "TYPE=\"TABEL\"").getBytes("UTF-8"));
    File out = new File(tmp.getRoot(), "bad.sql");
    MainRunner r = MainRunner.run(SqlGenerator.class, null, bad.getPath(), out.getPath());
    assertEquals(1, r.exitCode);
    assertTrue(r.out, r.out.contains("Invalid value for type  : TABEL"));
    // A failed run must leave no partial output file.
    assertFalse(out.exists());
  }

  @Test
  public void resourceBundleGeneratorWritesCompilableBundles() throws Exception
  {
    File dir = tmp.newFolder("rsc");
    try
    {
      MainRunner r = MainRunner.run(ResourceBundleGenerator.class, null, res("metadata.xml"),
                                    res("collection.xml"), tmp.getRoot().getPath(), dir.getPath());
      assertEquals(r.err, 0, r.exitCode);
    }
    finally
    {
      // warnings.out is removed from the working directory whether or not the run succeeded.
      new File("warnings.out").delete();
    }
    String msg = read(new File(dir, "demo_hostMsg.java"));
    // The newline and spaces must match the generated layout exactly.
    assertTrue(msg.contains("{ demo_hostMsgID.demo_usage,\n         \"CPU Usage\" }"));
    assertTrue(msg.contains("{ demo_hostMsgID.demo_down_clear,\n         \"CLEARED - The host {0} is down\" }"));
    assertTrue(msg.contains("{ demo_hostMsgID.demo_cpu_high,\n         \"CPU {0} is at {1}%\" }"));
    assertTrue(read(new File(dir, "demo_hostMsgID.java"))
               .contains("public static final String demo_cpu_ok =\n"));
    // Compiling both generated files with the system compiler proves they are valid Java.
    // getSystemJavaCompiler returns null when the runtime has no compiler.
    int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(),
      new File(dir, "demo_hostMsg.java").getPath(), new File(dir, "demo_hostMsgID.java").getPath());
    assertEquals(0, rc);
  }
}
