package oracle.sysman.util.logging;

/**
 * The class, method and line that called the EM Logger.
 */
public class CallingFrame
{
  private final String m_className;
  private final String m_methodName;
  private final String m_lineNumber;

  public CallingFrame(String className, String methodName, String lineNumber)
  {
    m_className = className;
    m_methodName = methodName;
    m_lineNumber = lineNumber;
  }

  /**
   * A frame of which only the class is known.
   */
  public CallingFrame(String className)
  {
    this(className, null, null);
  }

  public String getClassName()
  {
    return m_className;
  }

  public String getMethodName()
  {
    return m_methodName;
  }

  public String getLineNumber()
  {
    return m_lineNumber;
  }
}
