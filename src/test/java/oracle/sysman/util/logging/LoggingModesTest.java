/*
 * Each case starts a new java process with this test's class path and the chosen -D options, runs
 * Probe in it, and compares its merged output. Probe attaches a log4j appender to stdout, prints
 * the mode and log implementation that LogUtil chose, then drives one EM Logger. The tests cover
 * the three modes, the order in which the mode is chosen, and the resource-bundle registry checks
 * recorded in em_log_sdk.trc under the em_odl_directory set in the controls file.
 */
package oracle.sysman.util.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.sysman.emSDK.util.logging.Level;
import oracle.sysman.emSDK.util.logging.Logger;

import org.apache.log4j.Category;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The logging mode and the SDK controls are read once a JVM, so each case
 * runs Probe in a JVM of its own.
 */
public class LoggingModesTest
{
  /** Prints the mode, then uses the EM Logger named args[0] (with bundle args[1]). */
  public static class Probe
  {
    public static void main(String[] args)
    {
      // The appender is attached before LogUtil starts, so anything routed through log4j reaches
      // stdout in the fixed "log4j level category message" shape the tests compare; in jsdk_mode
      // no such lines appear.
      Category.getRoot().addAppender(new WriterAppender(new PatternLayout("log4j %p %c %m%n"), System.out));
      LogUtil util = LogUtil.getInstance();
      System.out.println("mode " + util.getLoggingMode() + " " + util.getLogImplementation().getClass().getSimpleName());
      if (args.length == 0)
        return;

      // With one argument the logger has no resource bundle.
      Logger logger = Logger.getLogger(args[0], args.length > 1 ? args[1] : null);
      logger.log(Level.SEVERE, "severe {0}", "message");
      // After WARNING is set, the info call is filtered out, and isLoggable prints false for INFO
      // and true for WARNING.
      logger.setLevel(Level.WARNING);
      logger.info("hidden message");
      System.out.println("info " + logger.isLoggable(Level.INFO) + " warning " + logger.isLoggable(Level.WARNING));
      // Clearing the level makes getLevel print "level null".
      logger.setLevel(null);
      System.out.println("level " + logger.getLevel());
      // missing.key is no key of any bundle; in the log4j modes it prints as plain INFO text, and
      // in the bundle test it is reported in the trace file.
      logger.config("missing.key");
    }
  }

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Arguments before "--" go to the JVM and those after it go to Probe; every caller includes
   * "--", because indexOf returns -1 without it and subList would then throw. Output is read fully
   * before waitFor so a full pipe cannot block the child, stderr is merged so messages such as
   * "Invalid SDK Mode" are captured, and line separators are normalised to "\n".
   */
  private static String probe(String... jvmArgsThenDashDashThenArgs) throws Exception
  {
    List<String> cmd = new ArrayList<String>(Arrays.asList(
        System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
        "-cp", System.getProperty("java.class.path")));
    List<String> all = Arrays.asList(jvmArgsThenDashDashThenArgs);
    int dashes = all.indexOf("--");
    cmd.addAll(all.subList(0, dashes));
    cmd.add(Probe.class.getName());
    cmd.addAll(all.subList(dashes + 1, all.size()));
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
    assertEquals(out, 0, p.waitFor());
    return out.replace(System.lineSeparator(), "\n");
  }

  /**
   * Creates any missing parent folders under the temporary root before writing the lines.
   */
  private File write(String path, String... lines) throws Exception
  {
    File file = new File(tmp.getRoot(), path);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), Arrays.asList(lines));
    return file;
  }

  @Test
  public void loggerWorksInEachMode() throws Exception
  {
    // Both log4j-backed modes must print the same lines: the SEVERE call comes out as ERROR with
    // {0} filled in, and the filtered info call does not appear.
    String log4jLines = "log4j ERROR oracle.sysman.emSDK.probe severe message\n"
                        + "info false warning true\nlevel null\n"
                        + "log4j INFO oracle.sysman.emSDK.probe missing.key\n";
    assertEquals("mode dual_mode DualModeLogOperations\n" + log4jLines,
                 probe("-Doracle.sysman.util.logging.mode=dual_mode", "--", "emSDK.probe"));
    // The mode is given in upper case here but printed in lower case.
    assertEquals("mode log4j_mode ApacheLogOperations\n" + log4jLines,
                 probe("-Doracle.sysman.util.logging.mode=LOG4J_MODE", "--", "emSDK.probe"));
    assertEquals("mode jsdk_mode JavaSdkLogOperations\ninfo false warning true\nlevel null\n",
                 probe("-Doracle.sysman.util.logging.mode=jsdk_mode", "--", "emSDK.probe"));
  }

  @Test
  public void modeComesFromPropertyThenControlsFileThenDefault() throws Exception
  {
    // An unknown mode is reported and then falls back to dual_mode, so the mode line comes last
    // and endsWith is used.
    String out = probe("-Doracle.sysman.util.logging.mode=bogus", "--");
    assertTrue(out, out.contains("Invalid SDK Mode [bogus]"));
    assertTrue(out, out.endsWith("mode dual_mode DualModeLogOperations\n"));

    File trace = tmp.newFolder("trace");
    // The controls file alone selects log4j_mode, and the -D mode option in the following run
    // takes precedence over it.
    File controls = write("emodl.properties", "em_log_sdk_mode=log4j_mode", "enforce_rb_requirement=true",
                          "em_odl_directory=" + trace);
    assertEquals("mode log4j_mode ApacheLogOperations\n",
                 probe("-Doracle.sysman.util.logging.sdk.controls=" + controls, "--"));
    assertEquals("mode jsdk_mode JavaSdkLogOperations\n",
                 probe("-Doracle.sysman.util.logging.sdk.controls=" + controls,
                       "-Doracle.sysman.util.logging.mode=jsdk_mode", "--"));

    // With no ORACLE_HOME set, the trace file records that the bundle requirement from the
    // controls file was turned off.
    String log = new String(Files.readAllBytes(new File(trace, "em_log_sdk.trc").toPath()), "UTF-8");
    assertTrue(log, log.contains("Running without ORACLE_HOME: Turned off m_enforce_rb_requirement"));
  }

  @Test
  public void resourceBundlesAreCheckedAgainstTheRegistryUnderOracleHome() throws Exception
  {
    // Only ORACLE_HOME is passed; the controls file is found at sysman/config under it and the
    // .reg registry under emcore/sysman/admin/logging, and the test relies on that layout.
    File home = tmp.getRoot();
    write("sysman/config/emodl.properties", "em_log_sdk_mode=jsdk_mode", "enforce_rb_requirement=true",
          "em_odl_directory=" + new File(home, "trace"));
    write("emcore/sysman/admin/logging/test.reg", "oracle.sysman.emSDK.other=other.Bundle");

    // Probe's output is not checked here; the assertions read the trace file.
    probe("-DORACLE_HOME=" + home, "--", "emSDK.rb", "oracle.sysman.util.logging.ProbeMessages");

    String log = new String(Files.readAllBytes(new File(home, "trace/em_log_sdk.trc").toPath()), "UTF-8");
    assertTrue(log, log.contains("added rb other.Bundle for oracle.sysman.emSDK.other"));
    assertTrue(log, log.contains("ERROR: Resource Bundle oracle.sysman.util.logging.ProbeMessages not registered"
                                 + " for logger oracle.sysman.emSDK.rb"));
    assertTrue(log, log.contains("ERROR: Missing Resource Bundle Key for message [missing.key]"));
    // The info call filtered out at WARNING leaves nothing in the trace file.
    assertFalse(log, log.contains("[hidden message]"));
  }
}
