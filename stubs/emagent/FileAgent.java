/*
 * Stands in for the management agent (emagent): the agent's side of the
 * requests RequestDispatcher hands on, answered from an agent home directory
 * (targets.xml, target metadata, metric fixtures) instead of a running agent.
 * Remote operations run with ProcessBuilder as this process's own OS user.
 */
package emagent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import oracle.sysman.emSDK.emd.comm.AgentErrorResourceBundle;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.MetricDataResp;
import oracle.sysman.emSDK.emd.comm.MetricGetException;
import oracle.sysman.emSDK.emd.comm.MetricQuery;
import oracle.sysman.emSDK.emd.comm.NoSuchMetricException;
import oracle.sysman.emSDK.emd.comm.NoSuchTargetException;
import oracle.sysman.emSDK.emd.comm.OperationException;
import oracle.sysman.emSDK.emd.comm.RefreshException;
import oracle.sysman.emSDK.emd.comm.RemoteOperationException;
import oracle.sysman.emSDK.emd.comm.RemoteOperationInputStream;
import oracle.sysman.emSDK.emd.comm.RemoteOperationReq;
import oracle.sysman.emSDK.emd.comm.RemoteOperationResp;
import oracle.sysman.emSDK.emd.comm.RemoteOperationResult;
import oracle.sysman.emSDK.emd.comm.RemoteStreamOperationResp;
import oracle.sysman.emSDK.emd.comm.RemoteStreamOperationResult;
import oracle.sysman.emSDK.emd.comm.RequestImplementor;
import oracle.sysman.emSDK.emd.comm.StreamUtils;
import oracle.sysman.emSDK.emd.dtd.Member;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetMetadata;
import oracle.sysman.emSDK.emd.dtd.Targets;
import oracle.sysman.emSDK.xml.DelegatingHandler;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;
import oracle.sysman.emctl.secure.agent.EMDTrustManager;

import org.xml.sax.InputSource;

public class FileAgent implements RequestImplementor
{
  /** The REQUEST_ID of the request the current thread answers, for aborts. */
  static final ThreadLocal<String> REQUEST_ID = new ThreadLocal<String>();

  private final File m_home;
  private final Properties m_settings = new Properties();
  private Vector m_targets = new Vector();
  private final Map m_metadata = new TreeMap();
  private String m_lastTargetsError = null;
  /** Held while files are added to or uploaded from sysman/emd/upload. */
  private final Object m_upload = new Object();
  private int m_posted = 0;
  /** Running operations by REQUEST_ID; closing one ends it. */
  final Map<String, Closeable> m_running = new HashMap<String, Closeable>();

  public FileAgent(File home) throws IOException
  {
    m_home = home;
    File settings = file("sysman/emd/stubagent.properties");
    if (settings.exists())
      m_settings.putAll(readProperties(settings));
    try
    {
      refreshSubsystems();
    }
    catch (RefreshException e)
    {
      throw new IOException(e.getErrMsg());
    }
  }

  File file(String path)
  {
    return new File(m_home, path);
  }

  String setting(String name, String dflt)
  {
    return m_settings.getProperty(name, dflt);
  }

  synchronized String getLastTargetsError()
  {
    return m_lastTargetsError;
  }

  // ---- reading and writing the agent home

  static XmlParseable2 read(File f, XmlParseable2 obj) throws Exception
  {
    InputStream in = new FileInputStream(f);
    try
    {
      DelegatingHandler.parseObj(new InputSource(in), obj);
      return obj;
    }
    finally
    {
      in.close();
    }
  }

