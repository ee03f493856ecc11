/*
 * Runs StartStopWL8's main, passing on the full argument array through reflection. It loads that
 * class with a class loader over weblogic.jar in the directory args[5] and over
 * sysman/jlib/emagentSDK.jar under args[6]. Exceptions are only printed.
 */
package oracle.sysman.util.discover;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;

public class WLWrapper 
{
      public static void main (String[] args)
      {
	  try
	  {
	      String beaHome  = args[5];
	      String oraHome = args[6];
	      URL[] urls = {
		  new URL("file:"+beaHome+File.separator+"weblogic.jar"),
		  new URL("file:"+oraHome+File.separator+"sysman"+File.separator+"jlib"+File.separator+"emagentSDK.jar")
	      };
	      StartStopClassLoader loader = new StartStopClassLoader(urls);
	      // The loader is also set as the thread context loader, so lookups that go through it see
	      // the same two jars.
	      Thread.currentThread().setContextClassLoader(loader);
	      Class loadedClass = Class.forName("oracle.sysman.util.discover.StartStopWL8", true, loader);
	      Object inst = loadedClass.newInstance();
	      Class[] argTypes = {args.getClass()};
	      Method mainMethod = loadedClass.getMethod("main", argTypes);
	      Object[] passedArgs = new Object[1];
	      passedArgs[0] = args;
	      mainMethod.invoke(inst, passedArgs);
	  }
	  catch (Exception e)
	  {
	      e.printStackTrace();
	  }
      }
}
