/*
 * Exercises TargetMetadata parsed from the shared metadata.xml: print/parse round trip, per-target
 * filtering by category properties, ValidIf matching and declared instance properties. parse reads
 * the file through TargetMetadataHandler and is also used by PayloadTest. prop and validIf build
 * CategoryProp and ValidIf objects from SAX attributes through init, so the matching rules can be
 * tested without a file.
 */
package oracle.sysman.emSDK.emd.dtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Properties;
import java.util.Vector;

import oracle.sysman.emSDK.xml.DelegatingHandler;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.AttributesImpl;

/**
 * The target metadata API: parsing, filtering by category properties,
 * instance property checks and the ValidIf rules.
 */
public class TargetMetadataTest
{
  /**
   * Parses the file anew on each call. A test that mutates its metadata therefore cannot affect
   * another test.
   */
  static TargetMetadata parse() throws Exception
  {
    InputStream in = new FileInputStream(ProgramsTest.res("metadata.xml"));
    try
    {
      return TargetMetadataHandler.parseMetadata(in);
    }
    finally
    {
      in.close();
    }
  }

  /**
   * Keeps the order of getMetrics, so the string comparisons below check order as well as
   * membership.
   */
  private static Vector metricNames(TargetMetadata md)
  {
    Vector names = new Vector();
    for (int i = 0; i < md.getMetrics().size(); i++)
      names.add(((Metric) md.getMetrics().elementAt(i)).getMetricId());
    return names;
  }

  @Test
  public void metadataParsesAndPrintsBackTheSame() throws Exception
  {
    TargetMetadata md = parse();
    assertEquals("demo_host", md.getTargetType());
    assertEquals("Demo Host", md.getDisplayLabel());
    assertEquals("demo_pct", md.getMetric("Load").getColumnDisplayUnitNlsId(1));
    // Print, parse into an empty TargetMetadata, print again. Equal strings show that every
    // printed field round-trips.
    String xml = XmlPrintWriter.getXmlStr(md);
    TargetMetadata again = new TargetMetadata();
    DelegatingHandler.parseObj(new InputSource(new StringReader(xml)), again);
    assertEquals(xml, XmlPrintWriter.getXmlStr(again));
    // A default credential column value is printed as text with DEFAULT="TRUE".
    assertTrue(xml.contains("<CredentialSetColumnValue DEFAULT=\"TRUE\">oracle</CredentialSetColumnValue>"));
  }

  @Test
  public void metadataForTargetKeepsWhatItsCategoryPropertiesMatch() throws Exception
  {
    TargetMetadata md = parse();
    TargetInstance linux = new TargetInstance("demo_host", "h1");
    linux.addProperty(new TargetProperty("OS", "Linux"));
    // With OS Linux both metrics pass their category filters; with Windows only Response is left.
    assertEquals("[Response, Load]", metricNames(md.getMetadataForTgt(linux)).toString());

    TargetInstance windows = new TargetInstance("demo_host", "h2");
    windows.addProperty(new TargetProperty("OS", "Windows"));
    assertEquals("[Response]", metricNames(md.getMetadataForTgt(windows)).toString());
    // Filtering drops metrics but keeps all 3 instance properties.
    assertEquals(3, md.getMetadataForTgt(windows).getInstanceProperties().size());
  }

  @Test
  public void validIfNeedsAllPropsOfOneOfTheValidIfs() throws Exception
  {
    // CHOICES lists alternatives separated by semicolons, so this ValidIf accepts OS Linux or
    // SunOS.
    ValidIf linux = validIf("OS", "Linux;SunOS");
    ValidIf v10 = validIf("OS", "HP-UX");
    // This ValidIf holds two category props, so it needs OS HP-UX and VERSION 10 together.
    v10.addCategoryProp(prop("VERSION", "10"));
    Vector both = new Vector();
    both.add(linux);
    both.add(v10);
    Properties p = new Properties();
    // A null or empty list of ValidIfs places no condition and matches any properties.
    assertTrue(ValidIf.matchesProps(null, p));
    assertTrue(ValidIf.matchesProps(new Vector(), p));
    assertFalse(ValidIf.matchesProps(both, p));
    p.setProperty("OS", "HP-UX");
    // OS alone satisfies only half of the second ValidIf, and the first does not accept HP-UX, so
    // it still fails.
    assertFalse(ValidIf.matchesProps(both, p));
    p.setProperty("VERSION", "10");
    assertTrue(ValidIf.matchesProps(both, p));
    p.setProperty("OS", "SunOS");
    // SunOS matches the first ValidIf; the leftover VERSION property does not stop the match.
    assertTrue(ValidIf.matchesProps(both, p));
    // A ValidIf covers another when all the other's choices lie within its own: Linux is within
    // Linux;SunOS, but AIX is not.
    assertTrue(linux.validIfCovered(validIf("OS", "Linux")));
    assertFalse(linux.validIfCovered(validIf("OS", "Linux;AIX")));
  }

  /**
   * Sets NAME and CHOICES through init, the same path the parser takes with an element's
   * attributes.
   */
  private static CategoryProp prop(String name, String choices) throws Exception
  {
    AttributesImpl atts = new AttributesImpl();
    atts.addAttribute("", "", "NAME", "CDATA", name);
    atts.addAttribute("", "", "CHOICES", "CDATA", choices);
    CategoryProp cp = new CategoryProp();
    cp.init(atts);
    return cp;
  }

  private static ValidIf validIf(String name, String choices) throws Exception
  {
    ValidIf vf = new ValidIf();
    vf.addCategoryProp(prop(name, choices));
    return vf;
  }

  @Test
  public void instancePropertiesUsedByQueriesMustBeDeclared() throws Exception
  {
    TargetMetadata md = parse();
    assertTrue(md.validateInstanceProperties());
    TargetInstance t = new TargetInstance("demo_host", "h1");
    // checkMissingProps names the required property the instance lacks, and returns null once it
    // is present.
    assertEquals("HostName", t.checkMissingProps(md));
    t.addProperty(new TargetProperty("HostName", "h1.example.com"));
    assertNull(t.checkMissingProps(md));

    QueryDescriptor qd = (QueryDescriptor) md.getMetric("Response").getQueryDescriptors().elementAt(0);
    // A query property of instance scope whose contents refer to Port, which metadata.xml does not
    // declare, makes validation fail. This changes md, which is why parse returns a fresh object
    // each time.
    qd.addProperty(new Property("Port", Property.SCOPEID_INSTANCE));
    ((Property) qd.getProperties().lastElement()).setContents("Port");
    assertFalse(md.validateInstanceProperties());
  }
}
