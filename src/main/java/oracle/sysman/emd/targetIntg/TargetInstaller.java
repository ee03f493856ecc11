/*
 * Finds an ORACLE_HOME and runs one integration method of an AgentTargetInstaller on it by
 * reflection. The validating constructor tries its argument, then two system properties, then the
 * location of the jar it was loaded from. The forceUse constructor keeps an unusable home, or
 * null, instead of failing. execute checks the key against the component's integration methods for
 * that home, picks a public method through accepts and invokes it, turning any failure into an
 * OperationFailedException.
 */
package oracle.sysman.emd.targetIntg;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import oracle.sysman.emd.targetIntg.agent.AgentTargetInstaller;

/**
 * Runs the integration methods of the target installer's components on an
 * ORACLE_HOME. The home is the one given, else -DORACLE_HOME, else
 * -Doracle.home, else the home of the jar holding this class
 * (&lt;home&gt;/sysman/jlib/*.jar).
 */
public class TargetInstaller
{
  private String m_oraHome;

  protected TargetInstaller(String oraHome)
    throws InvalidOraHomeException
  {
    String from = "argument";
    if (oraHome == null || oraHome.length() == 0)
    {
      from = "ORACLE_HOME";
      oraHome = System.getProperty("ORACLE_HOME");
    }
    if (oraHome == null || oraHome.length() == 0)
    {
      from = "oracle.home";
      oraHome = System.getProperty("oracle.home");
    }
    if (oraHome == null || oraHome.length() == 0)
    {
      from = "classpath";
      oraHome = homeOfJar();
    }
    // from names where the last candidate came from, so the message says which setting gave the
    // bad path.
    if (!new File(oraHome).isDirectory())
      throw new InvalidOraHomeException(Util.msg("BAD_ORAHOME", from, oraHome));
    m_oraHome = oraHome;
  }

  protected TargetInstaller(String oraHome, boolean forceUse)
  {
    try
    {
      // Reuses the validating lookup; with forceUse a rejected argument is kept as given, or null
      // when empty, and execute then passes a null home to getIntegrationMethods.
      m_oraHome = new TargetInstaller(oraHome).m_oraHome;
    }
    catch (InvalidOraHomeException e)
    {
      if (!forceUse)
        throw new IllegalArgumentException(e.getMessage());
      m_oraHome = (oraHome == null || oraHome.length() == 0) ? null : oraHome;
    }
  }

  private static String homeOfJar()
    throws InvalidOraHomeException
  {
    URL src = TargetInstaller.class.getProtectionDomain().getCodeSource().getLocation();
    String path;
    try
    {
      // toURI decodes escapes such as %20; when the location is no valid URI or no file URI, the
      // raw undecoded URL path is used instead.
      path = new File(src.toURI()).getPath();
    }
    catch (URISyntaxException e)
    {
      path = src.getPath();
    }
    catch (IllegalArgumentException e)
    {
      path = src.getPath();
    }
    if (!path.endsWith(".jar"))
      throw new InvalidOraHomeException(Util.msg("NO_ORAHOME", "ORACLE_HOME", "<home>/sysman/jlib/*.jar"));
    File jlib = new File(path).getParentFile();
    // For example, /u01/home/sysman/jlib/em.jar gives jlib /u01/home/sysman/jlib, whose parent is
    // named sysman, so /u01/home is returned.
    if (!jlib.getName().equals("jlib") || !jlib.getParentFile().getName().equals("sysman"))
      throw new InvalidOraHomeException(Util.msg("NO_ORAHOME_INJAR"));
    return jlib.getParentFile().getParent();
  }

  /**
   * Calls the method named by key on its component with args: the public
   * method of that name whose parameters take the arguments (a Boolean or an
   * Integer also goes to a boolean or an int).
   */
  protected Object execute(ComponentIntgMethodKey key, ArrayList args)
    throws OperationFailedException
  {
    AgentTargetInstaller comp = new AgentTargetInstaller();
    if (!comp.getIntegrationMethods(m_oraHome == null ? null : new File(m_oraHome)).contains(key))
      throw new OperationFailedException("Unknown integration method " + key);
    Method method = null;
    Method[] methods = comp.getClass().getMethods();
    for (int i = 0; i < methods.length; i++)
    {
      // There is no break, so when several overloads accept args the last one in getMethods order
      // wins, and that order is unspecified.
      if (methods[i].getName().equals(key.getMethod()) && accepts(methods[i].getParameterTypes(), args))
        method = methods[i];
    }
    if (method == null)
      throw new OperationFailedException("No method " + key + " takes " + args);
    try
    {
      // A static method is invoked with a null receiver.
      return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : comp, args.toArray());
    }
    catch (InvocationTargetException e)
    {
      Throwable cause = e.getCause();
      // The method's own OperationFailedException passes through with its reason code; any other
      // exception is wrapped with code 1.
      if (cause instanceof OperationFailedException)
        throw (OperationFailedException) cause;
      throw new OperationFailedException(cause.getMessage(), cause, 1);
    }
    catch (IllegalAccessException e)
    {
      throw new OperationFailedException(e.getMessage(), e, 1);
    }
  }

  private static boolean accepts(Class[] types, ArrayList args)
  {
    if (types.length != args.size())
      return false;
    for (int i = 0; i < types.length; i++)
    {
      Object arg = args.get(i);
      // Only boolean and int are boxed for isInstance, so any other primitive parameter never
      // matches a non-null argument; a null argument fits only a reference parameter.
      Class type = types[i] == Boolean.TYPE ? Boolean.class : types[i] == Integer.TYPE ? Integer.class : types[i];
      if (arg == null ? types[i].isPrimitive() : !type.isInstance(arg))
        return false;
    }
    return true;
  }

  /**
   * Prints the usage on stderr and exits with 1.
   */
  protected static void printUsage()
  {
    System.err.println(ResourceBundle.getBundle("oracle.sysman.emSDK.conf.EmConfigMsg").getString("USAGE"));
    System.exit(1);
  }

  /**
   * Actions that no component handles: the usage.
   */
  public static void main(String[] args)
  {
    printUsage();
  }
}
