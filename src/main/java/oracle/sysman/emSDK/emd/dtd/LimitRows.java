package oracle.sysman.emSDK.emd.dtd;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * LimitRows LIMIT_TO="n": only the first n rows of a collected result are
 * uploaded.
 */
public class LimitRows extends ElementBase
{
  static final String TAGNAME = "LimitRows";
  private static final String ATTR_LIMIT_TO = "LIMIT_TO";

  private int m_limitTo = -1;

  public void init(Attributes atts) throws SAXException
  {
    super.init(atts);
    String limit = requireAttr(ATTR_LIMIT_TO);
    try
    {
      m_limitTo = Integer.parseInt(limit.trim());
    }
    catch (NumberFormatException e)
    {
      throw new SAXException("Invalid value for " + ATTR_LIMIT_TO + " in "
                             + TAGNAME + ": " + limit);
    }
  }

  public int getLimitTo()
  {
    return m_limitTo;
  }

  /** The number of rows to keep, or -1 for no limit. */
  public int checkLimit()
  {
    return m_limitTo < 0 ? -1 : m_limitTo;
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
