/*
 * Stand-in for HTTPClient.ProtocolNotSuppException of the HTTPClient library the agent code was
 * written against (see HTTPConnection).
 */
package HTTPClient;

public class ProtocolNotSuppException extends java.io.IOException
{
  public ProtocolNotSuppException()
  {
    super();
  }

  public ProtocolNotSuppException(String msg)
  {
    super(msg);
  }
}
