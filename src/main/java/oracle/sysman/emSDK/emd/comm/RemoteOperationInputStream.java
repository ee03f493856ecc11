package oracle.sysman.emSDK.emd.comm;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import oracle.sysman.emSDK.xml.DelegatingHandler;

import org.apache.log4j.Category;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This class represents an inputstream
 * from an operation on a remote host
 */
public class RemoteOperationInputStream    extends InputStream  {
  /**
   * command of doing remote operation
   */
  private String m_command = null;
  /**
   * underlying inputstream.
   */
  private InputStream m_input = null;
  /**
   * in the case of get, length of actual file data to read
   */
  private long m_length = -1;
  /**
   * Number of bytes read from input stream
   */
  private long m_read = 0;
  /**
   * Current index of trailer stored
   */
  private int curTrailerIndx = 0;
  /**
   * buffer used to hold the trailer info
   */
  private byte[] trailerBuf = null;
 /**
   * begin location of trailer information in the array trailerBuf
   */
  private int m_trailerStart = -1;
  /**
   * EMDResponse object for start of read
   */
  private RemoteStreamOperationResult m_header = null;
  /**
   * EMDResponse object for end of read
   */
  private RemoteStreamOperationResult m_trailer = null;
  /**
   * Whether the data length read has to match
   * the length given in the header
   */
  private boolean matchLength = true;
  /**
   * EMDClient associated with this stream.
   */
  private EMDClient m_emdClient = null;
  /**
   * Max trailer size the trailer contains job status and
   * the file length
   */
  private static final int MAX_TRAILER_SIZE = 1024;
  /**
   * Logging category
   */
  private static final Category m_log = Category.getInstance("emSDK.comm");

  /**
   * Initialize the inputstream.
   * @param input InputStream
   * @param command The string of remote operation executed like "put"
   */
  public RemoteOperationInputStream(InputStream input,
                                    String command) {
    // For get and put the data begins with an EMDResponse header. Every command's body must end
    // with an EMDResponse trailer.
    m_input = input;
    m_command = command;
    // trailerBuf holds the most recently read body bytes, up to 1024, and keeps them from the
    // caller because the trailing EMDResponse may begin among them. Only bytes pushed out of it
    // are returned as data. The whole trailer must fit in this buffer, since its start tag is
    // searched for only here.
    trailerBuf = new byte[MAX_TRAILER_SIZE];
  }

  public void setMatchLength(boolean matchLen)
  {
    // When false, the body length is not compared with the header length once the trailer is
    // parsed.
    matchLength = matchLen;
  }

  /**
   * mark operation won't be supported
   * @return false always
   */
  public boolean markSupported() {
    return false;
  }

  /**
   * get length of the reading file.
   * @throws CommException if command is not "get"
   * @throws IOException I/O failure
   * @throws RemoteOperationException failure on the target
   * @return length of the reading file
   */
  public long getLength()
      throws CommException, RemoteOperationException, IOException
  {
    if (!m_command.equals("get")) {
      throw new CommException(
          m_command + " Remote get only supports getLength() operation");
    }

    // m_length stays -1 until the header has been read.
    if (m_length < 0) {
      // it has not read header yet,
      // read part header
      readHeader();
    }

    return m_length;
  }

  /**
   * get file name in server for PUT operation
   * @throws CommException if command is not "put"
   * @throws IOException I/O failure
   * @throws RemoteOperationException failure on the target
   * @return file name in server for PUT operation
   */
  public String getFile()
      throws CommException, RemoteOperationException, IOException
  {
    if (!m_command.equals("put")) {
      throw new CommException(
          m_command +
          "Remote put only supports getFile() operation");
    }

    if (m_header == null) {
      // it has not read header yet, read header
      readHeader();
    }

    String strFile = m_header.getFile();
    if (strFile == null || strFile.equals("")) {
      throw new RemoteOperationException(
          "put did not return a valid file handle");
    }

    return strFile;
  }

  /**
   * get the job exit value. This could only be called
   * after job is completed, i.e it could be only called
   * at the end of stream. This method is to safeguard
   * stderr keeps the connection forever and the job
   * exit value should still be got since it may be checked.
   *
   * @throws CommException if the job is not completed yet.
   * @return exit value of the job.
   */
  public int getExitVal()
      throws CommException
  {
    // For put the trailer is the header, so this works once the header is read. For other commands
    // it works only after read has reached the trailer.
    if (m_trailer != null) {
      return m_trailer.getExitVal();
    }

    throw new CommException("Exit value is not available yet.");
  }

