package oracle.sysman.emSDK.util.logging;

import java.util.Locale;

import oracle.sysman.util.logging.LogUtil;

import org.apache.log4j.Category;

/**
 * Configures EM logging: from a logger.* / handler.* properties file, or by
 * making file handlers to add to Loggers. The work is done by the log
 * implementation of the configured logging mode.
 */
public final class LogConfigurator
{
  private LogConfigurator()
  {
  }

  /**
   * @return true once log4j's root category has an appender other than the
   *         default one the EM logging system adds when there is none.
   */
  public static boolean isEmRootLoggerConfigured()
  {
    return Category.getRoot().getAllAppenders().hasMoreElements()
        && !LogUtil.getInstance().getLogImplementation().getDefaultInitStatus();
  }

  /**
   * Configure loggers and handlers from a properties file.
   * @param configFile the file's path
   * @throws HandlerException when the file can't be read or holds a bad key
   */
  public static void configure(String configFile) throws HandlerException
  {
    LogUtil.getInstance().getLogImplementation().configure(configFile);
  }

  /**
   * Make a handler writing to a file, moved aside when it reaches maxFileSize.
   * @param logDestination path of the log file
   * @param maxFileSize size in bytes of one file
   * @param maxLogSize size in bytes of all files together
   * @param locale locale of the messages, or null
   * @param level lowest level written, or null for all
   * @param isXml ODL XML records instead of ODL text
   * @return the handler
   * @throws HandlerException when the destination can't be written
   */
  public static Handler getFileHandler(String logDestination, long maxFileSize,
                                       long maxLogSize, Locale locale,
                                       Level level, boolean isXml)
    throws HandlerException
  {
    return LogUtil.getInstance().getLogImplementation().getFileHandler(
        logDestination, maxFileSize, maxLogSize, locale, level, isXml, null);
  }
}