  /** Writes obj to f through a temporary file and a rename. */
  static void write(File f, XmlPrintable obj) throws IOException
  {
    f.getParentFile().mkdirs();
    File tmp = new File(f.getPath() + ".tmp");
    XmlPrintWriter pw = new XmlPrintWriter(new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8"));
    obj.printXml(pw);
    pw.println();
    pw.close();
    Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  static Properties readProperties(File f) throws IOException
  {
    Properties props = new Properties();
    if (f.exists())
    {
      InputStream in = new FileInputStream(f);
      try
      {
        props.load(in);
      }
      finally
      {
        in.close();
      }
    }
    return props;
  }

  /** The agent's message for an error id, with the detail after it. */
  static String message(String errId, String detail)
  {
    String text = new AgentErrorResourceBundle().getString(errId);
    return (detail == null) ? text : text + " : " + detail;
  }

  static OperationException operationError(String errId, String detail)
  {
    OperationException e = new OperationException(Integer.parseInt(errId), message(errId, detail));
    e.setErrorInfoArgs(errId, null);
    return e;
  }

  static RemoteOperationException remoteError(String errId, String detail)
  {
    RemoteOperationException e = new RemoteOperationException(message(errId, detail));
    e.setErrorInfoArgs(errId, null);
    return e;
  }

  synchronized void saveTargets() throws IOException
  {
    Targets targets = new Targets();
    for (int i = 0; i < m_targets.size(); i++)
      targets.addTarget((TargetInstance)m_targets.elementAt(i));
    write(file("sysman/emd/targets.xml"), targets);
  }

  // ---- targets and metadata

  public synchronized String[] getTargetTypes()
  {
    TreeSet types = new TreeSet(m_metadata.keySet());
    for (int i = 0; i < m_targets.size(); i++)
      types.add(((TargetInstance)m_targets.elementAt(i)).getType());
    return (String[])types.toArray(new String[types.size()]);
  }

  public synchronized TargetInstance[] getTargetInstances(String targetType)
  {
    Vector found = new Vector();
    for (int i = 0; i < m_targets.size(); i++)
    {
      TargetInstance t = (TargetInstance)m_targets.elementAt(i);
      if (targetType == null || targetType.equals(t.getType()))
        found.addElement(t);
    }
    return (TargetInstance[])found.toArray(new TargetInstance[found.size()]);
  }

  synchronized TargetInstance findTarget(String targetType, String targetName)
  {
    for (int i = 0; i < m_targets.size(); i++)
    {
      TargetInstance t = (TargetInstance)m_targets.elementAt(i);
      if (t.getType().equals(targetType) && t.getName().equals(targetName))
        return t;
    }
    return null;
  }

  public TargetInstance getTarget(String targetType, String targetName) throws NoSuchTargetException
  {
    TargetInstance t = findTarget(targetType, targetName);
    if (t == null)
      throw new NoSuchTargetException("Target " + targetType + ":" + targetName + " not found");
    return t;
  }

  /** The metadata of a type; the target name is not needed to find it. */
  public synchronized TargetMetadata getTargetMetadata(String targetType, String targetName)
    throws NoSuchTargetException
  {
    TargetMetadata md = (TargetMetadata)m_metadata.get(targetType);
    if (md == null)
      throw new NoSuchTargetException("No metadata for target type " + targetType);
    return md;
  }

  public Vector getCompositeMembers(String compTargetName, String compTargetType, String association)
  {
    Vector members = new Vector();
    TargetInstance comp = findTarget(compTargetType, compTargetName);
    for (int i = 0; comp != null && comp.getMembers() != null && i < comp.getMembers().size(); i++)
    {
      Member m = (Member)comp.getMembers().elementAt(i);
      TargetInstance t = findTarget(m.getType(), m.getName());
      if (t != null && (association == null || association.equals(m.getAssociation())))
        members.addElement(t);
    }
    return members;
  }

  /**
   * The startColl flag is not used: the target is only kept in memory and written to targets.xml,
   * and no collection starts.
   */
  public synchronized void saveTarget(TargetInstance target, boolean startColl) throws OperationException
  {
    if (!m_metadata.containsKey(target.getType()))
      throw new OperationException("No metadata for target type " + target.getType());
    TargetInstance old = findTarget(target.getType(), target.getName());
    if (old != null)
      m_targets.setElementAt(target, m_targets.indexOf(old));
    else
      m_targets.addElement(target);
    try
    {
      saveTargets();
    }
    catch (IOException e)
    {
      throw new OperationException(e.toString());
    }
  }

  synchronized void removeTarget(String targetType, String targetName) throws OperationException, IOException
  {
    TargetInstance t = findTarget(targetType, targetName);
    if (t == null)
      throw new OperationException("Target " + targetType + ":" + targetName + " not found");
    m_targets.removeElement(t);
    saveTargets();
  }

  /** Reads targets.xml and the metadata files again. */
  public synchronized void refreshSubsystems() throws RefreshException
  {
    List errors = new ArrayList();
    try
    {
      m_targets = ((Targets)read(file("sysman/emd/targets.xml"), new Targets())).getTargets();
      m_lastTargetsError = null;
    }
    catch (Exception e)
    {
      m_lastTargetsError = "targets.xml: " + e.getMessage();
      errors.add(m_lastTargetsError);
    }
    m_metadata.clear();
    File[] files = file("sysman/admin/metadata").listFiles();
    for (int i = 0; files != null && i < files.length; i++)
    {
      if (!files[i].getName().endsWith(".xml"))
        continue;
      try
      {
        TargetMetadata md = (TargetMetadata)read(files[i], new TargetMetadata());
        m_metadata.put(md.getTargetType(), md);
      }
      catch (Exception e)
      {
        errors.add(files[i].getName() + ": " + e.getMessage());
      }
    }
    if (!errors.isEmpty())
      throw new RefreshException(String.join("; ", errors));
  }

  // ---- metrics

  public MetricResult getMetric(MetricQuery query, boolean cache)
    throws NoSuchTargetException, NoSuchMetricException, MetricGetException
  {
    getTarget(query.getTargetType(), query.getTargetName());
    if (getTargetMetadata(query.getTargetType(), null).getMetric(query.getMetricName()) == null)
      throw new NoSuchMetricException("Metric " + query.getMetricName() + " not defined for "
                                      + query.getTargetType());
    // The cache flag is not used: every call reads the fixture file at this path again, so results
    // change only when that file does.
    File f = file("sysman/emd/metrics/" + query.getTargetType() + "/" + query.getTargetName() + "/"
                  + query.getMetricName() + ".xml");
    if (!f.exists())
      throw new MetricGetException("No data for metric " + query.getMetricName());
    try
    {
      return (MetricResult)read(f, new MetricResult());
    }
    catch (Exception e)
    {
      throw new MetricGetException(f.getName() + ": " + e.getMessage());
    }
  }

  public Vector getMetrics(Vector queries, boolean cache)
  {
    Vector results = new Vector();
    for (int i = 0; i < queries.size(); i++)
    {
      try
      {
        results.addElement(getMetric((MetricQuery)queries.elementAt(i), cache));
      }
      catch (Exception e)
      {
        results.addElement(e);
      }
    }
    return results;
  }

  // ---- the management service (OMS) at REPOSITORY_URL

  String omsUrl() throws IOException
  {
    return readProperties(file("sysman/config/emd.properties")).getProperty("REPOSITORY_URL");
  }

  /**
   * Sends a GET (body null) or a POST of the body to the OMS at url, with the
   * error errId unless it answers 200. An https URL must chain to the
   * certificates of emdRootCertLoc when that file holds any.
   */
  void sendToOms(String url, File body, String errId) throws OperationException
  {
    try
    {
      if (url == null)
        throw new IOException("REPOSITORY_URL is not set");
      HttpURLConnection c = (HttpURLConnection)new URL(url).openConnection();
      String certs = readProperties(file("sysman/config/emd.properties")).getProperty("emdRootCertLoc");
      if (c instanceof HttpsURLConnection && certs != null && new File(certs).length() > 0)
      {
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, new TrustManager[] { new EMDTrustManager(EMDTrustManager.getCertificateList(certs)) }, null);
        ((HttpsURLConnection)c).setSSLSocketFactory(ctx.getSocketFactory());
      }
      // The timeouts are fixed in this stub, 10 seconds to connect and 60 to read, and no setting
      // changes them.
      c.setConnectTimeout(10000);
      c.setReadTimeout(60000);
      if (body != null)
      {
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream())
        {
          Files.copy(body.toPath(), out);
        }
      }
      int code = c.getResponseCode();
      c.disconnect();
      if (code != 200)
        throw new IOException(url + " answered HTTP " + code);
    }
    catch (Exception e)
    {
      throw operationError(errId, e.toString());
    }
  }

