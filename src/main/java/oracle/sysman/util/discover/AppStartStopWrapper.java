/*
 * Loads the weblogic.Deployer class from the weblogic.jar in the directory given as the tenth
 * argument, using AppStartStopClassLoader. It then runs that class's main with the first nine
 * arguments. Any failure, including fewer than ten arguments, is printed as a stack trace.
 */
package oracle.sysman.util.discover;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;

public class AppStartStopWrapper
{

    public static void main(String[] args)
    {
        try
        {
            String beaHome = args[9];
            URL[] urls = {new URL("file:" + beaHome + File.separator + "weblogic.jar") };
            AppStartStopClassLoader loader = new AppStartStopClassLoader(urls);
            Thread.currentThread().setContextClassLoader(loader);
            Class loadedClass = Class.forName("weblogic.Deployer", true, loader);

            Class[] argTypes = { args.getClass() };
            Method mainMethod = loadedClass.getMethod("main", argTypes);
            Object[] passedArgs = new Object[1];
            // Only args[0]..args[8] are forwarded, because args[9] is the jar directory and is
            // used only by this wrapper.
            String[] cargs = new String[9];
            System.arraycopy(args, 0, cargs, 0, 9);

            passedArgs[0] = cargs;
            mainMethod.invoke(null,  passedArgs);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
