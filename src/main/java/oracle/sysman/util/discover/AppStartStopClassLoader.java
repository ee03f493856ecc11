package oracle.sysman.util.discover;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads weblogic.Deployer for AppStartStopWrapper from weblogic.jar; classes
 * on the program's own class path come first.
 */
public class AppStartStopClassLoader extends URLClassLoader
{
  public AppStartStopClassLoader(URL[] urls)
  {
    super(urls, AppStartStopClassLoader.class.getClassLoader());
  }
}
