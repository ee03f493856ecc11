/*
 * Drives DelegatingHandler with TestElem as root, both through its main method and through
 * parseObj. The tests check root-tag validation, skipping of unknown or unloadable child tags, how
 * text is gathered and handed over, parent links and the order of callbacks.
 */
package oracle.sysman.emSDK.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.test.MainRunner;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public class DelegatingHandlerTest
{
  private static String file(String name)
  {
    return new File("src/test/resources/xml/" + name).getAbsolutePath();
  }

  /**
   * cb may be null, as most tests pass, when no per-element callback is wanted.
   */
  private static TestElem parse(String xml, ElemParseCb cb) throws Exception
  {
    TestElem root = new TestElem();
    DelegatingHandler.parseObj(new InputSource(new StringReader(xml)), root, cb);
    return root;
  }

  @Test
  public void mainParsesFileAndPrintsItBack() throws Exception
  {
    // main takes the root class name and a file, parses it and prints the result. Text with markup
    // characters comes out as CDATA, and each end tag is followed by a newline.
    MainRunner r = MainRunner.run(DelegatingHandler.class, null,
                                  TestElem.class.getName(), file("elem.xml"));
    assertEquals(0, r.exitCode);
    assertEquals("<Elem NAME=\"root\"><Elem NAME=\"a\"><![CDATA[x & y<z>]]></Elem>\n"
                 + "<Elem NAME=\"b\"><Elem NAME=\"c\"></Elem>\n</Elem>\n</Elem>\n",
                 r.out);
  }

  @Test
  public void mainWithWrongArgumentCountPrintsUsage() throws Exception
  {
    // A single argument is the wrong count: main prints usage and exits 1.
    MainRunner r = MainRunner.run(DelegatingHandler.class, null, "x");
    assertEquals(1, r.exitCode);
    assertTrue(r.out.startsWith("Usage"));
  }

  @Test
  public void wrongRootTagIsRejected() throws Exception
  {
    try
    {
      // The top element must be the tag of the root object, Elem, so Other is refused while
      // parsing.
      parse("<Other/>", null);
      fail();
    }
    catch (SAXParseException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("Top element must be"));
    }
  }

  @Test
  public void unknownTagsAreSkippedAndTextIsHandedOverOnce() throws Exception
  {
    // Under a, the text 1 and " 3" are joined, while the unknown X is skipped with its nested Elem
    // and text. Missing maps to a class that does not load, so its subtree is skipped too.
    TestElem root = parse("<Elem><Elem NAME=\"a\">1<X><Elem/>2</X> 3<Elem NAME=\"k\"/></Elem>"
                          + "<Missing><Elem/></Missing><Elem NAME=\"e\"/></Elem>", null);
    // The root, holding only child elements, gets no characters call, while the empty e gets
    // exactly one with empty text.
    assertEquals(0, root.textCalls);
    assertEquals(2, root.kids.size());
    TestElem a = (TestElem) root.kids.get(0);
    assertEquals(1, a.textCalls);
    assertEquals("1 3", a.text);
    // Only k counts as a kid of a; the Elem inside X is gone with X.
    assertEquals(1, a.kids.size());
    TestElem e = (TestElem) root.kids.get(1);
    assertEquals(1, e.textCalls);
    assertEquals("", e.text);
  }

  @Test
  public void parentIsSetAndCallbackGetsEachElementWhenComplete() throws Exception
  {
    final List seen = new ArrayList();
    // The callback fires as each nested element ends, innermost first. The root r is not reported,
    // hence [b, a].
    TestElem root = parse("<Elem NAME=\"r\"><Elem NAME=\"a\"><Elem NAME=\"b\"/></Elem></Elem>",
                          new ElemParseCb()
                          {
                            public void elemParsed(XmlParseable2 obj)
                            {
                              seen.add(((TestElem) obj).name);
                            }
                          });
    // The root gets no parent; each nested element's parent is the object that contains it.
    assertNull(root.parent);
    TestElem a = (TestElem) root.kids.get(0);
    assertSame(root, a.parent);
    assertSame(a, ((TestElem) a.kids.get(0)).parent);
    assertEquals("[b, a]", seen.toString());
  }
}
