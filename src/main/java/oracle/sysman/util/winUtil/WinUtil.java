/*
 * Reads one or more passwords from standard input while a background thread keeps writing
 * asterisks and backspaces over the echoed text, then prints the results when run as a program.
 * The public read methods choose which stream gets the prompt and mask (standard output normally,
 * standard error when inverted) and delegate to a private worker. The worker starts the masking
 * thread, reads lines, interrupts the thread and pauses briefly. main parses a mode flag, the
 * inversion flag and the prompts, calls the matching reader, prints each password or a failure
 * note, and exits.
 */
package oracle.sysman.util.winUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class WinUtil 
{

  /**
   * The flags are matched case-insensitively in main.
   */
  private static final String READ_PASSWORDS="-readPasswds";
  private static final String READ_PASSWORD="-readPasswd";
  private static final String INVERT_STDFH="-invertFileHandles";

    // Keeps overwriting the echoed input with asterisks until interrupted
    class Eraser extends Thread 
    {
        /**
         * The stream the mask is drawn on, which is the same stream the prompt was printed to.
         */
        PrintStream out;

        public Eraser(PrintStream out)
        { 
          this.out=out;
        }

        /**
         * Runs at maximum priority so the mask is redrawn promptly. It first prints eight
         * asterisks and backs up eight places, then about every millisecond backs up four, prints
         * four asterisks and backs up four, overwriting whatever the user typed. An interrupt
         * during sleep ends the loop. An interrupt arriving outside sleep makes the next sleep
         * throw at once.
         */
        public void run()
        {
          int priority=Thread.currentThread().getPriority();
          Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

          try
          {
              boolean finish=false;

              out.print("********\b\b\b\b\b\b\b\b");
              while (!finish)
              {
                  out.print("\b\b\b\b****\b\b\b\b");
                  try
                  {
                    sleep(1);
                  }
                  catch(InterruptedException ex)
                  {
                    finish=true;
                  }
              }
          }
          finally
          {
            // Restore the original priority
            Thread.currentThread().setPriority(priority);
          }
        }
    }
   
    /**
     * Inverted form: the prompt and mask go to standard error and error messages go to standard
     * output.
     */
    public static String readPasswordInvetFH(String prompt)
    {
      return readPassword(System.err, System.out, null, prompt);
    }

    public static String readPassword(String prompt)
    {
      return readPassword(System.out, System.err, null, prompt);
    }

  public static String readPassword(String prompt, BufferedReader in)
  {
        return readPassword(System.out, System.err, in, prompt);
  }

    /**
     * The mask thread starts only after the prompt line is printed, so it draws on the input line.
     * If reading fails the empty string is returned. At end of stream readLine gives null, which
     * callers report as a failure.
     */
    private static String readPassword(PrintStream out,PrintStream err,BufferedReader in,String prompt)
    {
        Eraser eraser=(new WinUtil()).new Eraser(out);

        out.println(prompt);
        eraser.start();
        if(null==in)
         in=new BufferedReader(new InputStreamReader(System.in));

        String password="";
        try
        {
            password=in.readLine();
        }
        catch (IOException ex)
        {
            err.println("IOException caught..."+ex.toString());
        }

        // After the interrupt, the 100 ms pause gives the mask thread time to stop writing before
        // the caller prints anything.
        eraser.interrupt();
        try
        {
          Thread.sleep(100);
        }
        catch (InterruptedException ex)
        {
            err.println("InterruptedException caught..."+ex.toString());
        }
        return password;
    }

    public static String[] readPasswordsInvetFH(String[] prompt)
    {
      return readPasswords(System.err, System.out, prompt);
    }

    /**
     * One mask thread covers every prompt and is interrupted only after the last read. A failed
     * read leaves that entry null.
     */
    private static String[] readPasswords(PrintStream out, PrintStream err, String[] prompt) 
    {
        BufferedReader in=new BufferedReader(new InputStreamReader(System.in));
        String[] password=new String[prompt.length];
        Eraser eraser=(new WinUtil()).new Eraser(out);

        eraser.start();
        for (int i=0; i<prompt.length; i++)
        {
            try
            {
                out.println(prompt[i]);
                password[i]=(in.readLine());
            }
            catch(IOException ex)
            {
                err.println("IOException caught..."+ex.toString());
            }

            try
            {
              if(i==prompt.length-1)
                eraser.interrupt();

              Thread.sleep(100);
            }
            catch (InterruptedException ex)
            {
                err.println("InterruptedException caught..."+ex.toString());
            }
        }
        return password;
    }

    private static final void outputPasswds(String[] password)
    {
      if(password!=null)
      {
        for(int i=0;i<password.length;i++)
          System.out.println("Password:"+i+"='"+password[i]+"'");
      }
      else
        System.err.println("Failed retrieving password!");
    }

    /**
     * Copies the elements from index onward, trimmed. For example,
     * {"-readPasswds","-invertFileHandles"," a ","b"} with index 2 gives {"a","b"}. With only two
     * arguments the result is empty, so no prompts are shown.
     */
    private static String[] trimArgs(String[] promptArgs, int index)
    {
        String[] cmdParams = new String[promptArgs.length-index];
        if(promptArgs!=null)
        {
            int count=0;
            for (int i=index;i<promptArgs.length;i++)
            {
                cmdParams[count] = promptArgs[i].trim();
                count++;
            }
        }
        return cmdParams;
    }

    private static final void printUsage()
    {
      printUsage(null);
    }

    /**
     * Always exits with status 1, so a call in main never falls through to the code after it.
     */
    private static final void printUsage(String msg)
    {
      if(msg!=null)
        System.err.println(msg);

      System.err.println("Usage is: java WinUtil -readPasswd <prompt> [-invertFileHandles]");
      System.err.println("Usage is: java WinUtil -readPasswds -invertFileHandles <prompt[]> ");
      System.exit(1);
    }

    private static final void outputPasswd(String password)
    {
      if(password!=null)
      {
        System.out.println("Password='"+password+"'");
      }
      else
        System.err.println("Failed retrieving password!");
    }

    public static void main(String args[])
    {
      if(args.length>0)
      {
        if(READ_PASSWORD.equalsIgnoreCase(args[0]))
        {
          // Because printUsage exits, args[1] exists past this check.
          if(args.length<2)
            printUsage("Missing argument.");

          // An optional third argument is accepted only if it is the inversion flag.
          if(args.length>2)
          {
            if(INVERT_STDFH.equalsIgnoreCase(args[2]))
            {
              outputPasswd(readPasswordInvetFH(args[1]));
            }
            else
            {
              printUsage("Invalid argument: "+args[2]);
            }
          }
          else
          {
            outputPasswd(readPassword(args[1]));
          }
        }
        else if(READ_PASSWORDS.equalsIgnoreCase(args[0]))
        {
          if(args.length<2)
            printUsage("Missing argument.");

          // In the multi-password mode the inversion flag is required as the second argument, and
          // every later argument is a prompt.
          if(INVERT_STDFH.equalsIgnoreCase(args[1]))
          {
            String[] promptArgs= trimArgs(args,2);
            outputPasswds(readPasswordsInvetFH(promptArgs));
          }
          else
          {
            printUsage("Invalid argument: "+args[1]);
          }
        }
        else
          printUsage("Ivalid argument: "+args[0]);
      }
      else
        printUsage();

      // Exit status 0 is reached even when a read failed, since outputPasswd only prints a note.
      System.exit(0);
    }

}
