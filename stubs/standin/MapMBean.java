/*
 * Stand-in helper (no product class): an MBean of a stand-in server, with
 * attributes from a map and operations given as functions of their
 * parameters. Used by the WebSphere and JBoss stand-ins, and extended by
 * the WebLogic one's MBeans (weblogic.standin.WLObject).
 */
package standin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.ReflectionException;

public class MapMBean implements DynamicMBean
{
  public interface Op
  {
    Object call(Object[] params) throws Exception;
  }

  protected final Map<String, Object> attrs = new LinkedHashMap<>();
  private final Map<String, Op> ops = new HashMap<>();

  public MapMBean attr(String name, Object value)
  {
    attrs.put(name, value);
    return this;
  }

  public MapMBean op(String name, Op op)
  {
    ops.put(name, op);
    return this;
  }

  public Object getAttribute(String name) throws AttributeNotFoundException
  {
    if (!attrs.containsKey(name))
      throw new AttributeNotFoundException(name);
    return attrs.get(name);
  }

  public AttributeList getAttributes(String[] names)
  {
    AttributeList l = new AttributeList();
    for (String n : names)
      if (attrs.containsKey(n))
        l.add(new Attribute(n, attrs.get(n)));
    return l;
  }

  public void setAttribute(Attribute a) throws AttributeNotFoundException
  {
    attrs.put(a.getName(), a.getValue());
  }

  public AttributeList setAttributes(AttributeList l)
  {
    for (Attribute a : l.asList())
      attrs.put(a.getName(), a.getValue());
    return l;
  }

  /**
   * Operations are chosen by name alone, and sig is ignored, so one name serves one Op. A null
   * params array reaches the Op as an empty array.
   */
  public Object invoke(String name, Object[] params, String[] sig)
    throws MBeanException, ReflectionException
  {
    Op op = ops.get(name);
    if (op == null)
      throw new ReflectionException(new NoSuchMethodException(name));
    try
    {
      return op.call(params == null ? new Object[0] : params);
    }
    catch (Exception e)
    {
      throw new MBeanException(e);
    }
  }

  public MBeanInfo getMBeanInfo()
  {
    // MBeanInfo takes the null arrays as empty, so this info lists no attributes or operations
    // even though the maps serve them.
    return new MBeanInfo(getClass().getName(), "stand-in", null, null, null, null);
  }
}
