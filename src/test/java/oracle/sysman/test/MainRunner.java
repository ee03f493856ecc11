package oracle.sysman.test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.security.Permission;

/**
 * Runs a program's main in this JVM the way a user starts it: stdin given,
 * stdout and stderr captured, System.exit turned into a recorded exit code.
 * Needs the JVM option -Djava.security.manager=allow (set in the pom).
 */
public class MainRunner
{
  /**
   * Stays 0 when main returns without calling System.exit.
   */
  public int exitCode = 0;
  public String out;
  public String err;

  private static class ExitTrap extends SecurityException
  {
    final int status;
    ExitTrap(int status) { super("exit " + status); this.status = status; }
  }

  public static MainRunner run(Class<?> mainClass, String stdin, String... args) throws Exception
  {
    MainRunner r = new MainRunner();
    InputStream oldIn = System.in;
    PrintStream oldOut = System.out, oldErr = System.err;
    SecurityManager oldSm = System.getSecurityManager();
    final ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
    // Set once, at the first exit, to status, stdout size and stderr size; -1 means no exit yet.
    // The outer array is what lets the anonymous class replace it.
    final int[][] first = { { -1 } };
    System.setIn(new ByteArrayInputStream((stdin == null ? "" : stdin).getBytes("UTF-8")));
    System.setOut(new PrintStream(out, true, "UTF-8"));
    System.setErr(new PrintStream(err, true, "UTF-8"));
    System.setSecurityManager(new SecurityManager()
    {
      // Every permission is granted, so only exit is trapped.
      public void checkPermission(Permission p) { }
      public void checkPermission(Permission p, Object context) { }
      public void checkExit(int status)
      {
        // System.exit does not return: what the program does after the first
        // call (catching the trap, calling it again) is not its output
        if (first[0][0] < 0)
          first[0] = new int[] { status, out.size(), err.size() };
        throw new ExitTrap(status);
      }
    });
    try
    {
      Method m = mainClass.getMethod("main", String[].class);
      // Cast to Object so the array goes in as main's single argument rather than being spread as
      // varargs.
      m.invoke(null, (Object) args);
    }
    catch (InvocationTargetException e)
    {
      Throwable t = e.getCause();
      // The program may wrap the trap in its own exceptions, so the whole cause chain is searched.
      while (t != null && !(t instanceof ExitTrap))
        t = t.getCause();
      // Rethrown only when nothing ever exited; a failure that follows an exit belongs to no real
      // run.
      if (t == null && first[0][0] < 0)
        throw e;
    }
    finally
    {
      // Streams are restored first, so that anything printed after this goes to the real console.
      System.setSecurityManager(oldSm);
      System.setIn(oldIn);
      System.setOut(oldOut);
      System.setErr(oldErr);
      r.out = out.toString("UTF-8");
      r.err = err.toString("UTF-8");
      if (first[0][0] >= 0)
      {
        r.exitCode = first[0][0];
        // Output is cut at the sizes recorded at the first exit.
        r.out = new String(out.toByteArray(), 0, first[0][1], "UTF-8");
        r.err = new String(err.toByteArray(), 0, first[0][2], "UTF-8");
      }
    }
    return r;
  }

  /** A port nothing listens at now, for a stand-in to be described at. */
  public static int freePort() throws Exception
  {
    // The port is free once the socket closes, but another process could take it before the caller
    // does.
    try (ServerSocket s = new ServerSocket(0))
    {
      return s.getLocalPort();
    }
  }
}
