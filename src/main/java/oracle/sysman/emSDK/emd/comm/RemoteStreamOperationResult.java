/*
 * Holds the outcome of a streamed remote operation, namely exit value, file name, length and the
 * result stream, and writes it back to a client. init fills exit value, length and file from SAX
 * attributes. printStream sends an optional length header and then pipes the stream's bytes. It
 * then blocks until another thread calls done(), so done() must eventually be called or
 * printStream never returns. The exit value accessors and the done flag are synchronized on the
 * object, which is also the monitor that done() notifies.
 */
package oracle.sysman.emSDK.emd.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RemoteStreamOperationResult extends RemoteOperationResult
{

  public static final String TAGNAME = "RemoteStreamOperationResult";

  private final static String ATTR_FILE   = "FILE";

  private final static String ATTR_LENGTH = "LENGTH";

  private String              m_file      = null;

  /**
   * Kept as text; init checks that it parses as a long but stores the original string.
   */
  private String              m_length    = null; 

  private InputStream         m_resultStream = null;

  /**
   * Guarded by this object's monitor; set once by done() and polled by printStream.
   */
  private boolean operationDone = false;
  
  private static final Category m_log =
    Category.getInstance("emSDK.comm");


  public void init( Attributes atts )
    throws SAXException
  {
    // Clears the inherited output, because the result body comes through the stream rather than as
    // text.
    super.setOutput("");
    final String exitval = atts.getValue("EXITVAL");
    if (exitval != null)
    {
      try
      {
        setExitVal(Integer.parseInt(exitval));
      }
      catch (final NumberFormatException nfe)
      {
        throw new SAXException("Invalid value for exit value "
                               +" : "
                               + atts.getValue("EXITVAL") + " in " + TAGNAME);
      }
    }

    m_length = atts.getValue(ATTR_LENGTH);
    if (m_length != null)
    {
      try
      {
        // The parse serves only as validation; its result is discarded.
        Long.parseLong(m_length);
      }
      catch (final NumberFormatException nfe)
      {
        throw new SAXException("Invalid value for length "
                               + " : "
                               + m_length
                               + " in " + TAGNAME);
      }
    }

    m_file = atts.getValue(ATTR_FILE);
  }

  /**
   *  Gets the resultStream attribute of the RemoteStreamOperationResult object
   *
   *@return    The resultStream value
   */
  public InputStream getResultStream()
  {
    return m_resultStream;
  }


  /**
   *  Sets the resultStream attribute of the RemoteStreamOperationResult object
   *
   *@param  is  The new resultStream value
   */
  public void setResultStream( InputStream is )
  {
    m_resultStream = is;
  }


  public synchronized int getExitVal()
  {
    return super.getExitVal();
  }


  public synchronized void setExitVal( int exitval )
  {
    super.setExitVal(exitval);
  }

  public synchronized void done()
  {
      operationDone = true;
      notifyAll();
  }
  
  public synchronized boolean isDone()
  {
      return operationDone;
  }
  
  /**
   *  Gets the file attribute of the RemoteStreamOperationResult object
   *
   *@return    The file value
   */
  public String getFile()
  {
    return m_file;
  }


  /**
   *  Sets the file attribute of the RemoteStreamOperationResult object
   *
   *@param  file  The new file value
   */
  public void setFile( String file )
  {
    m_file = file;
  }


  /**
   *  Gets the length attribute of the RemoteStreamOperationResult object
   *
   *@return    The length value
   */
  public long getLength()
  {
    // With no length set, Long.parseLong(null) throws NumberFormatException.
    return Long.parseLong(m_length);
  }


  /**
   *  Sets the length attribute of the RemoteStreamOperationResult object
   *
   *@param  length  The new length value
   */
  public void setLength( long length )
  {
    m_length = "" + length;
  }

  
  public void printStream(final XmlPrintWriter pw, 
                          final OutputStream clientStream) throws IOException
  {
    try
    {
      // The nested EMDResponse header carrying LENGTH is written only when a length is known;
      // otherwise the raw bytes follow immediately.
      if (m_length != null)
      {
        pw.print("<"); pw.print("EMDResponse");
        pw.print("><"); pw.print("RemoteStreamOperationRes");
        pw.print("><"); pw.print(TAGNAME);
        pw.printAttr(ATTR_LENGTH, m_length);
        pw.print("></"); pw.print(TAGNAME);
        pw.print("></"); pw.print("RemoteStreamOperationRes");
        pw.print("></"); pw.print("EMDResponse");
        pw.print(">");
      }
      // Flushes the XML header so it reaches the client ahead of the piped bytes.
      pw.flush();
      StreamUtils.pipeData(clientStream, this.m_resultStream);
    }
    catch (IOException ioe)
    {
      throw ioe;
    }
    finally
    {
      // The result stream is closed whether or not piping succeeded.
      m_resultStream.close();
    }
    synchronized(this)
    {
        // Waits in 5-second slices until done() sets the flag; interruptions are swallowed, so
        // only done() ends the loop.
        while (!isDone())
        {
            try
            {
                wait(5000);
            }
            catch(InterruptedException ie)
            {
            }
        }
    }
    m_log.debug("printStream is done....");
  }

  
  
  public void printXml( XmlPrintWriter pw )
  {
    // Reads the exit value through the synchronized getter, so a value set by another thread is
    // seen.
    int exitval = getExitVal();
    pw.print('<');
    pw.print(TAGNAME);
    if(m_file != null)
    {
        pw.printAttr(ATTR_FILE, m_file);
    }
    pw.printAttr("EXITVAL", exitval);
    pw.print("/>");
    if ( m_log.isDebugEnabled() )
    {
      m_log.debug("printStream is done, ExitVal = "+exitval);
    }
  }


  public String getTagName()
  {
    return TAGNAME;
  }
}