  /** Keeps metric data for upload as a file under sysman/emd/upload. */
  void postMetricData(MetricDataResp data) throws IOException
  {
    synchronized (m_upload)
    {
      File dir = file("sysman/emd/upload");
      dir.mkdirs();
      write(new File(dir, "metric" + System.currentTimeMillis() + "_" + (++m_posted) + ".xml"), data);
    }
  }

  /** POSTs each file under sysman/emd/upload to the OMS, removing those it took. */
  public void uploadData() throws OperationException
  {
    synchronized (m_upload)
    {
      File[] files = file("sysman/emd/upload").listFiles();
      if (files == null || files.length == 0)
        return;
      Arrays.sort(files);
      try
      {
        String url = omsUrl();
        for (int i = 0; i < files.length; i++)
        {
          sendToOms(url, files[i], "101");
          files[i].delete();
        }
      }
      catch (IOException e)
      {
        throw operationError("101", e.toString());
      }
    }
  }

  // ---- remote operations

  /** Checks the credentials against the user and password of stubagent.properties, when set. */
  void checkUser(String username, String password) throws RemoteOperationException
  {
    String user = setting("user", null);
    String pw = setting("password", null);
    // With neither setting present, any user name and password pass; only these two strings are
    // compared, with no login against the OS.
    if ((user != null && !user.equals(username)) || (pw != null && !pw.equals(password)))
      throw remoteError("62", username);
  }

