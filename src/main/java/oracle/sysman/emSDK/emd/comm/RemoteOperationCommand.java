/*
 * Holds one remote command (its name, an argument array, standard-input text and a file-op flag)
 * and converts it to and from XML. printXml writes the name, the flag and ARG_COUNT as attributes,
 * writes each argument as a numbered attribute ARG0, ARG1 and so on, and writes the input as
 * element text. A SAX parse calls init with the attributes and then characters with the text,
 * refilling the same fields. The element takes no child elements, since childTypes returns null
 * and addSubElement ignores its argument.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The command of a RemoteOperationReq: its name, arguments (ARG0..ARGn) and
 * standard input (the element text).
 */
public class RemoteOperationCommand implements XmlPrintable, XmlParseable2
{
  public static final String TAGNAME = "RemoteOperationCommand";
  private static final String ATTR_NAME = "NAME";
  private static final String ATTR_FILE_OP = "FILE_OP";
  private static final String ATTR_ARG_COUNT = "ARG_COUNT";
  private static final String ATTR_ARG = "ARG";

  private String m_command = null;
  private String[] m_args = null;
  private String m_input = null;
  private boolean m_isFileOp = false;

  public RemoteOperationCommand()
  {
  }

  public RemoteOperationCommand(String command, String[] args, String input, boolean isFileOp)
  {
    m_command = command;
    // The caller's array is kept as given, not copied, so later changes to it show up in getArgs
    // and printXml.
    m_args = args;
    m_input = input;
    m_isFileOp = isFileOp;
  }

  public String getCommandname() { return m_command; }

  public String[] getArgs() { return m_args; }

  public String getInput() { return m_input; }

  public void init(Attributes atts) throws SAXException
  {
    m_command = atts.getValue(ATTR_NAME);
    // NAME is the only required attribute; a null or empty value aborts the parse.
    if (m_command == null || m_command.length() == 0)
      throw new SAXException("Missing value for " + ATTR_NAME + " in " + TAGNAME);
    m_isFileOp = Request.boolAttr(atts, ATTR_FILE_OP, false);
    int argCount = Request.intAttr(atts, ATTR_ARG_COUNT, 0);
    // The array is sized from ARG_COUNT, so a missing ARGi attribute becomes "" instead of
    // shortening the list. For example, ARG_COUNT=3 with only ARG0="a" and ARG2="c" gives {"a",
    // "", "c"}.
    m_args = new String[argCount];
    for (int i = 0; i < argCount; i++)
    {
      String arg = atts.getValue(ATTR_ARG + i);
      m_args[i] = (arg == null) ? "" : arg;
    }
  }

  public void characters(char[] ch, int start, int length) throws SAXException
  {
    // Zero-length text is mapped to null rather than to an empty string. Each call replaces the
    // input instead of appending to it.
    m_input = (length == 0) ? null : new String(ch, start, length);
  }

  public void printXml(XmlPrintWriter pw)
  {
    // ARG_COUNT is the full array length, and it counts null entries too.
    int argCount = (m_args == null) ? 0 : m_args.length;
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_NAME, m_command);
    pw.printAttr(ATTR_FILE_OP, m_isFileOp);
    pw.printAttr(ATTR_ARG_COUNT, argCount);
    for (int i = 0; i < argCount; i++)
    {
      // A null entry is skipped but still counted. For example, {"-c", null} prints ARG_COUNT="2"
      // with only ARG0, and parses back as {"-c", ""}.
      if (m_args[i] != null)
        pw.print(" " + ATTR_ARG + i + "=\"" + XmlPrintWriter.encodeChars(m_args[i]) + "\"");
    }
    pw.print('>');
    pw.printPCData(m_input, true);
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  public Map childTypes()
  {
    return null;
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
  }
}