  /**
   * close the input stream
   * @throws IOException failed to close
   */
  public void close()
      throws IOException
  {
    m_input.close();
    m_command = null;
    m_input = null;
    super.close();
  }

  /**
   * read one byte from the inputstream
   * @throws IOException failed to read
   */
  public int read()  throws IOException{
    byte [] buf = new byte[1];
    int ret = read(buf, 0, buf.length);
    // A zero count for a one-byte request is treated as a failure rather than retried. Otherwise
    // the byte is masked to 0..255, so a byte of 0xFF is not returned as -1, which means EOF.
    if (ret == 0) {
      throw new IOException("1 byte read failed");
    }
    else if (ret > 0) {
      // make it unsigned int
      return ((int) buf[0]) & 0xff;
    }
    else{
      return -1;
    }
  }

  /**
   * Read stream from the underlying input.
   * Filter out header and trailer in this method.
   * @param buf the buffer where data is read in.
   * @param off the start position of buffer
   * @param len the length of buffer to read in
   * @throws IOException failed to read
   * @return the count of data actually read in
   */
  public int read(byte[] buf,
                  int off, int len)  throws IOException
  {
    int ret = 0;

    try {
      // Only get and put have a header; it is parsed lazily on the first read.
      if (m_header == null && isFileTransfer()) {
        // It is the first read, only for file transferring,
        // it has not read header yet, read it first
        readHeader();
      }

      // All put information is in the header, so a put stream never yields body data.
      if (m_command.equals("put")) {
        // put only wants to get header
        // nothing left to read for it.
        return -1;
      }
      else if (len == 0) {
        return 0;
      }

      ret = readBody(buf, off, len);
    }
    catch (RemoteOperationException roe) {
      // Wrapped because InputStream.read may only throw IOException.
      throw new IOException(
          "RemoteOperationException: " +
          roe.getErrMsg());
    }
    catch (CommException ce) {
      throw new IOException(
          "CommException:" +
          ce.getMessage());
    }

    return ret;
  }

  /**
   * whether it is a file transferring
   */
  private final boolean isFileTransfer() {
    return (m_command.equals("put") ||
            m_command.equals("get"));
  }

  /**
   * Read header of the stream and parse the header
   * @throws IOException failed to read or parse
   * @throws CommException EMD local failure
   * @throws RemoteOperationException the remote operation on target
   * failed
   */
  private void readHeader()
      throws CommException, RemoteOperationException,
      IOException
  {
    RemoteStreamOperationResp remOpResponse = null;
    InputStream localInput = m_input;
    int end = -1;

    if (m_command.equals("get")) {
      // get support xmlparser way only.
      String headerEndTagString = "</EMDResponse>";
      byte[] headerEndTag = null;
      try{
        headerEndTag =
          headerEndTagString.getBytes("UTF-8");
      }
      catch(UnsupportedEncodingException uee)
      {
        // UTF-8 is supported on every Java platform, so this default-charset fallback is not
        // expected to run.
        headerEndTag = headerEndTagString.getBytes();
      }
      // HeaderInputStream is given the closing tag so the header is parsed on its own. The file
      // bytes after it are then taken from getTrailerStream.
      localInput =
          new HeaderInputStream(m_input, headerEndTag);
    }
        
    remOpResponse = readXML(localInput);
    m_header =
        (RemoteStreamOperationResult)remOpResponse.getResult();

    if (m_command.equals("get")) {
      // parse header stream to get the file length per command
      // we will make sure next read to next length bytes

      // get the input stream file data
      m_input = ((HeaderInputStream)localInput).
          getTrailerStream();
      localInput.close();
      // Reset read length for read body.
      // The length read in the body is checked
      // against the length in the header.
      m_read = 0;
      curTrailerIndx = 0;
    }
    else if (m_command.equals("put")) {
      // Assign the trailer also because for put,
      // all the information is on EMDResponse header.
      // A trailer will be never received.
      m_trailer = m_header;
      return;
    }

    try {
      // Only get reaches this point. Any failure to read the length from the header becomes an
      // IOException.
      m_length = m_header.getLength();
    }
    catch (Exception e) {
      throw new IOException(
            "Cannot get file length");
    }

  }

