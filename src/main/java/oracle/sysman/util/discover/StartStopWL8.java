/*
 * Builds the Responses/Response XML skeleton first, then opens a JNDI context to the admin server
 * and looks up the named server's lifecycle MBean by scanning every ServerLifeCycleRuntime MBean.
 * It checks preconditions, performs the requested transition through reflective calls, and
 * re-reads the state to decide success. The exit code and message are filled in last, so they are
 * set whichever path is taken, and the document is printed to standard output.
 */
package oracle.sysman.util.discover;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Iterator;

import javax.naming.Context;
import javax.naming.InitialContext;

import oracle.sysman.util.jmxwrapper.weblogic.MBeanHomeWrapper;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Starts, stops or restarts a WebLogic 8.1 server through the admin server's
 * MBeanHome and the server's ServerLifeCycleRuntime MBean. WLWrapper loads it
 * with weblogic.jar on its class path.
 * Args: adminUrl user password server start|stop|restart [beaHome oraHome].
 * Prints Responses/Response(ExitCode, ResponseMessage, TargetName).
 */
public class StartStopWL8
{
  public StartStopWL8()
  {
  }

  public static void main(String[] args)
  {
    String url = args[0];
    String target = args[3];
    String oper = args[4];

    XMLDocument result = new XMLDocument();
    XMLElement responses = (XMLElement) result.createElement("Responses");
    result.appendChild(responses);
    XMLElement response = (XMLElement) result.createElement("Response");
    responses.appendChild(response);
    XMLElement exitCode = (XMLElement) result.createElement("ExitCode");
    response.appendChild(exitCode);
    XMLElement respMessage = (XMLElement) result.createElement("ResponseMessage");
    response.appendChild(respMessage);
    XMLElement tgtName = (XMLElement) result.createElement("TargetName");
    response.appendChild(tgtName);
    tgtName.appendChild(result.createTextNode(target));

    // Exit code stays "1" on every path except a confirmed state change, including precondition
    // messages and exceptions.
    String exitCodeStr = "1";
    String respMessageStr;
    Context ctx = null;
    try
    {
      Hashtable env = new Hashtable();
      env.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
      env.put(Context.PROVIDER_URL, url);
      env.put(Context.SECURITY_PRINCIPAL, args[1]);
      env.put(Context.SECURITY_CREDENTIALS, args[2]);
      ctx = new InitialContext(env);
      MBeanHomeWrapper home = new MBeanHomeWrapper(Thread.currentThread().getContextClassLoader(),
                                                   ctx.lookup("weblogic.management.adminhome"));
      Object lifeCycle = null;
      // A duplicate name leaves the last match; no match leaves lifeCycle null.
      for (Iterator it = home.getMBeansByType("ServerLifeCycleRuntime").iterator(); it.hasNext(); )
      {
        Object o = it.next();
        if (target.equals(call(o, "getName")))
          lifeCycle = o;
      }
      // Any state other than exactly "RUNNING" counts as stopped.
      boolean running = lifeCycle != null && "RUNNING".equals(call(lifeCycle, "getState"));
      // A missing server is reported before the operation is validated, so an unknown operation on
      // an absent server yields the not-in-domain message.
      if (lifeCycle == null)
        respMessageStr = "Server " + target + " is not in the domain.";
      else if (oper.equals("start") && running)
        respMessageStr = "Server " + target + " is already started.";
      else if (oper.equals("stop") && !running)
        respMessageStr = "Server " + target + " is already stopped.";
      else if (!oper.equals("start") && !oper.equals("stop") && !oper.equals("restart"))
        respMessageStr = "Unknown operation " + oper + ".";
      else
      {
        // Restart shuts down a running server and then starts it; on a stopped server it only
        // starts.
        if (running)
          call(lifeCycle, "shutdown");
        if (!oper.equals("stop"))
          call(lifeCycle, "start");
        // Example: for stop with a final state of "SHUTDOWN", true != false gives done; for start
        // or restart, done requires "RUNNING".
        boolean done = oper.equals("stop") != "RUNNING".equals(call(lifeCycle, "getState"));
        exitCodeStr = done ? "0" : "1";
        // The message appends "ed" to the operation, giving "started" or "restarted".
        respMessageStr = done ? "SUCCESS"
          : "Server " + target + " could not be " + (oper.equals("stop") ? "stopped." : oper + "ed.");
      }
    }
    catch (Exception e)
    {
      // The full stack trace becomes the message, and the exit code remains "1".
      StringWriter sr = new StringWriter();
      e.printStackTrace(new PrintWriter(sr));
      respMessageStr = sr.toString();
    }
    finally
    {
      try
      {
        // Close failures go to standard error and do not change the printed result.
        if (ctx != null)
          ctx.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    exitCode.appendChild(result.createTextNode(exitCodeStr));
    respMessage.appendChild(result.createTextNode(respMessageStr));
    try
    {
      result.print(System.out);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private static Object call(Object mbean, String method) throws Exception
  {
    // Reflection on the runtime class finds only public no-argument methods; any failure
    // propagates to main's catch.
    return mbean.getClass().getMethod(method).invoke(mbean);
  }
}
