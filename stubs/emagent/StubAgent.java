/*
 * Stands in for the management agent (emagent), which can't run here: a
 * loopback HTTP server that answers the EMDRequests of EMDClient from an agent
 * home directory (see FileAgent). It parses each request with EMDRequest,
 * answers the kinds RequestDispatcher covers through it (with a FileAgent as
 * the RequestImplementor) and the other kinds itself, and streams remote
 * operations and metric streams as the agent does. It binds to 127.0.0.1 only.
 *
 *   java -cp "target/classes:target/lib/*" emagent.StubAgent <agentHome> [port]
 */
package emagent;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import oracle.sysman.emSDK.emd.comm.*;
import oracle.sysman.emSDK.emd.dtd.Alert;
import oracle.sysman.emSDK.emd.dtd.Blackout;
import oracle.sysman.emSDK.emd.dtd.CollectionItem;
import oracle.sysman.emSDK.emd.dtd.CollectionLevel;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.ResyncAgentStateResp;
import oracle.sysman.emSDK.emd.dtd.Schedule;
import oracle.sysman.emSDK.emd.dtd.Target;
import oracle.sysman.emSDK.emd.dtd.TargetCollection;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.emd.dtd.Targets;
import oracle.sysman.emSDK.xml.DelegatingHandler;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.InputSource;

public class StubAgent
{
  private static final int DEFAULT_PORT = 3872;
  /** How far ahead of the agent's clock a request time may be. */
  private static final long SKEW_MS = 60000;

  private final FileAgent m_agent;
  private final RequestDispatcher m_dispatcher;
  private final HttpServer m_server;
  private final Vector m_blackouts;
  private final Vector m_scripts = new Vector();
  /** Requests being answered; past maxRequests the agent is busy (HTTP 503). */
  private final AtomicInteger m_active = new AtomicInteger();

  private StubAgent(File home, int port) throws IOException
  {
    m_agent = new FileAgent(home);
    m_dispatcher = new RequestDispatcher(m_agent);
    File bo = m_agent.file("sysman/emd/blackouts.xml");
    m_blackouts = bo.exists() ? ((GetBlackoutsResp)parse(bo, new GetBlackoutsResp())).getBlackouts() : new Vector();
    m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    m_server.createContext("/", this::handle);
    m_server.setExecutor(Executors.newCachedThreadPool());
    m_server.start();
  }

  /** Starts a stand-in agent over an agent home; port 0 takes a free port. */
  public static StubAgent start(File home, int port) throws IOException
  {
    return new StubAgent(home, port);
  }

  public String getURL()
  {
    return "http://127.0.0.1:" + m_server.getAddress().getPort() + "/emd/main/";
  }

  public void stop()
  {
    m_server.stop(0);
    ((java.util.concurrent.ExecutorService)m_server.getExecutor()).shutdownNow();
  }

  public static void main(String[] args) throws Exception
  {
    if (args.length < 1 || args.length > 2)
    {
      System.err.println("Usage: java emagent.StubAgent <agentHome> [port]");
      System.exit(1);
    }
    org.apache.log4j.BasicConfigurator.configure();
    org.apache.log4j.Logger.getRootLogger().setLevel(org.apache.log4j.Level.WARN);
    File home = new File(args[0]);
    int port = DEFAULT_PORT;
    if (args.length > 1)
      port = Integer.parseInt(args[1]);
    else
    {
      String url = FileAgent.readProperties(new File(home, "sysman/config/emd.properties")).getProperty("EMD_URL");
      if (url != null && new URL(url).getPort() > 0)
        port = new URL(url).getPort();
    }
    System.out.println(start(home, port).getURL());
  }

  private static XmlParseable2 parse(File f, XmlParseable2 obj) throws IOException
  {
    try
    {
      return FileAgent.read(f, obj);
    }
    catch (IOException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new IOException(f + ": " + e.getMessage(), e);
    }
  }

  // ---- HTTP