  /**
   * Read middle file data and parse the trailer EMDResponse.
   * The trick here is that trailer should be stripped
   * from input stream and the stream data should be
   * not reduced in any way. So here the stream data is read in,
   * very small size of trailer may be read in more than actually
   * it is, so that it may find the trailer and then parse trailer.
   * If it finds trailer, it will ignore the trailer data.
   * @param  buf buffer taking the read-in stream data
   * @param  off the start position to put the data read in
   * @param  len the size of buffer
   * @throws CommException local EMD error
   * @throws IOException failed to read the stream
   * @throws RemoteOperationException the trailer reports a
   * failure or the data length does not match
   */
  private int readBody(byte[] buf, int off,
                        int len)
      throws CommException, IOException,
      RemoteOperationException
  {
    if (m_trailer != null) {
      // already read trailer, done.
      return -1;
    }
    else if (len == 0) {
      return 0;
    }

    RemoteStreamOperationResp remOpResponse = null;
    // At most len bytes are read per round, which keeps everything released in one call within
    // len.
    byte[] tmpBuf = new byte[len];
    
    int nread = 0;
    int ret = 0;

    // Keeps reading while new bytes fit in trailerBuf, since none can be released until they are
    // pushed out.
    while (ret == 0) {
      nread = m_input.read(tmpBuf, 0, len);
      if (m_log.isDebugEnabled()) m_log.debug("readBody: read from input stream = " + nread);

      // At EOF the withheld bytes before the trailer start are data. They are handed out at most
      // len at a time, and the trailer is parsed only once all of them are gone.
      if (nread < 0) {
        if (m_trailerStart < 0 ) {
          // trailer starts not already found, find it now.
          m_trailerStart = getTrailerStart();
        }

        if (m_trailerStart < 0) {
          throw new IOException(
              "Premature EOF encountered, no trailer found");
        }

        // Example: a trailer start at 300 with len 128 returns 128 bytes now and leaves the start
        // at 172 for the next call.
        ret = (len < m_trailerStart) ? len : m_trailerStart;
        if (ret != 0) {
          StreamUtils.arrayCopy(buf, off,
                               trailerBuf, 0, ret);
          StreamUtils.arrayShift(trailerBuf, ret);
          curTrailerIndx = curTrailerIndx - ret;
        }

        if (ret == m_trailerStart) {
          // Trailer start has been read in.
          // Read trailer, parse it.
          // Here we assume trailer  start, namely
          // "<EMDResponse>" is smaller than the
          // trailerBuffer and it resides all in   
          // trailerBuf
          ByteArrayInputStream byteArrInput =
              new ByteArrayInputStream(trailerBuf, 0,
                                       curTrailerIndx);
          remOpResponse = readXML(byteArrInput);

          // parse the response
          m_trailer =
              (RemoteStreamOperationResult)remOpResponse.
              getResult();

          // m_read counts every body byte, and the last curTrailerIndx of them are the trailer, so
          // the difference is the data length. A header length of zero or less skips the check.
          if (this.matchLength && m_length > 0 && m_length != (m_read - curTrailerIndx)) {
            throw new RemoteOperationException( "Actual data length " + (m_read - curTrailerIndx) +
                  " does not match with length " + m_length + " in header");
          }

          if (m_trailerStart == 0) {
            // Reset the trailer index
            // so it can distinguish
            // the normal EOF from
            // this point and exception
            // thrown above.
            m_trailerStart = -1;
          }
          if (m_log.isDebugEnabled()) m_log.debug("readBody: return3 = " + m_trailerStart);
          // Returns the number of data bytes copied in this call. When the trailer starts at
          // offset 0 this is -1, which reports EOF.
          return m_trailerStart;
        }

        // part of the data before the trailer is still left
        m_trailerStart -= ret;
        return ret;
      }
      else {
        if (nread <= (trailerBuf.length - 
                                   curTrailerIndx)) {
          // trailer buffer has room,
          // append the data read in
          // to the trailer buffer
          StreamUtils.arrayCopy(
              trailerBuf, curTrailerIndx,
              tmpBuf, 0, nread);
          curTrailerIndx += nread;
          ret = 0;
        }
        else if (nread >= trailerBuf.length) {
          // the length read in stream data
          // is bigger or equal to the size
          // of trailerBuffer,
          // clear the trailer

          // copy the trailer content
          // first part to the
          // buf
          StreamUtils.arrayCopy(
              buf, off,
              trailerBuf, 0, curTrailerIndx);
          // Example: 100 held bytes and 1500 new ones return the 100 plus the first 476 new bytes.
          // The last 1024 new bytes become the held trailer candidates.
          ret = curTrailerIndx;
          int toReturn = nread - trailerBuf.length;
          // this is the content
          // to be starting
          StreamUtils.arrayCopy(
              buf, off + curTrailerIndx,
              tmpBuf, 0, toReturn);
          // second part should be
          // left in the trailerBuf
          StreamUtils.arrayCopy(
              trailerBuf, 0,
              tmpBuf, toReturn, trailerBuf.length);
          curTrailerIndx = trailerBuf.length;
          ret += toReturn;
        }
        else {
          // not enough room in trailer buffer,
          // return its oldest bytes and
          // shift the rest to make room
          int toShift =
              nread + curTrailerIndx - trailerBuf.length;
          // Example: 1000 held bytes and 100 new ones give toShift 76. The oldest 76 bytes are
          // returned and the buffer ends full.
          StreamUtils.arrayCopy(
              buf, off,
              trailerBuf, 0, toShift);
          StreamUtils.arrayShift(trailerBuf,
                                               toShift);
          curTrailerIndx -= toShift;
          StreamUtils.arrayCopy(trailerBuf,
                                           curTrailerIndx,
              tmpBuf, 0, nread);
          curTrailerIndx = trailerBuf.length;
          ret = toShift;
        }
      }

      // Counts all body bytes read, including those that later turn out to be the trailer.
      m_read += nread;
    }

    if (m_log.isDebugEnabled()) m_log.debug("readBody: return4 = " + ret);
    return ret;
  }

