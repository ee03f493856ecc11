package oracle.sysman.emSDK.emd.dtd;

import org.xml.sax.SAXException;

/**
 * Base of the text elements of a Display (Label, ShortName, Icon,
 * Description, Unit): the text, as given, and its NLSID.
 */
abstract class DisplayText extends ElementBase
{
  static final String ATTR_NLSID = "NLSID";

  public String getNlsId()
  {
    return getAttr(ATTR_NLSID);
  }

  public String getContents()
  {
    return getText();
  }

  public void setContents(String contents)
  {
    setText(contents);
  }

  public void characters(char[] ch, int start, int length) throws SAXException
  {
    if (length > 0)
      setContents(new String(ch, start, length));
  }
}
