/*
 * Checks that Log4jLogger.getLogger("emSDK.l4jtest") writes to the log4j category
 * "oracle.sysman.emSDK.l4jtest", by attaching a StringWriter appender there and reading what
 * arrives. It also checks that isDebugEnabled and debug output follow the level set on that
 * category.
 */
package oracle.sysman.util.logging.log4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.apache.log4j.Category;
import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class Log4jLoggerTest
{
  @Test
  public void messagesReachLog4jUnderThePrefixedCategory()
  {
    StringWriter out = new StringWriter();
    Category category = Category.getInstance("oracle.sysman.emSDK.l4jtest");
    category.addAppender(new WriterAppender(new PatternLayout("%p %c %m%n"), out));
    // The level is set on the category itself so the result does not depend on how the root logger
    // is configured.
    category.setLevel(Level.DEBUG);

    Log4jLogger log = Log4jLogger.getLogger("emSDK.l4jtest");
    assertTrue(log.isDebugEnabled());
    log.warn("a warning");
    log.error("an error");
    log.debug("a debug line");
    // PatternLayout's %n writes the platform line separator, so the expected text is built with
    // it.
    String nl = System.lineSeparator();
    assertEquals("WARN oracle.sysman.emSDK.l4jtest a warning" + nl
                 + "ERROR oracle.sysman.emSDK.l4jtest an error" + nl
                 + "DEBUG oracle.sysman.emSDK.l4jtest a debug line" + nl, out.toString());

    // Raising the category to INFO must turn debug off immediately for the same Log4jLogger
    // instance.
    category.setLevel(Level.INFO);
    assertFalse(log.isDebugEnabled());
    log.debug("hidden");
    assertFalse(out.toString().contains("hidden"));
  }
}
