package oracle.sysman.emSDK.emd.dtd;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class represents a compute column in the target definition xml file. The following
 * attributes are read:
 * <UL>
 * <LI />NAME - column name
 * <LI />EXPR - expression computing the column
 * <LI />IS_VALUE - whether to get column value from value of expression
 * <LI />DEFAULT_VALUE- value to be used in where DEFAULT_WHEN_EMPTY = true
 * <LI />DEFAULT_WHEN_EMPTY -- to use or not to use DEFAULT_VALUE when value is null
 * </UL>
 * <p>
 */
public class ComputeColumn implements XmlPrintable, XmlParseable, XmlParseable2
{

  static final String TAGNAME = "ComputeColumn";
  /* Compute Column attributes */
  private static final String ATTR_NAME = "NAME";                          /* name of column */
  private static final String ATTR_EXPR = "EXPR";                          /* expression for the column */
  private static final String ATTR_IS_VALUE = "IS_VALUE";
  private static final String ATTR_DEFAULT_WHEN_EMPTY = "DEFAULT_WHEN_EMPTY"; /* displays default value in place of empty */
  private static final String ATTR_DEFAULT_VALUE = "DEFAULT_VALUE";

  private String m_name = null;
  private String m_expr = null;
  private boolean m_isValue = false;
  private boolean m_defaultWhenEmpty = false;
  /**
   * "0" lasts only until init runs. init assigns the attribute value, which is null when
   * DEFAULT_VALUE is absent.
   */
  private String m_defaultValue = "0";
  /**
   * This should be called to init the compute column object from the XML attributes. The
   * attributes of interest are: NAME, EXPR, IS_VALUE, DEFAULT_WHEN_EMPTY, DEFAULT_VALUE.
   * @param attribs XML attributes
   * @throws org.xml.sax.SAXException if NAME or EXPR is missing or empty
   * @see #printXml
   */
  public void init(Attributes attribs) throws SAXException
  {


    // NAME is validated before EXPR is read, so a missing NAME is reported even when EXPR is
    // missing too.
    m_name = attribs.getValue(ATTR_NAME);
    if (m_name == null || m_name.equals(""))
      throw new SAXException("ComputeColumn given null attribute value for " + ATTR_NAME);
    m_expr = attribs.getValue(ATTR_EXPR);
    if (m_expr == null || m_expr.equals(""))
      throw new SAXException("ComputeColumn given null attribute value for " + ATTR_EXPR);
    // Only "true" in any letter case sets these flags. A missing or other value leaves them false.
    m_isValue = Boolean.valueOf(attribs.getValue(ATTR_IS_VALUE)).booleanValue();
    m_defaultWhenEmpty = Boolean.valueOf(attribs.getValue(ATTR_DEFAULT_WHEN_EMPTY)).booleanValue();
    m_defaultValue = attribs.getValue(ATTR_DEFAULT_VALUE);
  }

  /**
   * Print out the compute column in XML format
   * @param pw XmlPrintWriter object
   */
  public void printXml(XmlPrintWriter pw)
  {
    // Written as a self-closing element, which matches childTypes returning null and addSubElement
    // ignoring children.
    pw.printIndent();
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_NAME, m_name);
    pw.printAttr(ATTR_EXPR, m_expr);
    pw.printAttr(ATTR_IS_VALUE, m_isValue, false);
    pw.printAttr(ATTR_DEFAULT_WHEN_EMPTY, m_defaultWhenEmpty, false);
    pw.printAttr(ATTR_DEFAULT_VALUE, m_defaultValue);


    pw.println("/>");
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

  public void characters(char[] ch,
                         int start,
                         int length) throws SAXException
  {
    // ignore characters outside subelements
  }

}
