/*
 * Runs BPELReportUtil through MainRunner with seventeen positional arguments and credentials as
 * stdin, then compares the em_result and em_warning lines it prints. setUp runs bpel.sql into a
 * new H2 file database for each test and sets oracle.jdbc.standin.dir to its folder and
 * bpel.standin.dir to the folder holding the script, where the server and domain descriptions are
 * read. The 1013plus and 904plus categories are run with both key=value and bare two-line
 * credentials. Failures are expected as em_warning lines rather than as a failed exit.
 */
package oracle.sysman.util.osb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import oracle.sysman.test.MainRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** BPEL reports from the stand-in server of resources/bpel and an H2 dehydration store made from bpel.sql. */
public class BPELReportUtilTest
{
  /**
   * The host and port must match the server description; another host gives the "incorrect Context
   * Provider URL" warning.
   */
  private static final String URL = "ormi://localhost:12401/orabpel";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Before
  public void setUp() throws Exception
  {
    File db = tmp.newFolder();
    File script = new File(getClass().getResource("/bpel/bpel.sql").toURI());
    // The database file is named BPEL in the temporary folder;
    // worstAndPendingInstancesComeFromTheStore reopens the same path through
    // oracle.jdbc.standin.dir to add a row.
    try (Connection c = DriverManager.getConnection("jdbc:h2:" + new File(db, "BPEL").getAbsolutePath()
                                                    + ";MODE=Oracle", "bpel", "bpel"))
    {
      c.createStatement().execute("RUNSCRIPT FROM '" + script.getAbsolutePath() + "'");
    }
    System.setProperty("oracle.jdbc.standin.dir", db.getPath());
    // The descriptions are read from the resource folder beside bpel.sql;
    // release1013PathGivesTheDomainsNoPassword points this property at a copy instead.
    System.setProperty("bpel.standin.dir", script.getParent());
  }

  @After
  public void tearDown()
  {
    System.clearProperty("oracle.jdbc.standin.dir");
    System.clearProperty("bpel.standin.dir");
  }

  private static List<String> report(String stdin, String category, String url, String report, String topN)
    throws Exception
  {
    MainRunner r = MainRunner.run(BPELReportUtil.class, stdin, "/u01/oh", "10.1.3", category, "oc4jadmin",
                                  "com.evermind.server.rmi.RMIInitialContextFactory", url, report, "dbhost", "1521",
                                  "BPEL", "bpel", "01-10-2024 00:00:00", "01-11-2024 00:00:00", "default",
                                  "OrderProcess", "1.0", topN);
    // Splitting on "\r?\n" accepts either line ending, and dropping empty lines keeps the list
    // indexes in the tests counting only printed lines.
    return Arrays.stream(r.out.split("\r?\n")).filter(l -> !l.isEmpty()).collect(Collectors.toList());
  }

  @Test
  public void activityReportTimesTheModelsActivities() throws Exception
  {
    // The first line gives the instance count, 4, and each activity follows as em_result=n;
    // activities without timings show null in the last three fields.
    List<String> out = report("credential=welcome1\npassword=bpel\n", "1013plus", URL, "BPELPMActivityReport", "-1");
    assertEquals(Arrays.asList(
      "em_result=0|BPELPMInstanceCount|0|default|OrderProcess(v.1.0)|4|null|null|null|null|null|",
      "em_result=1|BPELPMActivityReport|1.0|default|OrderProcess(v.1.0)|receiveInput|receive|main|2.0|1.0|3.0|",
      "em_result=2|BPELPMActivityReport|2.0|default|OrderProcess(v.1.0)|InvokeCredit|invoke|CheckCredit,main|40.0|20.0|60.0|",
      "em_result=3|BPELPMActivityReport|3.0|default|OrderProcess(v.1.0)|AssignResult|assign|CheckCredit,main|null|null|null|",
      "em_result=4|BPELPMActivityReport|4.0|default|OrderProcess(v.1.0)|ShipOrder|invoke|main|null|null|null|"), out);
  }

