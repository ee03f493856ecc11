package oracle.sysman.emSDK.emd.fetchlet.jmx;

/**
 * A JMX operation's argument XML that ArgumentParser can't turn into
 * arguments and signatures.
 */
public class ArgumentParserException extends Exception
{
  public ArgumentParserException(String message)
  {
    super(message);
  }
}
