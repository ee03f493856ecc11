/*
 * Serves HTTP on a free loopback port and answers the way an agent does. Each reply carries
 * version, UTC time and status headers. GET requests get a fixed text, while POST bodies are
 * parsed as EMDRequests and answered with an EMDResponse. Tests set answer, rawAnswer and status
 * to override the reply, and read posts to count the POSTs that were parsed.
 */
package oracle.sysman.emSDK.emd.comm;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import oracle.sysman.emSDK.xml.DelegatingHandler;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.InputSource;

/**
 * Test helper: an HTTP server on a free loopback port that answers the
 * EMDRequests EMDClient posts through a RequestDispatcher, the way an agent
 * does. A test may make it answer with a given response or status instead.
 */
class LoopbackAgent
{
  private final HttpServer m_server;
  private final RequestDispatcher m_dispatcher;
  /**
   * These fields are package-visible so tests can set them between calls.
   */
  Response answer = null;
  String rawAnswer = null;
  String status = "SUCCESS";
  int posts = 0;

  LoopbackAgent(RequestImplementor impl) throws IOException
  {
    m_dispatcher = new RequestDispatcher(impl);
    // Port 0 lets the system choose a free port, and url() reads the chosen port back.
    m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    m_server.createContext("/", this::handle);
    m_server.start();
  }

  String url()
  {
    return "http://127.0.0.1:" + m_server.getAddress().getPort() + "/emd/main/";
  }

  void stop()
  {
    m_server.stop(0);
  }

  private void handle(HttpExchange ex) throws IOException
  {
    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
    ex.getResponseHeaders().add("X-ORCL-EMSV", "10.2.0.5.0");
    ex.getResponseHeaders().add("X-ORCL-EMCT", fmt.format(new Date()) + " UTC");
    // The status header goes on every reply, GET or POST, so a test's status applies to each
    // request.
    ex.getResponseHeaders().add("X-ORCL-EMRS", status);
    String body = "Agent is running";
    if ("POST".equals(ex.getRequestMethod()))
      body = (rawAnswer != null) ? rawAnswer : post(ex);
    byte[] bytes = body.getBytes("UTF-8");
    ex.sendResponseHeaders(200, bytes.length);
    OutputStream out = ex.getResponseBody();
    out.write(bytes);
    out.close();
  }

  /**
   * Synchronized so that the posts count and the read of answer stay consistent across server
   * threads.
   */
  private synchronized String post(HttpExchange ex) throws IOException
  {
    posts++;
    Response resp = answer;
    // Reads the body only up to the closing EMDRequest tag; whatever follows is handed to the
    // dispatcher as the trailer stream.
    HeaderInputStream header = new HeaderInputStream(ex.getRequestBody(), "</EMDRequest>".getBytes("UTF-8"));
    EMDRequest req = new EMDRequest();
    try
    {
      DelegatingHandler.parseObj(new InputSource(header), req);
    }
    catch (Exception e)
    {
      // Parse failures are wrapped so they fit the handler's IOException signature.
      throw new IOException(e);
    }
    if (resp == null)
      resp = m_dispatcher.getResponseForRequest(req.getRequest(), header.getTrailerStream());
    StringWriter sw = new StringWriter();
    XmlPrintWriter pw = new XmlPrintWriter(sw);
    new EMDResponse(resp).printXml(pw);
    pw.flush();
    return sw.toString();
  }
}
