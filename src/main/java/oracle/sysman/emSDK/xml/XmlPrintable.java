package oracle.sysman.emSDK.xml;

/**
 * An object that prints itself, its own tags included, as emd XML.
 */
public interface XmlPrintable
{
  public void printXml(XmlPrintWriter pw);
}
