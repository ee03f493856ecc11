/*
 * Checks ArgumentParser, which turns an arguments XML block into signature strings and argument
 * objects for an invoke, and its printArgumentValueString helper. One test feeds primitives,
 * arrays, strings, two forms of map and an empty value, then checks both outputs index by index.
 * The other feeds malformed blocks and expects the constructor to throw ArgumentParserException.
 */
package oracle.sysman.emSDK.emd.fetchlet.jmx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ArgumentParserTest
{
  @Test
  public void parsesArgumentsAndSignaturesForInvoke() throws Exception
  {
    // The constructor does the parsing; the getters below only read its results.
    ArgumentParser p = new ArgumentParser(
      "<op><arguments>\n"
      + " <argument type=\"int\"><value>42</value></argument>\n"
      + " <argument type=\"long\" array=\"true\"><value>1</value><value>2</value></argument>\n"
      + " <argument type=\"[Ljava.lang.String;\"><value>a</value><value>b</value></argument>\n"
      + " <argument type=\"java.lang.String\"><value>hi</value></argument>\n"
      + " <argument type=\"java.util.Map\"><value>\n"
      + "  <item><key>k</key><value type=\"java.lang.Integer\">7</value></item></value></argument>\n"
      + " <argument type=\"java.util.Map\"><value><method>\n"
      + "  <argument type=\"java.lang.String\"><value>x</value></argument>\n"
      + "  <argument type=\"double\"><value>1.5</value></argument></method></value></argument>\n"
      + " <argument type=\"java.lang.String\"><value/></argument>\n"
      + "</arguments></op>");
    // type long with array="true" becomes the descriptor [J, while a type already written as a
    // descriptor such as [Ljava.lang.String; is kept as given.
    assertArrayEquals(new String[] { "int", "[J", "[Ljava.lang.String;", "java.lang.String",
                                     "java.util.Map", "java.util.Map", "java.lang.String" },
                      p.getSignatures());
    Object[] a = p.getArguments();
    assertEquals(Integer.valueOf(42), a[0]);
    assertArrayEquals(new long[] { 1, 2 }, (long[]) a[1]);
    assertArrayEquals(new String[] { "a", "b" }, (String[]) a[2]);
    assertEquals("hi", a[3]);
    // The item/key/value form and the method form, whose arguments pair up as key then value, both
    // compare equal to plain HashMaps with boxed values.
    Map<Object, Object> m = new HashMap<>();
    m.put("k", 7);
    assertEquals(m, a[4]);
    m.clear();
    m.put("x", 1.5);
    assertEquals(m, a[5]);
    // An empty value element yields null for a String argument.
    assertNull(a[6]);
    // An int array prints as an outer value typed [I, with one value element typed int per entry.
    assertEquals("<value type=\"[I\"><value type=\"int\">1</value><value type=\"int\">2</value></value>",
                 ArgumentParser.printArgumentValueString("[I", new int[] { 1, 2 }));
  }

  @Test
  public void malformedArgumentsAreRejected()
  {
    // Rejected inputs: non-numeric int, argument without type, unknown class, a method-form map
    // with a single argument, and unterminated XML.
    String[] bad = {
      "<arguments><argument type=\"int\"><value>x1</value></argument></arguments>",
      "<arguments><argument><value>1</value></argument></arguments>",
      "<arguments><argument type=\"no.such.Type\"><value>1</value></argument></arguments>",
      "<arguments><argument type=\"java.util.Map\"><value><method><argument type=\"int\"><value>1</value>"
      + "</argument></method></value></argument></arguments>",
      "<arguments><argument",
    };
    for (String xml : bad)
    {
      try
      {
        new ArgumentParser(xml);
        fail(xml);
      }
      catch (ArgumentParserException e)
      {
      }
    }
  }
}
