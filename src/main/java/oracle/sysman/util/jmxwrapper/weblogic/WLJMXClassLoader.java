package oracle.sysman.util.jmxwrapper.weblogic;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads the WebLogic 8 management classes from weblogic.jar for
 * Weblogic8Server; classes on the program's own class path come first.
 */
public class WLJMXClassLoader extends URLClassLoader
{
  public WLJMXClassLoader(URL[] urls)
  {
    super(urls, WLJMXClassLoader.class.getClassLoader());
  }
}
