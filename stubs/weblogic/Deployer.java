/*
 * Stand-in for WebLogic's deployment tool weblogic.Deployer: starts or stops
 * an application of the stand-in domain (-start|-stop -name <app>) by setting
 * app.<name>.state to ACTIVE or PREPARED in the description of the -adminurl
 * port, after checking -username and -password. It prints a line when the
 * task is initiated and when it has completed or failed.
 */
package weblogic;

import weblogic.standin.Description;

public class Deployer
{
  public static void main(String[] args)
  {
    String url = null, user = null, password = null, action = null, name = null;
    for (int i = 0; i < args.length; i++)
    {
      String a = args[i];
      if (a.equals("-start") || a.equals("-stop"))
        action = a.substring(1);
      else if (i + 1 < args.length && a.equals("-adminurl"))
        url = args[++i];
      else if (i + 1 < args.length && (a.equals("-username") || a.equals("-user")))
        user = args[++i];
      else if (i + 1 < args.length && a.equals("-password"))
        password = args[++i];
      else if (i + 1 < args.length && a.equals("-name"))
        name = args[++i];
    }
    if (url == null || action == null || name == null)
    {
      System.out.println("Usage: weblogic.Deployer -adminurl <url> -username <user> -password <pwd> -start|-stop -name <application>");
      return;
    }
    String task = action + " application " + name;
    try
    {
      Description d = Description.login(url, user, password);
      String key = "app." + name + ".state";
      if (d.get(key, null) == null)
        throw new IllegalArgumentException("no application " + name + " is deployed");
      System.out.println("Task 0 initiated: " + task);
      d.set(key, action.equals("start") ? "ACTIVE" : "PREPARED");
      System.out.println("Task 0 completed: " + task);
    }
    catch (Exception e)
    {
      System.out.println("Task 0 failed: " + task + ": " + e.getMessage());
    }
  }
}
