package oracle.sysman.emSDK.emd.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import oracle.sysman.emSDK.emd.comm.test.TestEMDClient;
import oracle.sysman.test.MainRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * TestEMDClient run as a user runs it: a request file, through its
 * RequestDispatcher and EMDClient, to an agent without a certificate set.
 */
public class TestEMDClientMainTest
{
  @Rule
  public TemporaryFolder m_tmp = new TemporaryFolder();

  @Test
  public void runsRequestFileAgainstAgent() throws Exception
  {
    File emdRoot = m_tmp.newFolder("emd");
    File logging = new File(emdRoot, "sysman/emd/logging.properties");
    logging.getParentFile().mkdirs();
    Files.write(logging.toPath(), "log4j.rootLogger=OFF\n".getBytes("UTF-8"));
    File reqFile = m_tmp.newFile("req.xml");
    Files.write(reqFile.toPath(), "<EMDRequest><GetTargetReq TARGET_TYPE=\"host\" TARGET_NAME=\"h1\"/></EMDRequest>".getBytes("UTF-8"));

    LoopbackAgent agent = new LoopbackAgent(RequestDispatcherTest.implementor());
    try
    {
      MainRunner r = MainRunner.run(TestEMDClient.class, "", agent.url(), reqFile.getPath(), emdRoot.getPath());
      assertEquals(0, r.exitCode);
      assertTrue(r.out, r.out.contains("<GetTargetResp REQ_TYPE=\"10\">"));
      assertTrue(r.out, r.out.contains("NAME=\"h1\""));
      assertTrue(r.out, r.out.contains("Request completed in "));
    }
    finally
    {
      agent.stop();
    }
  }
}
