/*
 * Checks ImportTargets, which turns comma-separated lines into TargetInstance objects, read from
 * targets.csv and from text through getTargetsFromStream. Bad lines are dropped instead of failing
 * the read.
 */
package oracle.sysman.emSDK.emd.disc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

import oracle.sysman.emSDK.emd.dtd.TargetInstance;

import org.junit.Test;

public class ImportTargetsTest
{
  private static TargetInstance at(Vector v, int i)
  {
    return (TargetInstance) v.get(i);
  }

  private static Vector read(ImportTargets it, String text) throws Exception
  {
    return it.getTargetsFromStream(new BufferedReader(new StringReader(text)));
  }

  @Test
  public void importsTargetsFromFile() throws Exception
  {
    Vector v = new ImportTargets().getTargetsFromFile("src/test/resources/disc/targets.csv");
    assertEquals(4, v.size());
    TargetInstance t = at(v, 0);
    assertEquals("oracle_listener", t.getType());
    assertEquals("Listener 1", t.getDisplayName());
    assertEquals("db01", t.getHost());
    assertEquals("/u01/db", t.getProperty("OracleHome"));
    // an empty display name keeps the host in its place
    assertEquals("db01", at(v, 1).getHost());
    // #@type and positional props_list, escaped comma
    t = at(v, 2);
    assertEquals("oracle_database", t.getType());
    assertEquals("Orcl DB, main", t.getDisplayName());
    assertEquals("ORCL", t.getProperty("SID"));
    // A SID of a single space is kept, not trimmed away.
    assertEquals(" ", at(v, 3).getProperty("SID"));
  }

  @Test
  public void badLinesAreDropped() throws Exception
  {
    ImportTargets it = new ImportTargets();
    Vector v = read(it, "h,a\\b,,h1\nh,noHost,disp\nh,,,h1\n,n,d,h1\nh,x\\=y,d,h\\\\1,k\\,1=v\\=2\n");
    assertEquals(1, v.size());
    assertEquals("x=y", at(v, 0).getName());
    assertEquals("h\\1", at(v, 0).getHost());
    assertEquals("v=2", at(v, 0).getProperty("k,1"));
    // With %undef after a #@type and a data line of three fields, the test expects null rather
    // than an empty Vector.
    assertNull(read(new ImportTargets(), "#@type=h\n#@type=%undef\nn3,d,h3\n"));
  }
}
