/*
 * Round-trips agent payload objects (targets, blackouts, metric results, alerts) through
 * XmlPrintWriter and DelegatingHandler and checks what survives. Each test builds an object and
 * prints it with print. It then parses that text into a new, empty root of the same type with
 * parse, and compares fields or the re-printed XML. The dontEncrypt flag passed to print decides
 * whether properties marked encrypted are written with their value hidden or in clear.
 */
package oracle.sysman.emSDK.emd.dtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.io.StringWriter;

import oracle.sysman.emSDK.xml.DelegatingHandler;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * The agent payloads printed with XmlPrintWriter and parsed back with
 * DelegatingHandler.
 */
public class PayloadTest
{
  /**
   * Fills the given root in place and returns that same object, so callers can chain getters on
   * the expected type without a cast.
   */
  static <T extends XmlParseable2> T parse(String xml, T root) throws Exception
  {
    DelegatingHandler.parseObj(new InputSource(new StringReader(xml)), root);
    return root;
  }

  /**
   * dontEncrypt is set on the writer before printXml so it applies to the whole output. flush runs
   * before toString so any buffered text reaches the StringWriter.
   */
  private static String print(XmlPrintable obj, boolean dontEncrypt)
  {
    StringWriter sw = new StringWriter();
    XmlPrintWriter pw = new XmlPrintWriter(sw);
    pw.setDontEncrypt(dontEncrypt);
    pw.printXml(obj);
    pw.flush();
    return sw.toString();
  }

  @Test
  public void targetsKeepEncryptedPropertiesEncryptedOnlyInTheXml() throws Exception
  {
    Targets targets = new Targets();
    TargetInstance host = new TargetInstance("host", "h1.example.com");
    TargetProperty pw = new TargetProperty("Password", "s3cret value");
    // Marked encrypted, so the default print must not show the value, yet parsing must still
    // restore it.
    pw.setEncrypted(true);
    host.addProperty(pw);
    host.addProperty(new TargetProperty("Port", "1521"));
    targets.addTarget(host);

    String xml = print(targets, false);
    assertFalse(xml, xml.contains("s3cret"));
    assertTrue(xml, xml.contains("ENCRYPTED=\"TRUE\""));
    // getTargets is a Vector; element 0 is the only target that was added.
    TargetInstance back = (TargetInstance) parse(xml, new Targets()).getTargets().elementAt(0);
    assertEquals("s3cret value", back.getProperty("Password"));
    assertEquals("1521", back.getProperty("Port"));

    // With dontEncrypt true the same property is written with its plain value and flagged
    // ENCRYPTED="FALSE".
    String clear = print(targets, true);
    assertTrue(clear, clear.contains("VALUE=\"s3cret value\" ENCRYPTED=\"FALSE\""));
  }

  @Test
  public void blackoutKeepsItsTargetsAndSchedule() throws Exception
  {
    Blackout bo = new Blackout();
    bo.setName("patching");
    bo.setForProxy(true);
    bo.addTarget(new Target("host", "h1"));
    Schedule s = new Schedule();
    s.setStartDateTime("2026-3-1", "10:00");
    s.setEndDateTime("2026-3-1", "12:00");
    bo.addSchedule(s);

    Blackout back = parse(print(bo, false), new Blackout());
    // The parsed blackout must equal the printed one. forProxy and the target list are checked
    // separately below.
    assertTrue(back.equals(bo));
    assertTrue(back.forProxy());
    assertEquals("h1", back.getTargets()[0].getName());
    // removeTarget reports true because the host/h1 target came back from the XML.
    assertTrue(back.removeTarget("host", "h1"));

    // After both blackouts register their targets, registering an equal new Target returns the
    // very object bo now holds. Equal targets thus resolve to one shared instance.
    back.registerTargets();
    bo.registerTargets();
    assertSame(BlackoutTargetList.registerTarget(new Target("host", "h1")), bo.getTargets()[0]);

    // The start is a day after the end, so addSchedule must refuse this schedule with
    // BlackoutException.
    Schedule wrong = new Schedule();
    wrong.setStartDateTime("2026-3-2", "10:00");
    wrong.setEndDateTime("2026-3-1", "12:00");
    try
    {
      bo.addSchedule(wrong);
      fail();
    }
    catch (BlackoutException e)
    {
    }
  }

  @Test
  public void metricResultsKeepRowsAndASingleValue() throws Exception
  {
    // Borrows the table descriptor of metric Load from the shared metadata.xml, so column
    // positions and names come from that file.
    TableDescriptor td = TargetMetadataTest.parse().getMetric("Load").getTblDesc();
    MetricResult res = new MetricResult(Metric.TYPEID_TABLE, td);
    // The first row fills key column 0 and numeric column 1. The second row sets only column 0,
    // leaving usage unset.
    ValueRow row = res.addValueRow();
    row.setValue(0, "cpu0");
    row.setValue(1, 12.5);
    res.addValueRow().setValue(0, "cpu1");

    MetricResult back = parse(print(res, false), new MetricResult());
    assertTrue(back.equals(res));
    // For a table result, getValue yields the key text of the first row, cpu0.
    assertEquals("cpu0", back.getValue().getText());
    assertTrue(print(back, false).contains("cpu1"));
    // usage sits at position 1, the index used by setValue(1, 12.5) above.
    assertEquals(1, back.findColPos("usage"));
    assertEquals(12.5, ((ValueRow) back.getValueRows().elementAt(0)).getNumValueEx("usage"), 0);
    // A column never set in the second row parses back as null, not as an empty string.
    assertEquals(null, ((ValueRow) back.getValueRows().elementAt(1)).getValue("usage"));

    // A single NUMBER result carries one MetricValue instead of rows.
    MetricResult one = new MetricResult(Metric.TYPEID_NUMBER);
    one.setValue(new MetricValue(3.5));
    assertEquals(3.5, parse(print(one, false), new MetricResult()).getValue().getDoubleContent(), 0);
  }

  @Test
  public void alertKeepsItsContextAndEncodesParameters() throws Exception
  {
    Alert alert = new Alert("Load", "usage", null, Alert.SEVCODE_WARNING, "cpu0", "91", "CPU high");
    alert.setMessageParams("demo_cpu_high", new String[] { "50%", "a&b;c" });
    alert.addAlertContext(new AlertContext("cpu", "cpu0"));
    String xml = print(alert, false);
    // Each parameter is percent-escaped (% becomes %25, & becomes %26, ; becomes %3b) and followed
    // by an ampersand, which appears as &amp; inside the attribute.
    assertTrue(xml, xml.contains("MESSAGE_PARAMS=\"50%25&amp;a%26b%3bc&amp;\""));

    Alert back = parse(xml, new Alert());
    // The severity code given to the constructor parses back as the name WARNING.
    assertEquals("WARNING", back.getSeverity());
    assertEquals("cpu0", back.getKeyValue());
    // Reprinting the parsed alert must give byte-identical XML, so every printed field, the
    // context included, survives the round trip.
    assertEquals(xml, print(back, false));
  }
}
