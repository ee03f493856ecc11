/*
 * Stand-in for HTTPClient.ModuleException of the HTTPClient library the agent code was
 * written against (see HTTPConnection).
 */
package HTTPClient;

public class ModuleException extends Exception
{
  public ModuleException()
  {
    super();
  }

  public ModuleException(String msg)
  {
    super(msg);
  }
}
