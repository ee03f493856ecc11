/*
 * Stand-in for Oracle Service Bus's configuration service, over a repository
 * directory (osb.repository in the WebLogic stand-in's description): a
 * project is a folder, a resource a file <project>/<folders>/<name>.<type>
 * holding name=value lines. Exports are jars of such files plus an
 * ExportInfo entry (projectLevelExport, projects, the passphrase's SHA-256).
 * A session's instance keeps an uploaded jar and the changes its import and
 * customizations make until SessionManagement activates it.
 */
package com.bea.wli.sb.management.configuration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import com.bea.wli.config.Ref;
import com.bea.wli.config.customization.Customization;
import com.bea.wli.config.importexport.ImportResult;
import com.bea.wli.config.resource.Diagnostics;
import com.bea.wli.sb.management.importexport.ALSBImportOperation;
import com.bea.wli.sb.management.importexport.ALSBImportPlan;
import com.bea.wli.sb.management.importexport.ALSBJarInfo;
import com.bea.wli.sb.management.importexport.ALSBResourceInfo;

public class ALSBConfiguration implements ALSBConfigurationMBean
{
  private static final String EXPORT_INFO = "ExportInfo";

  private final File repo;
  private Map<String, byte[]> jar;
  private Properties jarInfo;
  private final Map<String, byte[]> changes = new LinkedHashMap<>(); // a null content deletes

  ALSBConfiguration(File repo)
  {
    this.repo = repo;
  }

  public byte[] exportProjects(Set<Ref> projects, String passphrase) throws IOException
  {
    return jar(projects, true, passphrase);
  }

  /**
   * The includeDependencies argument is ignored in this stub, so only the refs' own files are
   * exported, unlike Service Bus, which also exports the resources the refs depend on when it is
   * true.
   */
  public byte[] export(Set<Ref> refs, boolean includeDependencies, String passphrase) throws IOException
  {
    return jar(refs, false, passphrase);
  }