  @Test
  public void worstAndPendingInstancesComeFromTheStore() throws Exception
  {
    List<String> worst = report("welcome1\nbpel\n", "1013plus", URL, "BPELPMWorstInstReport", "-1");
    // Topn -1 returns every instance; the first line is not an instance row, so topN 1 gives two
    // lines.
    assertEquals(4, worst.size());
    // Instance 102 ran for 2 minutes, shown as 120 seconds.
    assertTrue(worst.toString(), worst.contains(
      "em_result=2|BPELPMWorstInstReport|2|default|OrderProcess(v.1.0)|102|2024-01-10 11:00:00|2024-01-10 11:02:00|120|null|null|"));
    // the top one: the longest of the completed and faulted instances
    worst = report("welcome1\nbpel\n", "1013plus", URL, "BPELPMWorstInstReport", "1");
    assertEquals(2, worst.size());
    assertTrue(worst.get(1), worst.get(1).contains("|102|"));
    // one that ends in the next month takes 23 days
    try (Connection c = DriverManager.getConnection("jdbc:h2:" + System.getProperty("oracle.jdbc.standin.dir")
                                                    + "/BPEL;MODE=Oracle", "bpel", "bpel"))
    {
      // Instance 106 runs for 23 days, and 23 × 86400 = 1987200 seconds, far longer than 102's 120
      // seconds, so it becomes the top instance.
      c.createStatement().execute("INSERT INTO admin_list_ci VALUES (106, 0, 'OrderProcess', '1.0', "
        + "TIMESTAMP '2024-01-10 14:00:00', TIMESTAMP '2024-02-02 14:00:00', 5, 'completed')");
    }
    worst = report("welcome1\nbpel\n", "1013plus", URL, "BPELPMWorstInstReport", "1");
    assertTrue(worst.get(1), worst.get(1).contains("|106|2024-01-10 14:00:00|2024-02-02 14:00:00|1987200|"));

    // Only instance 104 is pending, so topN 5 still gives a single row; its last two fields depend
    // on the clock and are matched by pattern.
    List<String> pending = report("welcome1\nbpel\n", "1013plus", URL, "BPELPMPendingInstReport", "5");
    assertEquals(2, pending.size());
    assertTrue(pending.get(1), pending.get(1).matches(
      "em_result=1\\|BPELPMPendingInstReport\\|1\\|default\\|OrderProcess\\(v.1.0\\)\\|104\\|2024-01-10 13:00:00\\|"
      + "2024-01-10 13:00:10\\|running\\|\\d+:\\d+:\\d+\\|\\d+\\|"));
  }

  @Test
  public void release1012PathLogsInWithTheStdinCredential() throws Exception
  {
    // The 904plus path with bare credential lines gives the same five lines as 1013plus.
    List<String> out = report("welcome1\nbpel\n", "904plus", URL, "BPELPMActivityReport", "-1");
    assertEquals(5, out.size());
    assertTrue(out.get(2), out.get(2).contains("|InvokeCredit|invoke|CheckCredit,main|40.0|20.0|60.0|"));
  }

  @Test
  public void release1013PathGivesTheDomainsNoPassword() throws Exception
  {
    // a second domain with a password of its own, which the stdin credential is not
    File src = new File(getClass().getResource("/bpel").toURI()), desc = tmp.newFolder();
    for (String f : new String[] { "server.properties", "domains/default/domain.properties", "domains/default/OrderProcess/1.0.bpel" })
    {
      new File(desc, f).getParentFile().mkdirs();
      Files.copy(new File(src, f).toPath(), new File(desc, f).toPath());
    }
    new File(desc, "domains/other").mkdirs();
    Files.write(new File(desc, "domains/other/domain.properties").toPath(), "state=1\npassword=other\n".getBytes());
    System.setProperty("bpel.standin.dir", desc.getPath());
    List<String> out = report("credential=welcome1\npassword=bpel\n", "1013plus", URL, "BPELPMActivityReport", "-1");
    assertEquals(out.toString(), 5, out.size());
    assertTrue(out.get(2), out.get(2).contains("|InvokeCredit|invoke|CheckCredit,main|40.0|20.0|60.0|"));
  }

  @Test
  public void failuresBecomeWarnings() throws Exception
  {
    // A wrong first credential, a wrong URL host and a wrong database password each produce a
    // warning; the database failure leaves no em_result line at all.
    List<String> out = report("wrong\nbpel\n", "1013plus", URL, "BPELPMActivityReport", "-1");
    assertTrue(out.toString(), out.get(1).startsWith("em_warning=") && out.get(1).contains("Username/Password"));
    out = report("welcome1\nbpel\n", "1013plus", "ormi://otherhost:12401/orabpel", "BPELPMActivityReport", "-1");
    assertTrue(out.toString(), out.get(1).contains("incorrect Context Provider URL"));
    out = report("welcome1\nwrong\n", "1013plus", URL, "BPELPMWorstInstReport", "-1");
    assertEquals(1, out.size());
    assertTrue(out.get(0), out.get(0).startsWith("em_warning=") && out.get(0).contains("Wrong user name or password"));
    assertFalse(out.get(0).contains("em_result"));
  }
}