  /**
   * Read XML and instaniate EMDResponse object
   * @param inStream InputStream to read
   * @throws IOException InputStream failure
   * @throws CommException parsing
   * failure or code issue
   * @throws RemoteOperationException remote operation
   * failure
   */
  private RemoteStreamOperationResp readXML(InputStream inStream)
      throws CommException, IOException,
      RemoteOperationException
  {
    Response response = null;

    try {
      EMDResponse emdresp = new EMDResponse();
      InputSource  is = null;
      try{
        is = new InputSource(new InputStreamReader(inStream,"UTF-8"));
      }
      catch(UnsupportedEncodingException uee)
      {
        is = new InputSource(inStream);
      }

      DelegatingHandler.parseObj(is, emdresp);

      response = emdresp.getResponse();
    }
    catch (SAXParseException spe) {
        m_log.error("ERROR: Line = " +
                           spe.getLineNumber() + ", Pos = " +
                           spe.getColumnNumber() + ", Message = " +
                           spe.getMessage());
        spe.printStackTrace();
        throw new IOException("SAXParseException:" + spe.getMessage());

    } catch (SAXException se) {
        se.printStackTrace();
        throw new IOException("SAXException:" + se.getMessage());

    } catch (IOException ioe) {
        ioe.printStackTrace();
        throw ioe;
    }
    
    // The response must be a remote-operation response. An ERROR response becomes a CommException
    // carrying its message.
    if (response.getReqType() == Request.ERROR) {
        throw new CommException(((ErrorResponse)response).
                                           getErrMsg());
    }
    else if (response.getReqType() != Request.REMOTE_OPERATION) {
      throw new CommException(
          "Mismatched response : " +response.getReqType() +
                                           " <> " +
          Request.REMOTE_OPERATION);
    }

    RemoteStreamOperationResp remOpResponse = (RemoteStreamOperationResp) 
                                        response;

    if (remOpResponse.getRemoteOperationException() != null) {
        // A failure reported by the target inside the response is rethrown unchanged.
        throw remOpResponse.getRemoteOperationException();
    }
    
    return remOpResponse;
  }
  
  /**
   * Get the begin position of trailer
   * @return trailer begin location in trailerBuf
   */
  private int getTrailerStart() {
    int indx = -1;
    String beginTagString = "<EMDResponse>";
    byte[] beginTag = null;
    try {
      beginTag = beginTagString.getBytes("UTF-8");
    }
    catch(UnsupportedEncodingException uee) {
      beginTag = beginTagString.getBytes();
    }


    indx = StreamUtils.arraySearch(trailerBuf, beginTag);

    if (m_log.isDebugEnabled()) m_log.debug("getTrailerStart: indx = " + indx);

    return indx;
  }

  protected void setEMDClient(EMDClient emdClient)
  {
    m_emdClient = emdClient;
  }

}