  private byte[] jar(Set<Ref> refs, boolean projectLevel, String passphrase) throws IOException
  {
    Map<String, byte[]> entries = new TreeMap<>();
    List<String> projects = new ArrayList<>();
    for (Ref r : refs)
    {
      File f = new File(repo, path(r));
      if (!("Project".equals(r.getTypeId()) ? f.isDirectory() : f.isFile()))
        throw new IllegalArgumentException("Not found: " + r);
      projects.add(r.getProjectName());
      for (String p : files(f))
        entries.put(p, Files.readAllBytes(new File(repo, p).toPath()));
    }
    Properties info = new Properties();
    info.setProperty("projectLevelExport", String.valueOf(projectLevel));
    info.setProperty("projects", String.join(",", projects));
    // Resource contents stay unencrypted and only a SHA-256 of the passphrase is recorded in this
    // stub, unlike Service Bus, which uses the passphrase to encrypt the sensitive data in the
    // exported resources.
    if (passphrase != null)
      info.setProperty("passphrase", digest(passphrase));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(out))
    {
      zip.putNextEntry(new ZipEntry(EXPORT_INFO));
      info.store(zip, "service bus export");
      for (Map.Entry<String, byte[]> e : entries.entrySet())
      {
        zip.putNextEntry(new ZipEntry(e.getKey()));
        zip.write(e.getValue());
      }
    }
    return out.toByteArray();
  }

  public synchronized void uploadJarFile(byte[] bytes) throws IOException
  {
    Map<String, byte[]> entries = new TreeMap<>();
    try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes)))
    {
      for (ZipEntry e; (e = zip.getNextEntry()) != null; )
        if (!e.isDirectory())
          entries.put(e.getName(), zip.readAllBytes());
    }
    byte[] info = entries.remove(EXPORT_INFO);
    if (info == null)
      throw new IOException("Not a service bus configuration jar: it has no " + EXPORT_INFO + " entry");
    jarInfo = new Properties();
    jarInfo.load(new ByteArrayInputStream(info));
    jar = entries;
  }

  /** The jar's resources, and a plan that creates or updates each; a project jar's plan also deletes the
      resources of its projects that the jar doesn't hold. */
  public synchronized ALSBJarInfo getImportJarInfo() throws IOException
  {
    if (jar == null)
      throw new IllegalStateException("No jar was uploaded to this session");
    Map<Ref, ALSBResourceInfo> infos = new LinkedHashMap<>();
    ALSBImportPlan plan = new ALSBImportPlan();
    for (String p : jar.keySet())
    {
      Ref r = ref(p);
      infos.put(r, new ALSBResourceInfo(r));
      plan.getOperations().put(r, new ALSBImportOperation(new File(repo, p).isFile()
        ? ALSBImportOperation.Operation.Update : ALSBImportOperation.Operation.Create, r));
    }
    boolean projectLevel = Boolean.parseBoolean(jarInfo.getProperty("projectLevelExport"));
    if (projectLevel)
      for (String project : jarInfo.getProperty("projects", "").split(","))
        for (String p : files(new File(repo, project)))
          if (!jar.containsKey(p))
            plan.getOperations().put(ref(p), new ALSBImportOperation(ALSBImportOperation.Operation.Delete, ref(p)));
    return new ALSBJarInfo(infos, projectLevel, plan);
  }

  public synchronized ImportResult importUploaded(ALSBImportPlan plan) throws IOException
  {
    if (jar == null)
      throw new IllegalStateException("No jar was uploaded to this session");
    ImportResult result = new ImportResult();
    String lock = jarInfo.getProperty("passphrase");
    boolean locked = lock != null && (plan.getPassphrase() == null || !lock.equals(digest(plan.getPassphrase())));
    for (ALSBImportOperation op : plan.getOperations().values())
    {
      Ref r = op.getRef();
      String p = path(r);
      if (locked)
      {
        result.getFailed().put(r, new Diagnostics("the passphrase is not the one the jar was exported with"));
        continue;
      }
      if (op.getOperation() == ALSBImportOperation.Operation.Update)
      {
        List<String> kept = new ArrayList<>();
        changes.put(p, merge(current(p), jar.get(p), plan.getPreservedPrefixes(), kept));
        if (!kept.isEmpty())
          result.getImportDiagnostics().put(r, new Diagnostics(r + ": kept the existing values of " + kept));
      }
      else
        changes.put(p, op.getOperation() == ALSBImportOperation.Operation.Delete ? null : jar.get(p));
      result.getImported().add(r);
    }
    return result;
  }

  /** Sets the line name=value of each customization's resource. */
  public synchronized void customize(List customizations) throws IOException
  {
    for (Object o : customizations)
    {
      Customization c = (Customization) o;
      String p = path(new Ref(c.type, Ref.DOMAIN, c.owner));
      byte[] content = current(p);
      if (content == null)
        throw new IllegalArgumentException("No resource " + c.type + " " + c.owner + " to customize");
      List<String> lines = lines(content);
      lines.removeIf(l -> key(l).equals(c.name));
      lines.add(c.name + "=" + c.value);
      changes.put(p, join(lines));
    }
  }

  /** Writes the session's changes into the repository. */
  synchronized void activate() throws IOException
  {
    for (Map.Entry<String, byte[]> e : changes.entrySet())
    {
      Path f = new File(repo, e.getKey()).toPath();
      if (e.getValue() == null)
        Files.deleteIfExists(f);
      else
      {
        Files.createDirectories(f.getParent());
        Files.write(f, e.getValue());
      }
    }
  }

  /** The jar's lines, where each line whose key has a preserved prefix and is in the existing resource
      takes the existing line. */
  private static byte[] merge(byte[] existing, byte[] imported, Set<String> preserved, List<String> kept)
  {
    Map<String, String> old = new LinkedHashMap<>();
    for (String l : lines(existing))
      old.put(key(l), l);
    List<String> out = new ArrayList<>();
    for (String l : lines(imported))
    {
      String k = key(l);
      if (old.containsKey(k) && preserved.stream().anyMatch(k::startsWith))
      {
        l = old.get(k);
        kept.add(k);
      }
      out.add(l);
    }
    return join(out);
  }

  private byte[] current(String p) throws IOException
  {
    if (changes.containsKey(p))
      return changes.get(p);
    File f = new File(repo, p);
    return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
  }

  private static List<String> lines(byte[] content)
  {
    List<String> l = new ArrayList<>();
    if (content != null)
      new String(content, StandardCharsets.UTF_8).lines().forEach(l::add);
    return l;
  }

  private static byte[] join(List<String> lines)
  {
    return lines.stream().map(l -> l + "\n").collect(Collectors.joining()).getBytes(StandardCharsets.UTF_8);
  }

  private static String key(String line)
  {
    return line.split("=", 2)[0].trim();
  }

  /** The repository path of a ref: <full name>.<type>, or the folder of a project. */
  private static String path(Ref r)
  {
    return "Project".equals(r.getTypeId()) || r.getTypeId().isEmpty() ? r.getFullName()
      : r.getFullName() + "." + r.getTypeId();
  }

  private static Ref ref(String path)
  {
    int slash = path.lastIndexOf('/');
    int dot = path.lastIndexOf('.');
    String base = dot > slash ? path.substring(0, dot) : path;
    String type = dot > slash ? path.substring(dot + 1) : "";
    return slash < 0 ? new Ref(type, Ref.DOMAIN, base)
      : new Ref(type, base.substring(0, slash), base.substring(slash + 1));
  }

  /** The repository paths of the files at or under f. */
  private List<String> files(File f) throws IOException
  {
    if (!f.exists())
      return new ArrayList<>();
    try (Stream<Path> s = Files.walk(f.toPath()))
    {
      return s.filter(Files::isRegularFile).sorted()
        .map(p -> repo.toPath().relativize(p).toString().replace(File.separatorChar, '/'))
        .collect(Collectors.toList());
    }
  }

  private static String digest(String passphrase) throws IOException
  {
    try
    {
      MessageDigest md = MessageDigest.getInstance("SHA-256");
      return HexFormat.of().formatHex(md.digest(passphrase.getBytes(StandardCharsets.UTF_8)));
    }
    catch (GeneralSecurityException e)
    {
      throw new IOException(e);
    }
  }
}