  private void handle(HttpExchange ex) throws IOException
  {
    int max = Integer.parseInt(m_agent.setting("maxRequests", "0"));
    try
    {
      if (m_active.incrementAndGet() > max && max > 0)
      {
        ex.sendResponseHeaders(503, -1);
        return;
      }
      SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
      ex.getResponseHeaders().add("X-ORCL-EMSV", m_agent.setting("version", "10.2.0.5.0"));
      ex.getResponseHeaders().add("X-ORCL-EMCT", fmt.format(new Date()) + " " + fmt.getTimeZone().getID());
      ex.getResponseHeaders().add("X-ORCL-EMRS", "SUCCESS");
      if (!"POST".equals(ex.getRequestMethod()))
        send(ex, "Agent is running".getBytes("UTF-8"));
      else if (ex.getRequestURI().getPath().endsWith("/recv"))
        send(ex, recv(ex));
      else
        post(ex);
    }
    catch (Throwable t)
    {
      t.printStackTrace();
    }
    finally
    {
      m_active.decrementAndGet();
      ex.close();
    }
  }

  private void send(HttpExchange ex, byte[] body) throws IOException
  {
    ex.sendResponseHeaders(200, body.length);
    ex.getResponseBody().write(body);
  }

  private void send(HttpExchange ex, Response resp) throws IOException
  {
    StringWriter sw = new StringWriter();
    XmlPrintWriter pw = new XmlPrintWriter(sw);
    new EMDResponse(resp).printXml(pw);
    pw.flush();
    send(ex, sw.toString().getBytes("UTF-8"));
  }

  private void post(HttpExchange ex) throws IOException
  {
    HeaderInputStream header = new HeaderInputStream(ex.getRequestBody(), "</EMDRequest>".getBytes("UTF-8"));
    EMDRequest emdReq = new EMDRequest();
    // collection items in order, including those a TargetCollection drops when they unschedule
    Vector items = new Vector();
    try
    {
      DelegatingHandler.parseObj(new InputSource(header), emdReq, o -> {
        if (o instanceof CollectionItem)
          items.addElement(o);
      });
      if (emdReq.getRequest() == null)
        throw new IOException("No request in EMDRequest");
    }
    catch (Exception e)
    {
      send(ex, new ErrorResponse(1, "Cannot parse request: " + e.getMessage()));
      return;
    }
    Request req = emdReq.getRequest();
    FileAgent.REQUEST_ID.set(req.getRequestID());
    try
    {
      if (req instanceof MetricStreamReq)
        streamMetric(ex, (MetricStreamReq)req);
      else
      {
        Response resp = answer(req, header.getTrailerStream(), items);
        RemoteOperationResult result = (resp instanceof RemoteStreamOperationResp)
          ? ((RemoteStreamOperationResp)resp).getResult() : null;
        if (result != null && ((RemoteStreamOperationResult)result).getResultStream() != null)
          streamResult(ex, (RemoteStreamOperationResult)result);
        else
          send(ex, resp);
      }
    }
    finally
    {
      if (req.getRequestID() != null)
      {
        synchronized (m_agent.m_running)
        {
          m_agent.m_running.remove(req.getRequestID());
        }
      }
      FileAgent.REQUEST_ID.remove();
    }
  }

  /** Output (or a file's header and bytes), then the trailer with the exit value. */
  private void streamResult(HttpExchange ex, RemoteStreamOperationResult result) throws IOException
  {
    ex.sendResponseHeaders(200, 0);
    OutputStream out = ex.getResponseBody();
    XmlPrintWriter pw = new XmlPrintWriter(new OutputStreamWriter(out, "UTF-8"));
    XmlPrintable end = result;
    try
    {
      result.printStream(pw, out);
    }
    catch (IOException e)
    {
      end = new RemoteOperationException("Operation aborted: " + e.getMessage());
    }
    pw.print("<EMDResponse><" + RemoteStreamOperationResp.TAGNAME + ">");
    end.printXml(pw);
    pw.print("</" + RemoteStreamOperationResp.TAGNAME + "></EMDResponse>");
    pw.flush();
  }

  /** One result each interval, streamCount times or until aborted. */
  private void streamMetric(HttpExchange ex, MetricStreamReq req) throws IOException
  {
    CountDownLatch aborted = new CountDownLatch(1);
    if (req.getRequestID() != null)
    {
      synchronized (m_agent.m_running)
      {
        m_agent.m_running.put(req.getRequestID(), aborted::countDown);
      }
    }
    ex.sendResponseHeaders(200, 0);
    XmlPrintWriter pw = new XmlPrintWriter(new OutputStreamWriter(ex.getResponseBody(), "UTF-8"));
    pw.print("<EMDResponse><" + MetricStreamRes.TAGNAME + " REQ_TYPE=\"" + req.getReqType() + "\">");
    int count = Integer.parseInt(m_agent.setting("streamCount", "3"));
    try
    {
      for (int i = 0; i < count && aborted.getCount() > 0; i++)
      {
        if (i > 0 && aborted.await(req.getInterval(), TimeUnit.SECONDS))
          break;
        Object r;
        try
        {
          r = m_agent.getMetric(req.getQuery(), false);
        }
        catch (AgentException e)
        {
          r = e;
        }
        pw.printXml((XmlPrintable)r);
        pw.flush();
      }
    }
    catch (InterruptedException e)
    {
      // stopped with the server
    }
    pw.print("</" + MetricStreamRes.TAGNAME + "></EMDResponse>");
    pw.flush();
  }

