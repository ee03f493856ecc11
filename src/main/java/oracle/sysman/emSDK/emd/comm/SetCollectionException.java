package oracle.sysman.emSDK.emd.comm;

/**
 * The agent could not set (or save) one collection item of a target collection.
 */
public class SetCollectionException extends OperationException
{
  public static final String TAGNAME = "SetCollectionException";

  private String m_collName = null;

  public SetCollectionException(String collName, String errMsg, String errId, String errCtxt)
  {
    super(errMsg);
    m_collName = collName;
    setErrorInfoArgs(errId, errCtxt);
  }

  public String getCollectionName()
  {
    return m_collName;
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
