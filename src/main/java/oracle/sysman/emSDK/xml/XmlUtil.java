package oracle.sysman.emSDK.xml;

import java.io.File;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Static XML helpers.
 */
public class XmlUtil
{
  /**
   * @return the reader of ReaderFactory, with the file as base URL for
   *         external entities
   * @param f the file to be parsed
   */
  public static XMLReader createXMLReader(File f) throws SAXException
  {
    ReaderFactory.setBaseURL(f.getAbsolutePath());
    return ReaderFactory.instance().getReader();
  }

  /**
   * @return the number in s, or null if s is null or not a number
   */
  public static Number parseNumber(String s)
  {
    if (s == null)
    {
      return null;
    }
    try
    {
      return Double.valueOf(s);
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }
}
