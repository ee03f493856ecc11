package oracle.sysman.util.jmxwrapper.weblogic;

import java.lang.reflect.InvocationTargetException;

/**
 * Base of the WebLogic 8 wrappers: calls the wrapped object's public methods
 * by reflection, so that this code builds and loads without weblogic.jar.
 * The exception the method throws reaches the caller unwrapped.
 */
abstract class MBeanWrapper
{
  protected ClassLoader _loader;
  protected Object _mbean;

  MBeanWrapper(ClassLoader loader, Object mbean)
  {
    _loader = loader;
    _mbean = mbean;
  }

  protected Object call(String method) throws Exception
  {
    return call(method, new Class[0], new Object[0]);
  }

  protected Object call(String method, Class[] types, Object[] args) throws Exception
  {
    try
    {
      return _mbean.getClass().getMethod(method, types).invoke(_mbean, args);
    }
    catch (InvocationTargetException e)
    {
      if (e.getCause() instanceof Exception)
        throw (Exception) e.getCause();
      throw e;
    }
  }
}
