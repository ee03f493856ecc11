/*
 * Stand-in for HTTPClient.NVPair: a name/value pair, used for query
 * parameters and request headers (see HTTPConnection).
 */
package HTTPClient;

public final class NVPair
{
  private final String m_name;
  private final String m_value;

  public NVPair(String name, String value)
  {
    m_name = name;
    m_value = value;
  }

  public String getName()
  {
    return m_name;
  }

  public String getValue()
  {
    return m_value;
  }
}
