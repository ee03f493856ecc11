package oracle.sysman.util.discover;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads StartStopWL8 and the WebLogic 8 client classes for WLWrapper, from
 * weblogic.jar and emagentSDK.jar; classes on the program's own class path
 * come first.
 */
public class StartStopClassLoader extends URLClassLoader
{
  public StartStopClassLoader(URL[] urls)
  {
    super(urls, StartStopClassLoader.class.getClassLoader());
  }
}
