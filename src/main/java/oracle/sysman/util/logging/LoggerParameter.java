package oracle.sysman.util.logging;

/**
 * The parameters of a logger.&lt;id&gt;.&lt;parameter&gt; entry of the logging
 * configuration file (those of handler entries are HandlerParameters).
 */
public class LoggerParameter extends HandlerParameter
{
  public static final LoggerParameter NAME       = new LoggerParameter("name", 0);
  public static final LoggerParameter LEVEL      = new LoggerParameter("level", 1);
  public static final LoggerParameter ADDITIVITY = new LoggerParameter("additivity", 2);

  private static final LoggerParameter[] VALUES = { NAME, LEVEL, ADDITIVITY };

  protected LoggerParameter(String name, int intValue)
  {
    super(name, intValue);
  }

  /**
   * @param name a parameter name, surrounding blanks ignored
   * @return the parameter, or null if there is none of that name
   */
  public static LoggerParameter valueOf(String name)
  {
    if (name != null)
    {
      for (int i = 0; i < VALUES.length; i++)
      {
        if (VALUES[i].toString().equals(name.trim()))
          return VALUES[i];
      }
    }
    return null;
  }
}
