/*
 * Runs InventoryLoader's main through MainRunner against installer inventories written into a
 * temporary folder. The inventory pointer, the extra inventory list, a single inventory and a
 * single home are chosen through system properties. setUp writes inv1 with the homes agent, db and
 * a removed home old, and inv2 with db and db11. Both are listed in ecm/OUIinventories.add. Each
 * test sets only the properties it needs, and clearProps removes all four afterwards because
 * system properties outlive a test and would steer the next one.
 */
package oracle.sysman.emSDK.emd.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import oracle.sysman.test.MainRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InventoryLoaderTest
{
  /**
   * Every property a test may set; clearing all of them after each test lets the tests run in any
   * order.
   */
  private static final String[] PROPS = { "oracle.installer.invPtrLoc", "invPtr", "oracleHome", "ecmInvLoc" };

  /**
   * Gives each test a fresh root directory that JUnit deletes afterwards.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private String dir;

  /**
   * Creates missing parent directories first, so callers can write deep paths such as a home's
   * inventory/ContentsXML.
   */
  private void write(String path, String text) throws Exception
  {
    File f = new File(dir, path);
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes("UTF-8"));
  }

  /** An inventory with homes named by "name:IDX[:REMOVED]", each home holding the components "comp@ver". */
  private String inventory(String inv, String[] homes, String[][] comps) throws Exception
  {
    StringBuilder list = new StringBuilder();
    for (int i = 0; i < homes.length; i++)
    {
      // For example "old:3:removed" gives NAME old and IDX 3, and any third part adds REMOVED="T",
      // whatever its text.
      String[] h = homes[i].split(":");
      list.append("<HOME NAME=\"" + h[0] + "\" LOC=\"" + dir + "/" + h[0] + "\" IDX=\"" + h[1] + "\""
                  + (h.length > 2 ? " REMOVED=\"T\"" : "") + "/>");
      StringBuilder c = new StringBuilder();
      for (String comp : comps[i])
        c.append("<COMP NAME=\"" + comp.split("@")[0] + "\" VER=\"" + comp.split("@")[1] + "\"/>");
      // The components go under the home's own directory, which is the LOC written into
      // inventory.xml.
      write(h[0] + "/inventory/ContentsXML/comps.xml", "<PRD_LIST><TL_LIST>" + c + "</TL_LIST><COMP_LIST/></PRD_LIST>");
    }
    write(inv + "/ContentsXML/inventory.xml", "<INVENTORY><HOME_LIST>" + list + "</HOME_LIST></INVENTORY>");
    // The returned pointer file names the inventory directory; tests pass its path as the
    // inventory pointer.
    write(inv + "/oraInst.loc", "inventory_loc=" + dir + "/" + inv + "\ninst_group=dba\n");
    return dir + "/" + inv + "/oraInst.loc";
  }

  private String inv1, inv2;

  @Before
  public void setUp() throws Exception
  {
    dir = tmp.getRoot().getPath();
    inv1 = inventory("inv1", new String[] { "agent:1", "db:2", "old:3:removed" },
                     new String[][] { { "oracle.sysman.top.agent@10.2.0.1.0" }, { "oracle.server@10.2.0.1.0", "oracle.rdbms@10.2.0.1.0" }, {} });
    inv2 = inventory("inv2", new String[] { "db:1", "db11:2" },
                     new String[][] { { "oracle.server@10.2.0.1.0", "oracle.rdbms@10.2.0.1.0" }, { "oracle.server@11.1.0.6.0" } });
    // The comment line must be skipped, leaving the two pointer paths in file order.
    write("ecm/OUIinventories.add", "# added by ECM\ninventory: " + inv1 + "\ninventory: " + inv2 + "\n");
  }

  @After
  public void clearProps()
  {
    for (String p : PROPS)
      System.clearProperty(p);
  }

  private String run(String... args) throws Exception
  {
    // Fails with the captured stderr as the message when the exit code is not 0.
    MainRunner r = MainRunner.run(InventoryLoader.class, null, args);
    assertEquals(r.err, 0, r.exitCode);
    return r.out;
  }

  private String lines(String... names)
  {
    StringBuilder b = new StringBuilder();
    // Names starting with "oracle." are component names printed as they are, and others are home
    // directories under dir, each followed by the platform line separator.
    for (String n : names)
      b.append(n.startsWith("oracle.") ? n : dir + "/" + n).append(System.lineSeparator());
    return b.toString();
  }

  @Test
  public void listhomesSkipsRemovedHomes() throws Exception
  {
    System.setProperty("oracle.installer.invPtrLoc", inv1);
    // The home old is marked removed, so only agent and db are expected.
    assertEquals(lines("agent", "db"), run("listhomes"));
  }

  @Test
  public void getorahomesMergesEcmInventoriesWithoutDefaultOne() throws Exception
  {
    // The default pointer names a file that does not exist, so only the ECM inventories count; db
    // is in both but is expected once.
    System.setProperty("oracle.installer.invPtrLoc", dir + "/none/oraInst.loc");
    System.setProperty("ecmInvLoc", dir + "/ecm");
    assertEquals(lines("agent", "db", "db11"), run("getorahomes"));
  }

  @Test
  public void getprodsforoh() throws Exception
  {
    System.setProperty("oracle.installer.invPtrLoc", dir + "/none/oraInst.loc");
    System.setProperty("ecmInvLoc", dir + "/ecm");
    assertEquals(lines("oracle.server"), run("getprodsforoh", dir + "/db11"));
    // With invPtr set to inv1, db yields its two components, and db11, which only inv2 holds,
    // yields empty output.
    System.setProperty("invPtr", inv1);
    assertEquals(lines("oracle.server", "oracle.rdbms"), run("getprodsforoh", dir + "/db"));
    assertEquals("", run("getprodsforoh", dir + "/db11"));
  }

  @Test
  public void getohsforprodListsEachHomeOnce() throws Exception
  {
    System.setProperty("oracle.installer.invPtrLoc", inv1);
    System.setProperty("ecmInvLoc", dir + "/ecm");
    // oracle.server is in db in both inventories and in db11, yet each home is expected once;
    // setting oracleHome then narrows the answer to db11.
    assertEquals(lines("db", "db11"), run("getohsforprod", "oracle.server"));
    System.setProperty("oracleHome", dir + "/db11");
    assertEquals(lines("db11"), run("getohsforprod", "oracle.server"));
  }

  @Test
  public void getInvLocsSkipsComments() throws Exception
  {
    System.setProperty("ecmInvLoc", dir + "/ecm");
    assertEquals(inv1 + System.lineSeparator() + inv2 + System.lineSeparator(), run("getInvLocs"));
  }

  @Test
  public void missingInventoryIsReported() throws Exception
  {
    // With no inventory at the pointer and no ECM list, the run must exit with 1 and print only
    // this message to stderr.
    System.setProperty("oracle.installer.invPtrLoc", dir + "/none/oraInst.loc");
    MainRunner r = MainRunner.run(InventoryLoader.class, null, "listhomes");
    assertEquals(1, r.exitCode);
    assertEquals("Can not create InventorySession" + System.lineSeparator(), r.err);
  }

  @Test
  public void centralAgentsAreHomesWithAgentAtLeastTheVersion() throws Exception
  {
    System.setProperty("oracle.installer.invPtrLoc", inventory("inv3", new String[] { "a101:1", "a102:2", "a1020:3", "a1010:4", "db:5" },
        new String[][] { { "oracle.sysman.top.agent@10.1.0.5.0" }, { "oracle.sysman.top.agent@10.2" },
                         { "oracle.sysman.top.agent@10.2.0.1.0" }, { "oracle.sysman.top.agent@10.10.0.1" }, { "oracle.server@11.1" } }));
    assertEquals(Arrays.asList(dir + "/a102", dir + "/a1020", dir + "/a1010"), InventoryLoader.getCentralAgentsFromInventory("10.2.0"));
  }
}
