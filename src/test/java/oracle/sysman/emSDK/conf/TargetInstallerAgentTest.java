/*
 * Runs the TargetInstaller commands reload, addTargetsToRepository and addAssociationsToRepository
 * against a StubAgent, then reads back the targets.xml the agent saved. setUp builds a home with
 * TargetInstallerTest.makeHome and adds metadata for the two target types the tests use. It then
 * starts the agent on that home and rewrites the home so its EMD_URL is the agent's own URL. Each
 * test checks results through agentTargets, and tearDown stops the agent.
 */
package oracle.sysman.emSDK.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import emagent.StubAgent;
import oracle.sysman.test.MainRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The TargetInstaller commands that talk to the agent, against the stand-in
 * agent serving a temporary home.
 */
public class TargetInstallerAgentTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File home;
  private StubAgent agent;

  @Before
  public void setUp() throws Exception
  {
    // The first makeHome only puts the files in place before the agent starts, and the second call
    // below overwrites them.
    home = TargetInstallerTest.makeHome(tmp.newFolder("home"), "http://127.0.0.1:1/emd/main/");
    // Both target types get a metadata file in the home, so the listener and database targets
    // added by the tests have metadata there.
    for (String type : new String[] { "oracle_database", "oracle_listener" })
      TargetInstallerTest.write(new File(home, "sysman/admin/metadata/" + type + ".xml"),
                                "<TargetMetadata META_VER=\"1.0\" TYPE=\"" + type + "\"/>");
    // Port 0 asks for a free port, and getURL then gives the address the agent actually serves.
    agent = StubAgent.start(home, 0);
    // Runs again on the same folder once the URL is known, so emd.properties names the running
    // agent. targets.xml is reset to the two base targets.
    TargetInstallerTest.makeHome(home, agent.getURL());
  }

  @After
  public void tearDown()
  {
    agent.stop();
  }

  /**
   * Reads the targets.xml in the agent's home, so assertions see what the agent itself wrote.
   */
  private String agentTargets() throws Exception
  {
    return TargetInstallerTest.read(new File(home, "sysman/emd/targets.xml"));
  }

  @Test
  public void reloadReachesTheAgent() throws Exception
  {
    MainRunner r = TargetInstallerTest.run("reload", home.getPath());
    assertEquals(0, r.exitCode);
    // The absence of the "not reloaded" warning that TargetInstallerTest sees with no agent shows
    // that the reload reached this agent.
    assertFalse(r.err, r.err.contains("not reloaded"));
  }

  @Test
  public void targetsAndAssociationsGoToTheAgent() throws Exception
  {
    File xml = TargetInstallerTest.write(tmp.newFile("t.xml"),
        "<Targets><Target TYPE=\"oracle_listener\" NAME=\"LISTENER\"><Property NAME=\"Port\" VALUE=\"1521\"/></Target></Targets>");
    // The same XML is added twice. The second run still exits 0 but reports the duplicate name and
    // type pair on err, so a duplicate does not fail the command.
    MainRunner r = TargetInstallerTest.run("addTargetsToRepository", xml.getPath(), "false", home.getPath());
    assertEquals(r.err, 0, r.exitCode);
    assertTrue(agentTargets().contains("NAME=\"LISTENER\""));
    r = TargetInstallerTest.run("addTargetsToRepository", xml.getPath(), "false", home.getPath());
    assertTrue(r.err, r.exitCode == 0 && r.err.contains("Duplicate target: [LISTENER, oracle_listener]"));

    // The first field of the data row becomes the target NAME, as the check on orcl below
    // confirms.
    File csv = TargetInstallerTest.write(tmp.newFile("t.csv"), "#@type=oracle_database\norcl,orcl db,h1,Port=1521\n");
    assertEquals(0, TargetInstallerTest.run("addTargetsToRepository", csv.getPath(), "true", home.getPath()).exitCode);
    assertTrue(agentTargets().contains("NAME=\"orcl\""));

    // The association joins the database from the CSV to the listener from the XML, so both adds
    // above must have succeeded first.
    File assoc = TargetInstallerTest.write(tmp.newFile("a.xml"),
        "<Targets><Target TYPE=\"oracle_database\" NAME=\"orcl\"><AssocTargetInstance ASSOCIATION_NAME=\"OracleListener\""
        + " ASSOC_TARGET_NAME=\"LISTENER\" ASSOC_TARGET_TYPE=\"oracle_listener\"/></Target></Targets>");
    r = TargetInstallerTest.run("addAssociationsToRepository", assoc.getPath(), "false", home.getPath());
    assertEquals(r.err, 0, r.exitCode);
    assertTrue(agentTargets(), agentTargets().contains("ASSOC_TARGET_NAME=\"LISTENER\""));

    // The file is rewritten with a bare Target root and a target named none that was never added,
    // and the command must exit 8.
    TargetInstallerTest.write(assoc, "<Target TYPE=\"oracle_database\" NAME=\"none\"><AssocTargetInstance"
                              + " ASSOCIATION_NAME=\"a\" ASSOC_TARGET_NAME=\"b\" ASSOC_TARGET_TYPE=\"c\"/></Target>");
    r = TargetInstallerTest.run("addAssociationsToRepository", assoc.getPath(), "false", home.getPath());
    assertEquals(r.err, 8, r.exitCode);
    // The agent is stopped here, and tearDown calls stop again afterwards. The add that follows
    // runs with no agent listening and must exit 5.
    agent.stop();
    assertEquals(5, TargetInstallerTest.run("addTargetsToRepository", xml.getPath(), "true", home.getPath()).exitCode);
  }
}
