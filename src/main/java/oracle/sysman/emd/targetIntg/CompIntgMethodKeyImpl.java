/*
 * Pairs a component name with a method name as an immutable key. Keys are made only through
 * getKey, and equality and hash both depend on the two strings, so keys can be used in hash-based
 * collections.
 */
package oracle.sysman.emd.targetIntg;

/**
 * Value object for a component integration method key.
 */
public class CompIntgMethodKeyImpl implements ComponentIntgMethodKey
{
  private final String m_component;
  private final String m_method;

  private CompIntgMethodKeyImpl(String component, String method)
  {
    m_component = component;
    m_method = method;
  }

  public static ComponentIntgMethodKey getKey(String component, String method)
  {
    return new CompIntgMethodKeyImpl(component, method);
  }

  public String getComponent()
  {
    return m_component;
  }

  public String getMethod()
  {
    return m_method;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof ComponentIntgMethodKey))
      return false;
    ComponentIntgMethodKey k = (ComponentIntgMethodKey) o;
    return m_component.equals(k.getComponent()) && m_method.equals(k.getMethod());
  }

  public int hashCode()
  {
    // Example: component "a" (hash 97) and method "b" (hash 98) give 97 * 31 + 98 = 3105.
    return m_component.hashCode() * 31 + m_method.hashCode();
  }

  public String toString()
  {
    return m_component + ":" + m_method;
  }
}
