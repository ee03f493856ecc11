/*
 * Stand-in for HTTPClient.ParseException of the HTTPClient library the agent code was
 * written against (see HTTPConnection).
 */
package HTTPClient;

public class ParseException extends Exception
{
  public ParseException()
  {
    super();
  }

  public ParseException(String msg)
  {
    super(msg);
  }
}