  private Process start(String command, String[] args) throws RemoteOperationException
  {
    List cmd = new ArrayList();
    cmd.add(command);
    if (args != null)
      cmd.addAll(Arrays.asList(args));
    try
    {
      return new ProcessBuilder(cmd).redirectErrorStream(true).start();
    }
    catch (IOException e)
    {
      throw new RemoteOperationException(e.getMessage());
    }
  }

  private void register(Closeable op)
  {
    if (REQUEST_ID.get() != null)
    {
      synchronized (m_running)
      {
        m_running.put(REQUEST_ID.get(), op);
      }
    }
  }

  /** Writes stdin to the process from a thread of its own, so that its output is read meanwhile. */
  private static void feed(final Process p, final InputStream stdin)
  {
    new Thread(() -> {
      try (OutputStream out = p.getOutputStream())
      {
        if (stdin != null)
          StreamUtils.pipeData(out, stdin);
      }
      catch (IOException e)
      {
        // the process ended before reading all of its input
      }
    }).start();
  }

  public RemoteOperationResult runRemoteCommand(String username, String password, String command,
                                                String[] args, String input)
    throws RemoteOperationException
  {
    checkUser(username, password);
    // COPY is done in-process with a file copy that replaces the target; an I/O failure comes back
    // as exit value 1 with the error text, not as an exception.
    if ("COPY".equals(command))
    {
      try
      {
        Files.copy(new File(args[0]).toPath(), new File(args[1]).toPath(),
                   StandardCopyOption.REPLACE_EXISTING);
        return new RemoteOperationResult(0, "");
      }
      catch (IOException e)
      {
        return new RemoteOperationResult(1, e.toString());
      }
    }
    Process p = start(command, args);
    register(p::destroy);
    try
    {
      feed(p, (input == null) ? null : new ByteArrayInputStream(input.getBytes("UTF-8")));
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      StreamUtils.pipeData(out, p.getInputStream());
      return new RemoteOperationResult(p.waitFor(), out.toString("UTF-8"));
    }
    catch (Exception e)
    {
      throw new RemoteOperationException(e.toString());
    }
  }

