/*
 * Runs WinUtil's main through MainRunner with an input text and arguments, then checks its exit
 * code and its out or err text.
 */
package oracle.sysman.util.winUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import oracle.sysman.test.MainRunner;

import org.junit.Test;

public class WinUtilTest
{
  @Test
  public void readPasswdPrintsPipedPassword() throws Exception
  {
    MainRunner r = MainRunner.run(WinUtil.class, "secret\n", "-readPasswd", "Password:", "-invertFileHandles");
    assertEquals(0, r.exitCode);
    assertTrue(r.out, r.out.contains("Password='secret'"));
  }

  @Test
  public void readPasswdsPrintsEachPassword() throws Exception
  {
    // Here -invertFileHandles comes before the two prompts, and each input line is expected back
    // with its zero-based index: "one" as 0, "two" as 1.
    MainRunner r = MainRunner.run(WinUtil.class, "one\ntwo\n", "-readPasswds", "-invertFileHandles", "P1:", "P2:");
    assertEquals(0, r.exitCode);
    assertTrue(r.out, r.out.contains("Password:0='one'") && r.out.contains("Password:1='two'"));
  }

  @Test
  public void badArgumentGivesUsage() throws Exception
  {
    // An unknown flag must end with exit code 1 and the usage text on err.
    MainRunner r = MainRunner.run(WinUtil.class, "", "-bogus");
    assertEquals(1, r.exitCode);
    assertTrue(r.err, r.err.contains("Usage is"));
  }
}