  /** POST /emd/recv: metric data or an alert pushed to the agent. */
  private byte[] recv(HttpExchange ex) throws IOException
  {
    Map q = new HashMap();
    String query = ex.getRequestURI().getRawQuery();
    for (String nv : (query == null) ? new String[0] : query.split("&"))
    {
      int eq = nv.indexOf('=');
      if (eq > 0)
        q.put(URLDecoder.decode(nv.substring(0, eq), "UTF-8"), URLDecoder.decode(nv.substring(eq + 1), "UTF-8"));
    }
    AgentException error = null;
    String key = m_agent.setting("recvKey", null);
    String type = (String)q.get("TargetType");
    String name = (String)q.get("TargetName");
    XmlParseable2 obj = "Alert".equals(q.get("RecvType")) ? (XmlParseable2)new Alert() : new MetricResult();
    if (key != null && !key.equals(ex.getRequestHeaders().getFirst("X-ORCL-EMCK")))
      error = new OperationException("Invalid key");
    else if (m_agent.findTarget(type, name) == null)
      error = new NoSuchTargetException("Target " + type + ":" + name + " not found");
    else
    {
      try
      {
        if (m_agent.getTargetMetadata(type, name).getMetric((String)q.get("MetricName")) == null)
          error = new NoSuchMetricException("Metric " + q.get("MetricName") + " not defined for " + type);
        else
          DelegatingHandler.parseObj(new InputSource(ex.getRequestBody()), obj);
      }
      catch (NoSuchTargetException e)
      {
        error = e;
      }
      catch (Exception e)
      {
        error = new OperationException("Cannot parse " + q.get("RecvType") + ": " + e.getMessage());
      }
    }
    if (error == null)
    {
      File f = m_agent.file("sysman/emd/recv/received.xml");
      f.getParentFile().mkdirs();
      synchronized (this)
      {
        XmlPrintWriter pw = new XmlPrintWriter(new OutputStreamWriter(new FileOutputStream(f, true), "UTF-8"));
        pw.println("<!-- " + type + ":" + name + " " + q.get("MetricName") + " " + q.get("Timestamp") + " -->");
        ((XmlPrintable)obj).printXml(pw);
        pw.println();
        pw.close();
      }
    }
    StringWriter sw = new StringWriter();
    XmlPrintWriter pw = new XmlPrintWriter(sw);
    new EMDResponse(new HTTPRecvletResp(error)).printXml(pw);
    pw.flush();
    return sw.toString().getBytes("UTF-8");
  }

  // ---- requests

  private OperationResp targetOp(int type, String targetType, String targetName)
  {
    if (m_agent.findTarget(targetType, targetName) == null)
      return new OperationResp(type, new OperationException("Target " + targetType + ":" + targetName
                                                            + " not found"));
    return new OperationResp(type);
  }