  public RemoteOperationResp runRemoteCommand(String username, String password, String command,
                                              String[] args, InputStream input, boolean synchronous,
                                              int notificationId, boolean commandChannel)
    throws RemoteOperationException
  {
    checkUser(username, password);
    final RemoteStreamOperationResult result = new RemoteStreamOperationResult();
    try
    {
      // get and put are served in-process from the local file system instead of by running a
      // command.
      if ("get".equals(command))
      {
        File f = new File(args[0]);
        if (!f.isFile())
          throw remoteError("71", args[0]);
        result.setLength(f.length());
        result.setResultStream(new FileInputStream(f));
        register(result.getResultStream());
        result.done();
      }
      else if ("put".equals(command))
      {
        long length = Long.parseLong(args[1]);
        OutputStream out = new FileOutputStream(args[0]);
        try
        {
          byte[] buf = new byte[8192];
          int n;
          while (length != 0 && (n = input.read(buf, 0, (int)Math.min(buf.length, length < 0 ? buf.length : length))) > 0)
          {
            out.write(buf, 0, n);
            length -= (length < 0) ? 0 : n;
          }
        }
        finally
        {
          out.close();
        }
        result.setFile(new File(args[0]).getAbsolutePath());
        result.done();
      }
      else
      {
        // The synchronous, notificationId and commandChannel arguments are not used: this call
        // always returns at once with the process output stream, and a thread records the exit
        // value when the process ends.
        final Process p = start(command, args);
        register(p::destroy);
        feed(p, input);
        result.setResultStream(p.getInputStream());
        new Thread(() -> {
          try
          {
            result.setExitVal(p.waitFor());
          }
          catch (InterruptedException e)
          {
            result.setExitVal(-1);
          }
          result.done();
        }).start();
      }
    }
    catch (IOException e)
    {
      throw new RemoteOperationException(e.toString());
    }
    return new RemoteStreamOperationResp(result);
  }

  public void getFileFromRemoteEMD(String destUsername, String destPassword, String destPath,
                                   String sourceURL, String sourceUsername, String sourcePassword,
                                   String sourcePath, int notificationId)
    throws RemoteOperationException
  {
    // notificationId is not used here; the copy runs to its end before the call returns.
    checkUser(destUsername, destPassword);
    try
    {
      InputStream in = EMDClient.createRemoteEMDClient(sourceURL).remoteGet(sourceUsername, sourcePassword,
                                                                             sourcePath);
      try (OutputStream out = new FileOutputStream(destPath))
      {
        StreamUtils.pipeData(out, in);
      }
      finally
      {
        in.close();
      }
    }
    catch (RemoteOperationException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new RemoteOperationException(e.toString());
    }
  }

  /** Pipes the output of the source agent's operation into a local process. */
  public void pipedRemoteOps(String sourceURL, RemoteOperationReq sourceOp, RemoteOperationReq destOp,
                             int notificationId)
    throws RemoteOperationException
  {
    // notificationId is not used; the source output is piped in full before the destination's own
    // output is read, and a non-zero exit on either side fails the call.
    checkUser(destOp.getUsername(), destOp.getPassword());
    try
    {
      RemoteOperationInputStream in = EMDClient.createRemoteEMDClient(sourceURL).remoteOperation(
        sourceOp.getUsername(), sourceOp.getPassword(), sourceOp.getCommand(), sourceOp.getArgs(),
        (InputStream)null);
      Process p = start(destOp.getCommand(), destOp.getArgs());
      register(p::destroy);
      try (OutputStream out = p.getOutputStream())
      {
        StreamUtils.pipeData(out, in);
      }
      in.close();
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      StreamUtils.pipeData(output, p.getInputStream());
      int destExit = p.waitFor();
      if (in.getExitVal() != 0 || destExit != 0)
        throw new RemoteOperationException("source exit " + in.getExitVal() + ", destination exit "
                                           + destExit + ": " + output.toString("UTF-8"));
    }
    catch (RemoteOperationException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new RemoteOperationException(e.toString());
    }
  }
}
