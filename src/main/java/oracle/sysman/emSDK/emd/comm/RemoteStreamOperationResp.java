package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

/**
 * The header or trailer of a streamed remote operation: a
 * RemoteStreamOperationResult (exit value, file length or file), or the
 * RemoteOperationException that stopped the operation.
 */
public class RemoteStreamOperationResp extends RemoteOperationResp
{
  public static final String TAGNAME = "RemoteStreamOperationRes";

  public RemoteStreamOperationResp()
  {
  }

  public RemoteStreamOperationResp(RemoteStreamOperationResult result)
  {
    super(result);
  }

  public RemoteStreamOperationResp(RemoteOperationException error)
  {
    super(error);
  }

  public Map childTypes()
  {
    return Request.typeMap(new String[] {
      RemoteStreamOperationResult.TAGNAME, Request.COMM + "RemoteStreamOperationResult",
      RemoteOperationException.TAGNAME, Request.COMM + "RemoteOperationException" });
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
