package oracle.sysman.emSDK.emd.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.sysman.emSDK.xml.DelegatingHandler;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * The byte streams of streamed remote operations: a request body split at
 * its end tag, and a "get" answer split into header, file bytes and trailer.
 */
public class StreamsTest
{
  private static final String HEADER =
    "<EMDResponse><RemoteStreamOperationRes><RemoteStreamOperationResult LENGTH=\"11\">"
    + "</RemoteStreamOperationResult></RemoteStreamOperationRes></EMDResponse>";

  private static InputStream bytes(String s) throws IOException
  {
    return new ByteArrayInputStream(s.getBytes("UTF-8"));
  }

  @Test
  public void requestBodyIsSplitAtEndTagWithTrailerIntact() throws Exception
  {
    String body = "<EMDRequest><RemoteStreamOperationReq USERNAME=\"u\" PASSWORD=\"p\">"
      + "<RemoteOperationCommand NAME=\"put\" ARG_COUNT=\"2\" ARG0=\"/tmp/f\" ARG1=\"15\"></RemoteOperationCommand>"
      + "</RemoteStreamOperationReq></EMDRequest><EMDRequest>\u00e9\u0000x";
    HeaderInputStream header = new HeaderInputStream(bytes(body), "</EMDRequest>".getBytes("UTF-8"));
    EMDRequest req = new EMDRequest();
    DelegatingHandler.parseObj(new InputSource(header), req);
    RemoteStreamOperationReq put = (RemoteStreamOperationReq)req.getRequest();
    assertEquals("/tmp/f", put.getArgs()[0]);
    assertEquals("<EMDRequest>\u00e9\u0000x", new String(header.getTrailerStream().readAllBytes(), "UTF-8"));
  }

  @Test
  public void getStreamYieldsFileBytesBetweenHeaderAndTrailer() throws Exception
  {
    String trailer = "<EMDResponse><RemoteStreamOperationRes><RemoteStreamOperationResult EXITVAL=\"0\"/>"
      + "</RemoteStreamOperationRes></EMDResponse>";
    RemoteOperationInputStream in = new RemoteOperationInputStream(bytes(HEADER + "hello world" + trailer), "get");
    assertEquals(11, in.getLength());
    assertEquals("hello world", new String(in.readAllBytes(), "UTF-8"));
    assertEquals(0, in.getExitVal());
  }

  @Test
  public void getStreamReportsTrailerErrorAndLengthMismatch() throws Exception
  {
    String error = "<EMDResponse><RemoteStreamOperationRes><RemoteOperationException ERRMSG=\"cannot read\" ERRID=\"81\"/>"
      + "</RemoteStreamOperationRes></EMDResponse>";
    assertReadFails(HEADER + "hello world" + error, "cannot read");
    String ok = "<EMDResponse><RemoteStreamOperationRes><RemoteStreamOperationResult EXITVAL=\"0\"/>"
      + "</RemoteStreamOperationRes></EMDResponse>";
    assertReadFails(HEADER + "hello" + ok, "does not match");
  }

  private static void assertReadFails(String stream, String msg) throws Exception
  {
    try
    {
      new RemoteOperationInputStream(bytes(stream), "get").readAllBytes();
      fail();
    }
    catch (IOException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains(msg));
    }
  }
}
