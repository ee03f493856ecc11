package oracle.sysman.emctl.util.passwd;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * Holds a password as a char array, so that it can be cleared once used.
 */
public class Password
{
  private char[] m_pwd;

  public Password(char[] pwd) throws PasswordException
  {
    if (pwd == null || pwd.length == 0)
    {
      throw new PasswordException("Password cannot be empty");
    }
    m_pwd = pwd;
  }

  /**
   * Prompts for a password and reads it without echo from the console,
   * or reads one line from stdin when there is no console.
   */
  public static Password readPassword(String prompt) throws PasswordException
  {
    char[] pwd = null;
    Console cons = System.console();
    if (cons != null)
    {
      pwd = cons.readPassword("%s", prompt);
    }
    else
    {
      System.out.print(prompt);
      System.out.flush();
      try
      {
        String line =
          new BufferedReader(new InputStreamReader(System.in)).readLine();
        if (line != null)
        {
          pwd = line.toCharArray();
        }
      }
      catch (IOException ioe)
      {
        throw new PasswordException("Cannot read password: " + ioe.getMessage());
      }
    }
    if (pwd == null)
    {
      throw new PasswordException("No password entered");
    }
    return new Password(pwd);
  }

  public char[] getPassword()
  {
    return m_pwd;
  }

  public void clearPassword()
  {
    Arrays.fill(m_pwd, '\0');
  }
}
