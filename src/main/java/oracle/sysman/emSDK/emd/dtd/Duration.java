/*
 * Represents a Duration element: a TimeUnit whose tag name is "Duration" and whose length
 * attribute is named "LENGTH".
 */
package oracle.sysman.emSDK.emd.dtd;

import oracle.sysman.emSDK.xml.XmlParseable2;

public class Duration extends TimeUnit implements XmlParseable2
{
  final static String TAGNAME = "Duration";

  private final static String ATTR_LENGTH             = "LENGTH";

  String getLengthAttrName()
  {
    return ATTR_LENGTH;
  }

  public String getTagName() 
  {
    return TAGNAME;
  }
}