  /** An error when a request time is ahead of the agent's clock. */
  private static OperationException clockSkew(Date requestTime)
  {
    if (requestTime == null || requestTime.getTime() <= System.currentTimeMillis() + SKEW_MS)
      return null;
    return FileAgent.operationError("105", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
  }

  private Response answer(Request req, InputStream payload, Vector items) throws IOException
  {
    int type = req.getReqType();
    if (req instanceof GetTargetsReq)
      return new TargetInstancesResp(type, m_agent.getTargetInstances(null));
    if (req instanceof BatchReq)
    {
      BatchOperationResp resp = new BatchOperationResp(type);
      for (Iterator i = ((BatchReq)req).getRequests().iterator(); i.hasNext(); )
        resp.addResponse(answer((Request)i.next(), null, items));
      return resp;
    }
    if (req instanceof SetMasterAgentStatusForTgtsReq)
    {
      BatchOperationResp resp = new BatchOperationResp(type);
      for (Iterator i = ((SetMasterAgentStatusForTgtsReq)req).getMasterAgentStatus().iterator(); i.hasNext(); )
      {
        oracle.sysman.emSDK.emd.dtd.MasterAgentStatus s = (oracle.sysman.emSDK.emd.dtd.MasterAgentStatus)i.next();
        resp.addResponse(targetOp(new SetMasterAgentStatusForTgtReq().getReqType(), s.getTargetType(),
                                  s.getTargetName()));
      }
      return resp;
    }
    if (req instanceof SetMasterAgentStatusForTgtReq)
      return targetOp(type, ((SetMasterAgentStatusForTgtReq)req).getTargetType(),
                      ((SetMasterAgentStatusForTgtReq)req).getTargetName());
    if (req instanceof RemoveTargetReq)
    {
      try
      {
        m_agent.removeTarget(((RemoveTargetReq)req).getTargetType(), ((RemoveTargetReq)req).getTargetName());
        return new OperationResp(type);
      }
      catch (OperationException e)
      {
        return new OperationResp(type, e);
      }
    }
    if (req instanceof GetLastTargetErrorReq)
    {
      String err = m_agent.getLastTargetsError();
      return new OperationResp(type, (err == null) ? null : new OperationException(err));
    }
    if (req instanceof MonitorTestReq)
    {
      MonitorTestRes resp = new MonitorTestRes();
      Vector targets = ((MonitorTestReq)req).getTargets();
      for (int i = 0; i < targets.size(); i++)
      {
        TargetInstance t = (TargetInstance)targets.elementAt(i);
        if (m_agent.findTarget(t.getType(), t.getName()) == null)
          resp.addErrorMessage(i, "Target " + t.getType() + ":" + t.getName() + " not found");
      }
      return resp;
    }
    if (req instanceof DiscoverTargetsNowReq)
      return discover((DiscoverTargetsNowReq)req);
    if (req instanceof UpdateDiscoveryListReq)
      return discoveryList((UpdateDiscoveryListReq)req);
    if (req instanceof MetricDataHistoryReq)
      return history((MetricDataHistoryReq)req);
    if (req instanceof GetCollectionLevelsReq || req instanceof GetDefaultCollectionReq
        || req instanceof GetActiveCollectionReq || req instanceof SetTargetCollectionReq)
      return collection(req, items);
    if (req instanceof GetBlackoutReq || req instanceof GetBlackoutsReq || req instanceof IsBlackedoutReq
        || req instanceof SetBlackoutReq || req instanceof RemoveBlackoutReq)
      return blackout(req);
    if (req instanceof GetSevStateReq || req instanceof ModifySevStateReq || req instanceof DiscardStateReq)
      return sevState(req);
    if (req instanceof GetConfigMetadataReq || req instanceof GetConfigPropertiesReq
        || req instanceof SetConfigPropertiesReq)
      return config(req);
    if (req instanceof AbortEMDClientOpReq)
    {
      Closeable op;
      synchronized (m_agent.m_running)
      {
        op = m_agent.m_running.remove(((AbortEMDClientOpReq)req).getExecutionID());
      }
      if (op == null)
        return new OperationResp(type, new OperationException("No operation running with execution ID "
                                                              + ((AbortEMDClientOpReq)req).getExecutionID()));
      op.close();
      return new OperationResp(type);
    }
    if (req instanceof RecomputeDynPropsReq)
    {
      Vector targets = ((RecomputeDynPropsReq)req).getTargets();
      for (int i = 0; i < targets.size(); i++)
      {
        TargetInstance t = (TargetInstance)targets.elementAt(i);
        OperationResp resp = targetOp(type, t.getType(), t.getName());
        if (resp.getError() != null)
          return resp;
      }
      return new OperationResp(type);
    }
    if (req instanceof UploadManagerStatusReq)
      return new UploadManagerStatusRes(FileAgent.readProperties(m_agent.file("sysman/emd/upload_status.properties")));
    if (req instanceof AgentResyncReq)
      return new AgentResyncResp(new ResyncAgentStateResp());
    if (req instanceof PingOMSReq || req instanceof SwitchOMSReq || req instanceof PostMetricDataReq)
      return oms(req);
    if (req instanceof SetCentralAgentRegReq)
    {
      // the central agent's home must be there
      String home = ((SetCentralAgentRegReq)req).getOracleHome();
      if (home == null || !new File(home).isDirectory())
        return new OperationResp(type, new OperationException("Oracle home " + home + " does not exist"));
      return new OperationResp(type);
    }
    return m_dispatcher.getResponseForRequest(req, payload);
  }

  private Response discover(DiscoverTargetsNowReq req) throws IOException
  {
    try
    {
      if (req.getUsername() != null)
        m_agent.checkUser(req.getUsername(), req.getPassword());
    }
    catch (RemoteOperationException e)
    {
      return new DiscoverTargetsNowResp(e);
    }
    Vector found = new Vector();
    File f = m_agent.file("sysman/emd/discovered.xml");
    Vector discovered = f.exists() ? ((Targets)parse(f, new Targets())).getTargets() : new Vector();
    Vector types = req.getTargetTypes();
    for (int i = 0; i < discovered.size(); i++)
    {
      TargetInstance t = (TargetInstance)discovered.elementAt(i);
      if ((types == null || types.isEmpty() || types.contains(t.getType()))
          && (req.isDiscExisting() || m_agent.findTarget(t.getType(), t.getName()) == null))
        found.addElement(t);
    }
    return new DiscoverTargetsNowResp(found, new Vector());
  }

  private synchronized Response discoveryList(UpdateDiscoveryListReq req)
  {
    Vector given = req.getDiscoveryScripts();
    Vector listed = new Vector();
    for (int i = m_scripts.size() - 1; i >= 0; i--)
    {
      DiscoveryScript s = (DiscoveryScript)m_scripts.elementAt(i);
      boolean named = false;
      boolean inCategory = given.isEmpty();
      for (int j = 0; j < given.size(); j++)
      {
        DiscoveryScript g = (DiscoveryScript)given.elementAt(j);
        named |= s.getScriptName().equals(g.getScriptName());
        inCategory |= s.getCategory() != null && s.getCategory().equals(g.getCategory());
      }
      if ((req.getOperationMode() <= 1 && named) || (req.getOperationMode() == 2 && inCategory))
        m_scripts.removeElementAt(i);
      else if (req.getOperationMode() == 3 && inCategory)
        listed.insertElementAt(s, 0);
    }
    if (req.getOperationMode() == 0)
      m_scripts.addAll(given);
    return new UpdateDiscoveryListResp(listed);
  }

  /** The metric fixture, when its time lies in the requested window. */
  private Response history(MetricDataHistoryReq req)
  {
    Vector results = new Vector();
    try
    {
      MetricResult r = m_agent.getMetric(req.getQuery(), false);
      long end = (req.getCutoffTime() != null) ? req.getCutoffTime().getTime() : System.currentTimeMillis();
      long start = (req.getNumSecs() > 0) ? end - req.getNumSecs() * 1000L : 0;
      long t = r.getComputeTime();
      if (t >= start && t <= end)
        results.addElement(r);
    }
    catch (MetricGetException e)
    {
      // no data: an empty history
    }
    catch (AgentException e)
    {
      results.addElement(e);
    }
    return new BatchMetricDataResp(req.getReqType(), results);
  }

  // ---- collections

  private TargetCollection defaultCollection(String type) throws IOException
  {
    File f = m_agent.file("sysman/admin/default_collection/" + type + ".xml");
    return f.exists() ? (TargetCollection)parse(f, new TargetCollection()) : new TargetCollection(type, null);
  }

  private static int levelIndex(TargetCollection coll, String level)
  {
    Vector levels = coll.getCollectionLevels();
    for (int i = 0; i < levels.size(); i++)
    {
      if (((CollectionLevel)levels.elementAt(i)).getName().equals(level))
        return i;
    }
    return (level == null || level.equals("")) ? 0 : -1;
  }

  private File activeFile(String type, String name)
  {
    return m_agent.file("sysman/emd/collection/" + type + "/" + name + ".xml");
  }

  private TargetCollection activeCollection(String type, String name) throws IOException
  {
    File f = activeFile(type, name);
    if (f.exists())
      return (TargetCollection)parse(f, new TargetCollection());
    TargetCollection def = defaultCollection(type);
    TargetCollection active = new TargetCollection(type, name);
    copy(def, active, null, null);
    return active;
  }

  /** Copies the levels, and the items up to a level or of the given names. */
  private static void copy(TargetCollection from, TargetCollection to, String level, Vector names)
  {
    for (Iterator i = from.getCollectionLevels().iterator(); i.hasNext(); )
      to.addCollectionLevel((CollectionLevel)i.next());
    int max = (level == null) ? Integer.MAX_VALUE : levelIndex(from, level);
    for (Iterator i = from.getColls().iterator(); i.hasNext(); )
    {
      CollectionItem item = (CollectionItem)i.next();
      if (levelIndex(from, item.getLevel()) <= max
          && (names == null || names.isEmpty() || names.contains(item.getCollName())))
        to.addCollectionItem(item);
    }
  }

  private synchronized Response collection(Request req, Vector items) throws IOException
  {
    int type = req.getReqType();
    if (req instanceof GetCollectionLevelsReq)
    {
      String tt = ((GetCollectionLevelsReq)req).getTargetType();
      if (!isType(tt))
        return new GetCollectionLevelsResp(new NoSuchTargetException("Unknown target type " + tt));
      return new GetCollectionLevelsResp(defaultCollection(tt).getCollectionLevels());
    }
    if (req instanceof GetDefaultCollectionReq)
    {
      GetDefaultCollectionReq r = (GetDefaultCollectionReq)req;
      if (!isType(r.getTargetType()))
        return new GetTargetCollectionResp(type, new NoSuchTargetException("Unknown target type "
                                                                           + r.getTargetType()));
      TargetCollection def = defaultCollection(r.getTargetType());
      TargetCollection coll = new TargetCollection(r.getTargetType(), null);
      coll.setLevelName(r.getLevel());
      copy(def, coll, r.getLevel(), null);
      return new GetTargetCollectionResp(type, coll);
    }
    String tt, tn;
    if (req instanceof GetActiveCollectionReq)
    {
      tt = ((GetActiveCollectionReq)req).getTargetType();
      tn = ((GetActiveCollectionReq)req).getTargetName();
    }
    else
    {
      tt = ((SetTargetCollectionReq)req).getTargetCollection().getTargetType();
      tn = ((SetTargetCollectionReq)req).getTargetCollection().getTargetName();
    }
    NoSuchTargetException missing = (m_agent.findTarget(tt, tn) == null)
      ? new NoSuchTargetException("Target " + tt + ":" + tn + " not found") : null;
    if (req instanceof GetActiveCollectionReq)
    {
      if (missing != null)
        return new GetTargetCollectionResp(type, missing);
      TargetCollection active = activeCollection(tt, tn);
      TargetCollection coll = new TargetCollection(tt, tn);
      coll.setLevelName(active.getLevelName());
      copy(active, coll, null, ((GetActiveCollectionReq)req).getCollNames());
      return new GetTargetCollectionResp(type, coll);
    }
    if (missing != null)
      return new SetTargetCollectionResp(missing);
    TargetCollection active = activeCollection(tt, tn);
    Vector errors = new Vector();
    for (Iterator i = items.iterator(); i.hasNext(); )
    {
      CollectionItem item = (CollectionItem)i.next();
      if (tt.equals(item.getTargetType()) && tn.equals(item.getTargetName()))
      {
        active.addCollectionItem(item);
        errors.addElement(new OperationException(0, "OK"));
      }
    }
    FileAgent.write(activeFile(tt, tn), active);
    return new SetTargetCollectionResp(errors);
  }

  private boolean isType(String type)
  {
    return java.util.Arrays.asList(m_agent.getTargetTypes()).contains(type);
  }

  // ---- blackouts

  /** Whether one of the blackout's schedules covers the present time. */
  private static boolean inForce(Blackout b)
  {
    long now = System.currentTimeMillis();
    Schedule[] schedules = b.getSchedules();
    for (int i = 0; schedules != null && i < schedules.length; i++)
    {
      Schedule s = schedules[i];
      long end = (s.getEffectiveTo() != 0) ? s.getEffectiveTo()
        : (s.getDurationInMilliSecond() > 0) ? s.getEffectiveFrom() + s.getDurationInMilliSecond() : Long.MAX_VALUE;
      if (s.getEffectiveFrom() <= now && now < end)
        return true;
    }
    return false;
  }

  private static boolean names(Blackout b, String type, String name)
  {
    Target[] targets = b.getTargets();
    for (int i = 0; targets != null && i < targets.length; i++)
    {
      if (targets[i].getType().equals(type) && targets[i].getName().equals(name))
        return true;
    }
    return false;
  }

  private Blackout findBlackout(String guid)
  {
    for (int i = 0; i < m_blackouts.size(); i++)
    {
      Blackout b = (Blackout)m_blackouts.elementAt(i);
      if (guid != null && guid.equals(b.getGUID()))
        return b;
    }
    return null;
  }

  private synchronized Response blackout(Request req) throws IOException
  {
    int type = req.getReqType();
    if (req instanceof GetBlackoutReq)
      return new GetBlackoutResp(findBlackout(((GetBlackoutReq)req).getGuid()));
    if (req instanceof GetBlackoutsReq || req instanceof IsBlackedoutReq)
    {
      String tt = (req instanceof GetBlackoutsReq) ? ((GetBlackoutsReq)req).getTargetType()
        : ((IsBlackedoutReq)req).getTargetType();
      String tn = (req instanceof GetBlackoutsReq) ? ((GetBlackoutsReq)req).getTargetName()
        : ((IsBlackedoutReq)req).getTargetName();
      Vector found = new Vector();
      boolean blackedOut = false;
      for (int i = 0; i < m_blackouts.size(); i++)
      {
        Blackout b = (Blackout)m_blackouts.elementAt(i);
        if (tt == null || names(b, tt, tn))
        {
          found.addElement(b);
          blackedOut |= inForce(b);
        }
      }
      if (req instanceof GetBlackoutsReq)
        return new GetBlackoutsResp(found);
      return new OperationResp(type, blackedOut ? FileAgent.operationError("107", tt + ":" + tn) : null);
    }
    OperationException error = null;
    if (req instanceof SetBlackoutReq)
    {
      Blackout b = ((SetBlackoutReq)req).getBlackout();
      Target[] targets = b.getTargets();
      for (int i = 0; targets != null && i < targets.length && error == null; i++)
      {
        if (m_agent.findTarget(targets[i].getType(), targets[i].getName()) == null)
          error = new OperationException("Target " + targets[i].getType() + ":" + targets[i].getName()
                                         + " not found");
      }
      if (error == null)
      {
        if (b.getGUID() == null)
          b.setGUID(UUID.randomUUID().toString().replace("-", "").toUpperCase());
        m_blackouts.remove(findBlackout(b.getGUID()));
        m_blackouts.addElement(b);
      }
    }
    else
    {
      RemoveBlackoutReq r = (RemoveBlackoutReq)req;
      error = clockSkew(r.getRequestTime());
      if (error == null && !m_blackouts.remove(findBlackout(r.getGuid())))
        error = FileAgent.operationError("111", r.getGuid());
    }
    if (error == null)
      FileAgent.write(m_agent.file("sysman/emd/blackouts.xml"), new GetBlackoutsResp(m_blackouts));
    return new OperationResp(type, error);
  }

  // ---- condition states

  private File stateFile(String type, String name)
  {
    return m_agent.file("sysman/emd/state/" + type + "/" + name + ".xml");
  }

  private static boolean same(String a, String b)
  {
    return a == null || b == null || a.equals(b);
  }

  private synchronized Response sevState(Request req) throws IOException
  {
    int type = req.getReqType();
    if (req instanceof DiscardStateReq)
    {
      DiscardStateReq r = (DiscardStateReq)req;
      OperationException skew = clockSkew(r.getRequestTime());
      if (skew != null)
        return new OperationResp(type, skew);
      if (r.isAll())
      {
        TargetInstance[] all = m_agent.getTargetInstances(null);
        for (int i = 0; i < all.length; i++)
          stateFile(all[i].getType(), all[i].getName()).delete();
        return new OperationResp(type);
      }
      OperationResp resp = targetOp(type, r.getTargetType(), r.getTargetName());
      stateFile(r.getTargetType(), r.getTargetName()).delete();
      return resp;
    }
    String tt = (req instanceof GetSevStateReq) ? ((GetSevStateReq)req).getTargetType()
      : ((ModifySevStateReq)req).getTargetType();
    String tn = (req instanceof GetSevStateReq) ? ((GetSevStateReq)req).getTargetName()
      : ((ModifySevStateReq)req).getTargetName();
    if (m_agent.findTarget(tt, tn) == null)
    {
      NoSuchTargetException e = new NoSuchTargetException("Target " + tt + ":" + tn + " not found");
      return (req instanceof GetSevStateReq) ? new GetSevStateRes(e)
        : (Response)new OperationResp(type, new OperationException(e.getMessage()));
    }
    File f = stateFile(tt, tn);
    Vector states = new Vector();
    try
    {
      if (f.exists())
        states.addAll(((GetSevStateRes)parse(f, new GetSevStateRes())).getStates());
    }
    catch (AgentException e)
    {
      throw new IOException(e);
    }
    if (req instanceof GetSevStateReq)
    {
      GetSevStateReq r = (GetSevStateReq)req;
      for (Iterator i = states.iterator(); i.hasNext(); )
      {
        CondState s = (CondState)i.next();
        if (!same(r.getCollName(), s.getCollName()) || !same(r.getMetricName(), s.getMetricName()))
          i.remove();
      }
      return new GetSevStateRes(states);
    }
    ModifySevStateReq r = (ModifySevStateReq)req;
    if (r.getAction() == 0)
    {
      // discard: the given states are cleared
      List given = r.getStates();
      for (Iterator i = states.iterator(); i.hasNext(); )
      {
        CondState s = (CondState)i.next();
        for (int j = 0; given != null && j < given.size(); j++)
        {
          CondState g = (CondState)given.get(j);
          if (s.getCollName().equals(g.getCollName()) && s.getMetricName().equals(g.getMetricName())
              && same(g.getColumnName(), s.getColumnName()))
          {
            i.remove();
            break;
          }
        }
      }
      FileAgent.write(f, new GetSevStateRes(states));
    }
    return new OperationResp(type);
  }

  // ---- the management service

  /** Pings the OMS, switches to another one, or keeps posted metric data for upload. */
  private synchronized Response oms(Request req) throws IOException
  {
    int type = req.getReqType();
    try
    {
      if (req instanceof PostMetricDataReq)
        m_agent.postMetricData(((PostMetricDataReq)req).getMetricData());
      else if (req instanceof PingOMSReq)
        m_agent.sendToOms(m_agent.omsUrl(), null, "125");
      else
      {
        String url = ((SwitchOMSReq)req).getReposUrl();
        m_agent.sendToOms(url, null, "127");
        // REPOSITORY_URL becomes the new URL; the other lines stay as they are
        File f = m_agent.file("sysman/config/emd.properties");
        StringBuilder text = new StringBuilder();
        boolean found = false;
        if (f.exists())
        {
          for (Iterator i = java.nio.file.Files.readAllLines(f.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1).iterator(); i.hasNext(); )
          {
            String line = (String)i.next();
            boolean repos = line.trim().matches("REPOSITORY_URL\\s*[=:].*");
            text.append(repos ? "REPOSITORY_URL=" + url : line).append('\n');
            found |= repos;
          }
        }
        if (!found)
          text.append("REPOSITORY_URL=").append(url).append('\n');
        f.getParentFile().mkdirs();
        java.nio.file.Files.write(f.toPath(), text.toString().getBytes("ISO-8859-1"));
      }
      return new OperationResp(type);
    }
    catch (OperationException e)
    {
      return new OperationResp(type, e);
    }
  }

  // ---- configuration

  private synchronized Response config(Request req) throws IOException
  {
    File f = m_agent.file("sysman/config/emd.properties");
    Properties props = FileAgent.readProperties(f);
    Properties categories = FileAgent.readProperties(m_agent.file("sysman/config/emd_categories.properties"));
    if (req instanceof GetConfigMetadataReq)
    {
      Vector md = new Vector();
      for (Iterator i = new java.util.TreeSet(categories.stringPropertyNames()).iterator(); i.hasNext(); )
      {
        String name = (String)i.next();
        md.addElement(new NVProperty(name, categories.getProperty(name)));
      }
      return new GetConfigMetadataRes(md);
    }
    Properties answer = new Properties();
    if (req instanceof GetConfigPropertiesReq)
    {
      GetConfigPropertiesReq r = (GetConfigPropertiesReq)req;
      Vector names = r.getPropertyNames();
      for (Iterator i = props.stringPropertyNames().iterator(); i.hasNext(); )
      {
        String name = (String)i.next();
        boolean wanted = (r.getCategory() != null) ? r.getCategory().equals(categories.getProperty(name))
          : (names == null || names.isEmpty() || names.contains(name));
        if (wanted)
          answer.setProperty(name, props.getProperty(name));
      }
      return new GetConfigPropertiesRes(answer);
    }
    SetConfigPropertiesReq r = (SetConfigPropertiesReq)req;
    for (Iterator i = r.getProperties().stringPropertyNames().iterator(); i.hasNext(); )
    {
      String name = (String)i.next();
      if (r.isAllowNew() || props.containsKey(name))
        props.setProperty(name, r.getProperties().getProperty(name));
      if (props.containsKey(name))
        answer.setProperty(name, props.getProperty(name));
    }
    f.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(f))
    {
      props.store(out, null);
    }
    return new SetConfigPropertiesRes(answer);
  }
}
