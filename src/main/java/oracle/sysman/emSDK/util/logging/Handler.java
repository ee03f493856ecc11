package oracle.sysman.emSDK.util.logging;

/**
 * A log handler of the EM logging API, attached to Loggers with
 * Logger.addHandler. Implemented by oracle.sysman.util.logging.Handler, a
 * java.util.logging handler; LogConfigurator.getFileHandler makes them.
 */
public interface Handler
{
}
