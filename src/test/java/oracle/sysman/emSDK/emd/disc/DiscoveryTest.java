/*
 * Checks discovery XML and the plugin API against files under src/test/resources/disc.
 * DelegatingHandler's main, given a type name and a file, parses the file into that type and
 * prints it, and printing that printed form again must give the same text. TestPlugin's main runs
 * on input.xml, and its printed DiscoveryOutput is parsed back for checks. DiscoveryInput's
 * getters are read directly from the same input file.
 */
package oracle.sysman.emSDK.emd.disc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.emd.dtd.AssocTargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.xml.DelegatingHandler;
import oracle.sysman.test.MainRunner;

import org.junit.Test;
import org.xml.sax.InputSource;

public class DiscoveryTest
{
  /**
   * The plugin type that TestPlugin handles and that input.xml scopes and hints for.
   */
  private static final String LSNR = TestPlugin.PLUGIN;

  /**
   * Relative to the working directory, so the tests expect to run from the project root.
   */
  private static String file(String name)
  {
    return new File("src/test/resources/disc/" + name).getAbsolutePath();
  }

  /**
   * Fails with the captured stderr when the exit code is not 0, and returns the printed XML.
   */
  private static String print(Class type, String file) throws Exception
  {
    MainRunner r = MainRunner.run(DelegatingHandler.class, null, type.getName(), file);
    assertEquals(r.err, 0, r.exitCode);
    return r.out;
  }

  @Test
  public void discoveryFilesPrintBackUnchanged() throws Exception
  {
    File tmp = File.createTempFile("disc", ".xml");
    tmp.deleteOnExit();
    Class[] types = { DiscoveryInput.class, DiscoveryOutput.class };
    String[] files = { "input.xml", "output.xml" };
    // The second print is compared with the first rather than with the resource, so the resource's
    // own layout may differ from the printed form.
    for (int i = 0; i < types.length; i++)
    {
      String out = print(types[i], file(files[i]));
      Files.write(tmp.toPath(), out.getBytes("UTF-8"));
      assertEquals(out, print(types[i], tmp.getPath()));
    }
    DiscoveryOutput o = new DiscoveryOutput();
    DelegatingHandler.parseObj(new InputSource(new StringReader(print(DiscoveryOutput.class, file("output.xml")))), o);
    // the Target and warning inside <Targets> belong to the output itself
    assertEquals(2, o.getTargets().size());
    assertEquals("db01", ((TargetInstance) o.getTargets().get(1)).getName());
    assertEquals(1, o.getWarnings().size());
    assertEquals("/etc/hosts", ((ConfigData) o.getConfigs().get(0)).getConfigFile());
  }

  @Test
  public void pluginReportsTargetsAssocAndWarning() throws Exception
  {
    // With ports given at /u01/app for only one name, the first listener gets Port 1521 and an
    // association, and the second, LSNR2, gets a warning instead.
    MainRunner r = MainRunner.run(TestPlugin.class, null, file("input.xml"));
    DiscoveryOutput o = new DiscoveryOutput();
    DelegatingHandler.parseObj(new InputSource(new StringReader(r.out)), o);
    assertEquals(2, o.getTargets().size());
    TargetInstance t = (TargetInstance) o.getTargets().get(0);
    // The display name is name@host, with the host taken from the config parameter host.
    assertEquals("LISTENER@db01.example.com", t.getDisplayName());
    assertEquals("/u01/app/db", t.getProperty("OracleHome"));
    assertEquals("tnslsnr", t.getProperty("Binary"));
    assertEquals("1521", t.getProperty("Port"));
    assertEquals("LSNR2", ((TargetInstance) o.getTargets().get(1)).getName());
    assertEquals(1, o.getAssocs().size());
    assertEquals("LISTENER", ((AssocTargetInstance) o.getAssocs().get(0)).getSourceTgtName());
    assertTrue(r.out, r.out.contains("<DiscoveryWarning TargetType=\"oracle_listener\" TargetName=\"LSNR2\""));
    // The plugin adds one config file for each location, built from the location path.
    assertEquals("/u01/app/network/admin/listener.ora",
                 ((ConfigData) o.getConfigs().get(0)).getConfigFile());
  }

  @Test
  public void inputGettersFollowPluginAndLocation() throws Exception
  {
    DiscoveryInput in = new DiscoveryInput();
    DelegatingHandler.parseObjFromFile(file("input.xml"), in);
    assertEquals("ab12", in.getCommHash());
    assertEquals(Arrays.asList(LSNR, "host"), in.getDiscoveryScope().getPluginTypes());
    assertEquals(Arrays.asList("/u01/app"), in.getDiscoveryScope().getLocationStrs());

    DiscoveryHints hints = in.getDiscoveryHints();
    // The location /u01/app has its own home hint; another location such as /other gets /u01/db
    // instead.
    assertEquals("/u01/app/db", hints.getSimpleHintsForPlugin(LSNR, "/u01/app").get("home"));
    assertEquals("/u01/db", hints.getSimpleHintsForPlugin(LSNR, "/other").get("home"));
    Map list = hints.getListHintsForPlugin(LSNR, "/u01/app");
    assertEquals(Collections.singleton("names"), list.keySet());
    assertEquals(Arrays.asList("LISTENER", "LSNR2"), list.get("names"));
    assertEquals(2, hints.getAllHintsForPlugin(LSNR, "/u01/app").size());
    // A plugin with no hints gets null, not an empty map.
    assertNull(hints.getSimpleHintsForPlugin("host", "/u01/app"));

    MethodConfig mc = in.getMethodConfig();
    // Without a location the timeout is 30; for /u01/app it is 60, and ports also differ by
    // location.
    assertEquals("30", mc.getConfigParam("timeout"));
    assertEquals("60", mc.getConfigParam("timeout", "/u01/app"));
    assertEquals(Arrays.asList("1521"), mc.getConfigListParam("ports", "/u01/app"));
    assertEquals(Arrays.asList("1530"), mc.getConfigListParam("ports", "/u02"));
    assertNull(mc.getConfigParam("none"));

    DiscoverySignature sigs = in.getDiscoverySignature();
    // getValue returns the single value and getValues returns it as a list; an unknown plugin or
    // name gives null.
    assertEquals("tnslsnr", sigs.getValue("lsnr_bin", LSNR));
    assertEquals(Arrays.asList("tnslsnr"), sigs.getValues("lsnr_bin", LSNR));
    assertNull(sigs.getValue("lsnr_bin", "host"));
    assertNull(sigs.getValue("none", LSNR));

    EventInput ev = (EventInput) in.getEventInput().get(0);
    assertEquals(1, ev.getEventContexts().size());
  }
}
