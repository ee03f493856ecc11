/*
 * Feeds LogConfigurator property files written by config. It checks that a configured file handler
 * writes records only at its level and above, and that malformed configurations raise
 * HandlerException. Keys take the form logger.<id>.<attr> and handler.<id>.<attr>;
 * handler.<id>.loggers ties a handler to logger names.
 */
package oracle.sysman.emSDK.util.logging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogConfiguratorTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Each call writes the lines to a new temporary file and returns its path.
   */
  private String config(String... lines) throws Exception
  {
    File file = tmp.newFile();
    Files.write(file.toPath(), Arrays.asList(lines));
    return file.getPath();
  }

  @Test
  public void fileHandlerWritesRecordsAtItsLevelAndAbove() throws Exception
  {
    File dir = tmp.newFolder("logs");
    // The logger at FINEST passes every record on, so the handler's CONFIG level alone decides
    // what reaches cfg.log.
    LogConfigurator.configure(config("logger.t.name=emSDK.cfgtest", "logger.t.level=FINEST",
                                     "handler.h.loggers=emSDK.cfgtest", "handler.h.directory=" + dir,
                                     "handler.h.filename=cfg.log", "handler.h.level=CONFIG"));
    System.gc(); // the configured java.util.logging loggers must survive

    // With no java.util.logging import, Logger here is this package's own class.
    Logger logger = Logger.getLogger("emSDK.cfgtest");
    logger.severe("severe record");
    logger.config("config record");
    logger.fine("fine record");

    String log = new String(Files.readAllBytes(new File(dir, "cfg.log").toPath()), "UTF-8");
    assertTrue(log, log.contains("severe record"));
    assertTrue(log, log.contains("config record"));
    // FINE is below CONFIG, so that record is dropped by the handler.
    assertFalse(log, log.contains("fine record"));
  }

  @Test
  public void badConfigurationFails() throws Exception
  {
    String dir = tmp.newFolder("dir").getPath();
    // Three bad sets: a misspelt loggers. key, a handler whose file name is the existing folder
    // created above, and a handler given only a directory.
    String[][] configs = { { "logger.t.name=emSDK.bad", "loggers.t.level=FINE" },
                           { "handler.h.loggers=emSDK.bad", "handler.h.directory=" + tmp.getRoot(),
                             "handler.h.filename=dir" },
                           { "handler.h.directory=" + dir } };
    for (String[] lines : configs)
    {
      try
      {
        LogConfigurator.configure(config(lines));
        fail("configured " + Arrays.toString(lines));
      }
      catch (HandlerException expected)
      {
      }
    }
  }
}
