/*
 * Tests CommandContext parsing against four CommandArgument definitions: a mandatory string, an
 * optional integer defaulting to "7001", a mandatory password with a prompt, and a flag that takes
 * no value. processArguments reads the command line and validateAndSetDfltVals applies defaults
 * and the mandatory checks. reason runs both and returns the exception message, or null when the
 * arguments pass. A missing password is prompted for on System.in, which the prompt test replaces
 * and then restores.
 */
package oracle.sysman.emctl.util.ctxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** Command-line parsing of the emctl commands. */
public class CommandContextTest
{
  /**
   * Each call builds new definitions, so processArguments and validateAndSetDfltVals each get
   * their own list.
   */
  private static ArrayList validArgs() throws CommandContextException
  {
    return new ArrayList(Arrays.asList(
      new CommandArgument("host", "mandatory", "string", "onearg", null),
      new CommandArgument("port", "optional", "integer", "onearg", "7001"),
      new CommandArgument("pwd", "mandatory", "password", "onearg", null, "Password: "),
      new CommandArgument("force", "optional", "string", "noarg", "false")));
  }

  private static String reason(String... args)
  {
    try
    {
      CommandContext ctx = CommandContext.processArguments(validArgs(), args);
      ctx.validateAndSetDfltVals(validArgs());
      return null;
    }
    catch (CommandContextException e)
    {
      return e.getMessage();
    }
  }

  @Test
  public void processesArguments() throws Exception
  {
    CommandContext ctx = CommandContext.processArguments(
      validArgs(), new String[] {"-host", "h1", "-pwd", "secret", "-force"});
    // Fills port from its default, "7001", because -port was not given.
    ctx.validateAndSetDfltVals(validArgs());
    assertEquals("h1", ctx.getParameter("host"));
    assertEquals("7001", ctx.getParameter("port"));
    assertTrue(ctx.getBooleanParameter("force"));
    assertEquals("secret", new String(ctx.getSensitiveParam("pwd").getPassword()));
    // The password is held only as a sensitive parameter; getParameter gives null for it.
    assertNull(ctx.getParameter("pwd"));

    assertEquals("Unknown option: -user", reason("-host", "h1", "-pwd", "p", "-user", "u"));
    // A word that does not start with a dash, and does not follow an option that needs a value, is
    // rejected.
    assertEquals("Invalid input: h1", reason("h1"));
    // An option directly followed by another option counts as having no value.
    assertEquals("Value not specified for option: host", reason("-host", "-pwd", "p"));
    assertEquals("Value not specified for option: pwd", reason("-host", "h1", "-pwd"));
    assertEquals("Mandatory option host not specified on command line", reason("-pwd", "p"));
    // Only the start of the message is fixed; "x" is not an integer, so port fails its type check.
    assertTrue(reason("-host", "h1", "-pwd", "p", "-port", "x")
               .startsWith("Invalid value specified for option: port"));
  }

  @Test
  public void promptsForAMissingPassword() throws Exception
  {
    InputStream in = System.in;
    try
    {
      // With pwd left off the command line, the prompt reads this line from System.in.
      System.setIn(new ByteArrayInputStream("typed\n".getBytes()));
      CommandContext ctx = CommandContext.processArguments(validArgs(), new String[] {"-host", "h1"});
      assertEquals("typed", new String(ctx.getSensitiveParam("pwd").getPassword()));

      // With empty input the prompt gets no answer, and the failure comes back as a
      // CommandContextException message.
      System.setIn(new ByteArrayInputStream(new byte[0]));
      assertTrue(reason("-host", "h1").startsWith("PasswordException caught"));
    }
    finally
    {
      // Restores the real stdin even if an assertion failed.
      System.setIn(in);
    }
  }
}
