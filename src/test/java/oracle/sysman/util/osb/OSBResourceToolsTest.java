/*
 * Exercises OSBResourceExportUtil and OSBResourceImportUtil through MainRunner. setUp copies every
 * file under the osb resource folder into a fresh temporary folder named by weblogic.standin.dir,
 * then renames osb_domain.properties to 7001.properties to match the port argument. The repo
 * subfolder holds the project resources, which tests edit directly before an import and read back
 * afterwards to see what changed. Credentials go in as stdin text;
 * wrongPassphraseFailsEveryResource puts a second value after "#", and a mismatch there makes the
 * import fail.
 */
package oracle.sysman.util.osb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import oracle.sysman.test.MainRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Export and import of service-bus projects on the stand-in domain of resources/osb. */
public class OSBResourceToolsTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File dir;
  private File repo;

  @Before
  public void setUp() throws Exception
  {
    dir = tmp.newFolder();
    repo = new File(dir, "repo");
    System.setProperty("weblogic.standin.dir", dir.getPath());
    Path src = new File(getClass().getResource("/osb").toURI()).toPath();
    try (Stream<Path> s = Files.walk(src))
    {
      // Casting the method reference to Iterable lets a for-each loop walk the stream, and the try
      // closes the walk.
      for (Path p : (Iterable<Path>) s::iterator)
        if (Files.isRegularFile(p))
        {
          // Resolving against the relative path's string keeps the resource layout under the test
          // folder.
          Path to = dir.toPath().resolve(src.relativize(p).toString());
          Files.createDirectories(to.getParent());
          Files.copy(p, to);
        }
    }
    Files.move(new File(dir, "osb_domain.properties").toPath(), new File(dir, "7001.properties").toPath());
  }

  @After
  public void tearDown()
  {
    System.clearProperty("weblogic.standin.dir");
  }

  /**
   * Several projects are joined by "#"; projectLevel is passed as "true" or "false", and the call
   * fails the test unless the export reports success.
   */
  private File export(String projects, String creds, boolean projectLevel) throws Exception
  {
    File jar = new File(dir, "export.jar");
    MainRunner r = MainRunner.run(OSBResourceExportUtil.class, creds + "\n", projects, "localhost", "7001",
                                  "weblogic", jar.getPath(), String.valueOf(projectLevel));
    assertTrue(r.out, r.out.contains("Resources exported successfully"));
    return jar;
  }

  /**
   * Nine fixed arguments come first; more appends a customization file path or "null" and then the
   * service-bus version, which badJarLeavesTheRepositoryAndSaysWhy leaves out.
   */
  private MainRunner importJar(File jar, String creds, String envOnly, String... more) throws Exception
  {
    List<String> args = new ArrayList<>(List.of(jar.getPath(), "localhost", "7001", "weblogic",
                                                envOnly, "false", "false", "false", "false"));
    args.addAll(List.of(more));
    return MainRunner.run(OSBResourceImportUtil.class, creds + "\n", args.toArray(new String[0]));
  }

  private String read(String path) throws Exception
  {
    return new String(Files.readAllBytes(new File(repo, path).toPath()), "UTF-8");
  }

  /**
   * Collecting the names finishes the stream before the try closes the zip file.
   */
  private static List<String> entries(File jar) throws Exception
  {
    try (ZipFile z = new ZipFile(jar))
    {
      return z.stream().map(ZipEntry::getName).collect(Collectors.toList());
    }
  }

  @Test
  public void exportWritesTheProjectsResources() throws Exception
  {
    File jar = export("orders#billing", "welcome1", true);
    // ExportInfo comes first, then one entry per resource of each exported project, under the
    // project's folder path.
    assertEquals(List.of("ExportInfo", "billing/InvoicePS.ProxyService", "orders/business/OrderBS.BusinessService",
                         "orders/proxies/OrderPS.ProxyService"), entries(jar));
  }

  @Test
  public void importActivatesTheJarWithItsPlanAndCustomization() throws Exception
  {
    File jar = export("orders", "welcome1", true);
    // These edits happen after the export, so the import result shows which repository changes
    // survive: Extra.ProxyService is absent from the jar.
    Files.write(new File(repo, "orders/proxies/OrderPS.ProxyService").toPath(),
                "env.uri=/prod/orders\nacp.role=Admin\n".getBytes("UTF-8"));
    Files.write(new File(repo, "orders/proxies/Extra.ProxyService").toPath(), "x=1\n".getBytes("UTF-8"));
    MainRunner r = importJar(jar, "welcome1", "true", new File(dir, "customize.xml").getPath(), "10.3");
    assertTrue(r.out, r.out.contains("Operation: Delete"));
    assertTrue(r.out, r.out.contains("Customization successful"));
    // the project is replaced: Extra is gone; the existing env value is kept, the access policy is not
    assertFalse(new File(repo, "orders/proxies/Extra.ProxyService").exists());
    assertTrue(read("orders/proxies/OrderPS.ProxyService").contains("env.uri=/prod/orders\n"));
    assertTrue(read("orders/proxies/OrderPS.ProxyService").contains("acp.role=Deployer\n"));
    // The business service value is expected after an import that uses customize.xml from the
    // resource folder.
    assertTrue(read("orders/business/OrderBS.BusinessService").contains("env.uri=http://orders.prod.example.com/api"));
  }

  @Test
  public void resourceLevelImportKeepsOtherResourcesAndReplacesValuesNotPreserved() throws Exception
  {
    File jar = export("orders", "welcome1", false);
    Files.write(new File(repo, "orders/proxies/Extra.ProxyService").toPath(), "x=1\n".getBytes("UTF-8"));
    Files.write(new File(repo, "orders/proxies/OrderPS.ProxyService").toPath(),
                "env.uri=/prod/orders\n".getBytes("UTF-8"));
    MainRunner r = importJar(jar, "welcome1", "false", "null", "10.3");
    assertTrue(r.out, r.out.contains("successfully imported"));
    assertTrue(new File(repo, "orders/proxies/Extra.ProxyService").exists());
    // A resource-level import leaves Extra.ProxyService in place and replaces OrderPS's env value
    // with the one from the jar.
    assertTrue(read("orders/proxies/OrderPS.ProxyService").contains("env.uri=/orders/OrderPS\n"));
  }

  @Test
  public void badJarLeavesTheRepositoryAndSaysWhy() throws Exception
  {
    File jar = new File(dir, "bad.jar");
    Files.write(jar.toPath(), "not a jar".getBytes("UTF-8"));
    String before = read("orders/proxies/OrderPS.ProxyService");
    // ten arguments: no service-bus version
    MainRunner r = importJar(jar, "welcome1", "true", "null");
    assertTrue(r.out, r.out.contains("Discarding the session."));
    assertTrue(r.out, r.out.contains("Exception during Deployment ...java.io.IOException: Not a service bus configuration jar"));
    // A failed import must leave the existing resource byte for byte unchanged.
    assertEquals(before, read("orders/proxies/OrderPS.ProxyService"));
  }

  @Test
  public void wrongPassphraseFailsEveryResource() throws Exception
  {
    File jar = export("billing", "welcome1#secret", false);
    // Deleting the resource first means its presence after an import shows whether that import
    // wrote it.
    Files.delete(new File(repo, "billing/InvoicePS.ProxyService").toPath());
    MainRunner r = importJar(jar, "welcome1#other", "true", "null", "10.3");
    assertTrue(r.out, r.out.contains("Error: Failed to import the following resources."));
    assertFalse(new File(repo, "billing/InvoicePS.ProxyService").exists());
    importJar(jar, "welcome1#secret", "true", "null", "10.3");
    assertTrue(new File(repo, "billing/InvoicePS.ProxyService").exists());
  }

  @Test
  public void refusedLoginIsReported() throws Exception
  {
    // The export succeeds with the right password, and the import from the resulting jar is
    // refused with a wrong one.
    MainRunner r = importJar(export("billing", "welcome1", true), "wrong", "true", "null", "10.3");
    assertTrue(r.out, r.out.contains("Exception during Deployment ...java.io.IOException: javax.naming.AuthenticationException"));
  }
}
