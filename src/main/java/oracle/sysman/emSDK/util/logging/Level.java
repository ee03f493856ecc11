package oracle.sysman.emSDK.util.logging;

import oracle.sysman.util.logging.LogUtil;

/**
 * An EM log level: an ODL message type and a level number from 1 (the most
 * severe) to 32, written "TYPE:N" (for example "NOTIFICATION:16"), with an
 * optional display name.
 */
public final class Level
{
  public static final Level INCIDENT    = new Level(MessageType.INCIDENT_ERROR, 1, "INCIDENT");
  public static final Level SEVERE      = new Level(MessageType.ERROR, 1, "SEVERE");
  public static final Level WARNING     = new Level(MessageType.WARNING, 1, "WARNING");
  public static final Level INFO        = new Level(MessageType.NOTIFICATION, 1, "INFO");
  public static final Level CONFIG      = new Level(MessageType.NOTIFICATION, 16, "CONFIG");
  public static final Level INFO_FINEST = new Level(MessageType.NOTIFICATION, 32, "INFO_FINEST");
  public static final Level FINE        = new Level(MessageType.TRACE, 1, "FINE");
  public static final Level FINER       = new Level(MessageType.TRACE, 16, "FINER");
  public static final Level FINEST      = new Level(MessageType.TRACE, 32, "FINEST");
  public static final Level ALL         = new Level(MessageType.TRACE, 32, "ALL");

  private static final Level[] NAMED =
    { INCIDENT, SEVERE, WARNING, INFO, CONFIG, INFO_FINEST, FINE, FINER, FINEST, ALL };

  private final MessageType m_type;
  private final int         m_level;
  private final String      m_name;
  private Object            m_implementingLevel;

  private Level(MessageType type, int level, String name)
  {
    m_type = type;
    m_level = level;
    m_name = name;
  }

  /**
   * @param level "TYPE:N" with N from 1 to 32, or the name of a constant
   * @return the level
   * @throws IllegalArgumentException on anything else
   */
  public static Level parse(String level)
  {
    return parse(level, null);
  }

  /**
   * @param typeColonLevel "TYPE:N" with N from 1 to 32, or the name of a constant
   * @param name display name of the level, or null
   * @return a level of that value and name
   * @throws IllegalArgumentException on a bad value
   */
  public static Level parse(String typeColonLevel, String name)
  {
    if (typeColonLevel == null)
      throw new IllegalArgumentException("Level is null");

    String value = typeColonLevel.trim();
    for (int i = 0; i < NAMED.length; i++)
    {
      Level l = NAMED[i];
      if (l.m_name.equals(value))
        return name == null ? l : new Level(l.m_type, l.m_level, name);
    }

    int colon = value.indexOf(':');
    if (colon > 0)
    {
      try
      {
        MessageType type = MessageType.valueOf(value.substring(0, colon));
        int level = Integer.parseInt(value.substring(colon + 1));
        if (level >= 1 && level <= 32)
          return new Level(type, level, name);
      }
      catch (IllegalArgumentException e)
      {
        // not a message type or not a number: reported below
      }
    }
    throw new IllegalArgumentException("Bad level: " + typeColonLevel);
  }

  public MessageType getMessageType()
  {
    return m_type;
  }

  public int getMessageLevel()
  {
    return m_level;
  }

  /**
   * The severity, higher for more severe levels: the value of the
   * java.util.logging level this level maps to (SEVERE 1000, INFO 800,
   * CONFIG 700, FINE 500, ...); UNKNOWN is above all.
   */
  public int intValue()
  {
    int n = m_level;
    switch (m_type)
    {
      case INCIDENT_ERROR: return 1100 - 3 * (n - 1);
      case ERROR:          return 1000 - 3 * (n - 1);
      case WARNING:        return 900 - 3 * (n - 1);
      case NOTIFICATION:   return n < 16 ? 800 - 6 * (n - 1) : 700 - 11 * (n - 16);
      case TRACE:          return n < 16 ? 500 - 6 * (n - 1) : n < 32 ? 400 - 6 * (n - 16) : 300;
      default:             return Integer.MAX_VALUE;
    }
  }

  /**
   * @return this level in the log implementation of the logging mode
   */
  public Object getImplementingLevel()
  {
    // Not in the constructor: constants are made before the mode is known
    if (m_implementingLevel == null)
      m_implementingLevel = LogUtil.getInstance().getLogImplementation().getImplementingLevel(this);
    return m_implementingLevel;
  }

  public String toString()
  {
    return m_name != null ? m_name : m_type + ":" + m_level;
  }
}
