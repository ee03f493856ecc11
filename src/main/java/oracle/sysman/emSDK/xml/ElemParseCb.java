package oracle.sysman.emSDK.xml;

/**
 * Called by DelegatingHandler with each element below the root as soon as
 * it is complete (used to stream metric results).
 */
public interface ElemParseCb
{
  public void elemParsed(XmlParseable2 obj);
}
